/*
 * Prints one page holding the scaled plate-preview image, followed by a column of InkHistogram
 * components below it. getPrintable wraps this object in a HeaderPrintableWrapper. The header text
 * is built from resource strings, the first graph's type name and the TIFF file name. print picks
 * a width that lets the image and the graphs share the imageable height, caps the scale at 1,
 * draws the image, moves down by its scaled height and then draws the graphs one under another.
 * The scale of the last print call is kept for getScale.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.List;

public class PlatePreviewPrintable implements Printable {
	private PlatePreviewImage platePreviewImg;
	private SystemParam param = SystemParam.getInstance();
	private String tiffName;
	private List<InkHistogram> graphList;
	private int graphPerPage;
	private int pageCount;
	private boolean printed = false;

	private double scale;

	public double getScale() {
		return scale;
	}

	public PlatePreviewPrintable(String tiffName,
			PlatePreviewImage platePreviewImg, List<InkHistogram> graphList,
			int graphPerPage, double previewPercent, String graphName) {
		this.tiffName = tiffName;
		this.platePreviewImg = platePreviewImg;
		this.pageCount = 1;
		this.graphList = graphList;
		this.graphPerPage = graphPerPage;
	}

	public Printable getPrintable() {
		String headerText = param.getResourceString("tiffPreview.thumbImage")
				+ (graphList.size() > 0 ? ("/" + graphList.get(0)
						.getInkHistogramData().getHistogramType()
						.getGraphName()) : "") + " "
				+ param.getResourceString("label.fileName") + tiffName;
		return new HeaderPrintableWrapper(this, headerText, true);
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		// Once NO_SUCH_PAGE has been returned, printed stays true, and every later call returns
		// NO_SUCH_PAGE, including a call for page 0.
		if (pageIndex == 1 || printed) {
			printed = true;
			return Printable.NO_SUCH_PAGE;
		}
		Graphics2D g2d = (Graphics2D) graphics;

		double imageableWidth = pageFormat.getImageableWidth();
		double imageableHeight = pageFormat.getImageableHeight();
		double imageableX = pageFormat.getImageableX();
		double imageableY = pageFormat.getImageableY();

		// 当前页显示的柱状图的在所有柱状图中的索引下标
		int graphIndex = pageIndex * graphPerPage;

		int graphCount = Math.min(graphPerPage, graphList.size());
		int graphGap = 30;

		// 缩放后图像宽度的最大值为页宽，高度由宽度确定
		double imageWidth = 0;
		if (platePreviewImg != null) {
			// Solves imageWidth*(h/w) + n*(0.25*imageWidth + gap) = page height, so each graph is
			// budgeted a quarter of the image width in height. Example: height 700, 2 graphs, an
			// image of 400x300 gives (700-60)/(0.5+0.75) = 512, which is then capped to the
			// imageable width.
			imageWidth = (imageableHeight - graphGap * graphCount)
					/ (0.25 * graphCount + platePreviewImg.getPreferredSize()
							.getHeight()
							/ platePreviewImg.getPreferredSize().getWidth());
		} else {
			imageWidth = imageableWidth;
		}

		if (imageWidth > imageableWidth)
			imageWidth = imageableWidth;

		scale = platePreviewImg != null ? imageWidth
				/ platePreviewImg.getPreferredSize().getWidth() : 1;
		// Printing never enlarges. For example, 500/400 = 1.25 drops to 1.
		if (scale > 1)
			scale = 1;

		// The image is sized to its preferred size before printing, so it prints at the layout the
		// scale was computed from.
		if (platePreviewImg != null)
			platePreviewImg.setSize(platePreviewImg.getPreferredSize());
		FontMetrics fm = graphics.getFontMetrics();

		g2d.translate(imageableX + (imageableWidth - imageWidth) / 2, imageableY
				+ fm.getAscent());
		g2d.scale(scale, scale);
		if (platePreviewImg != null)
			platePreviewImg.print(g2d);
		// 重新设置坐标原点
		g2d.scale(1.0 / scale, 1.0 / scale);
		double imageHeight = platePreviewImg != null ? platePreviewImg
				.getPreferredSize().getHeight() * scale : 0;
		g2d.translate(0, imageHeight);
		g2d.scale(scale, scale);
		int i = 0;
		while (i < graphPerPage && i + graphIndex < graphList.size()) {
			InkHistogram graph = graphList.get(i + graphIndex);
			graph.setSize(graph.getPreferredSize());
			graph.print(g2d);
			// This translation happens under the scale, so the graph height and the 30-unit gap
			// both shrink by the same factor.
			g2d.translate(0, graph.getHeight() + graphGap);
			i++;
		}
		return Printable.PAGE_EXISTS;
	}

	public int getPageCount() {
		return pageCount;
	}
}
