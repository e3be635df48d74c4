/*
 * A header strip that draws a scale along a horizontal or vertical axis from a RulerModel. The
 * model supplies the pixel position of value 0, pixels per unit, the view range, the direction and
 * the label format. Each paint copies those values into fields and fills the part of the strip
 * inside both the visible rectangle and the view range. It then picks a label interval wide enough
 * for the widest label and draws ticks outward from 0 in both directions, labelling every tenth
 * one. A red mark is drawn at mousePosition when it is set. Model changes trigger relayout and
 * repaint through the ChangeListener, and installOnScrollPane adds the ruler to a scroll pane as a
 * header.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>标尺控件</p>
 */
public class Ruler extends JComponent implements SwingConstants, ChangeListener {

  /**
   * 标尺刻度颜色
   */
  protected Color color;

  /**
   * 背景颜色
   */
  protected Color bgColor;

  /**
   * 尺子的宽度(根据方向是水平尺子的话表示高度,是垂直尺子的话表示宽度)
   */
  protected int size;

  /**
   * 方向 - 水平(HORIZONTAL)方向尺子, 垂直(VERTICAL)方向尺子
   */
  protected int orientation;

  /**
   * 尺子数据模型
   */
  protected RulerModel model;

  protected Color labelColor = Color.BLACK;

  protected Font labelFont;

  /**
   * Filled on first paint by calcInterval and reset to null by setFontSize, so the metrics always
   * match labelFont.
   */
  protected FontMetrics labelFontMetrics = null;

  /**
   * 记录当前鼠标所在的位置
   */
  protected Point2D mousePosition = null;

  /**
   * 0的位置
   */
  float zeroPosition;

  /**
   * 转换系数 (位置->尺子像素长度)
   */
  float transformScale;

  /**
   * 能看到的范围
   */
  float viewOffset;
  /**
   * These fields are copied from the model at the start of each paint, and the drawing helpers
   * read them instead of the model.
   */
  float viewLength;

  /**
   * False when the model is reversed; positive values then lie before zeroPosition instead of
   * after it.
   */
  boolean positiveDirection;

  /**
   * 使用默认颜色和厚度创建标尺
   */
  public Ruler(int orientation, final RulerModel model) {
    // Defaults: a white tick area, a light grey background and an 18-pixel thickness.
    this(Color.WHITE, new Color(225,225,225), 18, orientation, model);
  }

  /**
   * @param color Color - 标尺刻度颜色
   * @param bgColor Color - 背景颜色
   * @param size int - 尺子厚度, 根据方向是水平尺子的话表示高度,是垂直尺子的话表示宽度
   * @param orientation int - 方向 - 水平(HORIZONTAL)方向尺子, 垂直(VERTICAL)方向尺子
   * @param model RulerModel - 尺子数据模型
   */
  public Ruler(Color color, Color bgColor, int size, int orientation, final RulerModel model) {
    this.color = color;
    this.bgColor = bgColor;

    this.size = size;
    this.orientation = orientation;

    this.model = model;
    // Called after orientation is set, because it chooses a rotated font for vertical rulers.
    setFontSize(12);

    setBorder(createBorder());

    model.addChangeListener(this);
  }

  protected Border createBorder() {
    // A one-pixel grey line along the bottom of a horizontal ruler or the right edge of a vertical
    // one.
    if(isHorizontal()) {
      return BorderFactory.createMatteBorder(0,0,1,0,Color.GRAY);
    }
    else {
      return BorderFactory.createMatteBorder(0,0,0,1,Color.GRAY);
    }
  }

  public final void setFontSize(int fontSize) {
    this.labelFont = new Font("Monospaced", Font.PLAIN, fontSize);
    this.labelFontMetrics = null;

    if(isHorizontal()) {
      setFont(labelFont);
    }
    else {
      // Vertical rulers draw labels with a font rotated 270 degrees, while calcInterval still
      // measures label width with the unrotated labelFont.
      Font verticalFont = labelFont.deriveFont(AffineTransform.getRotateInstance(Math.toRadians(270)));
      setFont(verticalFont);
    }
    repaint();
  }

