/*
 * Draws a plate preview image above one or more ink-slot bar charts and shows per-slot values in
 * tooltips, with zoom and drag-to-pan inside a scroll pane. Data entries are drawn in groups of
 * four: paintComponent sets currentDataList for each group and then calls drawColumn and
 * drawRuler, which read that field. Each paint also rebuilds inkDatas (hit rectangles in
 * group-local coordinates) and ctmList (one transform per group). getToolTipText uses both lists
 * through findIndex and InkColumnData.contain, so tooltips reflect the last paint. setZoomScale
 * changes zoomToolScale, which getPreferredSize and paintComponent both read.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.event.MouseZoomHandler;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.MouseInputAdapter;

/**
 * 墨槽柱状图显示控件，支持缩放
 * 
 */
public class PlatePreviewInkHistogram extends JComponent implements MouseZoomHandler.Zoomable {

  /**
   * Outline colour of every bar drawn by drawColumn.
   */
  private static final Color EDGE_COLOR = Color.gray; // 边框颜色

  /**
   * Also used to shift the caption texts left of the first column (2 and 2.5 times GAP).
   */
  private static final int GAP = 20; // 墨槽与参考条之间、各组之间的间距

  /**
   * Must hold at least one entry, because the constructor and all size methods read index 0; that
   * entry's length is taken as the slot count.
   */
  private List<InkHistogramData> histogramDataList = null;// 一次性显示的数据列表

  /*
   * 预览图模式下以4个通道为一组分组显示，此处为当前正在绘制的一组数据
   */
  private List<InkHistogramData> currentDataList = null; // 当前显示的InkHistogramData
  /**
   * Ticks are drawn 1, 2 or 4 times this length, so 3, 6 or 12 pixels.
   */
  private int scaleMinLenth = 3; // 标尺刻度的长度

  private static SystemParam param = SystemParam.getInstance();

  /**
   * Multiplies a stored fraction after it is scaled by 100; e.g. maxInkKeyValue 250 gives 2.5, so
   * a fraction of 0.4 is shown as 0.4*100*2.5 = 100.
   */
  private double rateToColumnHeight; // 显示值的换算系数

  /**
   * In ink-key mode this is also the number of ruler steps drawn by drawRuler.
   */
  private int maxInkKeyValue; // 最大墨键值

  // 坐标轴竖坐标名字 例如：( 网点百分比 ) 或 （墨键值）
  private String titleY, unit, tipDislay, maxPosTip;

  /**
   * paintComponent may replace this with a TYPE_3BYTE_BGR copy on the first paint.
   */
  private BufferedImage prevImage;

  /**
   * Together with printerWidth, the ratio plateWidth/printerWidth sets the preview's width as a
   * share of the slot columns' width.
   */
  private float plateWidth; // 拼大版第一页大版宽度

  private float printerWidth; // 取消拼大版或出的全部宽度

  /**
   * Only 90, 180 and 270 get their own translation in paintComponent; any other value is rotated
   * with no translation.
   */
  private int rotate; // 预览图旋转角度

  // 指示当前缩放比例
  private double zoomToolScale = 1.0;

  // 最小缩放比例
  private float minZoomScale = 0.25f;

  // 最大缩放比例
  private float maxZoomScale = 10f;

  /**
   * Base width used by getPreferredSize before the zoom factor is applied.
   */
  private int defaultWidth = 1024;

  /**
   * Rebuilt on every paint: one entry per slot column plus one for the reference bar in each
   * group; findIndex returns the position in this list.
   */
  private List<InkColumnData> inkDatas = new ArrayList<InkColumnData>();

  /**
   * Entry m maps group m's local coordinates to component coordinates and matches
   * InkColumnData.groupIndex m.
   */
  private List<AffineTransform> ctmList = new ArrayList<AffineTransform>();

  public PlatePreviewInkHistogram(BufferedImage prevImage, List<InkHistogramData> histogramDataList,
      int maxInkKeyValue, float plateWidth, float printerWidth, int rotate) {

    this.prevImage = prevImage;
    this.histogramDataList = histogramDataList;
    // The first entry's type alone picks the labels and value scaling for the whole component.
    HistoGramType histogramType = histogramDataList.get(0).getHistogramType();

    this.maxInkKeyValue = maxInkKeyValue;

    // Screen-percent values are shown as the fraction times 100, so the rate is 1.
    if (histogramType == HistoGramType.SCREEN_PERCENT
        || histogramType == HistoGramType.SCREEN_PERCENT_HISTOGRAM) {
      titleY = param.getString("output.screen.inkHistogramTitileY", "(网点百分比)");
      unit = "%";
      rateToColumnHeight = 1;
      tipDislay = param.getString("output.screen.printerDisplay2", "网点百分比: ");

      maxPosTip = param.getString("output.screen.inkMaxPercent", "最大网点百分比: ");

    } else {

      // The cast happens before the division, so 255 gives 2.55 rather than 2.
      rateToColumnHeight = (double) maxInkKeyValue / 100;

      titleY = param.getString("output.screen.inkHistogramTitileY2", "(墨键值)");
      unit = " ";

      tipDislay = param.getString("output.screen.printerDisplay3", " 墨键值: ");

      maxPosTip = param.getString("output.screen.maxInkkeyValue", "最大墨键值: ");
    }

    // 初始化工具提示
    ToolTipManager.sharedInstance().registerComponent(this);

    this.plateWidth = plateWidth;
    this.printerWidth = printerWidth;
    this.rotate = rotate;

    // Combined with the two overrides below, this keeps the component focusable, which keyboard or
    // wheel handling may rely on.
    setFocusable(true);
    setRequestFocusEnabled(true);
    // 初始化缩放对象
    MouseZoomHandler zoomHandler = new MouseZoomHandler(this, maxZoomScale,
        minZoomScale, 0.01f);
    // 控件注册缩放事件
    zoomHandler.installOnComponent(this);
    // 控件鼠标拖动
    ImageDragHandler dragHandler = new ImageDragHandler();
    // Pressing and dragging the left button pans the enclosing viewport (see ImageDragHandler).
    dragHandler.installOnComponent(this);
  }

