/*
 * Declares the drawing calls a sheet renderer makes on an output backend: outlined and filled
 * rectangles and circles, lines, horizontal and vertical text, pen and brush colors as gray, CMYK
 * or a tone of a named spot color, a stack of affine transforms, the media box, and a final write
 * of the result to an output stream.
 */
package com.galvovex.elecroc.module.impostpl;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;

public interface GenerateAgent {

    public void drawTxt(Rectangle2D clipRect, float unit, String text, boolean bxcenter,
                        boolean bycenter);

    public void drawVertTxt(Rectangle2D clipRect, float unit, String text);

    /**
     * 按指定的位置和尺寸绘制矩形，该矩形不填充。
     */
    public void drawRect(Point2D p, float width, float height);

    public void fillRect(Point2D p, float width, float height);

    /**
     * drawCircle takes a bounding rectangle, while fillCircle takes a center and a radius; the
     * Graphics2D adapter returns true from both.
     */
    boolean drawCircle(Rectangle2D clipRect);

    boolean fillCircle(Point2D p, float radius);

    public void drawLine(Point2D p1, Point2D p2);

    public void setPenWidth(float width);

    public void setPenColor(float all);

    /**
     * Components are expected in 0..1; the Graphics2D adapter ignores a call with any component
     * outside that range.
     */
    public void setPenCMYK(float C, float M, float Y, float K);

    public void setBrushColor(float all);

    public void setBrushCMYK(float C, float M, float Y, float K);

    /**
     * 将专色按名称添加到专色列表中。
     */
    void addSpotColor(String name, float C, float M, float Y, float K);

    /**
     * 设置当前画笔的颜色为名称为 name 的专色的色调 tone
     */
    public void setPenSpot(String name, float tone);

    /**
     * 设置当前画刷的颜色为名称为 name 的专色的色调 tone
     */
    public void setBrushSpot(String name, float tone);

    /**
     * 将指定的仿射变化放到变换矩阵中，并将之后的操作应用于该变换矩阵。
     */
    public void setTransForm(AffineTransform at);

    /**
     * 将当前的变换矩阵压入变换矩阵堆栈。
     */
    public void saveTransForm();

    /**
     * 恢复堆栈顶部的变换矩阵为当前变换矩阵，并从堆栈中将其删除
     */
    public void restoreTransForm();

    /**
     * 要绘制的最大有效区域。
     */
    public void setMediaBox(float x1, float y1, float x2, float y2);

    public void setMediaBox(Rectangle2D r);

    /**
     * 将绘制的内容写入输出流。
     *
     * @throws IOException
     */
    void writeToStream(OutputStream fos) throws IOException;

    /**
     * 判定当前生成器中是否没有专色。
     *
     * @return true是空，false不空
     */
    public boolean isSpotEmpty();

}