  public final int getFontSize() {
    return labelFont.getSize();
  }

  /**
   * 获得标尺刻度颜色
   * @return Color
   */
  public Color getColor() {
    return color;
  }

  /**
   * 设置标尺刻度颜色
   * @param color Color
   */
  public void setColor(Color color) {
    this.color = color;
    repaint();
  }

  /**
   * 标尺厚度
   * @return int
   */
  public int getRulerSize() {
    return size;
  }

  /**
   * 标尺厚度
   * @param size int
   */
  public void setRulerSize(int size) {
    this.size = size;
    // Revalidates because the thickness is part of the preferred size.
    revalidate();
  }

  /**
   * 标尺方向(水平SwingConstants.HORIZONTAL,垂直SwingConstants.VERTICAL)
   * @return int
   */
  public int getOrientation() {
    return orientation;
  }

  /**
   * 获得标尺大小
   * @return Dimension
   */
  public Dimension getPreferredSize() {
    Insets insets = getInsets();
    if(orientation==HORIZONTAL) {
      // The length along the axis comes from the model's whole length; the thickness is size plus
      // the border insets.
      return new Dimension((int)model.getWholeLength(), insets.top+insets.bottom+size);
    }
    else {
      return new Dimension(insets.left+insets.right+size, (int)model.getWholeLength());
    }
  }

  public void stateChanged(ChangeEvent e) {
    // A model change can alter both the preferred length and the scale, so layout and painting are
    // both redone.
    revalidate();
    repaint();
  }

