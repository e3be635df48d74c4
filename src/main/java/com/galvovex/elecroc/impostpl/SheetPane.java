/*
 * Draws one imposition sheet scaled to fit, and lets the user pick pages on it with the mouse.
 * layoutSheets places the front face in a rectangle cached in bounds; painting, preferred size and
 * hit testing all read that rectangle and rebuild it when it is null. For SHEETWISE the back face
 * sits one gap to the right of the front, and for PERFECTOR one gap below it. Page selection goes
 * through an optional PageSelectionManager, which the mouse handler updates and the front painter
 * reads.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.PreviewImageObserver;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.SurfacePainter;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.ganging.model.PagePlacement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Component used to draw sheet.
 */
public class SheetPane extends JPanel implements PreviewImageObserver {
    private static final long serialVersionUID = -1593776400103390055L;
    private static final ImageIcon ERR_ICON = ImageUtil.getErrorIcon();
    protected Sheet sheet;

    /**
     * Screen rectangle of the front face only; the back face, when drawn, is found by adding the
     * width plus hgap, or the height plus vgap. Reset to null whenever the sheet or zoom changes.
     */
    private java.awt.Rectangle bounds; //因为子元素始终在sheet内所以所有子元素可以共用一个bounds
    protected float zoomScale = 0.075F;
    protected boolean selected = false;
    private int hgap = 10;
    private int vgap = 10;
    private RenderingSetting renderingSetting = new RenderingSetting();
    protected SheetElement dropTargetPage = null;

    protected PageSelectionManager pageSelMgr = null;
    protected PageImposeManager pageImposeMgr = null;

    protected PageSelectionHandler pageSelectionHandler = new PageSelectionHandler();

    private boolean paintSelectRect = false;

    public SheetPane() {
        this((Sheet) null);
    }

    public SheetPane(Sheet sheet) {
        this(sheet, 0.1F);
    }

    public SheetPane(Sheet sheet, float zoomScale) {
        this.sheet = sheet;
        // The scale is derived from the sheet's suitable size, so the zoomScale argument does not
        // set the starting zoom.
        this.zoomScale = calcSuitableScale(calcSuitableSize(sheet));

        setOpaque(false);
        setBackground(Color.WHITE);
        setFocusable(true);

        addMouseListener(pageSelectionHandler);
    }

    /**
     * Gives a nominal box of 100 per face, doubled along the axis where the two faces sit side by
     * side: 200x100 for SHEETWISE, 100x200 for PERFECTOR.
     */
    public Dimension calcSuitableSize(Sheet sheet) {
        if (sheet == null) {
            return new Dimension(100, 100);
        }

        int width = 100;
        int height = 100;
        WorkStyle workStyle = sheet.getWorkStyle();
        switch (workStyle) {
            case PERFECTOR:
                return new Dimension(width, height * 2);

            case SHEETWISE:
                return new Dimension(width * 2, height);

            case SINGLE_SIDED:
            case WORK_AND_TUMBLE:
            case WORK_AND_TURN:
                return new Dimension(width, height);

            default:
                return new Dimension(width, height);
        }
    }

    public Sheet getSheet() {
        return sheet;
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
        bounds = null;
        invalidate();
    }

    public SheetElement getDropTargetPage() {
        return dropTargetPage;
    }

    /**
     * Repaints only when the target really changes: a null argument is compared by reference, any
     * other by equals, so an equal but distinct element does not cause a repaint.
     */
    public void setDropTargetPage(SheetElement dropTargetPage) {
        boolean needRepaint = false;
        if (dropTargetPage == null) {
            needRepaint = dropTargetPage != this.dropTargetPage;
        }
        else {
            needRepaint = !dropTargetPage.equals(this.dropTargetPage);
        }
        this.dropTargetPage = dropTargetPage;

        if (needRepaint) {
            repaint();
        }
    }

    public PageSelectionManager getPageSelectionManager() {
        return pageSelMgr;
    }

    public void setPageSelectionManager(PageSelectionManager pageSelMgr) {
        this.pageSelMgr = pageSelMgr;
    }

    public PageImposeManager getPageImposeManager() {
        return pageImposeMgr;
    }

    public void setPageImposeManager(PageImposeManager pageImposeMgr) {
        this.pageImposeMgr = pageImposeMgr;
    }

