/*
 * Checks the book viewer's auto-flip toggle, which must turn itself off when there is no further
 * spread to show, and how a page's name is read from its parameter table.
 */
package com.galvovex.swing.bookviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.swing.bookviewer.view.BookViewer;
import com.galvovex.swing.bookviewer.view.PageParam;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The 3D preview: its auto-flip and its page names.
 */
public class BookViewerTest {

	/**
	 * Gathers buttons depth first in component order; a button's own children are not searched.
	 */
	private static void collect(Container c, List<AbstractButton> buttons) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton) {
				buttons.add((AbstractButton) child);
			} else if (child instanceof Container) {
				collect((Container) child, buttons);
			}
		}
	}

	@Test
	public void autoFlipAtTheLastSpreadSwitchesItselfOffAndFreesThePagingButtons() throws Exception {
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		SwingUtilities.invokeAndWait(() -> {
			// Without a preview folder the book has no pages, so the first spread is the last.
			BookViewer viewer = new BookViewer(null);
			collect(viewer.getContentPane(), buttons);
			// The first button collected is the auto-flip toggle.
			buttons.get(0).doClick();
		});
		JToggleButton autoFlip = (JToggleButton) buttons.get(0);
		// Waits up to 40 x 50 ms = 2 s; the empty invokeAndWait lets pending events run before
		// each new check.
		for (int i = 0; i < 40 && autoFlip.isSelected(); i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> { });
		}
		assertFalse(autoFlip.isSelected());
		for (AbstractButton paging : buttons.subList(1, buttons.size())) {
			assertTrue(paging.isEnabled());
		}
	}

	@Test
	public void pageNameOfAnImageNameWithoutSeparatorIsEmpty() {
		Hashtable<String, String> table = new Hashtable<String, String>();
		// "page1.jpg" holds no separator, so the name read from it must be empty.
		table.put("JpgName", "page1.jpg");
		table.put("ClipBox.x0", "0");
		table.put("ClipBox.y0", "0");
		table.put("ClipBox.x1", "100");
		table.put("ClipBox.y1", "200");
		assertEquals("", new PageParam(table, 1.0f).getPageName());
	}
}
