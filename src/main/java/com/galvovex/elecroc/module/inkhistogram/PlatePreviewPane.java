/*
 * Draws a scaled preview of two rectangles: the printer plate, sized from the printer width and
 * height, and the image, sized from the DotDimension. Both are fitted into the component's inner
 * area with one shared scale, centred horizontally and aligned to the bottom edge.
 * getPlateAndImageBounds does all the geometry. paintComponent fills the plate first and the image
 * over it. getPlateBounds gives callers the plate rectangle from the same calculation, so it
 * matches what is painted.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class PlatePreviewPane extends JComponent {

	private Printer printer;
	private DotDimension dotDimension;

	public PlatePreviewPane(Printer printer, DotDimension dotDimension) {
		this.printer = printer;
		this.dotDimension = dotDimension;
	}

	private Image prevImage;
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		
		Rectangle plateBounds = new Rectangle();
		Rectangle imageBounds = new Rectangle();
		
		getPlateAndImageBounds(plateBounds, imageBounds);
		
		UIUtil.drawTranslucentShape(g2d, plateBounds, 
				UIUtil.DEFAULT_TRANSLUCENT_FILL_COLOR, 1,
				UIUtil.DEFAULT_TRANSLUCENT_EDGE_COLOR, 1);
		
		UIUtil.drawTranslucentShape(g2d, imageBounds,
				Color.GRAY, 1,
				Color.DARK_GRAY, 1);
	}

	/**
	 * Either argument may be null, and that rectangle is then skipped, as getPlateBounds does for
	 * the image. If the inner height is 0 while the width is positive, the aspect ratio is
	 * infinite and the scale becomes 0.
	 */
	private void getPlateAndImageBounds(Rectangle plateBounds, Rectangle imageBounds) {
		float printerWidth = printer.getWidth(); // mm
		float printerHeight = printer.getHeight(); // mm
		Insets insets = getInsets();
		int x = insets.left;
		int y = insets.top;
		int wid = getWidth() - insets.left - insets.right;
		int hei = getHeight() - insets.top - insets.bottom;

		// The scale comes from the larger extent in each direction, so both rectangles fit.
		// Example: an inner area of 400x200 (ratio 2) and maxima of 1000x400 (ratio 2.5) fail the
		// test, so scale = 400/1000 = 0.4 and the result is 400x160.
		float maxWid = Math.max(printerWidth, dotDimension.getWidth());
		float maxHei = Math.max(printerHeight, dotDimension.getHeigth());
		float scale;
		if (wid/(float)hei > maxWid/maxHei)
			scale = hei/maxHei;
		else
			scale = wid/maxWid;
		float printerPaintWidth = printerWidth * scale;
		float printerPaintHeight = printerHeight * scale;
		float imagePaintWidth = dotDimension.getWidth() * scale;
		float imagePaintHeight = dotDimension.getHeigth() * scale;
		
		// Rectangle holds ints, so the float frame is turned into integer bounds. The y value puts
		// the bottom edge on the inner bottom.
		if (plateBounds != null)
			plateBounds.setFrame(x + (wid - printerPaintWidth)/2,
					insets.top + hei - printerPaintHeight,
					printerPaintWidth,
					printerPaintHeight);
		if (imageBounds != null)
			imageBounds.setFrame(x + (wid -imagePaintWidth) / 2,
					insets.top + hei - imagePaintHeight,
					imagePaintWidth,
					imagePaintHeight);
	}
	
	public Rectangle getPlateBounds() {
		Rectangle plateBounds = new Rectangle();
		getPlateAndImageBounds(plateBounds, null);
		return plateBounds;
	}
}