  /**
   * Always true, whatever the setters were given.
   */
  public boolean isRequestFocusEnabled() {
    return true;
  }

  public boolean isFocusable() {

    return true;
  }

  /**
   * 首选尺寸，随缩放比例改变图形大小
   */
  public Dimension getPreferredSize() {
    Insets insets = getInsets();

    FontMetrics fm = getFontMetrics(getFont());
    // JScrollPane 去除垂直滚动条之后的宽度 （由于滚动条是否存在，而滚动条的宽度大概为17 因此讲滚动条当前的返回的
    // 可视控件可用宽度减去滚动条宽度
    int wid = this.defaultWidth;
    // Three parents up must be a JScrollPane (component, then viewport, then scroll pane).
    // Anything else fails the cast, and a missing parent throws NullPointerException.
    if (!((JScrollPane) getParent().getParent().getParent())
        .getVerticalScrollBar().isVisible()) {
      wid -= 17;
    }
    // 保证每列宽度能容纳数值文字
    int maxMeasure = fm.stringWidth("99.9");
    // Makes room for the slot count plus 4 columns, each as wide as "99.9" plus 2 px; e.g. 20
    // slots with a 22 px string give 24*24 = 576, so 1024 stays.
    wid = Math.max(wid, (histogramDataList.get(0).length() + 4)
        * (maxMeasure + 2));

    // 计算出的图片宽

    double imageWidth = (double) wid * plateWidth / printerWidth;
    // Example: wid 1024, plate 500, printer 1000 gives an image width of 512; an 800x600 preview
    // is then 384 high, or 682 when rotated 90 or 270 because the sides swap.
    double imageHeight = imageWidth * (double) prevImage.getHeight()
        / (double) prevImage.getWidth(); // 计算的图片高

    if (rotate == 90 || rotate == 270) {
      imageHeight = imageWidth * (double) prevImage.getWidth()
          / (double) prevImage.getHeight();
    }

    // 每组墨槽高为宽度的4分之一
    int Inkhei = new Double(wid * 1 / 4 * Math.ceil(histogramDataList.size()
        / 4.0)).intValue();

    // 各组数字描述所在矩形及间距的总高
    double colLabelRectHei = (fm.getHeight() + 2 + GAP)
        * Math.ceil(histogramDataList.size() / 4.0);

    // Only this size scales with zoom, so the scroll pane's scrollable area grows or shrinks with
    // zoomToolScale.
    double prePanewidth = ((double) wid * zoomToolScale);

    // 总图高为墨槽、预览图和数字描述的高度之和
    double prePaneHeight = (Inkhei + imageHeight + colLabelRectHei)
        * zoomToolScale;

    // The Double-to-int conversion truncates toward zero.
    Dimension prefSize = new Dimension(new Double(prePanewidth).intValue(),
        new Double(prePaneHeight).intValue());
    return prefSize;

  }

  /**
   * Same layout as getPreferredSize, but it starts from the current width instead of defaultWidth
   * and ignores zoom.
   */
  public Dimension getMinimumSize() {
    Insets insets = getInsets();
    FontMetrics fm = getFontMetrics(getFont());
    int wid = getWidth() - insets.left - insets.right;

    // JScrollPane 去除垂直滚动条之后的宽度 （由于滚动条是否存在，而滚动条的宽度大概为17 因此讲滚动条当前的返回的
    // 可视控件可用宽度减去滚动条宽度
    if (!((JScrollPane) getParent().getParent().getParent())
        .getVerticalScrollBar().isVisible()) {
      wid -= 17;
    }

    // 保证每列宽度能容纳数值文字
    int maxMeasure = fm.stringWidth("99.9");
    wid = Math.max(wid, (histogramDataList.get(0).length() + 4)
        * (maxMeasure + 2));

    // 根据画面宽度及出版宽，出版高的比例，计算出图片显示比例高
    double imageWidth = (double) wid * plateWidth / printerWidth;
    double imageHeight = imageWidth * (double) prevImage.getHeight()
        / (double) prevImage.getWidth(); // 计算的图片高

    if (rotate == 90 || rotate == 270) {
      imageHeight = imageWidth * (double) prevImage.getWidth()
          / (double) prevImage.getHeight();
    }

    // 每组墨槽高为宽度的4分之一
    int Inkhei = new Double(wid * 1 / 4 * Math.ceil(histogramDataList.size()
        / 4.0)).intValue();

    // 各组数字描述所在矩形及间距的总高
    double colLabelRectHei = (fm.getHeight() + 2 + GAP)
        * Math.ceil(histogramDataList.size() / 4.0);

    // 总图高为墨槽、预览图和数字描述的高度之和
    Dimension minSize = new Dimension(wid, new Double(Inkhei + imageHeight
        + colLabelRectHei).intValue());
    return minSize;

  }

