/*
 * Paints one template surface of a sheet onto a Graphics2D by walking the sheet's element tree as
 * a SheetElementVisitor. paint() stores the graphics, zoom, active side and the sides to draw in
 * fields, then calls reverseVisit on the root element. The visitor callbacks read those fields to
 * paint each element's front and/or back view, once before and once after its children. Selected
 * resizable views are collected during the walk and get their handles drawn only after the whole
 * tree. Grid lines are drawn right after the top background element, and guide lines come last, on
 * top of everything.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 在工作空间中绘制一个对象面的类。
 *
 */
public class SurfacePainter implements SheetElementVisitor {
    private Component component; // 装载该面的部件
    private Surface surface; // 绘制的对象面
    /**
     * Recomputed at the start of every paint() from the surface side; FRONT_AND_BACK turns on both
     * flags.
     */
    private boolean paintFrontSide;
    private boolean paintBackSide;
    private RenderingSetting renderingSetting; // 绘制设置
    /**
     * These three models may be null. Every use below checks first, so selection states, grid
     * lines and guide lines are each skipped when their model is missing.
     */
    private SelectionModel selectionModel;
    private AxisSettingModel axisSettingModel;
    private GuideLineManager guideLineManager;
    private SurfaceSide activeSurfaceSide; // 激活的面决定哪个元素是主要的选中元素
    private Graphics2D g2d; // 绘制时的画笔
    /**
     * Zoom of the current paint() call; stroke widths and dash lengths are divided by it so they
     * keep a fixed on-screen size.
     */
    private float zoomScale;
    // 需要后期绘制句柄的元素视图。这类元素被选中以后，需要绘制其周围的句柄。
    private List<ElementView> paintHandleViews = new ArrayList<ElementView>();

    /**
     * Only stores the collaborators. The per-call state (graphics, zoom, active side, side flags)
     * stays unset until paint() runs, so the visitor callbacks must not be invoked outside
     * paint().
     */
    public SurfacePainter(Component component,
            Surface surface,
            RenderingSetting renderingSetting,
            SelectionModel selectionModel,
            GuideLineManager guideLineManager,
            AxisSettingModel axisSettingModel) {

        this.component = component;
        this.surface = surface;
        this.renderingSetting = renderingSetting;
        this.selectionModel = selectionModel;
        this.guideLineManager = guideLineManager;
        this.axisSettingModel = axisSettingModel;
    }

    /**
     * A Mark is reported with SKIP_SELF while the SHOW_MARKS setting is off; every other element,
     * and every mark while the setting is on, gets CONTINUE.
     */
    @ImplementsInterface
    public VisitControl startSheetElement(SheetElement sheetElement) {
        if (sheetElement instanceof Mark &&
                !renderingSetting.getBoolean(RSKey.SHOW_MARKS)) {
            return VisitControl.SKIP_SELF;
        }

        return VisitControl.CONTINUE;
    }

    /**
     * Paints the element's own view for each enabled side and always returns true.
     */
    @ImplementsInterface
    public boolean visitSheetElement(SheetElement sheetElement) {
        if (paintFrontSide) {
            ElementView frontView = sheetElement.getElementView(Side.FRONT);
            if (frontView != null && frontView.isVisible()) {
                // Without a selection model nothing counts as selected or primary, so views paint
                // in their plain state and no handles are queued.
                boolean selected = selectionModel != null &&
                        selectionModel.isElementViewSelected(frontView);
                boolean primary = selectionModel != null &&
                        isElementViewPrimary(frontView);

                frontView.paint(g2d, zoomScale,
                        selected, primary, renderingSetting);

                // Handles are only queued here, not drawn, so paint() can draw them after every
                // element and elements painted later cannot cover them.
                if (selected && sheetElement.isResizable()) {
                    paintHandleViews.add(frontView);
                }
            }
        }

        if (paintBackSide) {
            ElementView backView = sheetElement.getElementView(Side.BACK);
            if (backView != null && backView.isVisible()) {
                boolean selected = selectionModel != null &&
                        selectionModel.isElementViewSelected(backView);
                boolean primary = selectionModel != null &&
                        isElementViewPrimary(backView);

                backView.paint(g2d, zoomScale,
                        selected, primary, renderingSetting);

                if (selected && sheetElement.isResizable()) {
                    paintHandleViews.add(backView);
                }
            }
        }

        // The grid goes right after the top background element, so it lies over the background
        // while anything visited later is painted over it.
        if (sheetElement instanceof BackgroundSheetElement &&
                ((BackgroundSheetElement)sheetElement).isTopBackgroundElement()) {
            paintGridLines(g2d);
        }

        return true;
    }

