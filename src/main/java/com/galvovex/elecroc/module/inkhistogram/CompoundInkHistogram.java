/*
 * Draws a bar chart of per-column values, either dot percentages or ink key values, for one or
 * more data series side by side, then a separate column holding each series' maximum, with a
 * vertical ruler on the left. The constructor picks the labels, unit and scale factor from the
 * type of the first series. paintComponent moves the origin past the enlarged insets, draws the
 * column frames and a red middle line, calls drawColumn once per column and once with index -1 for
 * the maximum, and ends with drawRuler. Sizing and painting both read the enclosing scroll pane,
 * so the component only works when its third ancestor is a JScrollPane.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

/**
 * 
 * 描述：该类的功能是绘制网点百分比或墨键值图形<br>
 */
public class CompoundInkHistogram extends JComponent {

  private static final Color EDGE_COLOR = Color.gray;

  private static final int GAP = 20;

  private static final int MAX_COLUMN_WID = 30;

  /**
   * 直方图数据列表
   */
  private List<InkHistogramData> histogramDataList = null;

  /**
   * 标尺最小线段长度
   */
  private int scaleMinLenth = 3;

  private static SystemParam param = SystemParam.getInstance();

  /**
   * Multiplier applied to a stored fraction times 100 when a value is printed under a column: 1
   * for percentage charts, maxInkKeyValue/100 otherwise.
   */
  private double rateToColumnHeight;

  private int maxInkKeyValue;

  private String titleY;

  private String unit;

  private String tipDislay;

  private String maxPosTip;

  /**
   * The list must hold at least one series. Only the first one decides whether the chart reads as
   * percentages or as ink key values, so its labels apply to every series.
   */
  public CompoundInkHistogram(List<InkHistogramData> histogramDataList, int maxInkKeyValue) {
    this.histogramDataList = histogramDataList;
    HistoGramType histogramType = histogramDataList.get(0).getHistogramType();
    this.maxInkKeyValue = maxInkKeyValue;

    if (histogramType == HistoGramType.SCREEN_PERCENT || histogramType == HistoGramType.SCREEN_PERCENT_HISTOGRAM) {
      titleY = param.getString("output.screen.inkHistogramTitileY", "(网点百分比)");
      unit = "%";
      rateToColumnHeight = 1.0d;
      tipDislay = param.getString("output.screen.printerDisplay2", "网点百分比: ");
      maxPosTip = param.getString("output.screen.inkMaxPercent", "最大网点百分比: ");
    } else {
      // Turns fractions into ink key values: with maxInkKeyValue 200 the factor is 2.0, so a
      // stored 0.5 is labelled 0.5*100*2 = 100.
      rateToColumnHeight = ((double) maxInkKeyValue) / 100;
      titleY = param.getString("output.screen.inkHistogramTitileY2", "(墨键值)");
      unit = " ";
      tipDislay = param.getString("output.screen.printerDisplay3", " 墨键值: ");
      maxPosTip = param.getString("output.screen.maxInkkeyValue", "最大墨键值: ");
    }

    // 将此组件注册到 ToolTipManager。通过这样做，如果工具提示还未启用，则将启用它。
    ToolTipManager.sharedInstance().registerComponent(this);
    setFocusable(true);
    setRequestFocusEnabled(true);
  }

  /**
   * 父类方法，返回是否可以请求焦点。
   */
  public boolean isRequestFocusEnabled() {
    return true;
  }

  /**
   * 父类方法，返回是否可以获取焦点。
   */
  public boolean isFocusable() {
    return true;
  }

  /**
   * Width follows the width of the grandparent container, less the insets and less 17 more pixels
   * when the vertical scroll bar is hidden. It never drops below the column count plus four, times
   * the width of "99.9" plus 2; for example, 20 columns with a 20-pixel "99.9" give at least 24*22
   * = 528. Height is a quarter of that width plus the vertical insets.
   */
  public Dimension getPreferredSize() {
    Insets insets = getInsets();
    FontMetrics fm = getFontMetrics(getFont());
    int wid = getParent().getParent().getWidth() - insets.left - insets.right;

    if (((JScrollPane) getParent().getParent().getParent()).getVerticalScrollBar().isVisible() == false) {
      wid -= 17;
    }
    wid = Math.max(wid, (histogramDataList.get(0).length() + 4) * (fm.stringWidth("99.9") + 2));
    return new Dimension(wid, wid * 1 / 4 + insets.top + insets.bottom);
  }