  /**
   * Delegates to JComponent's preferred size, not to the zoom-dependent override above.
   */
  public Dimension getMaximumSize() {
    return super.getPreferredSize();
  }

  /**
   * Fixed margins are added on top of any border insets; all layout and paint code reads them
   * through this method.
   */
  public Insets getInsets() {
    Insets insets = super.getInsets();

    // 四周各留出边距
    insets.top += 5;
    // The 50 px left margin holds the ruler numbers and the vertical axis title, which drawRuler
    // paints at negative x.
    insets.left += 50;
    insets.bottom += 25;
    insets.right += 51;
    return insets;
  }

  /**
   * 填充矩形
   * 
   * @param g2d
   * @param x
   * @param y
   * @param wid
   * @param hei
   * @param fillColor
   * @param edgeColor
   */
  private void drawRect(Graphics2D g2d, double x, double y, double wid,
      double hei, Color fillColor, Color edgeColor) {
    // Coordinates are doubles, so sub-pixel column widths are kept.
    drawShape(g2d, new Rectangle2D.Double(x, y, wid, hei), fillColor, edgeColor);
  }

  /**
   * 绘制shape
   * 
   * @param g2d
   * @param shape
   * @param fillColor
   * @param edgeColor
   */
  private void drawShape(Graphics2D g2d, Shape shape, Color fillColor,
      Color edgeColor) {
    // Passing null as either colour skips the fill or the outline, respectively.
    if (fillColor != null) {
      g2d.setColor(fillColor);
      g2d.fill(shape);
    }

    // The outline is drawn after the fill so it stays visible on top.
    if (edgeColor != null) {
      g2d.setColor(edgeColor);
      g2d.draw(shape);
    }

  }