    /**
     * Paints the same views again once the children are done, using the same selected and primary
     * rules as visitSheetElement but without queuing handles.
     */
    @ImplementsInterface
    public void endSheetElement(SheetElement sheetElement) {
        // 在子元素之后再绘制一次

        if (paintFrontSide) {
            ElementView frontView = sheetElement.getElementView(Side.FRONT);
            if (frontView != null && frontView.isVisible()) {
                boolean selected = selectionModel != null &&
                        selectionModel.isElementViewSelected(frontView);
                boolean primary = selectionModel != null &&
                        isElementViewPrimary(frontView);

                frontView.paintAfterChildElements(g2d, zoomScale,
                        selected, primary, renderingSetting);
            }
        }

        if (paintBackSide) {
            ElementView backView = sheetElement.getElementView(Side.BACK);
            if (backView != null && backView.isVisible()) {
                boolean selected = selectionModel != null &&
                        selectionModel.isElementViewSelected(backView);
                boolean primary = selectionModel != null &&
                        isElementViewPrimary(backView);

                backView.paintAfterChildElements(g2d, zoomScale,
                        selected, primary, renderingSetting);
            }
        }
    }

    /**
     * A view is primary only when its element is the primary selection, an active side is set,
     * this surface belongs to the same Sheet instance as the active side, and the view's side
     * equals the active side. For example, with the element primary and the back of this sheet
     * active, its back view is primary and its front view is not. Needs a non-null selectionModel,
     * which every caller has already ensured.
     */
    private boolean isElementViewPrimary(ElementView view) {
        SheetElement primarySelection = selectionModel.getPrimarySelection();
        if (primarySelection != null &&
                primarySelection == view.getSheetElement()) {
            if (activeSurfaceSide == null) {
                return false;
            }
            else {
                Sheet thisSheet = surface.getSheet();
                Sheet activeSheet = activeSurfaceSide.getSurface().getSheet();

                return thisSheet == activeSheet &&
                        view.getSide() == activeSurfaceSide.getSide();
            }
        }

        return false;
    }

    /**
     * Draws horizontal lines, then vertical lines, across the plate, offset by the user axis
     * origin. Every subdivision-th line uses the entry stroke and the rest are dashed.
     */
    private void paintGridLines(Graphics2D g2d) {
        if (axisSettingModel == null ||
                !renderingSetting.getBoolean(RSKey.GRIDLINE_VISIBLE)) {
            return;
        }

        Side side = surface.getSide();
        AxisSetting userAxisSetting = axisSettingModel.getUserAxisSetting(side);
        Stroke oldStroke = g2d.getStroke();

        Rectangle2D bounds = surface.getSheet().getPlateBounds();

        int subdivision = renderingSetting.getInt(RSKey.GRIDLINE_SUBDIVISION);
        // The configured interval is the spacing of solid lines, and dividing by the subdivision
        // gives the step between all lines. For example, an interval of 10 with subdivision 5
        // gives a step of 2.
        float interval = renderingSetting.getFloat(RSKey.GRIDLINE_INTERVAL)
                / subdivision;

        // 计算第一根绘制的网格线位置。因为留出原点前的网格线也要绘制，所以可能会
        // 绘制在坐标原点。
        float horLineStart = userAxisSetting.getY() % interval;
        // Continuing the example, an origin y of 7 gives 7 % 2 = 1, so horizontal lines sit at 1,
        // 3, 5, 7 and so on, and one of them passes through the origin.
        float verLineStart = userAxisSetting.getX() % interval;

        float horLinePos = horLineStart;
        float verLinePos = verLineStart;
        float plateWidth = (float) bounds.getWidth();
        float plateHeight = (float) bounds.getHeight();

        // Dashed stroke for the minor lines; the dash length is also divided by the zoom so dashes
        // stay 2px long on screen.
        Stroke stroke = new BasicStroke(
                1.0f / zoomScale, // 线条宽度固定为 1px
                BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_BEVEL,
                10, // miter limit
                new float[] { 2.0f / zoomScale }, 0);

        g2d.setColor(renderingSetting.getColor(RSKey.GRIDLINE_COLOR));
        Line2D line = new Line2D.Float();

        for (int i = 0; horLinePos < bounds.getHeight(); i++) {
            line.setLine(0, horLinePos, plateWidth, horLinePos);

            if (i % subdivision == 0) {
                // 绘制实线
                g2d.setStroke(oldStroke);
            }
            else {
                // 绘制虚线
                g2d.setStroke(stroke);
            }
            g2d.draw(line);

            // Each position is recomputed from the start instead of adding the step repeatedly, so
            // float rounding does not pile up over many lines.
            horLinePos = horLineStart + interval * (i + 1);
        }

        for (int i = 0; verLinePos < bounds.getWidth(); i++) {
            line.setLine(verLinePos, 0, verLinePos, plateHeight);

            if (i % subdivision == 0) {
                // 绘制实线
                g2d.setStroke(oldStroke);
            }
            else {
                // 绘制虚线
                g2d.setStroke(stroke);
            }

            g2d.draw(line);

            verLinePos = verLineStart + interval * (i + 1);
        }

        g2d.setStroke(oldStroke);   // 恢复原来的笔
    }

