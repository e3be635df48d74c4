/*
 * Places a JTable inside a frame that is laid out but never shown, then double-clicks the divider
 * to the right of the first header. The first column must end up wider after a later layout, both
 * with auto-resize off and with subsequent-columns resizing.
 */
package com.galvovex.elecroc.common.widget.sort;

import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * A double click on a header divider widens the column left of it to fit its cells.
 */
public class ColumnFitAdapterTest {

	@Test
	public void aFittedColumnKeepsItsWidthInLaterLayouts() {
		// In subsequent-columns mode every layout redistributes the widths, so a fit that is not
		// kept would be undone there.
		assertFitKept(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		assertFitKept(JTable.AUTO_RESIZE_OFF);
	}

	private void assertFitKept(int autoResizeMode) {
		JTable table = new JTable(new Object[][] { { "a cell text much wider than its column", "b", "c" } },
				new Object[] { "A", "B", "C" });
		table.setAutoResizeMode(autoResizeMode);
		JFrame frame = new JFrame();
		frame.add(new JScrollPane(table));
		// addNotify creates the native peers without showing the frame, so validate() computes
		// real column widths.
		frame.addNotify();
		frame.setSize(400, 200);
		frame.validate();
		int before = table.getColumnModel().getColumn(0).getWidth();

		JTableHeader header = table.getTableHeader();
		Rectangle r = header.getHeaderRect(0);
		// The click lands on the last pixel of column 0's header, on the divider, with a click
		// count of 2.
		new ColumnFitAdapter().mouseClicked(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0,
				InputEvent.BUTTON1_DOWN_MASK, r.x + r.width - 1, 5, 2, false, MouseEvent.BUTTON1));
		// These calls force another layout, so the assertion sees whether the fitted width
		// survives it.
		table.revalidate();
		frame.validate();

		int after = table.getColumnModel().getColumn(0).getWidth();
		frame.dispose();
		assertTrue("mode " + autoResizeMode + ": " + before + " -> " + after, after > before);
	}
}
