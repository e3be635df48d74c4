/*
 * Draws a Template's sheets, scaled, inside a Swing panel and converts positions between panel
 * pixels and sheet coordinates. layoutSheets stacks the sheets top to bottom and centres them, and
 * it stores one pixel Rectangle per sheet in sheetLayoutMap. paintComponent, every transform
 * method, hit testing and getPreferredSize read that map, so a sheet must be laid out before they
 * use it. A double-faced sheet's back face is drawn one gap to the right of its front face. Sheet
 * y runs upward, so y conversions flip against the sheet height. Painting and hit testing each
 * reuse one shared visitor whose fields are filled in just before each traversal.
 */
package com.galvovex.elecroc.module.impostpl;

import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.Page;
import com.galvovex.elecroc.module.impostpl.sheetitems.PageContent;
import com.galvovex.elecroc.module.impostpl.sheetitems.Sheet;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItemTarget;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 *  版式面板（提供了绘制、组件坐标变换、绘制颜色设置等功能）
 */
public class TemplatePane extends JPanel
{
    private Template template = null;   //要展现的版式
    /**
     * Maps each Sheet to the panel-pixel rectangle of its front face. A back face uses the same
     * size, placed at x + width + hgap. The map is cleared and rebuilt whenever the template or
     * the zoom changes.
     */
    private Map sheetLayoutMap = new HashMap(); //因版式要展现的Sheet对应的Rectangle的布局映射Map
    private float userCoorDx = 0.0f;  //用户绘制的图形在版式上的x坐标便宜量
    private float userCoorDy = 0.0f;  //用户绘制的图形在版式上的y坐标便宜量
    /**
     * Multiplied by the unit's points per unit, this gives the number of pixels per sheet unit.
     * Every constructor chains to the three-argument one, which overwrites this default.
     */
    private float zoomScale = 0.075f; //用户绘制出的图形在版式上进行绘制时的放缩比例（由于用户系统坐标系单位为Pt，1Pt=1/72英寸，所以本属性的默认值就表示一个默认的方便观察的绘制缩放比例）
    private Unit unit = Unit.Pt; //当前版式可展现的单位
    private boolean selected = false;
    private int hgap = 10; //该版式面板上需要用来展现的版式水平与边界保留的间距
    private int vgap = 10; //该版式面板上需要用来展现的版式垂直与边界保留的间距
    /**
     * The item marked as the current drop target. setDropTargetPage repaints only when this value
     * actually changes.
     */
    private SheetItemTarget dropTargetPage = null;
    /**
     * When true and a template is set, the border is titled with the template name.
     */
    private boolean templateVisible;

    /**
     * 构造一个TemplatePane对象，要展现的版式为null
     */
    public TemplatePane() {
        this(null);
    }

    /**
     * 构造一个TemplatePane对象
     * @param template 要展现的版式
     */
    public TemplatePane(Template template) {
        this(template, 0.1f, true);
    }

    /**
     * 构造一个TemplatePane对象
     * @param template 要展现的版式
     * @param zoomScale 用户绘制出的图形在版式上进行绘制时的放缩比例
     */
    public TemplatePane(Template template, float zoomScale) {
        this(template, zoomScale, true);
    }

    /**
     * 构造一个TemplatePane对象
     * @param template 要展现的版式
     * @param zoomScale 用户绘制出的图形在版式上进行绘制时的放缩比例
     * @param bShowTplName 是否绘制出版式的名称（边框上）
     */
    public TemplatePane(Template template, float zoomScale, boolean bShowTplName) {
        this.template = template;
        this.zoomScale = zoomScale;
        this.templateVisible = bShowTplName;
        setBackground(Color.WHITE);
        updateBorder();
    }

    /**
     * With a null template the border is left as it is. Layout runs here because the border's
     * insets move the origin of the first sheet.
     */
    private void updateBorder() {
        if(template != null) {
            if(templateVisible)
                setBorder(BorderFactory.createTitledBorder(TemplatePaneLineBorder.instance, template.getName(), TitledBorder.LEFT, TitledBorder.TOP, getFont()));
            else
                setBorder(TemplatePaneLineBorder.instance);
        }
        layoutSheets();
    }

