/*
 * Draws one surface of an imposition sheet inside a Swing scroll pane and converts between
 * component pixels and workspace coordinates, which are in points with Y pointing up and the plate
 * centred in the component. The pixel scale is screen pixels per point times the zoom held in the
 * model's per-surface zoom model, and the preferred size is the plate plus a margin on each side
 * at that scale. Painting sets up that transform once in initGraphics, then runs the surface
 * painter, the optional front/back preview, the selection rectangle and any added painters.
 * Ctrl+wheel, MouseZoomHandler and the fit and zoom methods change the zoom, and zoomOnPoint and
 * zoomToRect also resize the paired other-side pane. Model state events trigger revalidation,
 * ruler refresh or repaint, and gaining focus makes this pane's surface the active one.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.MouseZoomHandler;
import com.galvovex.common.PreviewImageObserver;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.AbstractRulerModel;
import com.galvovex.common.components.RulerModel;
import com.galvovex.common.edit.EditMode;
import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.event.EditModeChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.mode.DefaultMode;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SkipGroupElementsVisitor;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * 矩形工作区绘制面板，可以自由随意地伸缩。
 */
public class WorkSpacePane extends JPanel implements Scrollable, StateChangeListener, PreviewImageObserver, MouseZoomHandler.Zoomable, SheetElementFilter {
    private static final long serialVersionUID = -5983085544176201778L;
    /**
     * Source of every per-surface object (settings, zoom, selection, undo, guide lines, axis
     * setting); each getter passes this pane's surface to it.
     */
    private GangingModel model;
    /**
     * The surface shown here; its side drives hit-testing and axis lookup, and its sheet supplies
     * the plate bounds used by every coordinate conversion.
     */
    private Surface surface;

    /**
     * 工作区编辑模式管理器
     */
    private WorkspaceEditModeManager modeManager=null;

    /**
     * Selection rectangle in workspace coordinates, drawn through the transformed graphics by
     * paintSelectionRect; null means nothing is drawn.
     */
    private Rectangle2D selRect;
    /**
     * Ruler models are told to refresh on resize, zoom change and user-axis change, because their
     * offsets and zero points depend on all three.
     */
    private WorkSpaceRulerModel verticalRulerModel;
    private WorkSpaceRulerModel horizontalRulerModel;

    //绘制者列表
    private List<WorkSpacePainter> painterList = new ArrayList<WorkSpacePainter>();

    /**
     * Built once in the constructor with the setting, selection, guide-line and axis objects the
     * getters return at that moment.
     */
    private SurfacePainter sufacePainter = null;

    //因为正反面预览的处理方式比较特殊，需要额外设置一个PREVIEW绘制者。
    private FrontBackPreviewSurfacePainter fbPreviewPainter=null;

    //双面时另一面的工作画面。
    private WorkSpacePane workspaceOfOtherSide;

    /**
     * 
     * @param model
     * @param surface
     */
    public WorkSpacePane(GangingModel model, Surface surface) {
        // Uses DefaultMode as the starting edit mode.
        this(model, surface, new DefaultMode());
    }

