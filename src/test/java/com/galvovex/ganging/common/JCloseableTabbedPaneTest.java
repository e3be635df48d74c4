/*
 * Paints a pane of three tabs offscreen so the first tab's close icon gets its bounds, then clicks
 * the icon's center twice. The first click closes tab A. The second press lands on B, which now
 * sits under the pointer, and B must stay open.
 */
package com.galvovex.ganging.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * A tab's close icon closes that tab only.
 */
public class JCloseableTabbedPaneTest {

	/**
	 * A left-button event at the given point with the given click count; the time stamp is zero.
	 */
	private static MouseEvent event(JCloseableTabbedPane pane, int id, int x, int y, int clickCount) {
		return new MouseEvent(pane, id, 0L, InputEvent.BUTTON1_DOWN_MASK, x, y, clickCount, false,
				MouseEvent.BUTTON1);
	}

	@Test
	public void doubleClickOnCloseIconClosesOneTab() {
		JCloseableTabbedPane pane = new JCloseableTabbedPane();
		JPanel a = new JPanel(), b = new JPanel(), c = new JPanel();
		pane.addTab("A", a);
		pane.addTab("B", b);
		pane.addTab("C", c);
		pane.setSize(400, 300);
		pane.doLayout();
		// Painting offscreen is what places the icons, so the close icon's bounds are read only
		// after it.
		pane.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
		Rectangle close = ((CloseTabIcon) pane.getIconAt(0)).getBounds();
		int x = (int) close.getCenterX(), y = (int) close.getCenterY();

		// This press and click close tab A, and tab B moves to index 0 under the same point.
		pane.mousePressed(event(pane, MouseEvent.MOUSE_PRESSED, x, y, 1));
		pane.mouseClicked(event(pane, MouseEvent.MOUSE_CLICKED, x, y, 1));
		// The second press of the double-click lands on the tab that moved under the pointer.
		pane.doLayout();
		pane.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
		pane.mousePressed(event(pane, MouseEvent.MOUSE_PRESSED, x, y, 2));

		// Two tabs are left with B first, so the press with click count 2 closed nothing.
		assertEquals(2, pane.getTabCount());
		assertSame(b, pane.getComponentAt(0));
	}
}
