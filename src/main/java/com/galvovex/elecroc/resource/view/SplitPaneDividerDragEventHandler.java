/*
 * Lets a component inside a JSplitPane drag its divider: a press records the pointer's screen x
 * and the divider location, and each drag moves the divider by the pointer's horizontal travel
 * since then. Screen coordinates from MouseInfo keep the offset steady while the component moves
 * with the divider.
 */
package com.galvovex.elecroc.resource.view;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class SplitPaneDividerDragEventHandler extends MouseInputAdapter {
	private int pressedX = -1;
	private int pressedDividerLoc = -1;

	public void install(Component c) {
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		JSplitPane splitPane = (JSplitPane) SwingUtilities
				.getAncestorOfClass(JSplitPane.class, e.getComponent());
		if (splitPane != null) {
			pressedX = MouseInfo.getPointerInfo().getLocation().x;
			pressedDividerLoc = splitPane.getDividerLocation();
			e.getComponent().setCursor(
					Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		JSplitPane splitPane = (JSplitPane) SwingUtilities
				.getAncestorOfClass(JSplitPane.class, e.getComponent());
		if (splitPane != null) {
			// Example: press at screen x 500 with divider 300, drag to 540: loc = 300 + 40 = 340
			// before clamping. A drag with no earlier press inside a split pane uses the initial
			// -1 values.
			int newX = MouseInfo.getPointerInfo().getLocation().x;
			Insets insets = splitPane.getInsets();
			int minLoc = splitPane.getLeftComponent().getMinimumSize().width;
			int maxLoc = splitPane.getWidth()
					- insets.left
					- insets.right
					- splitPane.getRightComponent().getMinimumSize().width;
			// Clamp the new divider location between both components' minimum sizes
			int loc = Math.max(minLoc, pressedDividerLoc + (newX - pressedX));
			loc = Math.min(loc, maxLoc);
			splitPane.setDividerLocation(loc);
		}
	}
}