  /**
   * 绘制标尺
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    // The helpers below read these fields, so this paint works from one snapshot of the model.
    zeroPosition  = model.getZeroPosition();  //0的位置
    transformScale = model.getTransformScale();  //转换系数
    viewOffset    = model.getViewOffset();
    viewLength    = model.getViewLength();
    positiveDirection = !model.isReversed();       //标尺生长方向是向右的

    // Works on a copy of the Graphics, disposed at the end, so hints and colours set here stay
    // local.
    Graphics2D g2d = (Graphics2D)g.create();
    UIUtil.setDesktopHints(g2d);

    Insets insets = getInsets();

    //绘制背景色
    g2d.setColor(bgColor);
    g2d.fillRect(insets.left, insets.top, getWidth()-insets.left-insets.right, getHeight() - insets.top - insets.bottom);

    Rectangle visibleRect = getVisibleRect();  //标尺能看到的区域

    //实际需要绘制的区域
    Rectangle2D viewRect = calculateViewRect(insets, visibleRect);
    paintViewRect(g2d, viewRect);

    //计算刻度
    float range[] = new float[2];
    // interval is the value gap between labelled ticks, with minor ticks every tenth of it. range
    // receives the values at both ends of viewRect.
    float interval  = calcInterval(g2d, viewRect, range);
    float startValue = range[0];
    float endValue = range[1];

    float value = 0.0f;
    float pixels = 0;

    //正向绘制刻度
    for (int i = 0; ;i++) {
      // Tick i lies at i*interval/10. Tick 0 is always drawn, in blue, and the loop stops at the
      // first value past endValue.
      value = i * interval / 10;

      if(i!=0 && value>endValue) {
        break;
      }
      pixels = calcTickSize(i);
      paintTick(g2d, viewRect, value, pixels, (i == 0?Color.BLUE:Color.GRAY));

      // Every tenth tick carries a label, so labels sit exactly interval apart.
      if (i%10 == 0) {
        paintTickValue(g2d, value, viewRect);
      }
    }

    //逆向绘制刻度
    for (int i = 1; ; i++) {
      // Starts at i = 1 so tick 0 is not drawn twice, and stops at the first value below
      // startValue.
      value = - i * interval / 10;
      if (value < startValue) {
        break;
      }
      pixels = calcTickSize(i);
      paintTick(g2d, viewRect, value, pixels, Color.gray);

      if (i%10 == 0) {
        paintTickValue(g2d, value, viewRect);
      }
    }

    // mousePosition is treated as a ruler value and converted like a tick; only its coordinate
    // along the ruler's axis is used.
    if(mousePosition != null) {
      if(orientation==HORIZONTAL) {
        paintTick(g2d, viewRect, (float)mousePosition.getX(), 1, Color.RED);
      }
      else {
        paintTick(g2d, viewRect, (float)mousePosition.getY(), 1, Color.RED);
      }
    }
    g2d.dispose();
  }

  protected void paintViewRect(Graphics2D g2d, Rectangle2D viewRect) {
    g2d.setPaint(color);
    g2d.fill(viewRect);
  }

  private Rectangle2D calculateViewRect(Insets insets, Rectangle visibleRect) {
    // Clips along the axis only; across the axis the area fills the strip inside the insets. If
    // the ranges do not overlap, the length comes out zero or negative and nothing is filled.
    if (isHorizontal()) {
      float x1 = Math.max(visibleRect.x, viewOffset);
      float x2 = Math.min(visibleRect.x+visibleRect.width, viewOffset+viewLength);

      return new Rectangle2D.Float(x1, insets.top, x2 - x1, getHeight() - insets.top - insets.bottom);
    } else {
      float y1 = Math.max(visibleRect.y, viewOffset);
      float y2 = Math.min(visibleRect.y+visibleRect.height, viewOffset+viewLength);

      return new Rectangle2D.Float(insets.left, y1, getWidth() - insets.left - insets.right, y2 - y1);
    }
  }

  public boolean isHorizontal() {
    return orientation == HORIZONTAL;
  }

  /**
   * A single Line2D is reused for every tick, so no line object is created per tick.
   */
  private Line2D line = new Line2D.Float();
  /**
   * 绘制一个刻度线, tickSize为刻度线长度占标尺厚度的比例
   */
  private void paintTick(Graphics2D g, Rectangle2D viewRect, float value, float tickSize, Color color) {
    float paintPos = convertValueToPosition(value);

    if(isHorizontal()) {
      // Ticks outside the scale area are skipped, except value 0, which is drawn wherever
      // zeroPosition falls.
      if(value!=0 && (paintPos>viewRect.getMaxX() || paintPos<viewRect.getMinX())) {
        return ;
      }
      // Ticks rise from the bottom edge of the strip; a tickSize of 1 spans its full height.
      double tickLen = viewRect.getHeight()*tickSize;

      line.setLine(paintPos, viewRect.getMaxY() - tickLen, paintPos, viewRect.getMaxY());
    }
    else {
      if(value!=0 && (paintPos>viewRect.getMaxY() || paintPos<viewRect.getMinY())) {
        return ;
      }
      float tickLen = (float)(viewRect.getWidth()*tickSize);

      // Vertical ticks extend leftward from the right edge.
      line.setLine(viewRect.getMaxX() - tickLen, paintPos, viewRect.getMaxX(), paintPos);
    }

    g.setColor(color);
    g.draw(line);
  }

  /**
   * 根据value获得真实绘制像素的位置
   */
  private float convertValueToPosition(float value) {
    float position;
    if(positiveDirection) {
      // For example, zeroPosition 50 and transformScale 4 put value 10 at pixel 90, or at pixel 10
      // when reversed.
      position = zeroPosition + value * transformScale;
    }
    else {
      position = zeroPosition - value * transformScale;
    }
    return position;
  }

