/*
 * Shows a plate preview image, rotated by a multiple of 90 degrees and scaled to a width set by
 * the plate-to-printer width ratio, above a row of numbered column label boxes, and lets the user
 * zoom and pan it. The preferred size is built from a default width, the label width the first ink
 * entry needs, the column count, that ratio and the rotated image's aspect, then multiplied by the
 * zoom scale. paintComponent repeats the width part of this, rotates the image with an
 * AffineTransformOp on every paint and, below 100%, scales the drawing through the Graphics2D.
 * setZoomScale clamps the scale, re-lays out the parent and moves the enclosing JViewport so the
 * visible centre stays put. The inner drag handler pans that viewport with the left mouse button.
 */
package com.galvovex.elecroc.module.inkhistogram;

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
import javax.swing.event.MouseInputAdapter;

/**
 * <p>
 * 描述:版样预览图片显示类
 * </p>
 */
public class PlatePreviewImage extends JComponent implements MouseZoomHandler.Zoomable {
    private Printer printer;
    private DotDimension dotDimension;
    /**
     * Replaced inside paintComponent by a TYPE_3BYTE_BGR copy when its type is not 5, so any later
     * read sees the copy.
     */
    private BufferedImage prevImage;
    /**
     * Number of numbered label boxes drawn; the layout splits the usable width into colCount + 2
     * equal columns.
     */
    private int colCount;

    private static final int GAP = 10;//用于计算高度使用的中间隔开的高度
    private static final int MAX_COLUMN_WID = 28;//记录以前的最大一列的宽度
    // inkdata
    private List<InkHistogramData> inkDataList = new ArrayList<InkHistogramData>();

    private List<InkHistogramData> currentDataList = new ArrayList<InkHistogramData>();

    public List<InkHistogramData> getInkDataList() {
        return inkDataList;
    }

    public void setInkDataList(List<InkHistogramData> inkDataList) {
        // Only the reference is stored. Sizing and painting read the first entry's length(), so
        // the list must hold at least one entry before layout or paint, or get(0) throws.
        this.inkDataList = inkDataList;
    }

    //版的报纸宽度和印刷机的宽度
    private float plateWidth;
    /**
     * Only the ratio plateWidth / printerWidth is used, as the fraction of the column area the
     * image's width takes.
     */
    private float printerWidth;
    /**
     * In degrees. 90 and 270 swap the image's width and height for every size calculation.
     */
    private int rotate;
    // AffineTransform for document zooming. Zoom pct %  ：1.0表示100%
    public double zoomToolScale = 1.0;
    private float minZoomScale = 0.25f; // 25%
    private float maxZoomScale = 10.0f; // 1000%
    /**
     * Base width in pixels before the zoom is applied, used only by getPreferredSize.
     */
    private int defaultWidth = 1024;
    private List<AffineTransform> ctmList = new ArrayList<AffineTransform>();
    /**
     * @param prevImage    版的预览图片
     * @param printer
     * @param dotDimension
     * @param colCount     列的个数
     * @param plateWidth   版的宽度
     * @param printerWidth 印刷机的宽度
     * @param rotate       旋转角度
     */
    public PlatePreviewImage(BufferedImage prevImage, Printer printer,
                             DotDimension dotDimension, int colCount, float plateWidth,
                             float printerWidth, int rotate) {
        super();

        this.printer = printer;
        this.dotDimension = dotDimension;
        this.prevImage = prevImage;
        this.colCount = colCount;
        this.plateWidth = plateWidth;
        this.printerWidth = printerWidth;
        this.rotate = rotate;
        //附加鼠标缩放事件
        MouseZoomHandler zoomHandler = new MouseZoomHandler(this, maxZoomScale, minZoomScale, 0.01f);
        // The handler is given this component as its Zoomable, together with the same max and min
        // bounds that setZoomScale clamps to.
        zoomHandler.installOnComponent(this);
        //增加图片拖动事件
        ImageDragHandler dragHandler = new ImageDragHandler();
        // Registers for both press and motion events, since panning needs the anchor set on press.
        dragHandler.installOnComponent(this);
    }