  /**
   * 绘制预览图和墨槽柱状图
   * 
   * @param g
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g); // 绘制背景
    // When the toolkit provides desktop font hints, they are applied so text renders like other
    // desktop text.
    Map<?, ?> DESKTOP_HINTS = (Map<?, ?>) Toolkit.getDefaultToolkit()
        .getDesktopProperty("awt.font.desktophints");
    Graphics2D g2d = (Graphics2D) g; // 转型为Graphics2D类型
    if (DESKTOP_HINTS != null && !DESKTOP_HINTS.isEmpty()) {
      g2d.addRenderingHints(DESKTOP_HINTS);
    }

    Insets insets = getInsets();

    FontMetrics fm = g.getFontMetrics();

    // 行数据位置及数字描述所在矩形的高
    int colLabelRectHei = fm.getHeight() + 2;

    // Paint uses the component's real width, which is set by getPreferredSize and so already
    // includes zoom when the zoom is at least 1.
    int wid = getWidth() - insets.left - insets.right;

    // JScrollPane 去除垂直滚动条之后的宽度 （由于滚动条是否存在，而滚动条的宽度大概为17 因此讲滚动条当前的返回的
    // 可视控件可用宽度减去滚动条宽度
    if (!((JScrollPane) getParent().getParent().getParent())
        .getVerticalScrollBar().isVisible()) {
      wid -= 17;
    }

    // 当前通道条的个数
    int inkSlotCount = histogramDataList.get(0).length();

    // Minimum column width is the width of this sample value text.
    int maxMeasure = fm.stringWidth("99.9");

    // 保证每列宽度能容纳数值文字
    wid = Math.max(wid, (inkSlotCount + 2) * (maxMeasure + 2));
    // 墨槽数据左（右）位置空出一个墨槽数据的宽度来显示参考墨槽基准条的数值

    int columnWid = wid / (histogramDataList.get(0).length() + 2);

    // The image is converted only when it is not already 3-byte BGR; storing the copy back in
    // prevImage means later paints skip the conversion.
    if (null != prevImage) {
      if (prevImage.getType() != BufferedImage.TYPE_3BYTE_BGR) {
        BufferedImage tempImg = new BufferedImage(prevImage.getWidth(),
            prevImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D tempG = tempImg.createGraphics();
        tempG.drawImage(prevImage, 0, 0, null);
        tempG.dispose();
        prevImage = tempImg;
      }

    }

    // The preview is centred over the slot columns. Example: columnWid 45 with 18 slots is 810 px;
    // a ratio of 0.5 gives thbImgWidth 405, so the offset is Math.round(405 - 202.5) = 203.
    int prevImageX = insets.left;
    float thbImgWidth = (float) columnWid * (float) inkSlotCount * plateWidth
        / printerWidth;
    prevImageX += Math.round((float) columnWid * inkSlotCount / 2 - thbImgWidth
        / (float) 2.0);

    BufferedImage dstImage = null;
    AffineTransform transform = new AffineTransform();

    // For 90 and 270 the destination swaps the source's width and height.
    int width = rotate == 0 || rotate == 180 ? prevImage.getWidth()
        : prevImage.getHeight();
    int height = rotate == 0 || rotate == 180 ? prevImage.getHeight()
        : prevImage.getWidth();

    double dx = 0.0;
    double dy = 0.0;

    // A 90 degree turn sends x into [-H,0], so shifting by the new width brings the image back
    // into view. 180 needs both shifts; 270 sends y into [-W,0] and needs the height shift.
    if (rotate == 90) {
      dx = width;
      transform.translate(dx, dy);
      dstImage = new BufferedImage(width, height, prevImage.getType());
    } else if (rotate == 180) {
      dx = width;
      dy = height;
      transform.translate(dx, dy);
      dstImage = new BufferedImage(width, height, prevImage.getType());
    } else if (rotate == 270) {
      dy = height;
      transform.translate(dx, dy);
      dstImage = new BufferedImage(width, height, prevImage.getType());
    } else {
      transform.translate(dx, dy);
      dstImage = new BufferedImage(width, height, prevImage.getType());
    }

    // Rotating after translating means each point is rotated first and then shifted.
    transform.rotate(Math.toRadians(rotate));

    // Null hints make the op use nearest-neighbour interpolation.
    AffineTransformOp imageOp = new AffineTransformOp(transform, null);
    imageOp.filter(prevImage, dstImage);

    // 当前坐标转换矩阵
    AffineTransform ctm = new AffineTransform();

    // 存放前一个矩阵，以便完成绘制后返回设备空间
    AffineTransform oldTransform = (AffineTransform) g2d.getTransform()
        .clone();

    // Reference bar width in pixels at zoom 1.
    int referColumWidth = 30;
    // 缩小时整体缩小，放大时只放大参考条宽度
    if (zoomToolScale < 1) {
      AffineTransform atm = new AffineTransform();
      atm.scale(zoomToolScale, zoomToolScale);
      g2d.transform(atm);
      ctm.concatenate(atm);
    } else {
      referColumWidth = (int) (referColumWidth * zoomToolScale);
    }

    // Scales the rotated image to thbImgWidth; preImagehei keeps its aspect ratio.
    double scale = (double) thbImgWidth / (double) width;

    int preImagehei = (int) Math.round((double) height * scale);

    // Total bar height is a quarter of the width per group; e.g. wid 900 and 6 entries give 2
    // groups of 225, so 450.
    int Inkhei = new Double(wid * 1 / 4 * Math.ceil(histogramDataList.size()
        / 4.0)).intValue();

    // 各组数字描述所在矩形及间距的总高
    double colLabelRectHeiSum = (colLabelRectHei + GAP)
        * Math.ceil(histogramDataList.size() / 4.0);

    // 预览图和墨槽整体在控件中垂直居中
    double imgY = (getHeight() - Inkhei - preImagehei - colLabelRectHeiSum)
        / 2.0;
    // The origin moves to the top of the first group, under the preview band; ctm gets the same
    // translation so that it tracks the graphics transform for hit tests.
    g.translate(insets.left, preImagehei + (int) imgY);
    ctm.translate(insets.left, preImagehei + (int) imgY);

    // Bar area height of one group.
    int hei = wid * 1 / 4;

    // Both lists are cleared so hit tests only see the layout from this paint.
    inkDatas.clear();
    ctmList.clear();

    // 当前分组内应该显示的InkHistogram数据子集
    int subN = 4;
    // Declared outside the loop because the undo translation after the loop needs the final group
    // count.
    int m = 0;
    // 每次循环绘制subN个墨槽组数据
    for (m = 0; m < Math.ceil(histogramDataList.size() / (double) subN); m++) {

      // The last group is cut at the list end; with 6 entries, group 0 covers 0..4 and group 1
      // covers 4..6.
      int toIndex = histogramDataList.size() > m * subN + subN ? m * subN
          + subN : histogramDataList.size();
      // drawColumn and drawRuler read this field, so it must be set before they are called for the
      // group.
      currentDataList = histogramDataList.subList(m * subN, toIndex);
      // The snapshot is taken before this group's drawing, so ctmList index m equals the group
      // index stored in InkColumnData.
      ctmList.add((AffineTransform) ctm.clone());

      // 填白参考条背景
      drawRect(g2d, columnWid * currentDataList.get(0).length() + GAP, 0,
          referColumWidth, hei, Color.WHITE, Color.GRAY);

      // 先画墨槽(不包括参考条)的背景
      for (int i = 0; i < currentDataList.get(0).length(); i++) {
        // The extra 2 px reach past the bar bottom, which is drawn at hei - 2.
        int bgHei = hei + 2;

        int bgY = 0;

        // 如果第一页则将预览图在此也画出背景，但是要占据预览图的所在的空白区域
        if (m == 0) {

          // The first group's column backgrounds extend up through the preview band; the preview
          // is drawn over them at the end.
          bgHei = hei + 2 + preImagehei;
          bgY = -preImagehei;
        }

        drawRect(g2d, i * columnWid, bgY, columnWid, bgHei, Color.WHITE,
            Color.GRAY);
        // Records each slot's hit rectangle in group-local coordinates, with slot index i and
        // group m.
        InkColumnData icd = new InkColumnData(new Rectangle2D.Double(i
            * columnWid, bgY, columnWid, bgHei), i, m);
        inkDatas.add(icd);

      }

      // 用鼠标压点在参考条的位置来查询最大墨量值
      InkColumnData icd = new InkColumnData(new Rectangle2D.Double(columnWid
          * currentDataList.get(0).length() + GAP, 0, referColumWidth, hei),
          currentDataList.get(0).length(), m);

      // The reference bar is recorded with index equal to the slot count, which is how
      // getToolTipText tells it apart from slot columns.
      inkDatas.add(icd);

      // 增加显示一条中间线
      g2d.setColor(getPaintColor(Color.RED));

      // A vertical line at the horizontal middle of the slot columns.
      g2d.draw(new Line2D.Double((double) currentDataList.get(0).length()
          * (double) columnWid / 2, 0, (double) currentDataList.get(0)
          .length()
          * (double) columnWid / 2, hei));

      // 绘制每列（即墨槽）的数据柱及下方的数值、墨槽号
      for (int i = 0; i < currentDataList.get(0).length(); i++) {
        // Bars are 2 px shorter than the background so the baseline sits inside it.
        drawColumn(g2d, i, i * columnWid, hei - 2, columnWid, colLabelRectHei);

      }
      // 绘制最大值参考条
      drawColumn(g2d, -1, columnWid * currentDataList.get(0).length() + GAP,
          hei - 2, referColumWidth, colLabelRectHei);
      // 绘制标尺线, 标尺刻度
      drawRuler(g2d, hei - 2, (float) (wid - 2 * columnWid), colLabelRectHei);

      // 坐标系补偿下个一个墨槽数据及刻度的位置
      g.translate(0, hei + colLabelRectHei + GAP);

      // ctm moves by the same step so the next group's snapshot matches what is drawn.
      ctm.translate(0, hei + colLabelRectHei + GAP);
    }

    // Undoes the group steps and the preview offset but keeps the imgY shift, so the preview lands
    // at the top of the vertically centred block; any zoom-out scaling is still in effect.
    g.translate(-insets.left, -(m * (hei + colLabelRectHei + GAP)
        + preImagehei));

    // 绘制预览图
    g2d
        .drawImage(dstImage, prevImageX, 0, (int) thbImgWidth, preImagehei
            - insets.top, null);

    // 恢复设备空间
    g2d.setTransform(oldTransform);

  }

  /**
   * 绘制标尺
   * 
   * @param g
   * @param heigth
   * @param width
   * @param colLabelRectHei
   */
  private void drawRuler(Graphics g, float heigth, float width,
      float colLabelRectHei) {

    // Ticks run upward from y = heigth to 0, one per value step.
    g.setColor(Color.BLACK);
    int lineLen = 0;
    float y = heigth;
    // The current group's first entry decides the scale: 100 steps for screen percent, otherwise
    // maxInkKeyValue steps.
    HistoGramType histogramType = currentDataList.get(0).getHistogramType();

    int scale = histogramType == HistoGramType.SCREEN_PERCENT
        || histogramType == HistoGramType.SCREEN_PERCENT_HISTOGRAM ? 100
        : maxInkKeyValue;

    // Pixel height of one value step.
    float step = heigth / scale;
    double divideParts;
    int showScaleNumber = 1;
    // 通过画面高度，计算出需要每隔多少个刻度显示一个刻度值，以防止刻度值出现重叠

    divideParts = (double) scale / showScaleNumber;
    // Label spacing grows 1, 2, 5, 10, 20, 50 and so on until labels are at least 15 px apart.
    // Example: height 223 with scale 100 steps through 2.23, 4.46 and 11.15 px, then stops at 22.3
    // px, so every tenth value is labelled.
    while (heigth / divideParts < 15) {
      String tmp = String.valueOf(showScaleNumber);
      if (tmp.startsWith("2")) {
        showScaleNumber = (int) (showScaleNumber * 2.5);
      } else {
        showScaleNumber *= 2;
      }
      divideParts = (double) scale / showScaleNumber;
    }

    int showScale = 1;
    divideParts = (double) scale / showScale;
    // 计算刻度线的最小间隔，使相邻刻度线不至于过密
    while (heigth / divideParts < 3) {
      showScale = showScale * 10;
      divideParts = (double) scale / showScale;
    }

    FontMetrics fm = g.getFontMetrics();

    // Inclusive bound, so scale+1 positions run from 0 to the full scale.
    for (int i = 0; i <= scale; i++) {
      // 刻度显示长度为1个刻度宽度的4倍
      if (i % (10 * showScale) == 0) {
        lineLen = 4 * scaleMinLenth;

      } else if (i % (5 * showScale) == 0) {
        // 刻度显示长度为1个刻度宽度的2倍
        lineLen = 2 * scaleMinLenth;

      } else if (i % (1 * showScale) == 0) {
        // 刻度显示长度为1个刻度宽度
        lineLen = 1 * scaleMinLenth;

      } else {
        lineLen = 0;

      }

      // Ticks extend right from the ruler line at x = 0 into the bar area.
      g.drawLine(0, (int) y, lineLen, (int) y);

      if ((i % showScaleNumber == 0)) {
        // Each label is right-aligned to end at x = 0, inside the left inset, and shifted down a
        // quarter of the font height to sit on its tick.
        String scaleNumber = String.valueOf(i) + unit;
        // 每隔showScaleNumber个刻度描绘一个数字

        g.drawString(scaleNumber, 0 - fm.stringWidth(scaleNumber), (int) y + fm.getHeight() / 4);

      }
      // y is accumulated in float, then truncated to int for each tick.
      y = y - step;

    }

    // The 270 degree turn maps a drawn point (X, Y) to (Y, -X), so the title runs bottom to top.
    // -heigth/2 - textWidth/2 centres it on the axis; the negative y places it left of the widest
    // label. The following 90 degree turn restores the orientation.
    Graphics2D g2 = (Graphics2D) g;
    // 转动270度
    g2.rotate(Math.toRadians(270.0));
    g2.drawString(titleY, -heigth / (float) 2 - fm.stringWidth(titleY) / 2, -fm.stringWidth(scale
        + unit) - 3); // 垂直的网点百分比或墨键值

    // 转动90度
    g2.rotate(Math.toRadians(90.0));

  }

