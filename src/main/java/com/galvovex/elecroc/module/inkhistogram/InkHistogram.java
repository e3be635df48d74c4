/*
 * Draws a bar chart of one colour separation's per-key ink values, with one bar per key, a wider
 * bar for the maximum on the right, a vertical ruler on the left, axis titles and per-column
 * tooltips. The constructors fix the display mode from the HistoGramType and look up labels
 * through SystemParam. In SCREEN_PERCENT mode a stored value is shown as value×100 with "%"; in
 * every other mode it is shown as value×maxKey. paintComponent and getToolTipText both use the
 * column width wid/(n+2), so mouse positions map onto the columns that were drawn. Printing code
 * reads getPreferredSize to size each chart.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * 
 * <p>Title: InkHistogram</p>
 * <p>Description: 墨斗量统计图</p>
 */
public class InkHistogram extends JComponent {
	private static final Color EDGE_COLOR = Color.gray;

	private InkHistogramData histogramData = null;// 墨斗量数据
	
	private Dimension prefferedsize;
	
	private int scaleMinLenth = 3;// 刻度最小长度
	
	private static SystemParam param = SystemParam.getInstance();
	
	private Color columnColor;
	
	private HistoGramType histogramType;
	
	private double rateToColumnHeight;

	private int maxInkKeyValue;
	
	private String titleY;

	private String unit;

	private String tipDislay;
	
	private String  maxPosTip ;
	
	private float plateWidth;
	
	private float printerWidth;