  /**
   * Same computation as getPreferredSize, so the layout cannot shrink the chart below its
   * preferred size.
   */
  public Dimension getMinimumSize() {
    Insets insets = getInsets();
    FontMetrics fm = getFontMetrics(getFont());
    int wid = getParent().getParent().getWidth() - insets.left - insets.right;

    if (((JScrollPane) getParent().getParent().getParent()).getVerticalScrollBar().isVisible() == false) {
      wid -= 17;
    }

    wid = Math.max(wid, (histogramDataList.get(0).length() + 4) * (fm.stringWidth("99.9") + 2));
    return new Dimension(wid, wid * 1 / 4 + insets.top + insets.bottom);
  }

  public Dimension getMaximumSize() {
    return super.getPreferredSize();
  }

  /**
   * The size methods and paintComponent all read these margins, and paintComponent translates by
   * top and left. As a result, ruler numbers drawn at negative x land in the left margin.
   */
  public Insets getInsets() {
    Insets insets = super.getInsets();
    // 用于放“左右标尺值” 和 “表”。
    insets.top += 5;
    insets.left += 50;
    insets.bottom += 30;
    insets.right += 51;
    return insets;
  }

  private void drawRect(Graphics2D g2d, double x, double y, double wid, double hei, Color fillColor, Color edgeColor) {
    drawShape(g2d, new Rectangle2D.Double(x, y, wid, hei), fillColor, edgeColor);
  }

  /**
   * Either colour may be null to skip the fill or the outline.
   */
  private void drawShape(Graphics2D g2d, Shape shape, Color fillColor, Color edgeColor) {
    if (fillColor != null) {
      g2d.setColor(fillColor);
      g2d.fill(shape);
    }
    if (edgeColor != null) {
      g2d.setColor(edgeColor);
      g2d.draw(shape);
    }
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    // Applies the desktop's text rendering hints, when the platform provides any, before any label
    // is drawn.
    Map<?, ?> DESKTOP_HINTS = (Map<?, ?>) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
    Graphics2D g2d = (Graphics2D) g;
    if ((DESKTOP_HINTS != null) && !DESKTOP_HINTS.isEmpty()) {
      g2d.addRenderingHints(DESKTOP_HINTS);
    }
    Insets insets = getInsets();
    g.translate(insets.left, insets.top);
    FontMetrics fm = g.getFontMetrics();
    /**
     * 颜色标签的高度
     */
    int colLabelRectHei = fm.getHeight() + 2;

    int wid = getWidth() - insets.left - insets.right;

    if (((JScrollPane) getParent().getParent().getParent()).getVerticalScrollBar().isVisible() == false) {
      wid -= 17;
    }

    // Height of the bar area, leaving one label row below it; drawColumn starts its label rows at
    // this height.
    int hei = getHeight() - colLabelRectHei - insets.top - insets.bottom;

    int dataLen = histogramDataList.get(0).length();
    // The two extra slots beyond dataLen hold the gap and the maximum column. For example, wid 660
    // with 20 columns gives 30-pixel slots, and the maximum column then starts at 20*30+GAP = 620.
    wid = Math.max(wid, (dataLen + 2) * (fm.stringWidth("99.9") + 2));
    /**
     * 最大墨色色条和其他墨色色条组成的组合色条宽度
     */
    float columnWid = (float) wid / (dataLen + 2);

    // 绘制最大墨色色条标签栏
    drawRect(g2d, columnWid * dataLen + GAP, 0, MAX_COLUMN_WID, hei, Color.WHITE, Color.GRAY);

    // 绘制其他墨色色条标签栏
    for (int i = 0; i < dataLen; i++) {
      drawRect(g2d, i * columnWid, 0, columnWid, hei + 2, Color.WHITE, Color.GRAY);
    }

    // 绘制参考线
    g2d.setColor(getPaintColor(Color.RED));
    // The red line marks the horizontal middle of the chart width.
    g2d.draw(new Line2D.Double(wid / 2.0, 0, wid / 2.0, hei));

    // 绘制其他墨色色条
    for (int i = 0; i < dataLen; i++) {
      // Bars and the ruler use hei - 2 as their baseline, so they sit 2 pixels above the bottom
      // edge of the frames.
      drawColumn(g2d, i, i * columnWid, hei - 2, columnWid, colLabelRectHei);
    }
    // 绘制最大墨色色条
    drawColumn(g2d, -1, columnWid * dataLen + GAP, hei - 2, MAX_COLUMN_WID, colLabelRectHei);

    // 绘制标尺
    drawRuler(g2d, hei - 2, wid - 2 * columnWid, colLabelRectHei);
    // 最后恢复，以流程继续执行。
    g.translate(-insets.left, -insets.top);
  }