  /**
   * 绘制列数据
   * 
   * @param columnIndex
   *          第几列，-1 为最大值参考条
   * @param x
   *          列的横坐标
   * @param hei
   *          列的高
   */
  private void drawColumn(Graphics2D g2d, int columnIndex, float x, float hei,
      float columnWid, float colLabelRectHei) {
    // Each value is a fraction of hei; 1.0 fills the whole bar area.
    float value = 0;
    int i = 0;

    // Each entry in the group gets an equal sub-bar inside the column, less 3 px; e.g. 45 px with
    // 4 entries gives 10.5 px.
    float colWid = (columnWid - 3.0f) / currentDataList.size();
    int colHei = 0;
    float colX = 0;
    float colY = 0;

    // 绘制各个墨槽量
    for (InkHistogramData data : currentDataList) {
      // Index -1 reads the entry's maximum instead of a slot value.
      value = columnIndex == -1 ? data.getMaxValue() : data.get(columnIndex);

      Color columnColor = data.getColumnColor();
      // Truncates to whole pixels; colY is the bar's top, so the bar grows up from hei.
      colHei = (int) (hei * value);
      colY = hei - colHei;
      colX = x + 2 + i * colWid;

      // Bars that truncate to zero height are neither drawn nor counted in i.
      if (colHei == 0) {
        continue;
      }
      drawRect(g2d, colX, colY, colWid, colHei, columnColor, EDGE_COLOR);

      i++;

    }

    FontMetrics fm = g2d.getFontMetrics();

    // 显示参照值
    if (currentDataList.size() == 1) {

      // 显示是参照值来参照
      if (columnIndex == 0) {
        g2d.setColor(Color.BLACK);
        g2d.drawString(param.getResourceString("output.screen.reference"), x
            - GAP * 2, hei + fm.getAscent() + 1);

      }

      drawRect(g2d, x, hei, columnWid, colLabelRectHei, Color.WHITE, Color.GRAY);
      // One decimal; e.g. 0.456 at rate 1 gives "45.6". The reference bar gets an empty string
      // here.
      String expectedValue = columnIndex == -1 ? "" : String.format("%1$2.1f",
          (currentDataList.get(0).get(columnIndex) * 100.0 * rateToColumnHeight));

      // 参考条位置通道号改为显示最大值
      if (columnIndex == -1) {

        g2d.setColor(Color.BLACK);
        g2d.drawString(String.valueOf(Math.round(currentDataList.get(0).getMaxValue()
            * 100.0 * rateToColumnHeight)), x + 1, hei + fm.getAscent() + 1);

      }

      g2d.setColor(Color.BLACK);
      g2d.drawString(expectedValue, x + 1, hei + fm.getAscent() + 1);

      hei += colLabelRectHei;

    }

    // 列号，参考条显示最大值标签
    String labelName = columnIndex == -1 ? param.getResourceString("output.screen.inkMaxLabel")
        : String.valueOf((columnIndex + 1));

    // 显示最下面一排墨槽号或者最大值，第一列左侧显示墨槽号的说明文字

    if (columnIndex == 0) {
      g2d.setColor(Color.BLACK);
      g2d.drawString(param.getResourceString("output.screen.inkSplotCount"), x
          - GAP * 2 - GAP / 2, hei + fm.getAscent() + 1);

    }

    // Drawn at the possibly increased hei, so it sits under the value row when there is one.
    drawRect(g2d, x, hei, columnWid, colLabelRectHei, Color.WHITE, Color.GRAY);
    g2d.setColor(Color.BLACK);
    g2d.drawString(labelName, x + 1, hei + fm.getAscent() + 1);
  }