    /**
     * 设置是否要展现版式的名称（在面板的边框上）
     * @param b
     */
    public void setTemplateNameVisible(boolean b) {
        if(b != templateVisible) {
            templateVisible = b;
            updateBorder();
        }
    }

    public SheetItemTarget getDropTargetPage() {
        return dropTargetPage;
    }

    void setDropTargetPage(SheetItemTarget dropTargetPage) {
        boolean needRepaint = false;
        // A null target is compared by identity and a non-null one with equals, so setting an
        // equal target object again does not trigger a repaint.
        if(dropTargetPage == null)
            needRepaint = dropTargetPage != this.dropTargetPage;
        else
            needRepaint = !dropTargetPage.equals(this.dropTargetPage);
        this.dropTargetPage = dropTargetPage;
        if(needRepaint)
            repaint();
    }

    /**
     * 获取要展现的<code>Template</code>
     * @return
     */
    public Template getTemplate() {
        return template;
    }

    /**
     * 设置要展现的<code>Template</code>
     * @param template
     */
    public void setTemplate(Template template) {
        this.template = template;
        // The old layout is dropped first; updateBorder then rebuilds it for the new template, and
        // invalidate lets the parent pick up the new preferred size.
        sheetLayoutMap.clear();
        updateBorder();
        invalidate();
    }

