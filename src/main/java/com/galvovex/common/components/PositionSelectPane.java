/*
 * A 3×3 grid of radio buttons picks one of nine positions, and a button's array index equals its
 * Position value. A hidden extra button in the same group lets a null position clear every visible
 * button. User clicks update currentPosition and notify ChangeListeners, while setOriginPosition
 * changes the position silently. A gray outline joins the centres of the four corner buttons.
 */
package com.galvovex.common.components;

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
 * 位置选择面板,包含了，顶部左中右、中间左中右、底部左中右九个方位以及这九个方位的draw和clear功能。
 * 
 */
public class PositionSelectPane extends JPanel implements ActionListener {

	/**
	 * Values are row-major indices: value = row*3 + column, so BOTTOM_CENTER is row 2, column 1,
	 * giving 7.
	 */
	public enum Position {
		TOP_LEFT("TopLeft", 0),
		TOP_CENTER("TopCenter", 1),
		TOP_RIGHT("TopRight", 2),
		CENTER_LEFT("CenterLeft", 3),
		CENTER("Center", 4),
		CENTER_RIGHT("CenterRight",5),
		BOTTOM_LEFT("BottomLeft",6),
		BOTTOM_CENTER("BottomCenter",7),
		BOTTOM_RIGHT("BottomRight",8);

		private String name = null;
		private int positionValue;

		Position(String name, int posValue) {
			this.name = name;
			this.positionValue = posValue;
		}

		@Override
		public String toString() {
			return "Handle position: " + this.name + "  " + this.positionValue;
		}

		public int getPositionValue() {
			return positionValue;
		}

		/**
		 * Returns null for any value outside 0 to 8, which setOriginPosition treats as clearing.
		 */
		public static Position findByValue(int positionValue) {
			for (Position pos : Position.values()) {
				if (pos.positionValue == positionValue) {
					return pos;
				}
			}
			return null;
		}
	}

	private JRadioButton[] radioBtns = new JRadioButton[9];
	private ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * Never added to the panel; selecting it deselects all nine visible buttons, because a
	 * ButtonGroup keeps at most one button selected.
	 */
	private JRadioButton clearGroupButton = new JRadioButton();

	private Position currentPosition;

	public PositionSelectPane() {
		this(Position.BOTTOM_LEFT);
	}

	/**
	 * position must not be null, since its value is read on every pass of the loop.
	 */
	public PositionSelectPane(Position position) {
		// GridLayout fills rows left to right, so index i lands at row i/3, column i%3; the fixed
		// orientation keeps the grid from being mirrored.
		super(new GridLayout(3, 3));
		setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		for (int i = 0; i < radioBtns.length; i++) {
			radioBtns[i] = new JRadioButton("");
			radioBtns[i].setOpaque(false);
			radioBtns[i].setHorizontalTextPosition(SwingConstants.CENTER);
			radioBtns[i].setHorizontalAlignment(SwingConstants.CENTER);;
			radioBtns[i].setMargin(new Insets(0, 0, 0, 0 ));
			buttonGroup.add(radioBtns[i]);
			add(radioBtns[i]);
			if (position.getPositionValue() == i) {
				radioBtns[i].setSelected(true);
			}
			radioBtns[i].addActionListener(this);
		}
		buttonGroup.add(clearGroupButton);

		this.currentPosition = position;

		setOpaque(false);
	}
	
	/**
	 * Lines join the centres of buttons 0, 2, 8 and 6 to form a rectangle; children paint
	 * afterwards, so the buttons sit on top of it.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.GRAY);
		drawLine(g,radioBtns[0], radioBtns[2]);
		drawLine(g,radioBtns[2], radioBtns[8]);
		drawLine(g,radioBtns[8], radioBtns[6]);
		drawLine(g,radioBtns[6], radioBtns[0]);
	}

	private void drawLine(Graphics g, JRadioButton rb1, JRadioButton rb2){
		int x1 = rb1.getX() + rb1.getWidth()/2;
		int y1 = rb1.getY() + rb1.getHeight()/2;
		int x2 = rb2.getX() + rb2.getWidth()/2;
		int y2 = rb2.getY() + rb2.getHeight()/2;
		g.drawLine(x1, y1, x2, y2);
	}
	

	public Position getOriginPosition() {
		return currentPosition;
	}

	/**
	 * Does not fire listeners; null selects the hidden button.
	 */
	public void setOriginPosition(Position position) {
		this.currentPosition = position;
		if (currentPosition == null) {
			clearGroupButton.setSelected(true);
		} else {
			radioBtns[position.getPositionValue()].setSelected(true);
		}
	}

	public void setOriginPosition(int positionValue) {
		setOriginPosition(Position.findByValue(positionValue));
	}

	/**
	 * -1 stands for no position.
	 */
	public int getOriginPositionValue() {
		Position position = getOriginPosition();
		return position == null ? -1 : position.getPositionValue();
	}

	/**
	 * Fires only when the selected button differs from currentPosition, so clicking the button
	 * that is already selected raises nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < radioBtns.length; i++) {
			if (radioBtns[i].isSelected()
					&& (currentPosition == null || currentPosition
							.getPositionValue() != i)) {
				currentPosition = Position.findByValue(i);
				firePositionChanged();
				break;
			}
		}
	}

	public void addPositionChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removePositionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void firePositionChanged() {
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(new ChangeEvent(this));
		}
	}

	/**
	 * Only the nine visible buttons change; the hidden clear button is left as it is.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (JRadioButton btn : radioBtns) {
			btn.setEnabled(enabled);
		}
	}
}