  /**
   * Returns the colour unchanged.
   */
  private Color getPaintColor(Color color) {

    return color;
  }

  /**
   * Builds an HTML tooltip for the slot column or reference bar under the pointer, with values
   * from every entry in that column's group.
   */
  public String getToolTipText(MouseEvent event) {
    Insets insets = getInsets();

    // 在上下边距中，显示为空
    if (event.getY() < insets.bottom
        || event.getY() > getHeight() - insets.top) {
      return null;
    }

    Point mp = event.getPoint();

    // Hit tests use inkDatas and ctmList from the last paint; before any paint both are empty and
    // the index is -1.
    int index = findIndex((Graphics2D) getGraphics(), mp);

    if (index >= 0) {

      String strValGroup = new String();
      int gindex = inkDatas.get(index).groupIndex;
      // Groups hold four entries (subN in paintComponent), so group g starts at entry 4*g.
      int colorIndex = gindex * 4;
      int columnIndex = inkDatas.get(index).index;

      // 最大值参照条暂不显示权重信息
      if (columnIndex == histogramDataList.get(colorIndex).length()) {
        // Positional arguments print the name first and the value second with two decimals; e.g. a
        // maximum of 0.8 at rate 1 reads "name 80.00".
        strValGroup = String
            .format("%2$s %1$2.2f<br>", histogramDataList.get(colorIndex)
                .getMaxValue()
                * 100.0 * rateToColumnHeight, histogramDataList.get(colorIndex)
                .getSeparationName());

        colorIndex++;

        // Adds at most the three other entries of the group, stopping at the end of the list.
        for (int i = 0; i < 3 && (colorIndex + i) < histogramDataList.size(); i++) {

          strValGroup += String.format("%2$s %1$2.2f <br> ",
              histogramDataList.get(colorIndex + i).getMaxValue() * 100.0
                  * rateToColumnHeight, histogramDataList.get(colorIndex + i)
                  .getSeparationName());

        }

        return "<html>" + maxPosTip + "<br>" + strValGroup + "</html>";

      } else {

        strValGroup = String.format("%2$s %1$2.2f <br>",
            histogramDataList.get(colorIndex).get(columnIndex) * 100.0
                * rateToColumnHeight, histogramDataList.get(colorIndex)
                .getSeparationName());
        colorIndex++;

        for (int i = 0; i < 3 && (colorIndex + i) < histogramDataList.size(); i++) {

          // Entries with fewer slots than columnIndex are left out instead of indexed.
          if (columnIndex < histogramDataList.get(colorIndex + i).data.length) {

            strValGroup += String.format("%2$s %1$2.2f<br>",
                histogramDataList.get(colorIndex + i).get(columnIndex) * 100.0
                    * rateToColumnHeight, histogramDataList
                    .get(colorIndex + i).getSeparationName());
          }

        }

        // The slot number is shown 1-based.
        return "<html>" + param.getString("output.screen.printerDisplay1", "墨斗序号: ") + (columnIndex + 1) + "<br>"
            + "      " + tipDislay + strValGroup + "</html>";

      }

    }
    return null;
  }