    /**
     * The selection background is drawn first so that the sheet paints over it; a null sheet shows
     * only the error icon, centered near the top.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (selected || paintSelectRect) {
            paintSelectionBackground(g);
        }

        if (sheet == null) {
            ERR_ICON.paintIcon(this, g, (getWidth() - ERR_ICON.getIconWidth()) / 2, 2);
            return;
        }

        float scale = getRevertTransformScale();

        paint(g, sheet, scale);
    }

    /**
     * WORK_AND_TURN and WORK_AND_TUMBLE put both sides on one surface; SHEETWISE and PERFECTOR
     * draw the back as a second surface at its own offset.
     */
    protected void paint(Graphics g, Sheet sheet, float scale) {
        WorkStyle workStyle = sheet.getWorkStyle();
        Side side = Side.FRONT;
        if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
            side = Side.FRONT_AND_BACK;
        }
        // A copy of the Graphics is used so that the translate, scale and clip set by initGraphics
        // do not reach the caller's context; it is disposed after each face.
        Graphics2D g2d = (Graphics2D) g.create();
        initGraphics(g2d, sheet, side);
        Rectangle2D plateBounds = sheet.getPlateBounds();
        // The clip is in plate units after initGraphics and is one unit larger on every side, so
        // strokes on the plate edge are not cut off.
        g2d.clip(new Rectangle2D.Double(-1, -1, plateBounds.getWidth() + 2, plateBounds.getHeight() + 2));

        // Without a page selection manager the front face is painted without a selection model.
        SelectionModel selectionModel = null;
        if (pageSelMgr != null) {
            selectionModel = pageSelMgr.selectionModel;
            // Refreshes the selection model from the manager on every paint, so the highlight
            // follows the current page selection.
            selectionModel.setSelectedElements(pageSelMgr.getSelectedPageTargets());
        }
        SurfacePainter frontSufacePainter = new SurfacePainter(this, new Surface(sheet, side), renderingSetting,
            selectionModel, null, null);
        frontSufacePainter.paint(g2d, scale, null, null);
        g2d.dispose();

