package com.galvovex.elecroc.framework.login;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Lets the user drag an undecorated window by pressing anywhere on the component it listens to.
 */
class MouseHandler extends MouseInputAdapter {
	/** Press point relative to the window's top left corner. */
	private Point pressOffset;

	public void mousePressed(MouseEvent e) {
		Window window = SwingUtilities.getWindowAncestor(e.getComponent());
		Point p = e.getLocationOnScreen();
		Point loc = window.getLocation();
		// Example: window at (100,100) and press at (130,110) give an offset of (30,10).
		pressOffset = new Point(p.x - loc.x, p.y - loc.y);
	}

	public void mouseDragged(MouseEvent e) {
		Point p = e.getLocationOnScreen();
		// Dragging to (200,150) then moves the window to (170,140). The handler must be added as
		// both mouse and motion listener.
		SwingUtilities.getWindowAncestor(e.getComponent()).setLocation(p.x - pressOffset.x, p.y - pressOffset.y);
	}
}
