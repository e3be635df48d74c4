/*
 * Builds a fixed, rollover toolbar whose buttons are drawn transparent and whose optional title is
 * a label kept at index 0.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.ControlUtil;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * ToolBar
 *
 */
public class ViewToolBar extends JToolBar {
	
	public ViewToolBar() {
		super();
		
		setRollover(true);
		setFloatable(false);

		ControlUtil.setStyle(this, "ToolBarWithBackgroundStyle5");
	}
	
	public ViewToolBar(String title) {
		this();
		
		addTitle(title);
	}
	
	/**
	 * Clearing opacity lets the styled toolbar background show through each button made from an
	 * action.
	 */
	public JButton add (Action a) {
		JButton button = super.add(a);
		
		button.setOpaque(false);
		
		return button;
	}
	
	public void addButton(JButton button) {
		super.add(button);
		
		button.setOpaque(false);
	}
	
	public JLabel setTitle(String title) {
		// An existing label is reused only when it is at index 0; otherwise a new one is inserted
		// there, ahead of any buttons.
		if (getComponentCount() > 0) {
			Component com1 = getComponentAtIndex(0);
			
			if (com1 != null && com1 instanceof JLabel) {
				((JLabel)com1).setText(title);

				return (JLabel)com1;
			}
		}
		
		return addTitle(title);
	}
	
	private JLabel addTitle(String title) {
		JLabel label = new JLabel(title, SwingConstants.LEFT);
		
		// The 10-pixel top inset moves the title text down.
		label.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 0));
		
		add(label, 0);//add to first
		
		return label;
	}
}