    /**
     * Sets the guide line colour once. The manager then hands over each guide line for this
     * surface's side, and each line is drawn across the given bounds with the current stroke.
     */
    private void paintAllGuideLines(
            final Graphics2D g2d, final Rectangle2D surfaceBounds) {

        Side side = surface.getSide();
        g2d.setColor(renderingSetting.getColor(RSKey.GUIDELINE_COLOR));
        guideLineManager.visitGuideLines(side, new AnchorLineVisitor() {
            @ImplementsInterface
            public void visit(AnchorLine guideline) {
                paintGuideLine(g2d, guideline, surfaceBounds);
            }
        });
    }

    /**
     * A horizontal guide line is drawn at y = position across the x range of the bounds, and any
     * other orientation at x = position across the y range. For example, position 40 on bounds
     * spanning x 0..300 draws from (0, 40) to (300, 40).
     */
    private void paintGuideLine(Graphics2D g2d, AnchorLine guideLine,
                                Rectangle2D surfaceBounds) {

        Orientation orientation = guideLine.getOrientation();
        float position = guideLine.getPosition();
        if (orientation == Orientation.HORIZONTAL) {
            Line2D line = new Line2D.Double(surfaceBounds.getMinX(), position,
                                            surfaceBounds.getMaxX(), position);
            g2d.draw(line);
        }
        else {
            Line2D line = new Line2D.Double(position, surfaceBounds.getMinY(),
                                            position, surfaceBounds.getMaxY());
            g2d.draw(line);
        }
    }

    /**
     * 绘制一个模板面上的所有元素。
     * @param g2d 绘制使用的 @see Graphics2D 画笔
     * @param zoomScale 当前的缩放比例
     * @param surfaceBounds 对象面在工作空间中的范围
     * @param activeSurfaceSide 激活的双面中的其中一面，如果为空则双面都不激活
     */
    public synchronized void paint(Graphics2D g2d,
                                   float zoomScale,
                                   Rectangle2D surfaceBounds,
                                   SurfaceSide activeSurfaceSide) {
        // These fields hand the call's state to the visitor callbacks; synchronized keeps two
        // concurrent calls from mixing each other's graphics, zoom or handle list.
        this.g2d = g2d;
        this.zoomScale = zoomScale;
        // Drops views queued by the previous call, which would otherwise get handles again.
        paintHandleViews.clear();

        // The component goes into the shared rendering setting before any element paints, so it is
        // available to views that read that setting.
        renderingSetting.put(RSKey.COMPONENT, component);

        this.activeSurfaceSide = activeSurfaceSide;
        Side side = surface.getSide();
        paintFrontSide = side == Side.FRONT || side == Side.FRONT_AND_BACK;
        paintBackSide = side == Side.BACK || side == Side.FRONT_AND_BACK;

        Sheet sheet = surface.getSheet();
        SheetElement rootElement = sheet.getRootSheetElement();
        // Walks the whole element tree, invoking the three visitor callbacks above.
        rootElement.reverseVisit(this);
        // Handles are drawn after the full walk so they stay on top of every element.
        for (ElementView view : paintHandleViews) {
            view.paintHandles(g2d, zoomScale, isElementViewPrimary(view),
                              renderingSetting);
        }

        // Guide lines come last and need surface bounds, the GUIDELINE_VISIBLE setting and a guide
        // line manager.
        if (surfaceBounds != null &&
                renderingSetting.getBoolean(RSKey.GUIDELINE_VISIBLE) &&
                guideLineManager != null) {

            paintAllGuideLines(g2d, surfaceBounds);
        }
    }
}