  private void paintTickValue(Graphics2D g, float value, Rectangle2D viewRect) {
    float paintPos = convertValueToPosition(value);

    if(isHorizontal()) {
      if(value!=0 && (paintPos>viewRect.getMaxX() || paintPos<viewRect.getMinX())) {
        return ;
      }
      // Labels sit at the top of a horizontal strip: the baseline is one ascent down less 2
      // pixels, and the text starts 2 pixels right of its tick.
      int y = (int)(viewRect.getY() + labelFontMetrics.getAscent()-2);
      g.setColor(labelColor);
      g.drawString(valueToString(value), paintPos+2, y);
    }
    else {
      if(value!=0 && (paintPos>viewRect.getMaxY() || paintPos<viewRect.getMinY())) {
        return ;
      }
      int x = (int)(viewRect.getX() + labelFontMetrics.getAscent()-2);
      g.setColor(labelColor);
      // Vertical labels use the rotated component font, starting 2 pixels above their tick and
      // running upward.
      g.drawString(valueToString(value), x, paintPos-2);
    }
  }

  protected float calcTickSize(int i) {
    // Relative tick lengths are full thickness at every tenth tick, 0.3 at every fifth and 0.2
    // otherwise.
    if(i%10==0) {
      return 1;
    }
    else if(i%5==0) {
      return 0.3f;
    }
    else {
      return 0.2f;
    }
  }

  //预定义的刻度间隔
  private float[] predefinedIntervals = new float[] {
    0.01f, 0.02f, 0.05f, 0.1f, 0.2f, 0.5f,
    1f,    2f,    5f,    10f, 20f, 50f,
    100f,  200f,  500f,  1000f, 2000f, 5000f, 10000f
  };

  /**
   * Converts both ends of the strip to values and measures the longer formatted label plus 2
   * pixels. Dividing by pixels per unit gives the least interval at which labels cannot overlap,
   * which is then raised to the next entry in the list. For example, a 30-pixel width at 4 pixels
   * per unit needs 7.5 units, so 10 is chosen; an exact 5 also moves up to 10.
   */
  private float calcInterval(Graphics2D g, Rectangle2D viewRect, float[] range) {
    float s = transformScale;
    float zeroPos = zeroPosition;

    float startValue, endValue;
    if(isHorizontal()) {
      if(positiveDirection) {
        endValue   = (float)((viewRect.getMaxX() - zeroPos) / s);
        startValue = (float)((viewRect.getMinX() - zeroPos) / s);
      }
      else {
        endValue   = (float)((zeroPos - viewRect.getMinX()) / s);
        startValue = (float)((zeroPos - viewRect.getMaxX()) / s);
      }
    }
    else {
      if(positiveDirection) {
        endValue   = (float)((viewRect.getMaxY() - zeroPos) / s);
        startValue = (float)((viewRect.getMinY() - zeroPos) / s);
      }
      else {
        endValue   = (float)((zeroPos - viewRect.getMinY()) / s);
        startValue = (float)((zeroPos - viewRect.getMaxY()) / s);
      }
    }

    range[0] = startValue;
    range[1] = endValue;


    String str0 = valueToString(endValue);
    String str = valueToString(startValue);

    // The longer end label sets the spacing, as "-100" would over "20".
    String sstr = (str0.length() > str.length())?str0:str;

    if (labelFontMetrics == null) {
      labelFontMetrics = g.getFontMetrics(labelFont);
    }

    int labelWid = labelFontMetrics.stringWidth(String.valueOf(sstr)) + 2;

    float interval = labelWid/s;
    for (float v : predefinedIntervals) {
      if (interval < v) {
        return v;
      }
    }
    // Above 10000 the raw interval is used without rounding.
    return interval;
  }

  protected String valueToString(float value) {
    // Labels use the model's format, so label text and spacing both follow it.
    return model.getLabelFormat().format(value);
  }

  /**
   * 安装到滚动面板
   */
  public void installOnScrollPane(JScrollPane scrollPane) {
    if(isHorizontal()) {
      // Horizontal rulers become the column header and vertical ones the row header, so the ruler
      // scrolls along with the view.
      scrollPane.setColumnHeaderView(this);
    }
    else {
      scrollPane.setRowHeaderView(this);
    }
  }
}