        if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) {
            g2d = (Graphics2D) g.create();
            initGraphics(g2d, sheet, Side.BACK);
            g2d.clip(new Rectangle2D.Double(-1, -1, plateBounds.getWidth() + 2, plateBounds.getHeight() + 2));
            // The back surface gets no selection model, so selected pages are highlighted only on
            // the front face.
            SurfacePainter backSufacePainter = new SurfacePainter(this, new Surface(sheet, Side.BACK), renderingSetting,
                null, null, null);
            backSufacePainter.paint(g2d, scale, null, null);
            g2d.dispose();
        }
    }

    protected void paintSelectionBackground(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        RoundRectangle2D r;
        if (sheet != null) {
            // Starts from an empty extent; the front-face bounds, widened for a second face, set
            // the final extent.
            int minX = Integer.MAX_VALUE;
            int maxX = 0;
            int minY = Integer.MAX_VALUE;
            int maxY = 0;
            WorkStyle workStyle = sheet.getWorkStyle();

            // Lays out bounds here when stale, since this background is drawn before initGraphics.
            if (bounds == null) {
                layoutSheets();
            }
            minX = Math.min(minX, bounds.x);
            minY = Math.min(minY, bounds.y);

            int sheetMaxY = bounds.y + bounds.height;
            int sheetMaxX = bounds.x + bounds.width;
            if (workStyle == WorkStyle.SHEETWISE) {
                sheetMaxX += (bounds.width + hgap); //双印
            }
            else if (workStyle == WorkStyle.PERFECTOR) {
                sheetMaxY += (bounds.height + vgap); //双印
            }

            maxY = Math.max(maxY, sheetMaxY);
            maxX = Math.max(maxX, sheetMaxX);

            // The rounded box pads the sheet area by one gap on each side; its top-left offset
            // uses hgap for both axes.
            r = new RoundRectangle2D.Double(minX - hgap, minY - hgap, maxX - minX + 2 * hgap, maxY - minY + 2 * vgap,
                8, 8);
        }
        else {
            // With no sheet, the highlight is a strip the full width of the component and two
            // vertical gaps tall.
            r = new RoundRectangle2D.Double(0, 0, getWidth() - 1, vgap * 2, 8, 8);
        }

        g2d.setColor(UIManager.getColor("Tree.selectionBackground"));
        g2d.fill(r);
        g2d.setColor(UIManager.getColor("Tree.selectionBorderColor"));
        g2d.draw(r);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }

    public void layoutSheets() {
        if (sheet == null) {
            return;
        }

        // Points are turned into pixels and then zoomed; for example, a plate 1000 pt wide with 1
        // pixel per point at zoom 0.1 is 100 pixels wide.
        float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
        float zoomScale = getZoomScale();

        float scale = pixelPerUnit * zoomScale;

        double maxWidth = 0;

        Insets insets = getInsets();
        int x = insets.left + hgap;
        int y = insets.top + vgap;

        WorkStyle workStyle = sheet.getWorkStyle();

        Rectangle2D boundsSrc = sheet.getPlateBounds();
        int wid = (int) (boundsSrc.getWidth() * scale);
        int hei = (int) (boundsSrc.getHeight() * scale);
        // bounds holds the size of a single face; wid and hei are widened afterwards only for
        // centering.
        this.bounds = new Rectangle(x, y, wid, hei);
        if (workStyle == WorkStyle.SHEETWISE) {
            wid = wid + wid + hgap; //双印
        }
        else if (workStyle == WorkStyle.PERFECTOR) {
            hei = hei + hei + vgap; //双印
        }
        maxWidth = Math.max(wid, maxWidth);

        y += hei + vgap;

        // layout done, center children
        if (workStyle == WorkStyle.SHEETWISE) {
            // With one sheet, maxWidth equals the widened width computed just above, so in every
            // work style this shift works out to zero.
            bounds.x = (int) (bounds.x + (maxWidth - (this.bounds.width * 2 + hgap)) / 2.0);
        }
        else {
            bounds.x = (int) (bounds.x + (maxWidth - this.bounds.width) / 2.0);
        }

        System.out.println(bounds);
    }

    /**
     * Size of the faces from bounds.x and bounds.y, plus a gap, the right or bottom inset and one
     * pixel for the outline.
     */
    public Dimension getPreferredSize() {
        if (sheet == null) {
            return new Dimension(hgap * 2, vgap * 2);
        }

        if (bounds == null) {
            layoutSheets();
        }

        int maxX = 0;
        int maxY = 0;
        WorkStyle workStyle = sheet.getWorkStyle();

        int wid = bounds.width;
        int hei = bounds.height;
        if (workStyle == WorkStyle.SHEETWISE) {
            wid = wid + wid + hgap; //双印
        }
        else if (workStyle == WorkStyle.PERFECTOR) {
            hei = hei + hei + vgap; //双印
        }

        maxX = Math.max(maxX, bounds.x + wid);

        maxY = Math.max(maxY, bounds.y + hei);

        Insets insets = getInsets();
        return new Dimension(maxX + hgap + insets.right + 1, maxY + vgap + insets.bottom + 1);
    }

    /**
     * Picks the largest zoom at which the faces and their gaps fit in the given size, with a floor
     * of 0.01. Example: SHEETWISE, size 200x100, gaps 10, no insets: three horizontal and three
     * vertical gaps leave 170x70, then hScale = 170/(2*plateWidth)/pixelPerUnit and vScale =
     * 70/plateHeight/pixelPerUnit.
     */
    public float calcSuitableScale(Dimension size) {
        if (sheet == null) {
            return 0.01F;
        }

        Insets insets = getInsets();

        double maxWidth = 0;
        double height = 0;
        int vGapCount = 2;
        int hGapCount = 2;
        WorkStyle workStyle = sheet.getWorkStyle();

        Rectangle2D bounds = sheet.getPlateBounds();

        double wid = bounds.getWidth();
        double hei = bounds.getHeight();
        if (workStyle == WorkStyle.SHEETWISE) {
            hGapCount = 3;
            maxWidth = Math.max(wid * 2, maxWidth); //双印
        }
        else {
            maxWidth = Math.max(wid, maxWidth);
        }
        if (workStyle == WorkStyle.PERFECTOR) {
            hei *= 2;
            vGapCount++;
        }

        height += hei;
        // The vertical gap count is raised here for every style, so a single face allows for three
        // vertical gaps and PERFECTOR for four.
        vGapCount++;

        int w = size.width - hGapCount * hgap - insets.left - insets.right;
        int h = size.height - vGapCount * vgap - insets.top - insets.bottom;

        float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();

        double hScale = w / maxWidth / pixelPerUnit;
        double vScale = h / height / pixelPerUnit;
        // The floor keeps the zoom positive when the size is smaller than the gaps, which would
        // give a zero or negative fit.
        return (float) Math.max(Math.min(hScale, vScale), 0.01);
    }

    /**
     * 获取从3d坐标系到机器坐标系缩放时的缩放比例，此坐标系下y轴正方向朝下
     */
    public float getRevertTransformScale() {
        float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
        float zoomScale = getZoomScale();

        return pixelPerUnit * zoomScale;
    }

    /**
     * 获取从机器坐标系到3d坐标系缩放时的缩放比例，此坐标系下y轴正方向朝下
     */
    public float getTransformScale() {
        return 1 / getRevertTransformScale();
    }

    /**
     * 机器坐标系x坐标转3d坐标系坐标
     */
    public float transformX(Sheet sheet, Rectangle sheetBounds, int x) {
        float originX = revertTransformX(sheet, sheetBounds, 0);
        // Measures from the screen x of plate x = 0, then divides by the pixel scale.
        return (x - originX) * getTransformScale();
    }

    /**
     * 机器坐标系y坐标转3d坐标系坐标
     */
    public float transformY(Sheet sheet, Rectangle sheetBounds, int y) {
        float originY = revertTransformY(sheet, sheetBounds, 0);
        // The subtraction is reversed because screen y points down and plate y points up.
        return (originY - y) * getTransformScale();
    }

    /**
     * 3d坐标系x坐标转换为机器坐标系
     */
    public float revertTransformX(Sheet sheet, Rectangle sheetBounds, float px) {
        float scale = getRevertTransformScale();
        return scale * px + sheetBounds.x;
    }

    /**
     * 3d坐标系y值转换为机器坐标系
     */
    public float revertTransformY(Sheet sheet, Rectangle sheetBounds, float py) {
        float scale = getRevertTransformScale();
        // Flips y against the plate height, so plate y = 0 lands on the bottom edge of bounds and
        // y = plateHeight lands on its top edge.
        return (float) (scale * (sheet.getPlateBounds().getHeight() - py) + sheetBounds.y);
    }

    /**
     * 机器坐标系坐标点转换为3d坐标系
     */
    public Point2D transformPoint(Sheet sheet, Rectangle sheetBounds, Point p) {
        return new Point2D.Float(transformX(sheet, sheetBounds, p.x), transformY(sheet, sheetBounds, p.y));
    }

    /**
     * 反向转换，3d坐标系转机器坐标系
     */
    public Point revertTransformPoint(Sheet sheet, Rectangle sheetBounds, Point2D p2d) {
        return new Point((int) revertTransformX(sheet, sheetBounds, (float) p2d.getX()), (int) revertTransformY(
            sheet, sheetBounds, (float) p2d.getY()));
    }

    /**
     * 获取point所在的Sheet页面
     */
    public ElementView getElementViewAtPoint(Point p) {
        Sheet targetSheet = null;
        boolean onFrontFace = true; //是否在正面

        Point point = null;
        if (sheet == null) {
            return null;
        }
        WorkStyle workStyle = sheet.getWorkStyle();
        // The back face is mirrored onto the front: in SHEETWISE with bounds.x=10, width=100,
        // hgap=10, the back spans 120..220, and p.x=215 maps to t=10*2+200+10-215=15, five pixels
        // in from the front's left edge. PERFECTOR mirrors y the same way using height and vgap.
        if (bounds.contains(p)) {
            targetSheet = sheet;
            onFrontFace = true;
            point = p;
        }
        else {
            if (workStyle == WorkStyle.SHEETWISE && p.x > bounds.x + bounds.width) {
                // 转到正面对应坐标
                int t = (bounds.x * 2) + bounds.width * 2 + hgap - p.x;
                if (bounds.contains(t, p.y)) {
                    targetSheet = sheet;
                    onFrontFace = false;
                    point = new Point(t, p.y);
                }
            }
            else if (workStyle == WorkStyle.PERFECTOR && p.y > bounds.y + bounds.height) {
                // 转到正面对应坐标
                int t = (bounds.y * 2) + bounds.height * 2 + vgap - p.y;
                if (bounds.contains(p.x, t)) {
                    targetSheet = sheet;
                    onFrontFace = false;
                    point = new Point(p.x, t);
                }
            }
        }
        if (targetSheet != null) {
            final ElementView elementView;
            // 获取没有 缩放，平移，旋转的坐标
            Point2D p2d = transformPoint(targetSheet, bounds, point);
            // Both sides are searched at the mirrored point, and the filter keeps only Page
            // elements.
            elementView = targetSheet.elementViewAtPoint(p2d, Side.FRONT_AND_BACK, new SheetElementFilter() {

                public boolean accept(SheetElement element) {
                    if (element == null) {
                        return false;
                    }
                    if (element instanceof Page) { // 接受页面
                        return true;
                    }
                    return false;
                }
            });
            return elementView;

        }
        else {
            return null;
        }
    }

    protected PagePlacement getPagePlacementAtPoint(Point p) {
        ElementView targetView = getElementViewAtPoint(p);
        if (targetView != null) {
            SheetElement sheetElement = targetView.getSheetElement();
            if (sheetElement instanceof Page) {
                // Reads the content on the side the hit came from; its page source is cast to
                // PagePlacement, so it must be of that type.
                PageContent pageContent = ((Page) sheetElement).getPageContent(targetView.getSide());
                return (PagePlacement) pageContent.getPageSource();
            }
        }
        return null;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    /**
     * Clears the cached layout and revalidates, so the preferred size and bounds are rebuilt at
     * the new zoom.
     */
    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
        bounds = null;
        revalidate();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    /**
     * 选择时是否绘制一个矩形
     */
    void setPaintSelectRect(boolean b) {
        this.paintSelectRect = b;
    }

    public boolean useRealPreviewImage() {
        return true;
    }

    /**
     * Sets up the Graphics so that drawing in plate units lands inside bounds: translate to the
     * screen position of the plate origin, then scale with a negated y so plate y points up.
     */
    private void initGraphics(Graphics2D g, Sheet sheet, Side side) {
        if (bounds == null) {
            layoutSheets();
        }

        WorkStyle workStyle = sheet.getWorkStyle();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        float scale = getRevertTransformScale();
        float dx = revertTransformX(sheet, bounds, 0);
        float dy = revertTransformY(sheet, bounds, 0);

        if (side == Side.FRONT || side == Side.FRONT_AND_BACK) {
            g.translate(dx, dy);
            g.scale(scale, -scale);
            // A stroke width of 1/scale in plate units is one device pixel after scaling.
            g.setStroke(new BasicStroke(1 / scale));
        }
        else {
            if (workStyle == WorkStyle.SHEETWISE) {
                // Shifts the back face one face width plus hgap to the right for SHEETWISE, or one
                // height plus vgap down for PERFECTOR, matching where layout and the selection
                // background place it.
                g.translate(dx + bounds.width + hgap, dy);
            }
            else if (workStyle == WorkStyle.PERFECTOR) {
                g.translate(dx, dy + bounds.height + vgap);
            }
            g.scale(scale, -scale);
            g.setStroke(new BasicStroke(1 / scale));
        }
    }

    /**
     * 将正面中Sheet对应的Bounds中x转换为背面的X，假设背面摆放在正面尺寸的右边
     */
    public double mapFrontFaceXToBackFaceX(Sheet sheet, Rectangle sheetBounds, double xInFrontFace) {
        // Example: bounds.x=10, width=100, hgap=10, front x=15 gives 230-15=215, the inverse of
        // the mirror used in getElementViewAtPoint.
        return 2 * (sheetBounds.x + sheetBounds.width) + hgap - xInFrontFace;
    }

    /**
     * Left clicks update the page selection: an empty spot clears it, Ctrl toggles the page, and a
     * plain click selects only that page.
     */
    private class PageSelectionHandler extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            if (pageSelMgr == null) {
                return;
            }
            // Right-button presses are ignored, so they leave the selection unchanged.
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                return;
            }
            ElementView targetViewAtPoint = getElementViewAtPoint(e.getPoint());
            if (targetViewAtPoint == null) {
                pageSelMgr.clearSelection();
            }
            else {
                SheetElement targetAtPoint = targetViewAtPoint.getSheetElement();
                if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
                    // 按住了CTRL键
                    if (pageSelMgr.isPageSelected(targetAtPoint)) {
                        pageSelMgr.removeSelectedPageTarget(targetAtPoint);
                    }
                    else {
                        pageSelMgr.addSelectedPageTarget(targetAtPoint);
                    }
                }
                else {
                    // A plain click on a page that is already selected keeps the whole selection
                    // and returns without repainting.
                    if (pageSelMgr.isPageSelected(targetAtPoint)) {
                        return;
                    }
                    pageSelMgr.setSelectedPageTarget(targetAtPoint);
                }
            }
            repaint();
        }
    }
}
