/*
 * Renders GenerateAgent calls directly onto an AWT Graphics2D. Two graphics objects are kept:
 * penG2D, the one passed in, draws outlines, lines and images, while brushG2D, created from it,
 * fills shapes and draws text, so each keeps its own color and stroke. Transform and clip changes
 * go to both so they stay aligned, and setTransForm builds on the transform captured at
 * construction. CMYK and gray values become approximate RGB colors, and named spot colors are
 * looked up in a map that addSpotColor fills.
 */
package com.galvovex.elecroc.module.impostpl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.swing.JLabel;

/**
 * 这里实现了一个用于GraphicsGenerateAgent接口的默认适配器。 <br>
 */

public class GraphicsGenerateAgentAdapter implements GenerateAgent {

    /**
     * 绘制图像时作为ImageObserver使用的组件。<br>
     */
    private static final Component ImgObserver = new JLabel();

    /**
     * Base font for both text calls; only its family and style matter, since each call derives a
     * copy sized to the unit argument.
     */
    private static final Font textFont = new Font("Dialog", Font.PLAIN, 12);

    private Graphics2D penG2D = null;

    /**
     * Created from penG2D in the constructor, so it starts with the same transform, clip, color
     * and stroke, then takes its color independently.
     */
    private Graphics2D brushG2D = null;

    /**
     * Stroke width of the graphics at construction; setPenWidth never goes below it, and the text
     * calls set their stroke to it times initScale.
     */
    private float baseStrokeWidth;

    private float initScale;

    // 用于存储transform的栈，由<Class AffineTransform>组成。
    private Stack transformStack = null;

    private Stack clipStack = null;

    /**
     * Maps a spot color name to its RGB Color and is created on the first addSpotColor; until
     * then, and for any unknown name, setPenSpot and setBrushSpot throw NullPointerException.
     */
    private Map nameSpotColorMap = null;

    /**
     * Transform of the graphics at construction; setTransForm always starts from a copy of it, so
     * successive transforms replace each other rather than accumulate.
     */
    private AffineTransform initAffineTran;

    public GraphicsGenerateAgentAdapter(Graphics2D g2d, float initScale) {
        penG2D = g2d;
        brushG2D = (Graphics2D) penG2D.create();
        this.initScale = initScale;
        initAffineTran = g2d.getTransform();
        // The cast assumes the graphics holds a BasicStroke; any other Stroke makes the
        // constructor throw ClassCastException.
        BasicStroke stroke = (BasicStroke) g2d.getStroke();
        baseStrokeWidth = stroke.getLineWidth();
    }

    public void addSpotColor(String name, float C, float M, float Y, float K) {
        Color color = cmyk2rgbColor(C, M, Y, K);
        if (nameSpotColorMap == null) nameSpotColorMap = new HashMap();
        nameSpotColorMap.put(name, color);
    }

    /**
     * Each channel is 255 times one minus the clamped sum of its ink and black, truncated toward
     * zero; C=0, M=0.5, Y=1, K=0 gives (255, 127, 0). A negative sum gives a channel above 255,
     * which Color rejects with IllegalArgumentException; the CMYK setters filter ranges first,
     * while addSpotColor passes its values straight through.
     */
    private Color cmyk2rgbColor(float C, float M, float Y, float K) {
        // 近似的 CMYK 到 RGB 的转换: R = 1 - min(C+K, 1) G = 1 - min(M+K, 1) B = 1 - min(Y+K, 1)
        int r = (int) ((1.0F - Math.min((C + K) / 1.0F, 1.0F)) * 255.0F);
        int g = (int) ((1.0F - Math.min((M + K) / 1.0F, 1.0F)) * 255.0F);
        int b = (int) ((1.0F - Math.min((Y + K) / 1.0F, 1.0F)) * 255.0F);
        return new Color(r, g, b);
    }

    public boolean drawCircle(Rectangle2D boundRect) {
        penG2D.draw(new Ellipse2D.Double(boundRect.getX(), boundRect.getY(), boundRect.getWidth(), boundRect
                .getHeight()));
        return true;
    }

