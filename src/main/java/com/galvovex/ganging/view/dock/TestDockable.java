/*
 * Demo Dockable backed by a bordered label with a preferred size of 200x600. Its name comes from
 * the label text and its icon from the label.
 */
package com.galvovex.ganging.view.dock;

import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class TestDockable implements Dockable {
	public TestDockable(String name) {
		label = new JLabel(name, SwingConstants.CENTER);
		label.setPreferredSize(new Dimension(200, 600));
		label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
	}

	@Override
	public JComponent getViewComponent() {
		return this.label;
	}

	@Override
	public Icon getViewIcon() {
		// The label is built without an icon, so this returns null unless one is set later.
		return label.getIcon();
	}

	@Override
	public String getViewName() {
		return label.getText();
	}

	@Override
	public ViewTypeEnum getViewType() {
		// Every instance reports Page, so DockPane gives all test buttons the Page icon.
		return ViewTypeEnum.Page;
	}

	/**
	 * Listener registration methods accept a listener and do nothing with it.
	 */
	public void addViewActionListener(ActionListener listener) {
	}

	JLabel label;

	public void addViewDragListener(MouseListener listener) {
	}

}
