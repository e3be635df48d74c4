/*
 * Prints a list of ink charts over several pages, graphPerPage at a time, scaled so that a full
 * page's worth of charts fits the imageable area. When the first page's charts have already been
 * shown in a preview, the constructor skips them and print uses the preview scale instead of
 * fitting. getPrintable wraps this object in HeaderPrintableWrapper with a header built from the
 * first chart's type and the TIFF name. pageCount and beginIndex are fixed at construction, and
 * print derives its first chart index from both.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.List;

/**
 * <p>
 * Title: InkHistogramPrintable
 * </p>
 * <p>
 * Description: 墨斗量图形打印类
 * </p>
 */
public class InkHistogramPrintable implements Printable {
	private List<InkHistogram> graphList;

	private SystemParam param = SystemParam.getInstance();

	private int graphPerPage;

	private String tiffName;

	private int pageCount;

	private int beginIndex = 0;

	private boolean firstPageGraphPrinted;

	private double previewGraphScale;

	/**
	 * <p>
	 * Title:
	 * </p>
	 * <p>
	 * Description: 设置在预览中墨斗量图形的缩放比
	 * </p>
	 * 
	 * @param previewGraphScale
	 *            预览墨斗量图形的缩放比
	 */
	public void setPreviewGraphScale(double previewGraphScale) {
		this.previewGraphScale = previewGraphScale;
	}

	/**
	 * <p>
	 * Title:
	 * </p>
	 * <p>
	 * Description: 墨斗量图形打印类的构造函数
	 * </p>
	 * 
	 * @param tiffName
	 *            对应的TIFF文件名称
	 * @param graphList
	 *            所有的墨斗量图形列表对象
	 * @param graphPerPage
	 *            每纸的墨斗量图形数目
	 * @param firstPageGraphPrinted
	 *            第一页中墨斗量图形是否已经在预览中打印出来
	 * @param previewPercent
	 *            第一页中墨斗量图形的预览缩放比
	 */
	public InkHistogramPrintable(String tiffName, List<InkHistogram> graphList,
			int graphPerPage, boolean firstPageGraphPrinted, double previewPercent) {
		this.tiffName = tiffName;
		this.graphList = graphList;
		this.graphPerPage = graphPerPage;

		// 确定总页数
		if (firstPageGraphPrinted) {
			// Pages are rounded up, minus one when the first page is skipped. For example, 7
			// charts at 3 per page give 7/3 = 2 plus 1 for the remainder, so 3 pages, or 2 when
			// the first page is skipped, with printing starting at chart 3.
			this.pageCount = this.graphList.size()
					/ graphPerPage
					+ ((this.graphList.size() % graphPerPage == 0) ? 0 : 1) - 1;
			this.beginIndex = graphPerPage;
		} else {
			this.pageCount = this.graphList.size()
					/ graphPerPage
					+ ((this.graphList.size() % graphPerPage == 0) ? 0 : 1);
			this.beginIndex = 0;
		}
		this.firstPageGraphPrinted = firstPageGraphPrinted;
		this.previewGraphScale = previewPercent;
	}

	/**
	 * <p>
	 * Title: getPrintable
	 * </p>
	 * <p>
	 * Description: 获得一个可打印的实现对象
	 * </p>
	 * 
	 * @return
	 */
	public Printable getPrintable() {
		// Needs at least one chart; the header type is taken from the first chart only.
		HistoGramType type = graphList.get(0).getInkHistogramData()
				.getHistogramType();
		String headerText = type.getGraphName() + " "
				+ param.getResourceString("label.fileName") + tiffName;
		return new HeaderPrintableWrapper(this, headerText, true);
	}

	/**
	 * <p>
	 * Title: print
	 * </p>
	 * <p>
	 * Description: 在一张纸上打印墨斗量图形
	 * </p>
	 * 
	 * @param graphics
	 *            绘图关联无关变量
	 * @param pageFormat
	 *            页格式对象
	 * @param pageIndex
	 *            页标号
	 * @return 0: 该页存在并已绘制, 1: 没有该页
	 * @throws PrinterException
	 * @see java.awt.print.Printable#print(java.awt.Graphics,
	 *      java.awt.print.PageFormat, int)
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		// The first chart for this page: with 3 per page and beginIndex 3, page 1 starts at chart
		// 6. An index past the list ends the job.
		int graphIndex = pageIndex * this.graphPerPage + this.beginIndex;
		// 超出了总页数
		if (graphIndex >= this.graphList.size()) {
			return NO_SUCH_PAGE;
		}

		// 获得打印页格式的相关参数
		double imageableWidth = pageFormat.getImageableWidth();
		double imageableHeight = pageFormat.getImageableHeight();
		double imageableX = pageFormat.getImageableX();
		double imageableY = pageFormat.getImageableY();
		Graphics2D g2d = (Graphics2D) graphics;

		// 获得所有墨斗量图形中的最大宽度和总的高度
		double maxGraphWidth = 0;
		double allGraphHeight = 0;
		// Measures a full page's worth of slots, reusing the last chart's size for slots a short
		// final page lacks. This keeps the last page at the same scale as full pages.
		for (int i = 0; i < this.graphPerPage; i++) {
			InkHistogram graph;
			if (i + graphIndex < this.graphList.size()) {
				graph = this.graphList.get(i + graphIndex);
			} else {
				graph = this.graphList.get(this.graphList.size() - 1);
			}
			Dimension prefSize = graph.getPreferredSize();
			maxGraphWidth = Math.max(prefSize.width, maxGraphWidth);
			allGraphHeight += prefSize.height;
		}
		double horScale = imageableWidth / maxGraphWidth;
		double verScale = imageableHeight / allGraphHeight;
		// The smaller of the two ratios keeps the aspect ratio and makes the widest chart and the
		// combined height both fit.
		double scale = Math.min(horScale, verScale);

		// 在预览中使用预览参数的缩放比例
		if (this.firstPageGraphPrinted) {
			// In preview mode the fit is replaced by the preview scale, so printed charts match
			// the size the preview showed.
			scale = this.previewGraphScale;
		}

		// 绘制墨斗量图形
		AffineTransform oldTransform = g2d.getTransform();
		// Centres the scaled width horizontally within the imageable area; the charts start at its
		// top edge.
		g2d.translate(imageableX
				+ (imageableWidth - maxGraphWidth * scale) / 2, imageableY);
		g2d.scale(scale, scale);
		for (int i = 0; i < this.graphPerPage
				&& (i + graphIndex) < this.graphList.size(); i++) {
			InkHistogram graph = this.graphList.get(i + graphIndex);
			Dimension prefSize = graph.getPreferredSize();
			Dimension oldSize = graph.getSize();
			// Lays the chart out at its preferred size for printing and restores its screen size
			// afterwards. The next chart is shifted down by that printed height.
			graph.setSize(prefSize);
			graph.print(g2d);
			g2d.translate(0, graph.getHeight());
			graph.setSize(oldSize);
		}
		// Restores the transform so the header wrapper draws in the original page coordinates.
		g2d.setTransform(oldTransform);

		return PAGE_EXISTS;
	}

	/**
	 * <p>
	 * Title: getPageCount
	 * </p>
	 * <p>
	 * Description:
	 * </p>
	 * 
	 * @return
	 */
	public int getPageCount() {
		return this.pageCount;
	}
}
