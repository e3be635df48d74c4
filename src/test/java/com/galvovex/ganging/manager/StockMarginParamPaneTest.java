package com.galvovex.ganging.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The paper's margin pane keeps each axis's free space: a margin typed on one side sets the
 * opposite side to the rest.
 */
public class StockMarginParamPaneTest {

	@Test
	public void typedMarginSetsTheOppositeMargin() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				StockMarginParamPane pane = new StockMarginParamPane();
				pane.setMargins(false, new float[] { 10, 10, 10, 10 });
				// The top field follows the Center check box and its label.
				JTextField top = (JTextField) pane.getComponent(2);
				try {
					top.getDocument().insertString(0, "1", null);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				float[] margins = pane.getMargins();
				assertEquals(20f, margins[0] + margins[2], 0.01f);
			}
		});
	}

	@Test
	public void centeringSetByTheCallerSplitsTheFreeSpace() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				StockMarginParamPane pane = new StockMarginParamPane();
				pane.setMargins(false, new float[] { 4, 2, 16, 18 });
				pane.setCenter(true);
				assertArrayEquals(new float[] { 10, 10, 10, 10 }, pane.getMargins(), 0.01f);
				assertFalse(pane.getComponent(2).isEnabled());
			}
		});
	}
}