  // 设备坐标系
  private int findIndex(Graphics2D g2d, Point p) {

    // The first match in insertion order wins.
    int ret = -1;

    for (int n = 0; n < inkDatas.size(); n++) {

      if (inkDatas.get(n).contain(g2d, p)) {
        ret = n;
        break;
      }

    }

    return ret;
  }

  /**
   * 获取墨槽集合
   * 
   * @return
   */

  public List<InkHistogramData> getInkHistogramDataList() {
    // The returned list is new, so changes to it do not alter this component's list; the entries
    // themselves are shared.
    return new ArrayList<InkHistogramData>(histogramDataList);
  }

  /**
   * 修改控件比例
   * 
   * @param zoomScale
   *          新的缩放比例
   */

  public void setZoomScale(float zoomScale) {
    // 限制在缩放比例范围内
    zoomScale = Math.max(zoomScale, minZoomScale);
    // Clamped to the range 0.25 to 10; e.g. 12 becomes 10.
    zoomScale = Math.min(zoomScale, maxZoomScale);
    // Returns null when the component has no viewport ancestor; the view position is then left
    // alone.
    JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(
        JViewport.class, this);
    Rectangle visibleRect = null;
    int newViewPosX = 0;
    int newViewPosY = 0;
    if (viewport != null) {
      visibleRect = getVisibleRect();
      Insets insets = getInsets();
      // 保持可视区域中心不变
      newViewPosX = (int) (((visibleRect.getCenterX() - insets.left) * (zoomScale / zoomToolScale))
          + insets.left - visibleRect.width / 2);
      // Keeps the visible centre fixed in scaled coordinates. Example: centre x 300, left inset
      // 50, zoom 1 to 2, view width 400 gives (250*2) + 50 - 200 = 350.
      newViewPosY = (int) (((visibleRect.getCenterY() - insets.top) * (zoomScale / zoomToolScale))
          + insets.top - visibleRect.height / 2);

    }
    // Updated only after the positions are computed, since they use the old-to-new ratio.
    zoomToolScale = zoomScale;
    if (getParent() != null) {
      // Validation re-reads getPreferredSize with the new zoom before the view position is set.
      getParent().validate();
    }
    if (viewport != null) {
      // Negative positions are clamped to 0.
      viewport.setViewPosition(new Point(Math.max(0, newViewPosX), Math.max(0,
          newViewPosY)));
    }

    repaint();

    // Notifies the listeners in listenerList, passing the new scale as a Float.
    StateChangeEvent.fireStateChanged(listenerList, this,
        11, new Float(zoomToolScale));

  }