  /**
   * Draws one tick per unit from the baseline upward to scale, labels some of them, then writes
   * the rotated axis title.
   */
  private void drawRuler(Graphics g, float heigth, float width, float colLabelRectHei) {
    g.setColor(Color.BLACK);
    int lineLen = 0;
    float y = heigth;

    // 网点百分比的标尺以0为下限、100为上限；墨键值的标尺上限为最大墨键值。
    HistoGramType histogramType = histogramDataList.get(0).getHistogramType();
    int scale = histogramType == HistoGramType.SCREEN_PERCENT
        || histogramType == HistoGramType.SCREEN_PERCENT_HISTOGRAM ? 100 : maxInkKeyValue;
    // Pixels per unit; with heigth 200 and scale 100 each unit is 2 pixels.
    float step = heigth / scale;

    // The label interval grows through 1, 2, 5, 10, 20, 50, 100 (times 2.5 after a value starting
    // with 2, otherwise doubling) until labels are at least 15 pixels apart. With heigth 200 and
    // scale 100 it stops at 10, since 200/(100/10) = 20.
    int showScaleNumber = 1;
    double divideParts = (double) scale / showScaleNumber;
    while (heigth / divideParts < 15) {
      String tmp = String.valueOf(showScaleNumber);
      if (tmp.startsWith("2")) {
        showScaleNumber = (int) (showScaleNumber * 2.5);
      } else {
        showScaleNumber = showScaleNumber * 2;
      }
      divideParts = (double) scale / showScaleNumber;
    }

    // The tick unit grows by tens until ticks are at least 3 pixels apart. With heigth 200 and
    // scale 100 it becomes 10, so short ticks fall every 10, medium every 50 and long every 100;
    // other values draw zero-length lines.
    int showScale = 1;
    divideParts = (double) scale / showScale;
    while (heigth / divideParts < 3) {
      showScale = showScale * 10;
      divideParts = (double) scale / showScale;
    }

    FontMetrics fm = g.getFontMetrics();

    for (int i = 0; i <= scale; i++) {
      // 最长线段是最短线段的4倍，中间线段是最短线段的2倍
      if ((i % (10 * showScale)) == 0) {
        lineLen = 4 * scaleMinLenth;
      } else if ((i % (5 * showScale)) == 0) {
        lineLen = 2 * scaleMinLenth;
      } else if ((i % (1 * showScale)) == 0) {
        lineLen = 1 * scaleMinLenth;
      } else {
        lineLen = 0;
      }

      g.drawLine(0, (int) y, lineLen, (int) y);

      if ((i % showScaleNumber) == 0) {
        String scaleNumber = String.valueOf(i) + unit;
        // Labels end at x 0, so they sit in the left inset, and are moved down a quarter line
        // height to line up with the tick.
        g.drawString(scaleNumber, 0 - fm.stringWidth(scaleNumber), (int) y + (fm.getHeight() / 4));
      }
      y -= step;
    }

    // 绘制标尺标识
    Graphics2D g2 = (Graphics2D) g;
    // Turning 270 degrees makes text run upward, and the later 90-degree turn completes a full
    // turn back. In the turned frame the title is centred on the ruler height and placed left of
    // the label for scale.
    g2.rotate(Math.toRadians(270));
    param.getString("output.screen.inkHistogramTitileX", "(墨斗数)");
    // 纵轴标尺值的标识。
    g2.drawString(titleY, 0 - heigth / 2 - fm.stringWidth(titleY) / 2, 0 - fm.stringWidth(scale + unit) - 3);
    g2.rotate(Math.toRadians(90));
  }