    /**
     * 
     * @param model
     * @param surface
     * @param defaultMode 默认编辑模式
     */
    public WorkSpacePane(GangingModel model, Surface surface, EditMode<WorkSpacePane> defaultMode) {
        // model and surface must be assigned before anything below, since every getter used later
        // goes through model.getXxx(surface).
        this.model = model;
        this.surface=surface;
        
        //初始化编辑模式管理器
        modeManager=new WorkspaceEditModeManager(this, defaultMode);
        
        //初始化2个方向的标尺监视者。
        verticalRulerModel=new WorkSpaceRulerModel(false);
        // The flag selects whether the ruler measures plate width and X, or plate height and Y.
        horizontalRulerModel=new WorkSpaceRulerModel(true);

        // Add surface painter.
        sufacePainter = new SurfacePainter(this, surface, getEditorSetting(), getSelectionModel(), getGuideLineManager(), getUserAxisSettingModel());

        // 设置背景色。
        setBackground(getEditorSetting().getColor(EditorSetting.WORKSPACE_BACKGROUND));
    
        //当组件大小改变时，标尺要响应该事件。
        addComponentListener(new ComponentAdapter() {
            // Resizing moves the plate, because revertTransformX/Y centre it on width/2 and
            // height/2, so both rulers must recompute.
            public void componentResized(ComponentEvent e) {
                horizontalRulerModel.fireRulerModelChanged();
                verticalRulerModel.fireRulerModelChanged();
            }
        });
        
        //支持鼠标缩放处理。
        new MouseZoomHandler(this, getEditorSetting().getMaxZoomScale(), getEditorSetting().getMinZoomScale(), 0.001f).installOnComponent(this, false);

        //支持滚轮缩放处理。
        addMouseWheelListener(new MouseWheelListener() {
            // Ctrl with unit scrolling zooms; every other wheel event is passed to the enclosing
            // scroll pane so it scrolls normally.
            @ImplementsInterface
            public void mouseWheelMoved(MouseWheelEvent e) {
                //原则上鼠标带倍时，向上旋转放大，向下旋转缩小。
                //如果鼠标不带倍时，按下CTRL+鼠标旋转放大缩小。
                if (e.getScrollType()==MouseWheelEvent.WHEEL_UNIT_SCROLL && e.isControlDown()) {
                    // getUnitsToScroll combines the wheel rotation and the platform scroll amount;
                    // its sign decides whether the zoom grows or shrinks.
                    int unitsToScroll=e.getUnitsToScroll();
                    //默认40个unit完成一次放大缩小。
                    float maxScale=getEditorSetting().getMaxZoomScale();
                    float minScale=getEditorSetting().getMinZoomScale();
                    // 120 units span the whole zoom range. With max 4, min 0.25 and 3 units, the
                    // step is 3*3.75/120 = 0.09375.
                    float newZoomScale=getZoomScale()+unitsToScroll*(maxScale-minScale)/40.0f/3.0f;
                    // Clamps the result to the configured minimum and maximum before it is
                    // applied.
                    newZoomScale=checkZoomScale(newZoomScale);
                    // Keeps the workspace point under the cursor at the same screen position while
                    // zooming.
                    zoomOnPoint(e.getPoint(), newZoomScale);
                    ((JComponent)e.getComponent()).revalidate();
                    e.getComponent().repaint();
                } else {
                    // Forwarding to the scroll pane gives plain wheel scrolling.
                    JScrollPane scrollPane=(JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, WorkSpacePane.this);
                    scrollPane.dispatchEvent(e);
                }
            }
        });

        //监听变更事件
        model.addStateChangeListener(this);

        // Only permanent focus changes update the model's active surface side.
        addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e) {
                if (!e.isTemporary()) {
                    Side side=getSide();
                    // A pane showing both sides has no single side of its own, so it keeps
                    // whatever side the model currently reports as active and only switches the
                    // surface to this one.
                    if (side==Side.FRONT_AND_BACK) {
                        SurfaceSide activeSurfaceSide=getGangingModel().getActiveSurfaceSide();
                        side=activeSurfaceSide.getSide();
                    }
                    getGangingModel().setActiveSurfaceSide(new SurfaceSide(getSurface(), side));
                }
            }
        });
        
        //支持焦点获取    
        setFocusable(true);
        
        // Opaque together with the background colour set above, so super.paintComponent clears the
        // whole area before drawing.
        setOpaque(true);
    }

    /**
     * 得到另一面的工作区域。从正面获取背面，从背面获取正面。
     */
    public WorkSpacePane getWorkspaceOfOtherSide() {
        return workspaceOfOtherSide;
    }

    /**
     * 设置另一面的工作区域。从正面设置背面，从背面设置正面。
     */
    public void setWorkspaceOfOtherSide(WorkSpacePane workspace) {
        // Set by the owner. zoomOnPoint and zoomToRect resize this pane, and repaintBothSides
        // repaints it when it is visible.
        this.workspaceOfOtherSide=workspace;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Fills the background. The copy made next gets the workspace transform, while g stays in
        // plain component pixels.
        super.paintComponent(g);
        
        //创建副本
        Graphics2D g2d=(Graphics2D)g.create();

        //初始坐标系变换。
        initGraphics(g2d);

        // Pixels per workspace point, passed to the surface painters along with the graphics.
        float scale=getRevertTransformScale();

        EditorSetting eSetting=getEditorSetting();
        
        Rectangle2D surfaceBounds=null;
        
        //当设置显示参考线时，计算显示框，否则设置成null
        if (eSetting.getBoolean(RSKey.GUIDELINE_VISIBLE)) {
            // The component's top-left and bottom-right pixels become workspace points. Y is
            // flipped, so p1 has the larger y, and setFrameFromDiagonal puts the corners in order.
            Point2D p1=transformPoint(new Point(0,0));
            Point2D p2=transformPoint(new Point(getWidth(),getHeight()));
            surfaceBounds=new Rectangle2D.Double();
            surfaceBounds.setFrameFromDiagonal(p1, p2);
        }
        
        //调用绘制者接口，绘制正反面和/或预览背景、图示文字和参考线、正反面区分线等。
        SurfaceSide activeSurfaceSide = getGangingModel().getActiveSurfaceSide();
        // Runs with g2d already translated and flipped, so it draws in workspace points.
        sufacePainter.paint(g2d, scale, surfaceBounds,activeSurfaceSide);
        
        //非单面印刷且前后面透视比率大于0.05时，需要绘制前后面的预览。
        WorkStyle workStyle=getSheet().getWorkStyle();
        float alpha=eSetting.getFloat(RSKey.FRONT_BACK_PREVIEW_ALPHA);
        // Single-sided sheets, and a preview alpha of 0.05 or less, skip the front/back preview.
        if (workStyle!=WorkStyle.SINGLE_SIDED && alpha>0.05){
            // Created the first time it is needed and reused after that.
            if (fbPreviewPainter==null) {
                fbPreviewPainter=new FrontBackPreviewSurfacePainter(this,getSurface(),eSetting);
            }
            fbPreviewPainter.paint(g2d, scale);
        }
        
        //绘制选框
        paintSelectionRect(g2d);
        
        //绘制工作区的各种注释
        for (WorkSpacePainter painter:painterList) {
            // Added painters run last, in the order they were added, so they draw on top. They get
            // both the untransformed g (component pixels) and g2d (workspace coordinates).
            painter.paintOnWorkSpace(this, g, g2d);
        }
    }

    public boolean useRealPreviewImage() {
        return true;
    }

    @ImplementsInterface
    public void stateChanged(StateChangeEvent e) {
        // Each event type is handled only as far as it affects this pane; types not listed are
        // ignored.
        switch (e.getEventType()) {
        // Zoom changes the preferred size (revalidate), the ruler offsets and the drawing, so all
        // three are refreshed.
        case ZOOM_SCALE:
            revalidate();
            horizontalRulerModel.fireRulerModelChanged();
            verticalRulerModel.fireRulerModelChanged();
            repaint();
            break;
            
        // A user-axis change moves the ruler zero point and can flip its direction; only the
        // rulers are refreshed here.
        case USER_AXIS_SETTING:
            horizontalRulerModel.fireRulerModelChanged();
            verticalRulerModel.fireRulerModelChanged();
            break;
            
        case SELECTION_CHANGE:
            repaint();
            break;
            
        // Edit-mode events reach every listening pane; only the pane named in the event repaints.
        case WORKSPACE_EDIT_MODE:
            //重画工作区
            if (((EditModeChangeEvent)e).getWorkspace()==this) 
                repaint();
            break;
            
        case EDITOR_SETTING_CHANG:
            repaint();
            break;
            
        default:
            break;
        }
    }

    public GangingModel getGangingModel(){
        return model;
    }

    public Surface getSurface(){
        return surface;
    }

    /**
     * 得到工作区对应的模板。
     */
    public Sheet getSheet(){
        return surface.getSheet();
    }

    /**
     * This getter and the ones below it fetch the object the model keeps for this pane's surface.
     */
    public AxisSettingModel getUserAxisSettingModel() {
        return model.getUserAxisSettingModel(surface);
    }

    public GuideLineManager getGuideLineManager() {
        return model.getGuideLineManager(surface);
    }
    
    public ZoomModel getZoomModel() {
        return model.getZoomModel(surface);
    }
    
    public Side getSide() {
        return surface.getSide();
    }

    public void addPainter(WorkSpacePainter painter) {
        // Repaints so the new painter shows right away; the list keeps duplicates and its
        // insertion order.
        painterList.add(painter);
        repaint();
    }

    public void removePainter(WorkSpacePainter painter) {
        // Removes one occurrence of the painter and repaints.
        painterList.remove(painter);
        repaint();
    }

    public WorkspaceEditModeManager getEditModeManager() {
        return modeManager;
    }

    public EditorSetting getEditorSetting() {
        return model.getEditorSetting(surface);
    }

    public SelectionModel getSelectionModel() {
        return model.getSelectionModel(surface);
    }
    
    /**
     * 返回Undo管理器。
     * @return
     */
    public SheetUndoManager getUndoManager() {
        return model.getUndoManager(surface);
    }

    public AxisSetting getUserAxisSetting() {
        AxisSettingModel userAxisSettingModel=getUserAxisSettingModel();
        // Looks up the axis setting by this surface's side, which can be FRONT_AND_BACK.
        return userAxisSettingModel.getUserAxisSetting(getSide());
    }

    public void setUserAxisSetting(AxisSetting axisSetting) {
        AxisSettingModel userAxisSettingModel=getUserAxisSettingModel();
        userAxisSettingModel.setUserAxisSetting(getSide(),axisSetting);
    }

    /**
     * 得到工作区面板大小：根据当前的工作区版面尺寸和缩放比例计算而来。
     */
    @Override
    public Dimension getPreferredSize() {
        // Example: plate 1000x700 pt, margin 20 pt, 1 pixel per point, zoom 0.5 gives scale 0.5
        // and size (500+20, 350+20) = 520x370. The margin is in points because it is scaled too,
        // and the int cast truncates.
        Rectangle2D bounds = getPlateBounds();
        float margin=getEditorSetting().getWorkspaceMargin();
        double workspaceWid=bounds.getWidth();
        double workspaceHei=bounds.getHeight();
        float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
        float zoomScale = getZoomScale();
        float scale = pixelPerUnit * zoomScale;
        Dimension size = new Dimension((int) (workspaceWid * scale + margin * scale * 2), 
                                       (int) (workspaceHei * scale + margin * scale * 2));
        return size;
    }

    /**
     * 得到变换的逆变换的放大缩小因子。正常意义上的倒置变换。
     */
    public float getRevertTransformScale() {
        // Pixels per workspace point: screen pixels per PT times the zoom. With 1.333 px/pt and
        // zoom 1.5 this is 2.0.
        float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
        float zoomScale=getZoomScale();
        return pixelPerUnit*zoomScale;
    }
    
    /**
     * 得到变换的放大缩小因子，这是用于变换的数值。即缩小。
     */
    public float getTransformScale() {
        // Workspace points per pixel; the reciprocal of getRevertTransformScale.
        return 1/getRevertTransformScale();
    }

    /**
     * 从屏幕的横坐标转换成工作区的横坐标。
     * @param x 屏幕横坐标。
     * @return
     */
    public float transformX(int x) {
        // Measures x from the pixel where workspace x=0 lies. With that origin at 50 and scale 0.5
        // px/pt, pixel 250 gives 200*2 = 400 pt.
        int originX=revertTransformX(0);
        
        //水平尺排序方向决定，不需要考虑尺排序方向
        return (x-originX)*getTransformScale();
    }

    /**
     * 从屏幕的纵坐标转换成工作区的纵坐标。
     * @param y 屏幕纵坐标。
     * @return
     */
    public float transformY(int y) {
        int originY=revertTransformY(0);
        // Subtracted the other way round because screen y grows downward while workspace y grows
        // upward.
        return (originY-y)*getTransformScale();
    }

    /**
     * 把工作区的横坐标转换成屏幕的横坐标。工作区坐标系里Y轴是向上的。不处理用户坐标系。
     * @param px 工作区的横坐标。
     * @return
     */
    public int revertTransformX(float px) {
        // The plate centre maps to the component centre. Width 600, scale 0.5, plate width 1000:
        // px 0 gives 300+0.5*(-500) = 50, and px 1000 gives 550. Only the plate's width is used,
        // not its x, and the cast truncates.
        int width=getWidth();
        float scale=getRevertTransformScale();
        Rectangle2D bounds = getPlateBounds();        
        //水平尺排序方向决定，不需要考虑尺排序方向
        return (int)(width/2+scale*(px-bounds.getWidth()/2));
    }

    /**
     * 把工作区的纵坐标转换成屏幕的纵坐标。工作区坐标系里Y轴是向上的。不处理用户坐标系。
     * @param py 工作区域内的纵坐标。
     * @return
     */
    public int revertTransformY(float py){
        // Height 400, scale 0.5, plate height 700: py 0 gives 200+0.5*350 = 375 (plate bottom),
        // and py 700 gives 25 (plate top).
        int height=getHeight();
        float scale=getRevertTransformScale();
        Rectangle2D bounds = getPlateBounds();
        //垂直尺排序方向不需要考虑，永远从下到上。
        return (int)(height/2+scale*(bounds.getHeight()/2-py));
    }
    
    
    /**
     * 得到原点(绝对坐标)的是在工作区面板的哪个点处。
     * @return 原点在屏幕坐标系里的位置。
     */
    public Point getOriginPoint(){
        // The pixel of the plate's bottom-left corner, which is workspace (0,0).
        return new Point(revertTransformX(0),
                         revertTransformY(0));
    }

    /**
     * 把工作区面板上的点坐标转换成工作区的坐标。
     * @param p 工作区面板的点坐标。
     * @return
     */
    public Point2D transformPoint(Point p) {
        // Converts each axis separately, so the result has Y pointing up.
        return new Point2D.Float(transformX(p.x), transformY(p.y));
    }
    
    /**
     * 把工作区的点坐标转换成工作区面板的坐标。
     * @param p2d 工作区的点坐标。
     * @return
     */
    public Point revertTransformPoint(Point2D p2d) {
        return new Point(revertTransformX((float)p2d.getX()), 
                         revertTransformY((float)p2d.getY()));
    }
    
    /**
     * 把工作区面板上的矩形转换成工作区的矩形。
     * @param rect 工作区面板的矩形。
     * @return
     */
    public Rectangle2D transformRectangle(Rectangle rect) {
        float scale=getTransformScale();
        // Because of the Y flip, the rectangle's bottom edge (y+height) becomes its smallest
        // workspace y. Width and height are only scaled.
        return new Rectangle2D.Float(transformX(rect.x), 
                                     transformY(rect.y+rect.height), 
                                     rect.width*scale, 
                                     rect.height*scale);
    }    
    
    /**
     * 把工作区的矩形转换成工作区面板的矩形。
     * @param rect2d 工作区的矩形。
     * @return
     */
    public Rectangle revertTransformRectangle(Rectangle2D rect2d) {
        float revertScale=getRevertTransformScale();
        int x=revertTransformX((float)rect2d.getX());
        // The workspace top edge (y+height) becomes the screen top y. Width and height are
        // truncated separately, so the right and bottom edges can differ by a pixel from
        // converting the corners one by one.
        int y=revertTransformY((float)(rect2d.getY()+rect2d.getHeight()));
        int wid=(int)(rect2d.getWidth()*revertScale);
        int hei=(int)(rect2d.getHeight()*revertScale);
        return new Rectangle(x,y,wid,hei);
    }    
        
    /**
     * 得到当前工作区上面指定点处的版元素视图。如果没有则返回null。
     * @param point 工作区物理坐标。
     * @return 当前面上选中的版元素视图。
     */
    public ElementView elementViewAtPoint(Point point){
        // Passes this pane as the SheetElementFilter, so marks are skipped when SHOW_MARKS is off.
        Point2D p2d=transformPoint(point);
        return getSheet().elementViewAtPoint(p2d,getSide(), this);
    }
        
    /**
     * 得到主要选中版元素视图。即最后一个选中的版元素视图。
     * 该方法涉及到前面和/或背面。
     * @return 可能前面或背面有一个选中。返回当前面上或者背面上最后一个选中的版元素的视图。
     */
    public ElementView getPrimarySelectionView() {
        // Delegates to the selection model, which gets the whole ganging model so it can consider
        // both sides.
        return getSelectionModel().getPrimarySelectionView(getGangingModel());
    }

    /**
     * 判断是否可以处理版元素。不显示标记时，过滤掉标记类的版元素。
     * @param element 版元素。
     * @return
     */
    @ImplementsInterface
    public boolean accept(SheetElement element) {
        // Without settings everything is accepted, including null, because this check comes before
        // the null check.
        EditorSetting editorSetting=getEditorSetting();
        if (editorSetting==null) {
            return true;
        }
        
        if (element==null) {
            return false;
        }
        
        // Only Mark elements are ever filtered, and only while SHOW_MARKS is false.
        if (element instanceof Mark && !editorSetting.getBoolean(RSKey.SHOW_MARKS)) {
            return false;
        } 
        
        return true;
    }
    
    /**
     * 得到该处的控制点。用于版元素的缩放。
     * @param point 当前鼠标位置。
     * @return 如果落在控制点上，则返回该控制点，否则返回null。
     */
    public Handle handleAtPoint(Point point) {
        // Walks the element tree from the root; the finder stops at the first matching handle, so
        // the result is null when no selected, visible handle contains the point.
        Point2D p2d=transformPoint(point);
        HandleFinder finder=new HandleFinder(p2d, getSide());
        getSheet().getRootSheetElement().visit(finder);
        return finder.getHandle();
    }        
    
    /**
     * 得到当前缩放比率。
     * @return 缩放模型中的缩放比率。
     */
    public float getZoomScale(){
        // Read from this surface's zoom model on every call; nothing is cached here.
        return getZoomModel().getZoomScale();
    }

    /**
     * 设置缩放比例，并保持显示窗口的中心大约不变。
     */
    public void setZoomScale(float zoomScale){
        // The new view position is computed before the zoom changes, while getVisibleRect still
        // reflects the old size. Example: visible x 100, width 400 (centre 300), zoom 1 to 2 gives
        // 300*2-200 = 400. Negative results are clamped to 0.
        float oldZoomScale=getZoomScale();        
        JViewport viewport=(JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
        //如果设置缩放比例时，保证显示窗口的中心大约不变。
        int newViewPosX=0;
        int newViewPosY=0;
        if (viewport!=null) {
            Rectangle visibleRect=getVisibleRect();
            //先计算原缩放系数下的中心点位置和显示区域大小差。
            newViewPosX=(int)(visibleRect.getCenterX()*(zoomScale/oldZoomScale)-visibleRect.width/2);
            newViewPosY=(int)(visibleRect.getCenterY()*(zoomScale/oldZoomScale)-visibleRect.height/2);
        }
        getZoomModel().setZoomScale(zoomScale);
        if (viewport!=null) {
            viewport.setViewPosition(new Point(Math.max(0,newViewPosX), Math.max(0,newViewPosY)));
        }
    }
    
    /**
     * 设置合适的缩放系数，至少显示设定的边幅宽度。
     */
    public void fitViewport() {
        // Does nothing when the pane is not inside a viewport.
        JViewport viewport=(JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (viewport!=null) {
            Dimension viewportSize=viewport.getSize();
            fitDimension(viewportSize.width,viewportSize.height);
        }
    }
    
    /**
     * 设置合适的缩放系数，以适合指定显示的宽高。
     */
    public void fitDimension(int width,int height) {
        // Fits plate plus margins into the given pixels. 800x600, plate 1000x700, margin 50, 1
        // px/pt: horizontal 800/1100 = 0.727, vertical 600/800 = 0.75, so 0.727 is used after
        // clamping. The view position is not changed.
        float margin=getEditorSetting().getWorkspaceMargin();
        float pixelPerUnit=UnitEnum.PT.getScreenPixelCountOfUnit();
        //当前版面区域内容大小
        Rectangle2D bounds=getPlateBounds();
        
        //计算能自适应窗口的缩放系数
        double horScale=width/(bounds.getWidth()+2.0f*margin)/pixelPerUnit;
        double verScale=height/(bounds.getHeight()+2.0f*margin)/pixelPerUnit;
        float scale=(float)Math.min(horScale, verScale);
        scale=checkZoomScale(scale);
        //设置缩放因子
        getZoomModel().setZoomScale(scale);
    }

    /**
     * 选择在指定的点位置把缩放比例放大。
     * @param scale
     */
    public void zoomOnPoint(Point p,float scale){
        // Without a viewport the zoom is left unchanged.
        JViewport viewport=(JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (viewport==null) {
            return;
        }
        //保存每个面的显示窗口位置。
        Point viewPosition=viewport.getViewPosition();
        //旧的点在工作区上得位置
        Point2D oldPointOnWorkspace=transformPoint(p);
        
        //把旧的点转换成屏幕坐标
        Point tp=getLocationOnScreen();
        // Screen coordinates are used because the pane's position inside the viewport changes once
        // it is resized, and comparing on-screen positions captures that shift.
        Point oldPointOnScreen=new Point(p.x+tp.x,p.y+tp.y);
        
        //重新设置缩放比例
        getZoomModel().setZoomScale(scale);

        // Resizes now, without waiting for layout, so revertTransformPoint below already uses the
        // new width and height.
        setSize(getPreferredSize());
        
        //重设另一个面的大小。
        if (workspaceOfOtherSide!=null) {
            // Keeps the other side's size matched to its own preferred size after the zoom change.
            workspaceOfOtherSide.setSize(workspaceOfOtherSide.getPreferredSize());
        }

        //新的点在屏幕上的位置
        Point newPointOnScreen=revertTransformPoint(oldPointOnWorkspace);
        // The view moves by however far the same workspace point drifted on screen. If it moved 40
        // px right, the view position moves 40 px right and the point stays under the cursor. This
        // result is not clamped.
        Point ntp=getLocationOnScreen();
        newPointOnScreen.translate(ntp.x, ntp.y);
        
        //新旧点在屏幕上的距离就是机器移动位置
        viewPosition.translate(newPointOnScreen.x-oldPointOnScreen.x, newPointOnScreen.y-oldPointOnScreen.y);
        
        //设置显示窗口位置
        viewport.setViewPosition(viewPosition);
    }
    
    /**
     * 校正缩放因子。确保其在设置中规定的范围内。
     */
    private float checkZoomScale(float scale){
        // With min 0.1 and max 8: 0.05 becomes 0.1, 10 becomes 8, and 2 is unchanged.
        float maxScale=getEditorSetting().getMaxZoomScale();
        float minScale=getEditorSetting().getMinZoomScale();        
        if (scale<minScale) {
            scale=minScale;
        } else if (scale>maxScale) {
            scale=maxScale;
        }
        return scale;
    }

    /**
     * 选择在当前显示窗口中心点处把缩放比例放大。
     * @param scale
     */
    public void zoomOnCenterPoint(float scale){
        // The centre of the visible area in component pixels.
        Rectangle visibleRect=getVisibleRect();
        zoomOnPoint(new Point(visibleRect.x+visibleRect.width/2, visibleRect.y+visibleRect.height/2),scale);
    }
    
    /**
     * 缩放的时候让指定区域适合边界宽度/高度
     * @param bounds
     * @param margin
     */
    public void zoomToRect(Rectangle2D bounds,int margin){        
        // bounds is in workspace points and margin is in pixels. Nothing happens without a
        // viewport.
        JViewport viewport=(JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (viewport==null) {
            return;
        }
        
        Dimension viewportSize=viewport.getSize();
        // The margin is taken from both sides. An 800x600 viewport with margin 20 leaves 760x560.
        viewportSize.width-=margin*2;
        viewportSize.height-=margin*2;
            
        double w=bounds.getWidth()*UnitEnum.PT.getScreenPixelCountOfUnit();
        double h=bounds.getHeight()*UnitEnum.PT.getScreenPixelCountOfUnit();
        //计算能自适应窗口的缩放系数
        double horScale=viewportSize.width/w;
        double verScale=viewportSize.height/h;
        // Continuing the example: bounds 200x100 pt at 1 px/pt gives 3.8 horizontally and 5.6
        // vertically, so 3.8 is used, then clamped.
        float scale=(float)Math.min(horScale, verScale);
        scale=checkZoomScale(scale);
        //设置缩放因子
        getZoomModel().setZoomScale(scale);
        // The size is set at once so revertTransformRectangle below uses the new scale and
        // centring.
        setSize(getPreferredSize());
        
        //重设另一个面的大小。
        if (workspaceOfOtherSide!=null) {
            workspaceOfOtherSide.setSize(workspaceOfOtherSide.getPreferredSize());
        }
        
        //居中显示
        Rectangle rect=revertTransformRectangle(bounds);
        // Centres the target in the reduced area, then steps back by the margin. Example: rect.x
        // 1000, width 760 in a 760 area gives 1000-0-20 = 980.
        int x=rect.x-(viewportSize.width-rect.width)/2-margin;
        int y=rect.y-(viewportSize.height-rect.height)/2-margin;
        // Only the top and left are clamped here.
        x=Math.max(0, x);
        y=Math.max(0, y);
        
        //设置显示窗口位置
        viewport.setViewPosition(new Point(x,y));
        repaint();
    }

    /**
     * 把当前显示窗口的中心定位到指定的工作区点。
     * @param p2d
     */
    public void centerVisibleRectOnPoint(Point2D p2d) {
        //原来的可视矩形
        Rectangle oldViewRect=getVisibleRect();
        // Keeps the current view size and centres it on the point's pixel.
        Point p=revertTransformPoint(p2d);
        Rectangle newViewRect=new Rectangle(p.x-oldViewRect.width/2,
                                            p.y-oldViewRect.height/2,
                                            oldViewRect.width,
                                            oldViewRect.height);
        // Clamped first to the top-left, then to the far edges. Example: pixel x 50 with view
        // width 400 gives -150, which becomes 0.
        newViewRect.x=Math.max(0, newViewRect.x);
        newViewRect.y=Math.max(0, newViewRect.y);
        newViewRect.x=Math.min(getWidth()-newViewRect.width, newViewRect.x);
        newViewRect.y=Math.min(getHeight()-newViewRect.height, newViewRect.y);
        // The view moves only when the pane is inside a scroll pane.
        JScrollPane scrollPane=(JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
        if (scrollPane!=null){
            scrollPane.getViewport().setViewPosition(new Point(newViewRect.x,newViewRect.y));
        }
    }

    /**
     * 计算工作区版面的尺寸(单位为点)。
     * @return
     */
    public Rectangle2D getPlateBounds(){
        // In points. The coordinate conversions use only its width and height.
        return getSheet().getPlateBounds();
    }

    /**
     * 设置选框。
     */
    public void setSelectionRect(Rectangle2D selRect){
        // Expects workspace coordinates; null clears it. Repaints right away.
        this.selRect=selRect;
        repaint();
    }

    /**
     * 得到选框。
     */
    public Rectangle2D getSelectionRect(){
        return selRect;
    }
    
    /**
     * 从工作区坐标系转换成用户坐标系里的点坐标。可以用在属性窗口或其它地方显示坐标位置。
     * 采用的是用户设置的系统单位。比如当前设置为厘米，则用户坐标里的单位就是厘米。
     * @param workspacePoint
     * @return
     */
    public Point2D toUserCoorPoint(Point2D workspacePoint) {
        // Maps through the inverse of getInverseUserTransform, into the system unit and the user's
        // origin and axis directions.
        return getUserTransform().transform(workspacePoint, null);
    }

    /**
     * 从工作区坐标系转换成用户坐标系里的点坐标。可以用在属性窗口或其它地方显示坐标位置。
     * 采用的是用户设置的系统单位。比如当前设置为厘米，则用户坐标里的单位就是厘米。
     * @param workspaceX
     * @param workspaceY
     * @return
     */
    public Point2D toUserCoorPoint(double workspaceX,double workspaceY) {
        return getUserTransform().transform(new Point2D.Double(workspaceX, workspaceY), null);
    }

    /**
     * 从工作区坐标系转换成用户坐标系里的点坐标的矩形。可以用在属性窗口或其它地方显示坐标位置。
     * 采用的是用户设置的系统单位。比如当前设置为厘米，则用户坐标里的单位就是厘米。
     * @param workspaceRect
     * @return
     */
    public Rectangle2D toUserCoorRectangle(Rectangle2D workspaceRect) {
        // Converts two opposite corners. A reversed axis can swap them, and setFrameFromDiagonal
        // puts them back in order.
        Point2D p1=new Point2D.Double(workspaceRect.getX(), workspaceRect.getY());
        Point2D p2=new Point2D.Double(workspaceRect.getX()+workspaceRect.getWidth(),
                                      workspaceRect.getY()+workspaceRect.getHeight());
        Point2D up1=toUserCoorPoint(p1);
        Point2D up2=toUserCoorPoint(p2);
        Rectangle2D userRect=new Rectangle2D.Double();
        userRect.setFrameFromDiagonal(up1, up2);
        return userRect;
    }
    
    /**
     * 从用户坐标系转换成工作区坐标系里的点坐标。比如属性窗口输入坐标位置的时候。
     * 采用的是用户设置的系统单位。比如当前设置为厘米，则用户坐标里的单位就是厘米。
     * @param userPoint
     * @return
     */
    public Point2D fromUserCoorPoint(Point2D userPoint) {
        // Applies the user-to-workspace transform directly.
        return getInverseUserTransform().transform(userPoint, null);
    }

    /**
     * 从用户坐标系转换成工作区坐标系里的点坐标。比如属性窗口输入坐标位置的时候。
     * 采用的是用户设置的系统单位。比如当前设置为厘米，则用户坐标里的单位就是厘米。
     * @param userX
     * @param userY
     * @return
     */
    public Point2D fromUserCoorPoint(double userX,double userY) {
        return getInverseUserTransform().transform(new Point2D.Double(userX, userY), null);
    }

    /**
     * 得到当前鼠标在工作区上的坐标位置。
     * @return
     */
    public Point2D getMousePositionOnWorkspace() {
        // Pointer screen position minus this pane's screen position gives component pixels.
        // getLocationOnScreen requires the pane to be showing.
        Point mousePos=MouseInfo.getPointerInfo().getLocation();
        Point workspacePos=getLocationOnScreen();
        mousePos.translate(-workspacePos.x, -workspacePos.y);
        return transformPoint(mousePos);
    }
        
    /**
     * If the matrix cannot be inverted, the stack trace is printed and null is returned.
     */
    private AffineTransform getUserTransform() {
        AffineTransform userTrans=null;
        try {
            userTrans=getInverseUserTransform().createInverse();
        } catch (NoninvertibleTransformException e) {
            e.printStackTrace();
        }
        return userTrans;
    }

    /**
     * Maps a user point (ux,uy) to (x+s*ux, y+s*uy), where (x,y) is the axis origin and s is the
     * system unit's value for 1 against PT, negated on a reversed axis. Origin (100,50), s=2,
     * reverseX: user (3,4) becomes (94,58).
     */
    private AffineTransform getInverseUserTransform() {
        AxisSettingModel userAxisSettingModel=getUserAxisSettingModel();
        //处理反向。
        AxisSetting userAxisSetting=userAxisSettingModel.getUserAxisSetting(getSide());        
        double unitScale=UnitEnum.getSystemUnit().toUnitValue(1, UnitEnum.PT);
        
        AffineTransform inverseUserTrans = AffineTransform.getTranslateInstance(userAxisSetting.getX(), userAxisSetting.getY());
        inverseUserTrans.scale((userAxisSetting.isReverseX() ? -unitScale : unitScale), (userAxisSetting.isReverseY() ? -unitScale : unitScale));
        
        return inverseUserTrans;
    }
    
    /**
     * 首选视口大小, 即尺寸可供外部滚条使用。
     * @return 首选视口大小
     */
    public Dimension getPreferredScrollableViewportSize() {
        // The scroll pane asks for the full preferred size.
        return getPreferredSize();
    }

    /**
     * 一次鼠标滚轮滚动的象素数量
     * @param visibleRect 可见矩形区域
     * @param orientation 滚动方向
     * @return 一次鼠标滚轮滚动的象素数量
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Fixed 10 pixels per unit scroll, in either direction.
        return 10; //默认 10象素
    }

    /**
     * 一次页面滚动的象素数量
     * @param visibleRect 可见矩形区域
     * @param orientation 滚动方向
     * @return 一次页面滚动的象素数量
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Vertical page scrolling moves one visible height; horizontal page scrolling moves only
        // 10 pixels.
        if (orientation==SwingConstants.VERTICAL) {
            return visibleRect.height;
        } else {
            //水平方向固定为10象素
            return 10;
        }
    }

    /**
     * 宽度追踪Viewport
     * @return 首选宽度不超过Viewport宽度或没有Viewport时返回true
     */
    public boolean getScrollableTracksViewportWidth() {
        // When the preferred width fits, the viewport stretches the pane to its width, and the
        // plate stays centred because revertTransformX uses the actual width. Otherwise a
        // horizontal scroll bar appears.
        JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (viewport != null) {
            int wid=viewport.getExtentSize().width;
            return getPreferredSize().width <= wid;
        }
        return true;
    }

    /**
     * 高度追踪Viewport
     * @return 首选高度不超过Viewport高度或没有Viewport时返回true
     */
    public boolean getScrollableTracksViewportHeight() {
        JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (viewport != null) {
            int hei=viewport.getExtentSize().height;
            return getPreferredSize().height <= hei;
        }
        return true;
    }

    public RulerModel getVerticalRulerModel() {
        return verticalRulerModel;
    }

    public RulerModel getHorizontalRulerModel() {
        return horizontalRulerModel;
    }

    /**
     * 重画本面以及可见的另一面。
     */
    public void repaintBothSides() {
        // The other side is repainted only when one is linked and it is visible.
        repaint();
        WorkSpacePane workspaceOfOtherSide=getWorkspaceOfOtherSide();
        if (workspaceOfOtherSide!=null && workspaceOfOtherSide.isVisible()) {
            workspaceOfOtherSide.repaint();
        }
    }

    
    //转换成户所选用的度量单位
    class WorkSpaceRulerModel extends AbstractRulerModel{
        /**
         * Selects width versus height and X versus Y in every method below.
         */
        private boolean isHorizontal;
        
        public WorkSpaceRulerModel(boolean isHorizontal) {
            this.isHorizontal=isHorizontal;
        }
        
        @Override
        public float getZoomScale() {
            // Reads the outer pane's live zoom, so the ruler follows it without its own state.
            return WorkSpacePane.this.getZoomScale();
        }

        /**
         * 尺从属于系统设定的基本单位。
         */
        @Override
        public UnitEnum getUnit() {
            // Marks follow the current system unit.
            return UnitEnum.getSystemUnit();
        }

        /**
         * The plate's length in pixels. Plate width 1000 at scale 0.5 gives 500.
         */
        public float getViewLength() {
            Rectangle2D bounds = WorkSpacePane.this.getPlateBounds();
            float scale=WorkSpacePane.this.getRevertTransformScale();
            if (isHorizontal) {
                return (float)(scale*bounds.getWidth());
            } else {
                return (float)(scale*bounds.getHeight());
            }
        }

        /**
         * The blank space before the plate, equal to revertTransformX(0) horizontally. Width 600,
         * plate 1000, scale 0.5 gives 50.
         */
        public float getViewOffset() {
            Rectangle2D bounds = WorkSpacePane.this.getPlateBounds();
            float scale=WorkSpacePane.this.getRevertTransformScale();
            if (isHorizontal) {
                int width=WorkSpacePane.this.getWidth();
                return (float)((width-scale*bounds.getWidth())/2);
            } else {
                int height=WorkSpacePane.this.getHeight();
                return (float)((height-scale*bounds.getHeight())/2);
            }
        }

        /**
         * The whole component length in pixels along this ruler's axis.
         */
        public float getWholeLength() {
            return isHorizontal?WorkSpacePane.this.getWidth():WorkSpacePane.this.getHeight();
        }

        /**
         * The pixel of the user origin. Vertically, (height+plate*scale)/2 is the plate's bottom
         * pixel: 400 high, plate 700, scale 0.5 gives 375, and an axis y of 100 moves it up to
         * 325.
         */
        public float getZeroPosition() {
            //考虑用户坐标系统        
            AxisSetting userAxisSetting=WorkSpacePane.this.getUserAxisSetting();
            Rectangle2D bounds = WorkSpacePane.this.getPlateBounds();
            float scale=WorkSpacePane.this.getRevertTransformScale();
            if (isHorizontal) {
                int width=WorkSpacePane.this.getWidth();
                return (float)((width-scale*bounds.getWidth())/2+userAxisSetting.getX()*scale);
            } else {
                int height=WorkSpacePane.this.getHeight();
                return (float)((height+scale*bounds.getHeight())/2-userAxisSetting.getY()*scale);
            }   
        }
        
        /**
         * 此属性，模型会自动按照坐标系的正反技术方向。
         */
        public boolean isReversed() {
            // Screen pixels grow downward while workspace Y grows upward, so the vertical ruler
            // counts as reversed unless reverseY is set. The horizontal ruler is reversed only
            // when reverseX is set.
            AxisSetting userAxisSetting=WorkSpacePane.this.getUserAxisSetting();
            return isHorizontal?userAxisSetting.isReverseX():!userAxisSetting.isReverseY();
        }
    }

    /**
     * Searches for a resize handle under a workspace point. It returns false from
     * visitSheetElement once one is found and true to keep visiting.
     */
    private class HandleFinder extends SkipGroupElementsVisitor{
        /**
         * Stays null until a containing handle is found.
         */
        private Handle handle=null;
        private Point2D point;
        private Side side;
                
        public HandleFinder(Point2D point,Side side) {
            this.point=point;
            this.side=side;
        }
        
        @ImplementsInterface
        public boolean visitSheetElement(SheetElement sheetElement) {
            //不可用的就返回继续处理
            if (sheetElement.isEnabled()==false){
                return true;
            }
            
            SelectionModel selectionModel=getSelectionModel();
            float zoomScale=getZoomScale();
            
            // For FRONT_AND_BACK the front is checked first, so a front handle wins over a back
            // handle at the same point. Only visible, selected views count, and the current zoom
            // is passed along with the point.
            if (side==Side.FRONT || side==Side.FRONT_AND_BACK){
                ElementView frontView = sheetElement.getElementView(Side.FRONT);
                //可见
                if (frontView != null && frontView.isVisible()) {
                    boolean isSelected = selectionModel.isElementViewSelected(frontView);
                    //并且选择了才能处理
                    if (isSelected) {
                        List<Handle> handles=frontView.getHandles();
                        for (Handle handle:handles) {
                            if (handle.containsPoint(zoomScale,point)) {
                                this.handle=handle;
                                return false;
                            }
                        }
                    }
                }
            }

            // Same test for the back view, reached only if no front handle matched.
            if (side==Side.BACK || side==Side.FRONT_AND_BACK){
                ElementView backView = sheetElement.getElementView(Side.BACK);
                //可见
                if (backView != null && backView.isVisible()) {
                    boolean isSelected = selectionModel.isElementViewSelected(backView);
                    //并且选择了才能处理
                    if (isSelected) {
                        List<Handle> handles=backView.getHandles();
                        for (Handle handle:handles) {
                            if (handle.containsPoint(zoomScale,point)) {
                                this.handle=handle;
                                return false;
                            }
                        }
                    }
                }
            }
            // No match on this element, so the visit continues.
            return true;
        }
                
        public Handle getHandle(){
            return handle;
        }
    }

    /**
     * 当前面板的尺寸是否超出了可视的viewport的尺寸
     * @return true:超出，false:没有超出
     */
    public boolean isSizeExceedViewport() {
        // Treats the parent as the viewport and compares the preferred size with it: true if
        // either the width or the height is larger.
        JViewport viewport=(JViewport)getParent();
        if (viewport==null)
            return false;
        Dimension d=getPreferredSize();
        if (d.width<=viewport.getWidth() && d.height<=viewport.getHeight()) {
            return false;
        } else {
            return true;
        }
    }
    
    //绘制选择框。
    private void paintSelectionRect(Graphics2D g2d) {
        // g2d is already scaled by pixels-per-point times zoom, so dividing by zoom gives fixed
        // pixel sizes. At zoom 2, the width 0.5 pt draws as pixels-per-point px, and the dash 1 pt
        // draws as twice that.
        float zoomScale=getZoomScale();
        if (selRect!=null) {
            g2d.setColor(Color.GRAY);
            float[] dash = {2.0f / zoomScale};
            Stroke stroke = new BasicStroke(1.0f / zoomScale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f / zoomScale, dash, 0f);
            g2d.setStroke(stroke);
            g2d.draw(selRect);
        }
    }

    //初始化绘图，进行变换。
    private void initGraphics(Graphics2D g) {
        //设置抗锯齿
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        //进行原点变换，并考虑工作区的尺寸和缩放后的面板尺寸。
        float scale=getRevertTransformScale();
        // The translation runs before the scale, so it stays in pixels and puts workspace (0,0) at
        // the plate's bottom-left pixel. The negative Y scale then makes y grow upward.
        int dx=revertTransformX(0);
        int dy=revertTransformY(0);
        g.translate(dx,dy);
        //进行y轴颠倒变换，使得绘制和实际工作区坐标系相同。
        g.scale(scale,-scale);
        // A stroke of 1/scale workspace units draws as one pixel at any zoom.
        g.setStroke(new BasicStroke(1/scale));
    }
}