    /**
     * 根据列数、墨区个数和缩放系数计算首选大小
     */
    @Override
    public Dimension getPreferredSize() {
        // Worked example with 20 ink slots, a stringWidth("99.9") of 24, colCount 4, ratio 0.5, a
        // 2000x3000 image at rotate 0 and zoom 2: the width is 1024 - 17 = 1007, and this beats 24
        // * 26 = 624. 1007 * 4 / 6 = 671 in integer arithmetic, and 671 * 0.5 gives 335.5. The
        // scale is 0.16775, so the height is round(503.25) = 503, and the result is (2014, 1006).
        FontMetrics fm = getFontMetrics(getFont());

        // The cast below requires this component's third ancestor to be a JScrollPane; anything
        // else throws ClassCastException.
        int wid = defaultWidth;
        //垂直滚动条不可见时

        if (!(((JScrollPane) getParent().getParent().getParent()).getVerticalScrollBar().isVisible())) {
            wid -= 17;
        }
        //至少要容纳所有墨区的标签宽度
        wid = Math.max(wid,
                (inkDataList.get(0).length() + 4) * (fm.stringWidth("99.9") + 2));
        //彩色页面实际占据的宽度
        double thbImgWidth = wid * colCount / (colCount + 2) * plateWidth / printerWidth;
        //得到比例
        int width = (rotate == 0 || rotate == 180 ? prevImage.getWidth() : prevImage.getHeight());
        int height = (rotate == 0 || rotate == 180 ? prevImage.getHeight() : prevImage.getWidth());
        double scale = thbImgWidth / width;
        //得到画像要显示的高度 高和宽都要乘以缩放的系数
        int thbImgHei = (int) Math.round(height * scale);

        // Zoom is applied last, so the label-width floor and the image aspect are computed at 100%
        // and both dimensions scale together.
        wid = (int) (wid * zoomToolScale);
        thbImgHei = (int) (thbImgHei * zoomToolScale);

        return new Dimension(wid, thbImgHei);
    }

    @Override
    public Dimension getMinimumSize() {
        // Unlike getPreferredSize, this starts from the current width inside the insets and
        // applies neither the scroll-bar adjustment nor the zoom.
        Insets insets = getInsets();
        FontMetrics fm = getFontMetrics(getFont());

        int wid = getWidth() - insets.left - insets.right;
        wid = Math.max(wid,
                (inkDataList.get(0).length() + 4) * (fm.stringWidth("99.9") + 2));
        double thbImgWidth = wid * colCount / (colCount + 2) * plateWidth / printerWidth;
        int width = (rotate == 0 || rotate == 180 ? prevImage.getWidth() : prevImage.getHeight());
        int height = (rotate == 0 || rotate == 180 ? prevImage.getHeight() : prevImage.getWidth());
        double scale = thbImgWidth / width;
        int thbImgHei = (int) Math.round(height * scale);

        return new Dimension(wid, thbImgHei);
    }

    @Override
    public Dimension getMaximumSize() {
        // Calls JComponent's own getPreferredSize, not the overridden calculation in this class.
        return super.getPreferredSize();
    }

