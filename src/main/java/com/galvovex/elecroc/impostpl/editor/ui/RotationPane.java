/*
 * Lets the user pick one of four rotations with arrow toggle buttons laid out as a diamond: up for
 * R0, left for R90, down for R180 and right for R270. A ButtonGroup keeps at most one button
 * selected. A click stores the button's rotation in the pane and notifies change listeners.
 * setRotation only moves the selection and fires nothing, and paintComponent draws gray lines
 * joining the button centres beneath them.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.BlankIcon;
import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.Rotation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RotationPane extends JPanel {
	/**
	 * Icons are shared by all instances; the plain set is shown on unselected buttons and the
	 * _SEL_ set on the selected one.
	 */
	private static Icon UP_ICON;
	private static Icon DOWN_ICON;
	private static Icon LEFT_ICON;
	private static Icon RIGHT_ICON;
	private static Icon UP_SEL_ICON;
	private static Icon DOWN_SEL_ICON;
	private static Icon LEFT_SEL_ICON;
	private static Icon RIGHT_SEL_ICON;
	
	static {
		// At design time in a GUI builder, a 24-pixel light gray placeholder stands in for every
		// icon instead of images loaded from the classpath.
		if (Beans.isDesignTime()) {
			Icon blankIcon = new BlankIcon(Color.LIGHT_GRAY, 24);
			UP_ICON = blankIcon;
			DOWN_ICON = blankIcon;
			LEFT_ICON = blankIcon;
			RIGHT_ICON = blankIcon;
			UP_SEL_ICON = blankIcon;
			DOWN_SEL_ICON = blankIcon;
			LEFT_SEL_ICON = blankIcon;
			RIGHT_SEL_ICON = blankIcon;
		} else {
			UP_ICON = ResourceLoader.getImageIcon("/images/template/up_arrow.png");
			DOWN_ICON = ResourceLoader.getImageIcon("/images/template/down_arrow.png");
			LEFT_ICON = ResourceLoader.getImageIcon("/images/template/left_arrow.png");
			RIGHT_ICON = ResourceLoader.getImageIcon("/images/template/right_arrow.png");
			UP_SEL_ICON = ResourceLoader.getImageIcon("/images/template/up_sel_arrow.png");
			DOWN_SEL_ICON = ResourceLoader.getImageIcon("/images/template/down_sel_arrow.png");
			LEFT_SEL_ICON = ResourceLoader.getImageIcon("/images/template/left_sel_arrow.png");
			RIGHT_SEL_ICON = ResourceLoader.getImageIcon("/images/template/right_sel_arrow.png");
		}
	}
	
	/**
	 * Current rotation, changed by the constructor, setRotation or a button click, and returned by
	 * getRotation.
	 */
	private Rotation rotation = Rotation.R0;
	private SetRotationButton upButton = new SetRotationButton(Rotation.R0);
	private SetRotationButton leftButton = new SetRotationButton(Rotation.R90);
	private SetRotationButton downButton = new SetRotationButton(Rotation.R180);
	private SetRotationButton rightButton = new SetRotationButton(Rotation.R270);
	
	public RotationPane() {
		this(Rotation.R0);
	}
	
	public RotationPane(Rotation rotation) {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder());
		this.rotation = rotation;
		ButtonGroup group = new ButtonGroup();
		group.add(upButton);
		group.add(leftButton);
		group.add(rightButton);
		group.add(downButton);
		// The grid is four by four: up spans the top two rows and down the bottom two across all
		// columns, while left and right span the left and right two columns across all rows. Each
		// button therefore centres in its half, and the 5-pixel inset toward the middle spaces the
		// four into a diamond.
		add(upButton, new GridBagConstraints(
				0,0,4,2,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,5,0),0,0));
		add(leftButton, new GridBagConstraints(
				0,0,2,4,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0));
		add(downButton, new GridBagConstraints(
				0,2,4,2,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,0,0,0),0,0));
		add(rightButton, new GridBagConstraints(
				2,0,2,4,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,5,0,0),0,0));
		
		// A rotation matching none of the four, such as null, leaves every button unselected.
		if (rotation == Rotation.R0) {
			upButton.setSelected(true);
		} else if (rotation == Rotation.R90) {
			leftButton.setSelected(true);
		} else if (rotation == Rotation.R180) {
			downButton.setSelected(true);
		} else if (rotation == Rotation.R270) {
			rightButton.setSelected(true);
		} 
	}
	
	public void setRotation(Rotation rotation) {
		this.rotation = rotation;
		// setSelected raises no action event, so a programmatic change never reaches
		// actionPerformed or the listeners.
		if (rotation == Rotation.R0) {
			upButton.setSelected(true);
		} else if (rotation == Rotation.R90) {
			leftButton.setSelected(true);
		} else if (rotation == Rotation.R180) {
			downButton.setSelected(true);
		} else if (rotation == Rotation.R270) {
			rightButton.setSelected(true);
		} 
	}
	
	public Rotation getRotation() {
		return this.rotation;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(Color.GRAY);
		// Children are visited in add order up, left, down, right, and the modulo links the last
		// back to the first, so four lines close the loop.
		int n = this.getComponentCount();
		for (int i = 0; i < n; i++) {
			Component component = this.getComponent(i);
			Component nextComponent = this.getComponent((i+1) % n); 
			double x1 = component.getBounds().getCenterX();
			double y1 = component.getBounds().getCenterY();
			double x2 = nextComponent.getBounds().getCenterX();
			double y2 = nextComponent.getBounds().getCenterY();
			g2d.draw(new Line2D.Double(x1, y1, x2, y2));
		}
		
		
	}
	/**
	 * Each button remembers the rotation it stands for; the switch picks its tooltip and its plain
	 * and selected icons.
	 */
	private class SetRotationButton extends JToggleButton implements ActionListener {
		private Rotation rotation;
		public SetRotationButton(Rotation rotation) {
			this.rotation = rotation;
			this.setMargin(new Insets(0,0,0,0));
			this.setContentAreaFilled(false);
			this.setBorderPainted(false);
			switch(rotation) {
			case R0:
				this.setToolTipText(R.WORD_UP);
				this.setIcon(UP_ICON);
				this.setSelectedIcon(UP_SEL_ICON);
				break;
			case R90:
				this.setToolTipText(R.WORD_LEFT);
				this.setIcon(LEFT_ICON);
				this.setSelectedIcon(LEFT_SEL_ICON);
				break;
			case R180:
				this.setToolTipText(R.WORD_DOWN);
				this.setIcon(DOWN_ICON);
				this.setSelectedIcon(DOWN_SEL_ICON);
				break;
			case R270:
				this.setToolTipText(R.WORD_RIGHT);
				this.setIcon(RIGHT_ICON);
				this.setSelectedIcon(RIGHT_SEL_ICON);
				break;
			}
			addActionListener(this);
		}
		public void actionPerformed(ActionEvent e) {
			// Comparing first means a click on the already selected button fires nothing.
			if (RotationPane.this.rotation != this.rotation) {
				RotationPane.this.rotation = this.rotation;
				fireRotationChanged();
			}
		}
	}
	
	/*-------------- 监听器相关方法 --------------*/
	
	public void addRotationChangeListener(ChangeListener l) {
		// Listeners are kept in the listenerList this panel inherits from JComponent.
		listenerList.add(ChangeListener.class, l);
	}
	public void removeRotationChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
	protected void fireRotationChanged() {
		// A fresh ChangeEvent with this pane as its source is made for each listener.
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(new ChangeEvent(this));
		}
	}
}