    /**
     * 进入版式展现的过程
     * @param g
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(template == null)
            return;

        // Pixels per sheet unit, handed to every graphics agent so items can size what they draw.
        float scale = getRevertTransformScale(); //显示区域的放缩比例
        //绘制各个sheet
        for(int i = 0; i < template.getSheetCount(); i++) {
            Sheet sheet = template.getSheet(i);
            // Each face gets its own copy of the Graphics, so the translate and scale set by
            // initGraphics do not pile up from one sheet to the next.
            Graphics2D g2d = (Graphics2D)g.create();
            initGraphics(g2d, sheet, true);
            //使用访问者模式绘制各个sheetItem
            PaintItemVisitor.instance.context = new AffineTransformContext(-1.0f, -1.0f, true);
            PaintItemVisitor.instance.gAgent = new GraphicsGenerateAgentAdapter(g2d, scale);
            sheet.selfFirstVisit(PaintItemVisitor.instance);
            g2d.dispose(); //释放Graphics2D对象

            //绘制背面
            if(sheet.isDoubleFace()) {
                g2d = (Graphics2D)g.create();
                initGraphics(g2d, sheet, false);
                //使用访问者模式绘制各个sheetItem
                PaintItemVisitor.instance.context = new AffineTransformContext(-1.0f, -1.0f, false);
                PaintItemVisitor.instance.gAgent = new GraphicsGenerateAgentAdapter(g2d, scale);
                sheet.selfFirstVisit(PaintItemVisitor.instance);
                g2d.dispose();
            }
        }
    }

    /**
     * 布局各个印刷页成品
     */
    public void layoutSheets() {
        if(template == null)
            return;
        sheetLayoutMap.clear();

        //PM: zoomScale (单位个数(unit)到像素个数(pixel)的换算)
        //Ex: 面板放缩系数 *
        //          单位坐标到像素的转换系数（Pt: 1，mm: 2.8346457, cm: 28.346457, inch: 72.0）
        float pixelPerUnit = unit.getPixelCountOfUnit();
        // Example: with unit Pt (1) and zoom 0.1, scale is 0.1, so a 595 x 842 sheet takes 59 x 84
        // pixels after truncation.
        float zoomScale = getZoomScale();
        float scale = pixelPerUnit * zoomScale;
        //Ex: 面板的边框宽度及边和组件之间的缝隙宽度
        Insets insets = getInsets();
        //Ex: 面板宽度 = （最大SheetBounds宽度 ==：2 * sheetWidh + 间距）
        double maxWidth = 0;
        //Ex: 记录第一个分组起始坐标
        int x = insets.left + hgap;
        // The first sheet starts just inside the insets plus one gap. Each later sheet goes hei +
        // vgap lower; x is adjusted afterwards.
        int y = insets.top + vgap;
        //遍历分组
        for(int i = 0; i < template.getSheetCount(); i++) {
            Sheet sheet = template.getSheet(i);
            //Ex: 分组的实际尺寸
            Rectangle2D bounds = sheet.getBounds();

            //Ex: 分组放缩至面板尺寸
            int wid = (int)(bounds.getWidth() * scale);
            int hei = (int)(bounds.getHeight() * scale);

            //Ex: 双面分组放2个并记录最大宽度
            if(sheet.isDoubleFace()) {
                // A double-faced sheet needs room for both faces plus the gap between them; for
                // the 59-pixel sheet above that is 59*2 + 10 = 128.
                maxWidth = Math.max(wid*2 + hgap, maxWidth);;
            } else {
                maxWidth = Math.max(wid, maxWidth);;
            }
            //Ex：将适应各组像素的实际尺寸记录在Map中，Map的主码为独立的Sheet
            sheetLayoutMap.put(sheet, new Rectangle(x, y, wid, hei));
            // （X在后来置中计算）

            //Ex: Y起点为原坐标+一个组的高度+留白距
            y += hei + vgap;
        }
        // 居中
        Iterator iter = sheetLayoutMap.entrySet().iterator();
        // The Rectangle objects are edited in place inside the map, which centres each sheet
        // within the widest row.
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            Sheet sheet = (Sheet)entry.getKey();
            Rectangle bounds = (Rectangle)entry.getValue();
            // 对于双面分组，加上与最大宽度的差的一半~对于单面分组，加上其与最大宽度之差的一半：得到居中后坐标
            if(sheet.isDoubleFace()) {
                bounds.x = (int)(bounds.x + (maxWidth - (bounds.width * 2 + hgap)) / 2);
            } else {
                // Example: a 59-pixel single sheet at x 12, with maxWidth 128, moves by 34.5 and
                // becomes x 46 after truncation.
                bounds.x = (int)(bounds.x + (maxWidth - bounds.width) / 2);
            }
        }
    }

    /**
     * 默认的版式面板的大小为根据所有版式上的sheet的宽度和高度总和，再加上agp，的大小
     * @return
     */
    public Dimension getPreferredSize() {
        if(template == null)
            return new Dimension(hgap*2, vgap*2);
        // Lays the sheets out again when the map does not hold one entry per sheet, for example
        // after it has been cleared.
        if(sheetLayoutMap.size() != template.getSheetCount())
            layoutSheets();
        Iterator iter = sheetLayoutMap.entrySet().iterator();
        int maxX = 0;
        int maxY = 0;
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            Sheet sheet = (Sheet)entry.getKey();
            Rectangle bounds = (Rectangle)entry.getValue();
            if(sheet.isDoubleFace()) {
                // For a double-faced sheet, the right edge is that of its back face.
                maxX = Math.max(maxX, bounds.x + bounds.width * 2 + hgap);
            } else {
                maxX = Math.max(maxX, bounds.x + bounds.width);
            }
            maxY = Math.max(maxY, bounds.y + bounds.height);
        }
        Insets insets = getInsets();
        // Adds the trailing gap, the right and bottom insets, and one more pixel, so the last
        // drawn row and column stay inside.
        Dimension size = new Dimension(maxX + hgap + insets.right + 1,
                                       maxY + vgap + insets.bottom + 1);
        return size;
    }

    /**
     * 计算一个适当的放缩比例
     * @param size 提供放缩比例计算的参考尺寸
     * @return
     */
    public float calcSuitableScale(Dimension size) {
        if(template == null)
            return 0.01f;
        Insets insets = getInsets();
        double maxWidth = 0;
        double height = 0.0;
        // Gaps counted for a fit: two margins vertically plus one per sheet, and horizontally two
        // margins plus a third whenever any sheet is double-faced.
        int vGapCount = 2;
        int hGapCount = 2;
        for(int i = 0; i < template.getSheetCount(); i++) {
            Sheet sheet = template.getSheet(i);
            Rectangle2D bounds = sheet.getBounds();
            double wid = bounds.getWidth();
            double hei = bounds.getHeight();
            if(sheet.isDoubleFace()) {
                hGapCount = 3;
                maxWidth = Math.max(wid * 2, maxWidth);
            } else {
                maxWidth = Math.max(wid, maxWidth);
            }
            height += hei;
            vGapCount += 1;
        }

        int w = size.width - hGapCount * hgap - insets.left - insets.right;
        int h = size.height - vGapCount * vgap - insets.top - insets.bottom;

        float pixelPerUnit = unit.getPixelCountOfUnit();

        // Available pixels are divided by the extent in units, then by points per unit, which
        // gives a zoom. Example: w 400, maxWidth 1190 Pt → 0.336.
        double hScale = w / maxWidth / pixelPerUnit;
        double vScale = h / height / pixelPerUnit;

        // Takes the smaller ratio so both width and height fit, and never returns less than 0.01,
        // even when size is smaller than the gaps.
        return (float)Math.max(Math.min(hScale, vScale), 0.01);
    }

    /**
     * 获取系统坐标到面板的放缩比率
     * @return
     */
    public float getRevertTransformScale() {
        float pixelPerUnit = unit.getPixelCountOfUnit();
        float zoomScale = getZoomScale();
        // Converts sheet units to panel pixels: the unit's points per unit times the current zoom.
        return pixelPerUnit * zoomScale;
    }

    /**
     * 获取面板到系统坐标的放缩比率
     * @return
     */
    public float getTransformScale() {
        return 1.0f / getRevertTransformScale();
    }

    /**
     * 从组件坐标(面板坐标)转换到sheet坐标(单位点坐标)
     * @param sheet 转换依据的sheet
     * @param x 组件坐标(横向坐标)
     * @return sheet坐标(横向坐标)
     */
    public float transformX(Sheet sheet, int x) {
        // This is the panel x of the sheet's x = 0, which is the left edge of its laid-out
        // rectangle.
        float originX = revertTransformX(sheet, 0.0f);
        return (x - originX) * getTransformScale();
    }

    /**
     * 从组件坐标(面板坐标)转换到sheet坐标(单位点坐标)
     * @param sheet 转换依据的sheet
     * @param y 组件坐标(垂直坐标)
     * @return sheet坐标(垂直坐标)
     */
    public float transformY(Sheet sheet, int y) {
        float originY = revertTransformY(sheet, 0.0f);
        // Sheet y = 0 lies at the bottom of the rectangle, so pixel distance is measured upward.
        // Example: scale 0.1, height 842, bounds.y 12: origin 96.2, pixel 50 → 462.
        return (originY - y) * getTransformScale();
    }

    /**
     * 从sheet坐标(单位点坐标)转换到组件坐标(面板坐标)
     * @param sheet 转换依据的sheet
     * @param px sheet坐标(横向坐标)
     * @return 组件坐标(横向坐标)
     */
    public float revertTransformX(Sheet sheet, float px) {
        float scale = getRevertTransformScale();
        // Expects layoutSheets to have placed this sheet; the map lookup gives its pixel
        // rectangle.
        Rectangle sheetBounds = (Rectangle)sheetLayoutMap.get(sheet);
        return scale * px + sheetBounds.x;
    }

    /**
     * 从sheet坐标(单位点坐标)转换到组件坐标(面板坐标)
     * @param sheet 转换依据的sheet
     * @param py sheet坐标(垂直坐标)
     * @return 组件坐标(垂直坐标)
     */
    public float revertTransformY(Sheet sheet, float py) {
        float scale = getRevertTransformScale();
        Rectangle sheetBounds = (Rectangle)sheetLayoutMap.get(sheet);
        // Flips y: sheet y = height maps to bounds.y, the top of the rectangle.
        return scale * (sheet.getHeight() - py) + sheetBounds.y;
    }

    /**
     * 将一个点从组件坐标系转换到对应的sheet坐标系上
     * @param sheet 目标转换坐标系依据的sheet
     * @param p 组件坐标系上的点
     * @return 经过转换的到目标sheet坐标系上的点坐标
     */
    public Point2D transformPoint(Sheet sheet, Point p) {
        return new Point2D.Float(transformX(sheet, p.x), transformY(sheet, p.y));
    }

    /**
     * 将一个点从指定的sheet坐标系转换到对应的Component坐标系上
     * @param sheet 转换依据的sheet
     * @param p2d sheet坐标系上的点
     * @return 经过转换的到目标Component坐标系上的点坐标
     */
    public Point revertTransformPoint(Sheet sheet, Point2D p2d) {
        return new Point((int)revertTransformX(sheet, (float)p2d.getX()), (int)revertTransformY(sheet, (float)p2d.getY()));
    }

    /**
     * 将用户矩形区域从组件坐标系转换到对应的sheet坐标系上
     * @param sheet 目标转换坐标系依据的 sheet
     * @param rect 组件坐标系上的矩形区域
     * @return 经过转换的到目标sheet坐标系上的矩形区域
     */
    public Rectangle2D transformRectangle(Sheet sheet, Rectangle rect) {
        float scale = getTransformScale();
        return new Rectangle2D.Float(transformX(sheet, rect.x),
                               transformY(sheet, rect.y + rect.height),
                               rect.width * scale,
                               rect.height * scale);
    }

    /**
     * 将一个矩形区域从指定的sheet坐标系转换到对应的Component坐标系上
     * @param sheet 转换依据的sheet
     * @param rect2d sheet坐标系上的矩形区域
     * @return 经过转换的到目标Component坐标系上的矩形区域
     */
    public Rectangle2D revertTransformRectangle(Sheet sheet, Rectangle2D rect2d) {
        float revertScale = getRevertTransformScale();
        float x = revertTransformX(sheet, (float)rect2d.getX());
        // The top pixel edge comes from the sheet rectangle's largest y, y + height.
        float y = revertTransformY(sheet, (float)(rect2d.getY() + rect2d.getHeight()));
        double wid = rect2d.getWidth() * revertScale;
        double hei = rect2d.getHeight() * revertScale;
        return new Rectangle2D.Double(x, y, wid, hei);
    }

    /**
     * 获取指定坐标（组件上）的印刷页SheetItem
     * @param p 获取指定点的组件坐标
     * @return 该组件坐标点下的印刷页SheetItem
     */
    public SheetItemTarget getSheetItemAtPoint(Point p) {
        Sheet targetSheet = null;
        boolean onFrontFace = true;
        Point point = null;
        //1.寻找该组件坐标点下的sheet和寻求该点在sheet印刷平台上的虚拟点位置
        Iterator iter = sheetLayoutMap.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            Sheet sheet = (Sheet)entry.getKey();
            Rectangle bounds = (Rectangle)entry.getValue();
            if(bounds.contains(p)) {
                targetSheet = sheet;
                onFrontFace = true;
                point = p;
                break;
            }
            if(sheet.isDoubleFace() && (p.x > bounds.x + bounds.width)) {
                // Mirrors a back-face point onto the front face about the line midway between the
                // two faces. Example: x 10, width 60, gap 10: the back face spans 80..140, and p.x
                // 85 gives 150 - 85 = 65.
                int mirroredX = bounds.x * 2 + bounds.width * 2 + hgap - p.x;
                if(bounds.contains(mirroredX, p.y)) {
                    targetSheet = sheet;
                    onFrontFace = false;
                    point = new Point(mirroredX, p.y);
                    break;
                }
            }
        }

        //2.查找指定坐标点下的sheetItem
        if(targetSheet != null) {
            // The point, in front-face pixels, is turned into sheet units before the search.
            Point2D p2d = transformPoint(targetSheet, point);
            // The visitor is a single shared instance, so setting its fields, running the visit
            // and reading the result all happen under one lock.
            synchronized(SearchItemVisitor.instance) {
                SearchItemVisitor searchVisitor = SearchItemVisitor.instance;
                searchVisitor.point = p2d;
                searchVisitor.itemAtPoint = null;
                searchVisitor.frontFace = onFrontFace;
                targetSheet.childrenFirstVisit(searchVisitor);
                return searchVisitor.itemAtPoint == null ? null :
                    new SheetItemTarget(searchVisitor.itemAtPoint, onFrontFace);
            }
        } else {
            return null;
        }
    }

    /**
     * 获得版式当前放缩缩放比例
     * @return
     */
    public float getZoomScale() {
        return zoomScale;
    }

    /**
     * 修改版式当前放缩缩放比例
     * @param zoomScale
     */
    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
        sheetLayoutMap.clear();
        layoutSheets();
        invalidate();
    }

    /**
     * Returns the stored x offset; nothing in this class changes it from 0.
     */
    public float getUserCoorDx() {
        return userCoorDx;
    }

    public float getUserCoorDy() {
        return userCoorDy;
    }

    //初始化绘制上下文
    private void initGraphics(Graphics2D g, Sheet sheet, boolean onFrontFace) {
        //启用反走样
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        float scale = getRevertTransformScale(); //显示区域的放缩比例
        //Ex:转换起始坐标, 计算基点
        float dx = revertTransformX(sheet, 0.0f);
        float dy = revertTransformY(sheet, 0.0f);
        if(onFrontFace) {
            // Moves the origin to the sheet's bottom-left pixel. Scaling by -scale on y makes
            // sheet y point upward.
            g.translate(dx, dy);
            //Ex: Y轴反向
            g.scale(scale, -scale);
            //Ex: 设置线粗细
            g.setStroke(new BasicStroke(1.0f / scale));
        } else {
            //Ex: 取背面x基点
            Rectangle bounds = (Rectangle)sheetLayoutMap.get(sheet);
            //Ex: 基点x坐标为正面基点加正面宽度及留白距
            g.translate(dx + bounds.width + hgap, dy);
            //绘制背面页面
            g.scale(scale, -scale);
            g.setStroke(new BasicStroke(1.0f / scale));
        }
    }

    /**
     * 以子节点优先的顺序访问当前版式
     * @param visitor
     */
    public boolean childrenFirstVisit(SheetItemVisitor visitor) {
        // Expects a non-null template; the call is passed straight on to it.
        return template.childrenFirstVisit(visitor);
    }

    /**
     * 以自身优先的顺序访问当前版式
     * @param visitor
     */
    public boolean selfFirstVisit(SheetItemVisitor visitor) {
        return template.selfFirstVisit(visitor);
    }

    //将印刷品的正面坐标系的x坐标映射到背面坐标系的x坐标
    public double mapFrontFaceXToBackFaceX(Sheet sheet, double xInFrontFace) {
        Rectangle sheetBounds = (Rectangle)sheetLayoutMap.get(sheet);
        // Same mirror formula as the back-face hit test, applied to panel pixels. Example: x 10,
        // width 60, gap 10: 150 - x.
        return 2 * (sheetBounds.x + sheetBounds.width) + hgap - xInFrontFace;
    }

    /**
     * 获取当前显示面板上的版式的显示单位（印刷品坐标转换到显示坐标的单位:默认为磅）
     * @return
     */
    public Unit getUnit() {
        return unit;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Repaints so the border switches between the selected and unselected frame.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    /**
     * Paints each visited item with the agent and context that paintComponent sets before each
     * face.
     */
    static class PaintItemVisitor implements SheetItemVisitor
    {
        private static final PaintItemVisitor instance = new PaintItemVisitor();

        private GraphicsGenerateAgentAdapter gAgent = null;
        private AffineTransformContext context = null;

        public boolean visitSheetItem(SheetItem item) {
            item.paint(gAgent, context);
            return true;
        }
    }

    static class SearchItemVisitor implements SheetItemVisitor
    {
        private static final SearchItemVisitor instance = new SearchItemVisitor();

        private boolean frontFace = true;
        private Point2D point = null;
        private SheetItem itemAtPoint = null;

        public boolean visitSheetItem(SheetItem item) {
            // Items not on the face being searched are skipped by returning true.
            if(!item.onFace(frontFace))
                return true;
            if(item instanceof Page) {
                Page page = (Page)item;
                if(page.containsPoint(point)) {
                    // A hit on a content page is reported as its parent item.
                    if(item instanceof PageContent)
                        item = ((PageContent)item).getParent(); //内容页
                    itemAtPoint = item;
                    // Returns false only on a hit and true in every other case.
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Border for the panel: a selected pane gets a two-pixel green frame, an unselected one a
     * one-pixel gray frame. Fixed insets of 2 cover both widths.
     */
    static class TemplatePaneLineBorder implements Border
    {
        public static final TemplatePaneLineBorder instance = new TemplatePaneLineBorder();
        final static Color SEL_COLOR = new Color(0, 128, 0);

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            // Casts the component to TemplatePane, so this border expects to be installed on a
            // TemplatePane.
            TemplatePane tplPane = (TemplatePane)c;
            if(tplPane.isSelected()) {
                g.setColor(SEL_COLOR);
                g.drawRect(x, y, width-1, height-1);
                g.drawRect(x+1, y+1, width-3, height-3);
            } else {
                g.setColor(Color.GRAY);
                g.drawRect(x, y, width-1, height-1);
            }
        }

        public Insets getBorderInsets(Component c) {
            return new Insets(2,2,2,2);
        }

        public boolean isBorderOpaque() {
            return false;
        }
    }
}