  /**
   * 获取缩放比例.
   * 
   * @return zoomScale 缩放比例.
   */

  public float getZoomScale() {
    // Narrowed from the double field.
    return (float) zoomToolScale;
  }

  /**
   * 用于支持鼠标拖动画布功能
   * 
   */
  private class ImageDragHandler extends MouseInputAdapter {
    // 锚点坐标
    private int anchorX;
    private int anchorY;

    /**
     * Stores the press point in component coordinates as the drag anchor.
     */
    public void mousePressed(MouseEvent e) {
      // 只有在按下鼠标左键时才启动拖动
      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
        anchorX = e.getX();
        anchorY = e.getY();
      }
    }

    /**
     * The anchor is never updated during a drag. The component moves with the view, so the
     * pointer's component coordinates return toward the anchor and the grabbed point stays under
     * the pointer.
     */
    public void mouseDragged(MouseEvent e) {
      // 只有在按下鼠标左键且没有同时按右键和Ctrl键时才启动拖动
      if (((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
          && ((e.getModifiers() & InputEvent.BUTTON3_MASK) == 0)
          && ((e.getModifiers() & InputEvent.CTRL_MASK) == 0)) {
        int x = e.getX();
        int y = e.getY();
        // 查找parent树，看看我们是否在JViewport中
        Container parent = PlatePreviewInkHistogram.this.getParent();
        while (parent != null && !(parent instanceof JViewport)) {
          parent = parent.getParent();
        }
        // 有没有在JViewport中?
        if (parent instanceof JViewport) {
          JViewport viewport = (JViewport) parent;
          Point p = viewport.getViewPosition();
          // The view moves opposite to the pointer; dragging 10 px right lowers the view x by 10.
          p.translate(anchorX - x, anchorY - y);
          // 使新的视图位置不为负
          p.x = Math.max(0, p.x);
          // 并限制它不要远离画布的外边
          p.x = Math.min(PlatePreviewInkHistogram.this.getWidth()
              - viewport.getWidth(), p.x);
          p.y = Math.max(0, p.y);
          p.y = Math.min(PlatePreviewInkHistogram.this.getHeight()
              - viewport.getHeight(), p.y);

          viewport.setViewPosition(p);
        }
      }
    }

    /**
     * 在组件上安装此类的拖动事件侦听器
     */
    public void installOnComponent(JComponent c) {
      // Registers for both clicks and motion, because the anchor comes from mousePressed and the
      // panning from mouseDragged.
      c.addMouseListener(this);
      c.addMouseMotionListener(this);
    }

  }

  /**
   * Hit-test record for one column: the rectangle in its group's local coordinates, the slot index
   * (equal to the slot count for the reference bar) and the group index.
   */
  class InkColumnData {
    protected int index;

    protected Rectangle2D.Double rect;

    protected int groupIndex;

    public InkColumnData(Rectangle2D.Double rec, int ins, int gindex) {

      index = ins;
      rect = rec;
      groupIndex = gindex;
    }

    public void setIndex(int in) {
      index = in;

    }

    /**
     * Maps the component point through the inverse of its group's ctm into local coordinates
     * before testing the rectangle. Any exception, including a non-invertible transform or a
     * missing group entry, gives false.
     */
    public boolean contain(Graphics2D g2d, Point p) {
      boolean in = false;

      Point dstp = new Point();
      try {
        ctmList.get(groupIndex).inverseTransform(p, dstp);
      } catch (Exception e) {

        return false;
      }

      in = rect.contains(dstp);
      return in;

    }

  }

}