	/**
	 * <p>
	 * Title:
	 * </p>
	 * <p>
	 * Description: 墨斗量统计的构造函数
	 * </p>
	 * 
	 * @param histogramData 墨斗量数据
	 * @param separationName 颜色分色名称
	 * @param type 统计类型
	 * @param maxKey 墨键最大值
	 */
	public InkHistogram(InkHistogramData histogramData, String separationName, HistoGramType type, int maxKey) {
		
		// Stored without copying, so later changes to the caller's data object show up at the next
		// repaint.
		this.histogramData = histogramData;
		this.histogramType = type;
		this.maxInkKeyValue = maxKey;
		if (this.histogramType == HistoGramType.SCREEN_PERCENT) {
			titleY = param.getString("output.screen.inkHistogramTitileY", "(网点百分比)");
			unit = "%";
			rateToColumnHeight = 1;
			tipDislay = param.getString("output.screen.printerDisplay2", "网点百分比: ");
			maxPosTip = param.getString("output.screen.inkMaxPercent", "最大网点百分比: ");
		} else {
			// Factor that turns a stored value into a key value: with maxKey 50 the rate is 0.5,
			// so a stored 0.4 is shown as round(0.4×100×0.5) = 20, which equals 0.4×50.
			this.rateToColumnHeight = (double)maxKey/100;
			titleY = param.getString("output.screen.inkHistogramTitileY2", "(墨键值)");
			unit = " ";
			tipDislay = param.getString("output.screen.printerDisplay3", " 墨键值: ");
			maxPosTip = param.getString("output.screen.maxInkkeyValue", "最大墨键值: ");
		}

		// 设置颜色分色墨斗量信息
		if (separationName.toLowerCase().equals("cyan")) {
			this.columnColor = Color.cyan;
		} else if (separationName.toLowerCase().equals("magenta")) {
			this.columnColor = Color.magenta;
		} else if (separationName.toLowerCase().equals("black")) {
			this.columnColor = Color.black;
		} else if (separationName.toLowerCase().equals("gray")) {
			this.columnColor = Color.black;
		} else if (separationName.toLowerCase().equals("yellow")) {
			this.columnColor = Color.yellow;
		} else
			this.columnColor = Color.orange;
		
		// Registration makes Swing call getToolTipText(MouseEvent) when the mouse hovers over the
		// chart.
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	/**
	* Description: 
	 * @param histogramData 墨斗量统计数据
	 * @param maxInkKeyValue 墨键最大值
	 * @param plateWidth 拼版信息的宽度
	 * @param printerWidth 输出页的宽度
	 */
	public InkHistogram(InkHistogramData histogramData, int maxInkKeyValue, float plateWidth, float printerWidth) {
		this.histogramData = histogramData;
		this.maxInkKeyValue = maxInkKeyValue;
		this.plateWidth = plateWidth;
		this.printerWidth = printerWidth;
		// The mode comes from the data object here rather than from a parameter, so the data must
		// have been built with a type.
		this.histogramType = histogramData.getHistogramType();
		if (histogramType == HistoGramType.SCREEN_PERCENT) {
			titleY = param.getString("output.screen.inkHistogramTitileY", "(网点百分比)");
			unit = "%";
			rateToColumnHeight = 1;
			tipDislay = param.getString("output.screen.printerDisplay2", "网点百分比: ");
			maxPosTip = param.getString("output.screen.inkMaxPercent", "最大网点百分比: ");
		} else {
			this.rateToColumnHeight = (double)maxInkKeyValue/100;
			titleY = param.getString("output.screen.inkHistogramTitileY2", "(墨键值)");
			unit = " ";
			tipDislay = param.getString("output.screen.printerDisplay3", " 墨键值: ");
			maxPosTip = param.getString("output.screen.maxInkkeyValue", "最大墨键值: ");
		}
		// The bar colour is chosen from the separation name by the data object, with the same name
		// mapping the first constructor uses.
		this.columnColor = histogramData.getColumnColor();
		ToolTipManager.sharedInstance().registerComponent(this);

		this.setFocusable(true);
		this.setRequestFocusEnabled(true);

	}

    @Override
	public boolean isRequestFocusEnabled() {
		return true;
	}

    @Override
	public boolean isFocusable() {
		return true;
	}

	/**
	 * <p>
	 * Title: getPreferredSize
	 * </p>
	 * <p>
	 * Description: 获得当前组件的首选尺寸
	 * </p>
	 * 
	 * @return 组件的首选尺寸
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
    @Override
	public Dimension getPreferredSize() {
		Insets insets = getInsets();
		FontMetrics fm = getFontMetrics(getFont());

		// 计算组件的首选尺寸
		int wid = this.getWidth() - insets.left - insets.right;
		// The width never drops below (n+4) slots sized to fit "99.9". With 32 keys and a 20-pixel
		// string that gives 36×22 = 792 pixels, and the height is then a quarter of that (198)
		// plus the insets.
		wid = Math.max(wid, (histogramData.length() + 4) * (fm.stringWidth("99.9")+2));
		Dimension prefSize = new Dimension(wid, wid *1 / 4 + insets.top
				+ insets.bottom);

		return prefSize;
	}
	
    @Override
	public void setPreferredSize(Dimension size) {
		prefferedsize = size;
	}
	
	/**
	 * <p>Title: getMaximumSize</p>
	 * <p>Description: 以父类的首选尺寸作为最大尺寸</p>
	 * @return 
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
    @Override
	public Dimension getMaximumSize() {
		// Uses JComponent's own preferred-size logic rather than the data-based size computed by
		// the override above.
		return super.getPreferredSize();
	}

	/**
	 * <p>
	 * Title: paintComponent
	 * </p>
	 * <p>
	 * Description: 执行自定义墨斗量统计绘图
	 * </p>
	 * 
	 * @param g
	 *            屏幕上的绘图无关变量
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
    @Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);// 执行默认的组件绘图

		// Applies the desktop's font rendering hints, when the platform provides any, so chart
		// text is rendered the way other desktop text is.
		Map<?, ?> DESKTOP_HINTS = (Map<?, ?>) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");  
		Graphics2D g2d = (Graphics2D) g; 
		
		if (DESKTOP_HINTS != null && !DESKTOP_HINTS.isEmpty()) {   
			g2d.addRenderingHints(DESKTOP_HINTS);  
		}   

		
		
		Insets insets = this.getInsets();
		// Moves the origin to the inner corner of the border so all drawing below can start at
		// (0,0).
		g.translate(insets.left, insets.top);

		FontMetrics fm = g.getFontMetrics();
		// Height of the strip under the chart that holds the column numbers.
		int colLabelRectHei = fm.getHeight() + 2;

		int wid = this.getWidth() - insets.left - insets.right; // 绘图区域宽度
		wid = Math.max(wid, (histogramData.length() + 2) * (fm.stringWidth("99.9")+2));

		int hei = this.getHeight() - colLabelRectHei - insets.top
				- insets.bottom; // 绘图区域高度
		// With wid 680 and 32 keys, columnWid is 680/34 = 20. Keys fill x 0–640, a 10-pixel gap
		// follows, the 30-pixel max cell starts at 650, and the rest of the last two slots holds
		// the gap and the ruler area.
		int columnWid = wid / (histogramData.length() + 2);

		// 清空绘图区域
		g.setColor(Color.WHITE);

		// Fills the key area and the max area white, leaving one pixel on each side for the gray
		// frames drawn next.
		g.fillRect(1, 1, columnWid * histogramData.length() - 1, hei - 2);
		g.fillRect(columnWid * histogramData.length() + columnWid / 2 + 1, 1,
				columnWid + columnWid / 2 - 1, hei - 2);

		// 画实线外框
    	g.setColor(Color.GRAY);
		g.drawRect(0, 0, columnWid * histogramData.length(), hei - 1);
		g.drawRect(columnWid * histogramData.length() + columnWid / 2, 0,
				columnWid + columnWid / 2, hei - 1);

		g.setColor(Color.RED);
		// Red marker at the boundary of column n/2; with 32 keys it sits at x = 16×columnWid.
		g.drawLine(histogramData.length() / 2 * columnWid, 1, histogramData.length() /2 * columnWid , hei -2);
		
		// 绘图
		for (int i = 0; i < histogramData.length(); i++) {
			// 框出当前墨斗量长方形外框
			g.setColor(Color.GRAY);
			g.drawRect(i * columnWid, 0, columnWid, hei - 2);

			// 绘制当前墨斗量
			drawColumn(g, hei - 2, columnWid, histogramData.get(i), i
					* columnWid, colLabelRectHei, String.valueOf(i + 1));
		}
		// The max bar is drawn 1.5 columns wide, half a column to the right of the last key, and
		// labelled with a configurable text.
		drawColumn(g, hei - 2, columnWid + columnWid / 2, histogramData
				.getMaxValue(), histogramData.length() * columnWid + columnWid
				/ 2, colLabelRectHei, param.getString("output.screen.inkMaxLabel", "最大"));
		// The width passed excludes the two extra slots and is used only to centre the X-axis
		// title under the key columns.
		drawRuler(g, hei - 2, wid - 2 * columnWid, colLabelRectHei);
		// Restores the origin, because Swing paints the border and children with this same
		// Graphics after paintComponent returns.
		g.translate(-insets.left, -insets.top);

	}

	/**
	 * <p>
	 * Title: drawRuler
	 * </p>
	 * <p>
	 * Description: 执行在当前组件上的刻度尺绘图
	 * </p>
	 * 
	 * @param g
	 *            屏幕上的绘图无关变量
	 * @param heigth
	 *            绘图区域的图标高度
	 * @param width
	 *            绘图区域的图标宽度
	 * @param colLabelRectHei
	 *            列标签区域的高度
	 */
	private void drawRuler(Graphics g, int heigth, int width, int colLabelRectHei) {

		g.setColor(Color.BLACK);

		
		int lineLen = 0;// 刻度线的长度
		float y = heigth;
		
		// The ruler runs 0–100 in percent mode and 0–maxInkKeyValue otherwise.
		int scale = (this.histogramType == HistoGramType.SCREEN_PERCENT) ? 100 : this.maxInkKeyValue;
		
		// 计算显示数字时的倍数，避免出现黑块的情况
		float step = heigth / (float)scale; 
		int showScaleNumber = 1;
		double divideParts = scale / (double)showScaleNumber; // 划分的刻度份数
		
		// Raises the label interval through 1, 2, 5, 10, 20, 50 … until labels are at least 15
		// pixels apart. Because *= casts back to int, 2×2.5 gives 5. For a scale of 100 and a
		// height of 300: interval 1 gives 3 px and interval 2 gives 6 px, so the loop stops at 5,
		// which gives 15 px.
		while ((heigth/divideParts) < 15) {
			String tmp =String.valueOf(showScaleNumber);
			if (tmp.startsWith("2"))
				showScaleNumber *= 2.5;
			else
				showScaleNumber *= 2;
			divideParts = scale /(double)showScaleNumber;
		}
		
		int showScale = 1;
		divideParts = scale / (double)showScale;
		// Widens the minor tick interval by factors of 10 until ticks are at least 3 pixels apart.
		// With a scale of 255 and a height of 300, 1.18 px forces an interval of 10, which gives
		// about 11.8 px.
		while ((heigth/divideParts) < 3 ) {
			showScale *= 10;
			divideParts = scale / (double)showScale;
 		}

		FontMetrics fm = g.getFontMetrics();

		// Walks scale+1 positions from the bottom edge (y = heigth) upward by step pixels each
		// time, so 0 lands on the baseline and scale lands at the top.
		for (int i = 0; i <= scale; i++) {
			// With scaleMinLenth 3, ticks are 12 px at every tenth interval, 6 px at every fifth
			// and 3 px at every interval; positions between intervals get a zero-length line.
			if (i % (10 * showScale) == 0)// 最大刻度线长度
				lineLen = 4 * scaleMinLenth;
			else if (i % (5 * showScale) == 0)// 比最小长度大一倍的刻度线长度
				lineLen = 2 * scaleMinLenth;
			else if (i % (showScale * 1) == 0)// 每格最小刻度线的长度
				lineLen = 1 * scaleMinLenth; 				
			else
				lineLen = 0;
			
			//画刻度线
			g.drawLine(0, (int) y, lineLen, (int) y);
			//显示刻度文字
			if (i % showScaleNumber == 0) {
				String scaleNumber = String.valueOf(i) + unit;
				// Right-aligns the label against the axis at negative x, so it draws into the left
				// inset. It is dropped by a quarter of the font height so it sits roughly centred
				// on its tick.
				g.drawString(scaleNumber, 0 - fm.stringWidth(scaleNumber),
				             (int) y + fm.getHeight() / 4);
			}
			y -= step;

		}

		Graphics2D g2 = (Graphics2D) g; // 2D绘图关联
		// After rotating to 270 degrees, the x coordinate runs up the chart. -(h/2) - w/2
		// therefore centres the Y title vertically, and the negative y places it left of the
		// widest label (scale plus unit).
		g2.rotate(Math.toRadians(270)); // 反向旋转270度
		String titleX = param.getString("output.screen.inkHistogramTitileX", "(墨斗数)");

		// 绘制Y轴标题
		g2.drawString(titleY, -(heigth / 2) - fm.stringWidth(titleY) / 2,
		              -fm.stringWidth(scale+unit) - 3);

		// 绘制X轴标题
		g2.rotate(Math.toRadians(90.0)); // 正向旋转90度
		// The previous 90-degree turn brings the total rotation to 360 degrees, so this title is
		// drawn in normal orientation, centred under the keys and below the label strip.
		g2.drawString(titleX, width / 2 - fm.stringWidth(titleX) / 2, heigth
				+ colLabelRectHei + fm.getHeight());

	}

	/**
	 * <p>
	 * Title:
	 * </p>
	 * <p>
	 * Description: 执行墨斗量长方形绘图
	 * </p>
	 * 
	 * @param g
	 *            屏幕上的绘图无关变量
	 * @param hei
	 *            绘图区域的图标高度
	 * @param columnWid
	 *            绘图区域图标中每个墨斗量长方形的宽度
	 * @param value
	 *            墨斗量实际值
	 * @param coordinateX
	 *            墨斗量长方形的横坐标
	 * @param colLabelRectHei
	 *            列标签区域的高度
	 * @param labelName
	 *            列标签文字
	 */
	private void drawColumn(Graphics g, int hei, int columnWid, float value,
			int coordinateX, int colLabelRectHei, String labelName) {
		// A value of 1 fills the whole height. With hei 298 and value 0.5, the bar is 149 pixels
		// tall and its top is at 298-149-1 = 148.
		int colHei = (int) (hei * value);
		int colY = hei - colHei - 1;

		// 填充墨斗量长方形
		g.setColor(this.columnColor);
		// The bar takes the middle half of its cell, inset a quarter of the cell width on each
		// side.
		g.fillRect(coordinateX + columnWid / 4, colY, columnWid / 2, colHei);

		// 在墨斗量长方形上画外框
		g.setColor(EDGE_COLOR);
		g.drawRect(coordinateX + columnWid / 4, colY, columnWid / 2, colHei);

		// Repaints the red centre marker, since the bar and frame drawn above can cover it. The
		// marker only appears when this cell starts at column n/2.
		if (coordinateX == histogramData.length() / 2 * columnWid) {
			g.setColor(Color.RED);
			g.drawLine(coordinateX, 1, coordinateX, hei -1);
		}
		
		FontMetrics fm = g.getFontMetrics();
		// 显示墨斗量数值
		if (value > 0) {
			// Same conversion as the tooltip: value×100×rate, rounded. The label is drawn just
			// above the bar top and is skipped for zero or negative values.
			String lalelContent = String.valueOf(Math
					.round(value * 100 * this.rateToColumnHeight));
			int labelWid = fm.stringWidth(lalelContent);
			int labelX = coordinateX + (columnWid - labelWid) / 2;

			g.setColor(this.getForeground());
			g.drawString(lalelContent, labelX, colY - 1);
		}

		// 清空绘制刻度值的区域为白色
		g.setColor(Color.WHITE);

		// Clears and frames this column's cell in the label strip below the chart, then centres
		// the label text in it.
		g.fillRect(coordinateX + 1, hei, columnWid - 1, colLabelRectHei - 2);

		g.setColor(Color.GRAY);
		g.drawRect(coordinateX, hei - 1, columnWid, colLabelRectHei - 1);

		g.setColor(Color.BLACK);
		
		int colLabelWid = fm.stringWidth(labelName);
		g.setColor(this.getForeground());
		g.drawString(labelName, coordinateX + 1 + (columnWid - colLabelWid) / 2,
		             hei + fm.getAscent() + 1);
	}
	
	/**
	 * <p>Title: getToolTipText</p>
	 * <p>Description: 获得墨斗量信息的提示信息</p>
	 * @param event
	 * @return
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
    @Override
	public String getToolTipText(MouseEvent event) {
		Insets insets = this.getInsets();
		int wid = this.getWidth() - insets.left - insets.right; // 绘图区域宽度
		// Returns no tooltip when y falls outside the band bounded by the inset values.
		if (event.getY() < insets.bottom || event.getY() > this.getHeight() - insets.top)
			return null;
		int columnWid = wid / (histogramData.length() + 2);
		// Uses the same slot width as paintComponent. Index n+1 reports the maximum; index n
		// covers the gap and the left part of the max cell and gets no tooltip.
		int columnIndex = (event.getX() - insets.left) / columnWid;
		if (columnIndex >= 0 && columnIndex < histogramData.length())
			return param.getString("output.screen.printerDisplay1", "墨斗序号: ") + (columnIndex + 1) + "      "
					+ this.tipDislay + String.format("%1$2.2f", (histogramData.get(columnIndex) * 100.0 * this.rateToColumnHeight))
					+ this.unit;
		else if (columnIndex == histogramData.length() + 1)
			return maxPosTip
					+ String.format("%1$2.2f", (histogramData.getMaxValue() * 100.0 * this.rateToColumnHeight)) 
					+	this.unit;
		else
			return null;
	}
	
	/**
	* Description: 获得墨斗量统计数据
	* @return
	*/
	public InkHistogramData getInkHistogramData()
	{
		// Returns a copy with its own array, so callers such as the table model and the printer
		// cannot change what this chart draws.
		return histogramData.clone();
	}
	
	/**
	* Description: 设置当前墨斗量
	 * @param histogramData 墨斗量数据
	 */
	public void setInkHistogramData(InkHistogramData histogramData)
	{
		// Replaces the data without copying it and schedules a repaint; the mode and colour chosen
		// at construction stay as they are.
		this.histogramData = histogramData;
		repaint();
	}
}