    @Override
    public Insets getInsets() {
        // The returned insets get fixed margins whatever the border supplies: 50 on the left and
        // 39 on the right around the columns, and 25 at the bottom under the labels.
        Insets insets = super.getInsets();
        insets.top = 5;
        insets.left = 50;
        insets.bottom = 25;
        insets.right = 39;

        return insets;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Get the desktop hints
        Map<?, ?> desktopHints =
                (Map<?, ?>) (Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints"));
        // Turn on anti-aliasing, if necessary
        Graphics2D g2d = (Graphics2D) g;
        if ((desktopHints != null) && !(desktopHints.isEmpty())) {
            g2d.addRenderingHints(desktopHints);
        }

        Insets insets = getInsets();

        FontMetrics fm = g.getFontMetrics();
        //列标签框的高度
        int colLabelRectHei = fm.getHeight() + 2;

        // Below 100% the drawing is scaled down through g2d, and the preferred size already carries
        // the zoom, so it is laid out at no less than the unzoomed preferred size.
        double zoomOut = Math.min(this.zoomToolScale, 1.0);
        // Example: at zoom 0.5 a preferred width of 503 becomes 1006 here, and the g2d scale of
        // 0.5 applied later draws it back at 503 on screen. At zoom 1 or above, zoomOut is 1 and
        // the preferred size is used as is.
        Dimension prefSize = getPreferredSize();
        int compWid = Math.max(getWidth(), (int) Math.round(prefSize.width / zoomOut));
        int compHei = Math.max(getHeight(), (int) Math.round(prefSize.height / zoomOut));
        // 最大宽度；
        int wid = compWid - insets.left - insets.right;

        if (!(((JScrollPane) getParent().getParent().getParent()).getVerticalScrollBar().isVisible())) {
            wid -= 15;
        }
        // This floor uses inkSlotCount + 2 label widths. columnWid is then wid / (colCount + 2),
        // with integer division dropping the remainder.
        int inkSlotCount = inkDataList.get(0).length();
        // 至少要容纳所有墨区的标签宽度
        wid = Math.max(wid,
                (inkSlotCount + 2) * (fm.stringWidth("99.9") + 2));
        //适应屏幕的列宽度；包括色标 除以总列数
        int columnWid = wid / (colCount + 2);

        if (this.prevImage != null) {
            // 非TYPE_3BYTE_BGR的图片改为在临时图片上绘制
            if (this.prevImage.getType() != 5) {
                BufferedImage tempImg = new BufferedImage(this.prevImage.getWidth(), this.prevImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
                // Any image whose type is not 5 is first copied into a 3-byte BGR image, which then
                // takes the place of the preview image.
                Graphics2D tempG = tempImg.createGraphics();
                tempG.drawImage(this.prevImage, 0, 0, null);
                tempG.dispose();
                // From here on the stored image is the BGR copy, so this conversion happens at
                // most once per image passed in.
                this.prevImage = tempImg;
            }
        }
        try {
            //需要使用thbImgWidth计算图片开始的x及PreImageX
            int prevImageX = insets.left;

            // The image spans inkSlotCount columns scaled by the plate-to-printer ratio.
            // prevImageX then centres it in that span, with columnWid * inkSlotCount / 2 computed
            // in integers.
            float thbImgWidth = columnWid * inkSlotCount * plateWidth / printerWidth;
            prevImageX += Math.round(columnWid * inkSlotCount / 2 - thbImgWidth / 2);
            BufferedImage dstImage = null;
            AffineTransform transform = new AffineTransform();
            int width = (rotate == 0 || rotate == 180 ? prevImage.getWidth() : prevImage.getHeight());
            int height = (rotate == 0 || rotate == 180 ? prevImage.getHeight() : prevImage.getWidth());
            double scale = (double) thbImgWidth / width;
            // 乘以的是宽度的比例
            int preImageHei = (int) Math.round(height * scale);
            //根据旋转角度位移到原点
            if (this.rotate == 90) {
                // A rotation about the origin moves pixels to negative coordinates, and each
                // translation shifts them back into the destination. At 90 degrees a source point
                // (x, y) maps to (width - y, x), which falls inside a width x height destination
                // whose dimensions are already swapped.
                transform.translate(width, 0);
                dstImage = new BufferedImage(width, height, prevImage.getType());
            } else if (this.rotate == 180) {
                transform.translate(width, height);
                dstImage = new BufferedImage(width, height, prevImage.getType());
            } else if (this.rotate == 270) {
                transform.translate(0, height);
                dstImage = new BufferedImage(width, height, prevImage.getType());
            } else {
                // Rotations of 0 and any value other than 90, 180 or 270 take this branch with no
                // shift.
                transform.translate(0, 0);
                dstImage = new BufferedImage(width, height, prevImage.getType());
            }
            transform.rotate(Math.toRadians(this.rotate));
            //将transform构造到操作符中
            AffineTransformOp imageOp = new AffineTransformOp(transform, null);
            //将操作符应用到prevImage后得到dstImage
            imageOp.filter(this.prevImage, dstImage);

            //应用缩放比例
            AffineTransform ctm = new AffineTransform();
            //更改原来的信息，后面再还原于此
            AffineTransform oldTransform = (AffineTransform) g2d.getTransform().clone();
            int referColumWidth = MAX_COLUMN_WID;//参考列宽
            if (this.zoomToolScale < 1.0) {
                //缩小 应用
                AffineTransform atm = new AffineTransform();
                // Below 100% everything drawn after this point shrinks, which is why compWid and
                // compHei were widened by 1 / zoomOut.
                atm.scale(this.zoomToolScale, this.zoomToolScale);
                g2d.transform(atm);
                ctm.concatenate(atm);
            } else {
                //更改了缩放比例，但是下面并没有重设各个列的宽度
                referColumWidth = (int) (MAX_COLUMN_WID * this.zoomToolScale);
            }
            //版图和下面列标签框的总高度
            int hei = preImageHei + colLabelRectHei + GAP;

            // 至此用于显示图像的区域确定，绘制图像及相关的文字内容
            for (int i = 0; i < colCount; i++) {
                // 列标签的背景框
                // 除以2的意思是上下各留一半的空白空间
                // preImageHei图像的实际高度，hei是版图和下面列标签框的总高度
                drawRect(g2d, insets.left + i * columnWid, (compHei - insets.bottom - colLabelRectHei - hei) / 2 + preImageHei, columnWid, colLabelRectHei, Color.WHITE, Color.GRAY);
                g2d.setColor(Color.BLACK);
                String labelText = String.valueOf(i + 1);
                // Every column uses the same box top, (compHei - bottom - labelHei - hei) / 2 +
                // preImageHei. Example: compHei 600, label height 18 and preImageHei 400 give hei
                // 428 and an image top of (600 - 25 - 18 - 428) / 2 = 64, so the labels start at
                // 464. The baseline sits ascent + 1 below the box top, inside a box that is font
                // height + 2 tall.
                g2d.drawString(labelText, insets.left + i * columnWid + 1, (compHei - insets.bottom - colLabelRectHei - hei) / 2 + preImageHei + fm.getAscent() + 1);
            }
            //绘制旋转后的图片
            g2d.drawImage(dstImage, prevImageX, (compHei - insets.bottom - colLabelRectHei - hei) / 2, (int) thbImgWidth, preImageHei, null);
            // Restores the saved transform so the zoom scaling does not carry over to later
            // painting on this Graphics.
            g2d.setTransform(oldTransform);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void setZoomScale(float zoomScale) {
        // Clamped to [0.25, 10].
        zoomScale = Math.max(zoomScale, minZoomScale);
        zoomScale = Math.min(zoomScale, maxZoomScale);
        JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);
        Rectangle visibleRect = null;
        int newViewPosX = 0;
        int newViewPosY = 0;

        // Adjust the new scrolling position in order to keep the visible area
        // as much stable as possible
        if (viewport != null) {
            visibleRect = this.getVisibleRect();  //获取可见区域
            Insets insets = this.getInsets();
            // Keeps the point under the view centre fixed relative to the left inset. Example:
            // centre x 450, inset 50, width 400, zoom going from 1 to 2 gives (450 - 50) * 2 + 50
            // - 200 = 650.
            newViewPosX = (int) ((visibleRect.getCenterX() - insets.left) * (zoomScale / zoomToolScale) + insets.left - visibleRect.width / 2);
            newViewPosY = (int) ((visibleRect.getCenterY() - insets.top) * (zoomScale / zoomToolScale) + insets.top - visibleRect.height / 2);
        }

        // Assigned only after both positions are computed, because they divide by the old scale.
        zoomToolScale = zoomScale;

        if (this.getParent() != null) {
            // Validating first resizes this component to its new preferred size before the
            // viewport position is moved. Negative positions are then floored at 0.
            this.getParent().validate();//强迫重新布局，重新分配大小
        }

        if (viewport != null) {
            viewport.setViewPosition(new Point(Math.max(0, newViewPosX), Math.max(0, newViewPosY)));
        }

        // After the repaint, listeners in listenerList get a state-change event carrying the new
        // scale.
        repaint();
        // Tell the listeners that the scale factor of the View has changed
        StateChangeEvent.fireStateChanged(this.listenerList, this, 11, new Float(zoomToolScale));
    }

    @Override
    public float getZoomScale() {
        // The stored double is narrowed to float.
        return (float) zoomToolScale;
    }

    /**
     * 内部私有方法：画框
     */
    private void drawRect(Graphics2D g2d, double x, double y, double wid,
                          double hei, Color fillColor, Color edgeColor) {
        // Fills and outlines the same rectangle; either colour may be null to skip that step.
        Shape rect = new Rectangle2D.Double(x, y, wid, hei);
        drawShape(g2d, rect, fillColor, edgeColor);
    }

    private void drawShape(Graphics2D g2d, Shape shape, Color fillColor,
                           Color edgeColor) {
        // Fill comes before the edge so the outline stays visible on top.
        if (fillColor != null) {
            g2d.setColor(fillColor);
            g2d.fill(shape);
        }
        if (edgeColor != null) {
            g2d.setColor(edgeColor);
            g2d.draw(shape);
        }
    }


    /**
     * <p>
     * Description : ImageDragHandler中定义了拖动事件
     * </p>
     */
    private class ImageDragHandler extends MouseInputAdapter {

        // The Zoom pressed dragging snapshot
        private int anchorX;// Dragging initial location
        private int anchorY;

        public ImageDragHandler() {
            super();
        }

        /**
         * 如果鼠标的事件是鼠标左键按下的事件
         */
        @Override
        public void mousePressed(MouseEvent e) {
            // Only a left-button press sets the anchor; others leave the previous anchor in place.
            int modifiers = e.getModifiers();
            if ((modifiers & InputEvent.BUTTON1_MASK) != 0) {
                anchorX = e.getX();
                anchorY = e.getY();
            }
        }

        public void mouseDragged(MouseEvent e) {
            int modifiers = e.getModifiers();
            if ((modifiers & InputEvent.BUTTON1_MASK) != 0) {
                if ((modifiers & InputEvent.BUTTON3_MASK) == 0
                        && (modifiers & InputEvent.CTRL_MASK) == 0) {
                    // Drags that also hold button 3 or Ctrl are ignored here.
                    int x = e.getX();//获取拖动事件的当前坐标
                    int y = e.getY();
                    // Let's try to find a JViewport ancestor
                    Container parent = PlatePreviewImage.this.getParent();
                    while (parent != null && !(parent instanceof JViewport)) {
                        parent = parent.getParent();
                    }
                    if (parent instanceof JViewport) {
                        JViewport viewport = (JViewport) parent;
                        // Pan the image inside the viewport
                        Point p = viewport.getViewPosition();
                        // The anchor never needs updating. x is in component coordinates, which
                        // shift by exactly the amount the view moves, so viewPosition + anchorX -
                        // x always equals the position at press time plus the mouse's on-screen
                        // movement.
                        p.translate(anchorX - x, anchorY - y);//将拖动的距离增加到视图窗体的位置上去
                        p.x = Math.max(0, p.x);
                        // Clamps the position between 0 and the component size minus the viewport
                        // size so panning stops at the edges.
                        p.x = Math.min(getWidth() - viewport.getWidth(), p.x);
                        p.y = Math.max(0, p.y);
                        p.y = Math.min(getHeight() - viewport.getHeight(), p.y);
                        viewport.setViewPosition(p);//重新设置视图显示区域左上角的坐标位置
                    }
                }
            }
        }

        /**
         * 为组件增加鼠标事件监听器
         */
        public void installOnComponent(JComponent component) {
            // The same instance serves as both listeners, so anchorX and anchorY set on press are
            // seen by mouseDragged.
            component.addMouseListener(this);
            component.addMouseMotionListener(this);
        }
    }
}
