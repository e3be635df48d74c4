/*
 * Offers nine radio buttons in a 3x3 grid so the user can pick one of nine origin positions, such
 * as top-left or center. Button index equals the Position value, so reading or setting a position
 * is an array index or a findByValue lookup. User clicks fire ActionEvents that are passed on to
 * ChangeListeners, and paintComponent draws a square joining the four corner buttons.
 */
package com.galvovex.elecroc.common.widget.components;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 原点位置控制面板。它由九宫位置单选按钮组构成，允许用户通过它选择9个可能的原点位置。
 */
public class OriginPositionPane extends JPanel implements ActionListener {
 
	/**
	 * 位置定义，通过映射位置值来确定哪个位置被选定，其options如下：<br>
	 * <pre>
	 * 0  1  2
	 * 3  4  5
	 * 6  7  8</pre>
	 * 因此它的不同位置被映射到整型值0-8上。
	 */
	public static enum Position
	{
		/**
		 * Each value is its row times 3 plus its column, so CENTER_RIGHT is row 1, column 2, value
		 * 5.
		 */
		TOP_LEFT("TopLeft", 0),
		TOP_CENTER("TopCenter", 1),
		TOP_RIGHT("TopRight", 2),
		CENTER_LEFT("CenterLeft", 3),
		CENTER("Center", 4),
		CENTER_RIGHT("CenterRight", 5),
		BOTTOM_LEFT("BottomLeft", 6),
		BOTTOM_CENTER("BottomCenter", 7),
		BOTTOM_RIGHT("BottomRight", 8);
		
		private String name = null;
		private int positionValue;
 
		private Position(final String name,final int posValue)
		{
			this.name = name;
			this.positionValue = posValue;
		}

		/**
		 * 获取字符串形式的位置值。
		 * @return
		 */
		@Override
		public String toString()
		{
			// Produces text such as "Handle position: TopLeft  0".
			return "Handle position: " + name + "  " + positionValue;
		}
		
		/**
		 * 获取位置的int值（0-8）
		 * @return
		 */
		public int getPositionValue()
		{
			return positionValue;
		}
 
		/**
		 * 根据int值找到其Position的枚举值
		 * 
		 * @param positionValue	- int值
		 * @return				- 枚举值
		 */
		public static Position findByValue(int positionValue)
		{
			// Returns null for a value outside 0 to 8.
			for(Position pos : values()) {
				if(pos.positionValue == positionValue) {
					return pos;
				}
			}
			
			return null;
		}
	} ;
	
	/**
	 * Index i is the button in row i/3, column i%3, matching Position values.
	 */
	private JRadioButton[] radioBtns	= new JRadioButton[9];
	private ButtonGroup buttonGroup		= new ButtonGroup();
	
	/**
	 * 构造函数，默认位于底部坐标的Position.BOTTOM_LEFT位置
	 */
	public OriginPositionPane() {
		this(Position.BOTTOM_LEFT);
	}
	
	/**
	 * 构造函数
	 */
	public OriginPositionPane(Position position) {
		// Left-to-right orientation keeps index 0 at the top left even in right-to-left locales.
		super(new GridLayout(3, 3));
		this.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		
		for(int i=0; i<radioBtns.length; i++) {
			radioBtns[i]	= new JRadioButton("");
			radioBtns[i].setOpaque(false);
			radioBtns[i].setHorizontalTextPosition(SwingConstants.CENTER);
			radioBtns[i].setHorizontalAlignment(SwingConstants.CENTER);
			radioBtns[i].setMargin(new Insets(0, 0, 0, 0));
			
			// The group keeps exactly one position selected once one is set.
			buttonGroup.add(radioBtns[i]);
			this.add(radioBtns[i]);
			
			// Marks the button whose index equals the starting position's value.
			if(position.getPositionValue() == i) {
				radioBtns[i].setSelected(true);
			}
			
			radioBtns[i].addActionListener(this);
		}
		
		this.setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Paints the background first so the lines are drawn on top of it.
		super.paintComponent(g);

		// 绘制这个方框的矩形线
		g.setColor(Color.BLACK);
		// 绘制02、28、86、60四条线
		drawLine(g, radioBtns[0], radioBtns[2]);
		// Joins the centres of buttons 0, 2, 8 and 6 to outline the square.
		drawLine(g, radioBtns[2], radioBtns[8]);
		drawLine(g, radioBtns[8], radioBtns[6]);
		drawLine(g, radioBtns[6], radioBtns[0]);
	}
	
	private void drawLine(Graphics g, JRadioButton rb1, JRadioButton rb2) {
		// Uses each button's centre, for example a button at x 40, width 20 gives x 50.
		int x1	= rb1.getX() + rb1.getWidth()/2;
		int y1	= rb1.getY() + rb1.getHeight()/2;
		int x2	= rb2.getX() + rb2.getWidth()/2;
		int y2	= rb2.getY() + rb2.getHeight()/2;
		
		g.drawLine(x1, y1, x2, y2);
	}
	
	/**
	 * 获取原点位置
	 * @return
	 */
	public Position getOriginPosition() {
		for(int i=0; i<radioBtns.length; i++) {
			if(radioBtns[i].isSelected()) {
				// Returns null when no button is selected.
				return Position.findByValue(i);
			}
		}
		
		return null;
	}
	
	/**
	 * 设置原点位置
	 * 
	 * @param position	- 原点位置
	 */
	public void setOriginPosition(Position position) {
		if(position != null) {
			// Selecting a button this way does not fire an ActionEvent, so position listeners are
			// not notified.
			radioBtns[position.getPositionValue()].setSelected(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		firePositionChanged();
	}

	/**
	 * 增加一个位置改变事件监听器，它将在用户改变选项的时候触发
	 * @param l	- 监听器
	 */
	public void addPositionChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}
	
	/**
	 * 移除位置改变事件监听器
	 * @param l	- 监听器
	 */
	public void removePositionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
	
	protected void firePositionChanged() {
		for(ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			// Each listener gets its own event object.
			l.stateChanged(new ChangeEvent(this));
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		for(JRadioButton btn : radioBtns) {
			btn.setEnabled(enabled);
		}
	}
	
}