  /**
   * 0 <= columnIndex < 列数；-1 代表绘制最大值列。 0 <= colHei <= hei。
   */
  private void drawColumn(Graphics2D g2d, int columnIndex, float x, float hei, float columnWid, float colLabelRectHei) {
    int i = 0;
    // Splits the slot, less 3 pixels, equally among the series, starting 2 pixels in; a 30-pixel
    // slot with 3 series gives 9 pixels each.
    float colWid = (columnWid - 3) / histogramDataList.size();
    for (InkHistogramData data : histogramDataList) {
      float value = 0.0F;
      if (columnIndex == -1) {// 绘制最大值列。
        // For the maximum column each series contributes its own maximum; values are fractions of
        // the bar height.
        value = data.getMaxValue();
      } else {
        value = data.get(columnIndex);
      }
      Color columnColor = data.getColumnColor();
      // value 代表 百分比，应该把百分比值转换成绘图所需要的高度
      int colHei = (int) (hei * value);
      float colY = hei - colHei;
      float colX = x + 2 + i * colWid;
      // A bar that truncates to zero height is skipped before i advances, so the next series takes
      // its place.
      if (colHei == 0) {
        continue;
      }
      drawRect(g2d, colX, colY, colWid, colHei, columnColor, EDGE_COLOR);
      i++;
    }

    // 填充“颜色标签”
    FontMetrics fm = g2d.getFontMetrics();

    // Only with a single series is a row showing each column's value drawn, and hei then moves
    // down a row so the column number goes below it. On a percentage chart 0.456 prints as "45.6".
    // The maximum column prints a rounded whole number instead, so 0.9 with factor 2.0 gives 180.
    if (histogramDataList.size() == 1) {
      // The reference caption is written once, 40 pixels left of the first column.
      if (columnIndex == 0) {// 绘制参照值。
        g2d.setColor(Color.BLACK);
        g2d.drawString(param.getResourceString("output.screen.reference"), (x - 40), hei + fm.getAscent() + 1);
      }

      // 填充“列高参照值标签”
      drawRect(g2d, x, hei, columnWid, colLabelRectHei, Color.WHITE, Color.GRAY);
      String expectedValue = columnIndex == -1 ? "" : String.format("%1$2.1f", histogramDataList.get(0).get(
          columnIndex)
          * 100 * rateToColumnHeight);
      if (columnIndex == -1) {
        g2d.setColor(Color.BLACK);
        g2d.drawString(String.valueOf(Math.round(histogramDataList.get(0).getMaxValue() * 100 * rateToColumnHeight)),
                x + 1, hei + fm.getAscent() + 1);
      }

      g2d.setColor(Color.BLACK);
      g2d.drawString(expectedValue, x + 1, hei + fm.getAscent() + 1);
      hei += colLabelRectHei;
    }

    // Columns are numbered from 1; the maximum column takes a label from the resources.
    String labelName = columnIndex == -1 ? param.getResourceString("output.screen.inkMaxLabel")
        : String.valueOf(columnIndex + 1);
    // The ink fountain caption is written once, 50 pixels left of the first column, on the number
    // row.
    if (columnIndex == 0) {// 绘制墨斗数标签。
      g2d.setColor(Color.BLACK);
      g2d.drawString(param.getResourceString("output.screen.inkSplotCount"), x - 50, hei + fm.getAscent() + 1);
    }
    drawRect(g2d, x, hei, columnWid, colLabelRectHei, Color.WHITE, Color.GRAY);
    g2d.setColor(Color.BLACK);
    g2d.drawString(labelName, x + 1, hei + fm.getAscent() + 1);
  }

  private Color getPaintColor(Color color) {
    return color;
  }

  /**
   * Returns a new list, so callers cannot change which series the chart holds.
   */
  public List<InkHistogramData> getInkHistogramDataList() {
    return new ArrayList<InkHistogramData>(histogramDataList);
  }

}