    public void drawLine(Point2D p1, Point2D p2) {
        penG2D.draw(new Line2D.Double(p1, p2));
    }

    public void drawRect(Point2D p, float width, float height) {
        penG2D.draw(new Rectangle2D.Double(p.getX(), p.getY(), width, height));
    }

    /**
     * Text starts 0.3 unit right of the left edge of clipRect and 0.15 unit past its vertical
     * middle, with unit used as the font size.
     */
    public void drawTxt(Rectangle2D clipRect, float unit, String text, boolean bXCenter,
                        boolean bYCenter) {
        Font font = textFont.deriveFont(unit);
        // 文字起点相对剪辑矩形偏移(0.3U,0.15U)。
        Point2D pt = new Point2D.Double(clipRect.getX() + unit * 0.3, clipRect.getY()
                + clipRect.getHeight() / 2.0 + unit * 0.15);
        // 将Y轴翻转过来，因为AWT中的Y轴方向和页面坐标系的Y轴方向正好相反
        AffineTransform tran = new AffineTransform(1, 0, 0, -1, 0, 2 * clipRect.getY()
                + unit);

        // 先保存原有的clip、Transform、Stroke，设置新的值后写字，最后再恢复保存的对象。
        Shape oldClip = brushG2D.getClip();
        AffineTransform oldTrans = brushG2D.getTransform();
        Stroke oldStroke = brushG2D.getStroke();
        brushG2D.setStroke(new BasicStroke(baseStrokeWidth * initScale,
                BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
        // The clip is intersected before the flip is applied, so clipRect is taken in the caller's
        // coordinates; the flip maps y to 2·clipY + unit − y, so with clipY 100 and unit 10 a
        // point at y 110 lands at 100.
        brushG2D.clip(clipRect);
        brushG2D.transform(tran);
        brushG2D.setFont(font);
        brushG2D.drawString(text, (int) pt.getX(), (int) pt.getY());

        // Restoring transform, clip and stroke leaves brushG2D as it was, so later fills are
        // neither cut by this text's clip nor flipped.
        brushG2D.setTransform(oldTrans);
        brushG2D.setClip(oldClip);
        brushG2D.setStroke(oldStroke);

    }

    public void drawVertTxt(Rectangle2D clipRect, float unit, String text) {
        Font font = textFont.deriveFont(unit);
        // 这里的0.4与0.42是字符起点的偏移量。
        double ptX = clipRect.getX() + unit * 0.4;
        // The first baseline sits one unit past clipY minus the height, and each character then
        // advances 1.4 units before it is drawn, all in the flipped space.
        double ptY = clipRect.getY() - clipRect.getHeight() + unit;
        // 将Y轴翻转过来。
        AffineTransform trans = new AffineTransform(1, 0, 0, -1, 0, 2 * clipRect
                .getY()
                + unit);

        Shape oldClip = brushG2D.getClip();
        AffineTransform oldTrans = brushG2D.getTransform();
        Stroke oldStroke = brushG2D.getStroke();
        brushG2D.setStroke(new BasicStroke(baseStrokeWidth * initScale,
                BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
        brushG2D.clip(clipRect);
        brushG2D.transform(trans);
        brushG2D.setFont(font);
        int n = text.length();
        // 逐字竖排绘制
        for (int i = 0; i < n; i++) {
            double tmp = ptX;
            char c = text.charAt(i);
            // 非Latin-1字符（如汉字）需要调整水平位置
            if (c > 255) {
                ptX += unit * 0.42 - clipRect.getWidth() / 2.0;
            }
            ptY += unit * 1.4;
            brushG2D.drawString(String.valueOf(c), (int) ptX, (int) ptY);
            ptX = tmp;
        }

        brushG2D.setTransform(oldTrans);
        brushG2D.setClip(oldClip);
        brushG2D.setStroke(oldStroke);
    }

    /**
     * 参数centerPoint表示的是圆心，而不是左上角的点。
     *
     * @return 一定返回true
     */
    public boolean fillCircle(Point2D centerPoint, float radius) {
        // The center becomes a bounding box: center (50, 50) with radius 5 gives the box (45, 45,
        // 10, 10).
        Ellipse2D circle = new Ellipse2D.Double(centerPoint.getX() - radius, centerPoint.getY()
                - radius, radius * 2, radius * 2);
        brushG2D.fill(circle);
        return true;
    }

    public void fillRect(Point2D p, float width, float height) {
        brushG2D.fill(new Rectangle2D.Double(p.getX(), p.getY(), width, height));
    }

    /**
     * 弹出栈顶的变换之后，将之分别恢复到penG2D和brushG2D上。
     */
    public void restoreTransForm() {
        // Both graphics get the popped transform; calling this without an earlier saveTransForm
        // throws NullPointerException if the stack was never created, or EmptyStackException if it
        // is empty.
        AffineTransform at = (AffineTransform) transformStack.pop();
        penG2D.setTransform(at);
        brushG2D.setTransform(at);
    }

    /**
     * 因为penG2D和brushG2D的变换是保持一致的，故仅仅对penG2D的当前变换进行保存。
     */
    public void saveTransForm() {
        if (transformStack == null) {
            transformStack = new Stack();
        }
        transformStack.push(penG2D.getTransform());
    }

    /**
     * 由于在AWT中Graphics2D中的颜色不支持CMYK的值。只有将CMYK值转化为RGB值。参数不在0-1之间时不做处理。
     */
    public void setBrushCMYK(float C, float M, float Y, float K) {
        // Any component outside 0..1 leaves the brush color unchanged, with no error.
        if (C > 1 || C < 0) {
            return;
        }
        if (M > 1 || M < 0) {
            return;
        }
        if (Y > 1 || Y < 0) {
            return;
        }
        if (K > 1 || K < 0) {
            return;
        }

        Color brushColor = cmyk2rgbColor(C, M, Y, K);
        brushG2D.setColor(brushColor);
    }

    public void setBrushColor(float all) {
        if (all > 1 || all < 0) {
            return;
        }
        // The value is inverted, so 0 is white and 1 is black; 0.25 gives a gray of about 191 per
        // channel.
        Color brushColor = new Color(1 - all, 1 - all, 1 - all);
        brushG2D.setColor(brushColor);
    }

    /**
     * 而不同颜色单元的设置是通过修改Graphics2D对象中保存的当前颜色值的值来实现的。
     * 当前画刷本质上是当前颜色，而其当前颜色的值在brushG2D对象中是可见的。故采用修改当前RGB值来设置当前画笔、画刷。
     * 参数为null或超出0-1值范围时不做处理。
     */
    public void setBrushSpot(String name, float transfer) {
        if (name == null) {
            return;
        }
        if (transfer > 1 || transfer < 0) {
            return;
        }
        // A transfer of 1 keeps the stored color and 0 gives white.
        Color brushSpotColor = (Color) nameSpotColorMap.get(name);
        // The tone scales the stored RGB toward white: tone 0.5 on (200, 100, 0) gives (228, 178,
        // 128).
        brushSpotColor = new Color(
                255 - (int) ((255 - brushSpotColor.getRed()) * transfer),
                255 - (int) ((255 - brushSpotColor.getGreen()) * transfer),
                255 - (int) ((255 - brushSpotColor.getBlue()) * transfer));
        brushG2D.setColor(brushSpotColor);
    }

    /**
     * 重新设置MediaBox
     */
    public void setMediaBox(float x1, float y1, float x2, float y2) {
        // The pen and brush clips are both set to the media box.
        penG2D.setClip(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1));
        // Both clips are replaced, not intersected, with the box in the current user space, sized
        // x2 − x1 by y2 − y1.
        brushG2D.setClip(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1));
    }

    public void setMediaBox(Rectangle2D mediaBox) {
        penG2D.setClip(mediaBox);
        brushG2D.setClip(mediaBox);
    }

    /**
     * 由于在AWT中Graphics2D中的颜色不支持CMYK的值。只有将CMYK值转化为RGB值。参数不在0-1之间时不做处理。
     */
    public void setPenCMYK(float C, float M, float Y, float K) {
        if (C > 1 || C < 0) {
            return;
        }
        if (M > 1 || M < 0) {
            return;
        }
        if (Y > 1 || Y < 0) {
            return;
        }
        if (K > 1 || K < 0) {
            return;
        }
        Color penColor = cmyk2rgbColor(C, M, Y, K);
        penG2D.setColor(penColor);
    }

    /**
     * 将色彩值从：0-1 调整为255-0。参数all值不在0-1之间时不做处理。
     */
    public void setPenColor(float all) {
        if (all > 1 || all < 0) {
            return;
        }
        Color penColor = new Color(1 - all, 1 - all, 1 - all);
        penG2D.setColor(penColor);
    }

    /**
     * 而不同颜色单元的设置是通过修改Graphics2D对象中保存的当前颜色值的值来实现的。
     * 当前画笔本质上是当前颜色，而其当前颜色的值在penG2D对象中是可见的。故采用修改当前RGB值来设置当前画笔、画刷。
     * 参数为null或超出0-1值范围时不做处理。
     */
    public void setPenSpot(String name, float transfer) {
        if (name == null) {
            return;
        }
        if (transfer > 1 || transfer < 0) {
            return;
        }
        Color penSpotColor = (Color) nameSpotColorMap.get(name);
        penSpotColor = new Color(
                255 - (int) ((255 - penSpotColor.getRed()) * transfer),
                255 - (int) ((255 - penSpotColor.getGreen()) * transfer),
                255 - (int) ((255 - penSpotColor.getBlue()) * transfer));
        penG2D.setColor(penSpotColor);
    }

    /**
     * 因为在AWT中，其BasicStroke是一个不变对象故必须重新生成一个。
     * 宽度不小于原始Stroke宽度，并按initScale进行缩放。<br>
     */
    public void setPenWidth(float width) {
        // The floor keeps the final stroke at least baseStrokeWidth: with a base of 1 and
        // initScale 2, a width of 0.2 becomes 0.5 and gives a stroke of 1, while a width of 3
        // gives 6.
        float w = Math.max(width, baseStrokeWidth / initScale);
        penG2D.setStroke(new BasicStroke(w * initScale,
                BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
    }

    /**
     * 设置转换矩阵，将指定的仿射转换连接在初始转换initAffineTran之上，并同时作用于penG2D和brushG2D。
     */
    public void setTransForm(AffineTransform at) {
        AffineTransform tran = new AffineTransform(initAffineTran);
        // concatenate makes at act first, inside the space set up by the initial transform;
        // working on a copy keeps initAffineTran unchanged.
        tran.concatenate(at);
        penG2D.setTransform(tran);
        brushG2D.setTransform(tran);
    }

    /**
     * 内容直接绘制在Graphics2D上，无需写出。<br>
     */
    public void writeToStream(OutputStream stream) throws IOException {
    }

    public boolean isSpotEmpty() {
        return true;
    }

    public void saveClip() {
        if (clipStack == null) {
            clipStack = new Stack();
        }
        clipStack.push(penG2D.getClip());
    }

    public void restoreClip() {
        // Pops into both graphics; as with restoreTransForm, a call without a matching saveClip
        // throws.
        Shape clip = (Shape) clipStack.pop();
        penG2D.setClip(clip);
        brushG2D.setClip(clip);
    }

    public void clip(Shape clip) {
        penG2D.clip(clip);
        brushG2D.clip(clip);
    }

    public void setBrushColor(Color color) {
        brushG2D.setColor(color);
    }

    /**
     * Places the image with its bottom-left corner at p in a y-up space: pixel (x, y) maps to (p.x
     * + x/imageScale, p.y + (H − y)/imageScale), so with H 100 and imageScale 2 the top row lands
     * 50 units above p.
     */
    public void drawImage(Point2D p, Image image, float imageScale) {
        AffineTransform xtrans = AffineTransform.getTranslateInstance(p.getX(),
                p.getY());
        xtrans.scale(1 / imageScale, -1 / imageScale);
        xtrans.translate(0, -image.getHeight(ImgObserver));
        penG2D.drawImage(image, xtrans, ImgObserver);
    }

}
