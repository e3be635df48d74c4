/*
 * Checks that printing the ink histogram's plate preview scales the plate with the zoom. A solid
 * red 400 by 300 plate is placed in a grid-bag panel inside a scroll pane. The preview is printed
 * at zoom 1 and at zoom 0.5, and the bounds of the red pixels are compared. All Swing work runs on
 * the event thread.
 */
package com.galvovex.elecroc.module.inkhistogram;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The plate preview of the ink histogram, laid out as the histogram window lays it out.
 */
public class PlatePreviewImageTest {

	/** Where the red plate lands when the preview is printed, that is, painted at its preferred size. */
	private static Rectangle printedPlate(PlatePreviewImage preview, float zoom) {
		preview.setZoomScale(zoom);
		// The component is sized to its preferred size at the current zoom, and the page image is
		// made that size, so the second call repaints at the new scale.
		preview.setSize(preview.getPreferredSize());
		BufferedImage page = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		preview.print(g);
		g.dispose();
		Rectangle plate = null;
		// Joins every pixel that exactly equals red into one bounding box; the result stays null
		// if no pixel is red.
		for (int y = 0; y < page.getHeight(); y++) {
			for (int x = 0; x < page.getWidth(); x++) {
				if (page.getRGB(x, y) == Color.RED.getRGB()) {
					Rectangle pixel = new Rectangle(x, y, 1, 1);
					plate = plate == null ? pixel : plate.union(pixel);
				}
			}
		}
		return plate;
	}

	@Test
	public void printedAtHalfZoomThePlateIsHalfItsFullSize() throws Exception {
		Rectangle[] plates = new Rectangle[2];
		SwingUtilities.invokeAndWait(() -> {
			BufferedImage plateImage = new BufferedImage(400, 300, BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g = plateImage.createGraphics();
			g.setColor(Color.RED);
			g.fillRect(0, 0, 400, 300);
			g.dispose();
			PlatePreviewImage preview = new PlatePreviewImage(plateImage, new Printer("Press", 1000, 1000, 24, 100),
					new DotDimension(400, 300), 24, 1000f, 1000f, 0);
			List<InkHistogramData> inkData = new ArrayList<InkHistogramData>();
			inkData.add(new InkHistogramData(new float[24], 100f));
			preview.setInkDataList(inkData);
			JPanel inkPanel = new JPanel(new GridBagLayout());
			inkPanel.add(preview, new GridBagConstraints(0, 0, 1, 1, 1, 1,
					GridBagConstraints.CENTER, 1, new Insets(0, 0, 0, 10), 0, 0));
			// The scroll pane is built only so the preview sits in the same container chain as in
			// the histogram window.
			new JScrollPane(inkPanel);
			plates[0] = printedPlate(preview, 1.0f);
			plates[1] = printedPlate(preview, 0.5f);
		});
		// Each value is checked against half its zoom 1 value within one pixel, which allows for
		// rounding.
		assertEquals(plates[0].x / 2.0, plates[1].x, 1);
		assertEquals(plates[0].y / 2.0, plates[1].y, 1);
		assertEquals(plates[0].width / 2.0, plates[1].width, 1);
		assertEquals(plates[0].height / 2.0, plates[1].height, 1);
	}
}
