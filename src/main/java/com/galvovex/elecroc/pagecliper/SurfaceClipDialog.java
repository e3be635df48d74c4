/*
 * Shows a modal dialog where the user adjusts a clip box over a workspace built from a copy of a
 * surface, then confirms the crop. The static createWorkspace builds that workspace, adds a clip
 * item covering the root sheet element and selects it. The constructor forwards the model's and
 * workspace's events through workspaceContextEventSupport, and initComponents builds the toolbar,
 * rulers, property view and status bar. Actions and views are registered as state listeners on
 * that support, and each gets an ALL_STATE event during construction so it starts in step with the
 * workspace. The inner ClipAction confirms the crop from the toolbar or a left double-click on the
 * clip box, then disposes the dialog.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.Ruler;
import com.galvovex.common.components.StatusBar;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.DefaultGangingModel;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContextEventSupport;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.actions.AddGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.AxisSettingAction;
import com.galvovex.elecroc.impostpl.editor.actions.CenterSheetElementOnPlateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ClearGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.MoveSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.RedoAction;
import com.galvovex.elecroc.impostpl.editor.actions.SetGridGapAction;
import com.galvovex.elecroc.impostpl.editor.actions.SetKeyboardMoveStepSizeAction;
import com.galvovex.elecroc.impostpl.editor.actions.SnapToGridLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.SnapToGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.UndoAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomActionGroup;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomInAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomOutAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.ui.GuideLineCornorComponent;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpaceRuler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.MediaSizeStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.MousePointerPositionStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.UnitStatusInfo;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.actions.ActionManager;
import com.galvovex.ganging.actions.view.VisibleAction;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.framework.ViewSidePane;
import com.galvovex.ganging.framework.ZoomStatusPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * Acts as the WorkspaceContext for its own actions, status items and property view, which receive
 * this dialog and reach the workspace through getActiveWorkspace and the listener methods below.
 */
public class SurfaceClipDialog extends JDialog implements WorkspaceContext {
    private static final long serialVersionUID = -4079151936880534525L;

    private JToolBar toolbar = new JToolBar();
    private WorkSpaceSplitPane mainSplitPane = new WorkSpaceSplitPane();
    /**
     * Assigned in the constructor before initComponents, because ClipAction, the color actions,
     * the rulers and the guide line corner all take it.
     */
    private WorkSpacePane workspace = null;
    private JScrollPane workspaceScrollPane;
    private SheetElementPropertyView propertyView;
    private StatusBar statusBar = null;
    private MediaSizeStatusInfo mediaSizeInfo = null;
    private UnitStatusInfo unitInfo;
    private ViewSidePane viewSidePane = new ViewSidePane(false);
    private MousePointerPositionStatusInfo mousePointerInfo = new MousePointerPositionStatusInfo();
    private ZoomStatusPane zoomStatusPane = new ZoomStatusPane();

    private ClipAction clipAction;
    private ZoomInAction zoomInAction;
    private ZoomOutAction zoomOutAction;
    private PopupMenuAction zoomAction;
    private UndoAction undoAction;
    private RedoAction redoAction;
    private AxisSettingAction axisSettingAction;
    private AddGuideLineAction addGuideLineAction;
    private ClearGuideLineAction clearGuideLineAction;
    private MoveSheetElementAction moveSheetElementAction;

    private VisibleAction guideLineVisibleAction;
    private VisibleAction snapToGuideLineAction;
    private VisibleAction lockGuideLineAction;
    private VisibleAction followGuideLineAction;

    private VisibleAction gridLineVisibleAction;
    private VisibleAction snapToGridLineAction;

    private VisibleAction snapToMarkAction;
    private VisibleAction snapToBgElementAction;
    private VisibleAction snapToPageAndOthersAction;

    private SetGridGapAction setGridGapAction;
    private SetKeyboardMoveStepSizeAction setStepSizeAction;
    private ColorSettingAction setClipBoxColorAction;
    private ColorSettingAction setGridlineColorAction;
    private ColorSettingAction setGuidelineColorAction;

    private PopupMenuAction settingPopupMenuAction;
    private PopupMenuAction centerOnPlateActionGroup;
    private AdjustClipBoxAction clipToPageWidAction;
    private AdjustClipBoxAction clipToPageHeiAction;
    private AdjustClipBoxAction clipToPageSizeAction;

    /**
     * Created near the end of initComponents; the constructor adds it as a state listener only
     * after that call returns.
     */
    private ActionManager actionManager = null;

    private Ruler verticalRuler;
    private Ruler horizontalRuler;

    /**
     * Becomes true only when the user confirms the crop in ClipAction, just before the dialog is
     * disposed.
     */
    private boolean cliped = false;

    /**
     * Holds every mouse, key and state listener added through this dialog's add/remove methods;
     * the constructor makes it forward events from the ganging model and the workspace.
     */
    private WorkspaceContextEventSupport workspaceContextEventSupport = new WorkspaceContextEventSupport();

    /**
     * The dialog is modal, so a setVisible(true) call blocks its caller until ClipAction or the
     * close button disposes the dialog.
     */
    public SurfaceClipDialog(Frame owner, String title, Surface surface, Preferences prefNode) {
        super(owner, title, true);
        // Order matters here: the workspace must exist before forwardEvents and initComponents use
        // it.
        this.workspace = createWorkspace(prefNode, surface, false);
        this.workspaceContextEventSupport.forwardEvents(workspace.getGangingModel(), workspace);
        // Any exception thrown while building the UI is printed, and construction carries on with
        // whatever components were created.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These are registered after initComponents because actionManager and propertyView are
        // created there. propertyView then gets its own ALL_STATE event, because the event sent at
        // the end of initComponents is passed only to four other receivers.
        addStateChangeListener(actionManager);
        addStateChangeListener(propertyView);
        addStateChangeListener(zoomStatusPane);

        propertyView.stateChanged(new StateChangeEvent(this, EventType.ALL_STATE));
    }

    /**
     * Works on the result of CopyHelper.copy rather than on the passed surface, and hands
     * enableSplit to PageClipEditMode; this dialog passes false.
     */
    public static WorkSpacePane createWorkspace(Preferences prefNode, Surface surface, boolean enableSplit) {
        surface = (Surface) new CopyHelper(false).copy(surface);
        // A new ganging model backed by prefNode holds only the surface's sheet.
        DefaultGangingModel model = new DefaultGangingModel(prefNode);
        model.getSignature().addSheet(surface.getSheet());
        final WorkSpacePane workspace = new WorkSpacePane(model, surface, new PageClipEditMode(enableSplit));
        workspace.setZoomScale(0.1f);

        /* 裁剪模式下不要有吸附功能 */
        workspace.getEditorSetting().put(EditorSetting.SNAP_TO_ALL_ELEMENT, Boolean.valueOf(false));

        // The clip item is added as a child of the root sheet element, and its offset and size are
        // then copied from the root's local bounds, so it starts out covering the whole page. For
        // bounds at (0, 0) of size 210 × 297 the box gets x 0, y 0, width 210 and height 297.
        final PageClipItem pageClipItem = new PageClipItem(false, workspace.getGuideLineManager());
        SheetElement rootElement = surface.getSheet().getRootSheetElement();
        rootElement.addChildSheetElement(pageClipItem);

        Rectangle2D initialClipRect = rootElement.getLocalBounds();
        pageClipItem.setXOffset((float) initialClipRect.getX());
        pageClipItem.setYOffset((float) initialClipRect.getY());
        pageClipItem.setWidth((float) initialClipRect.getWidth());
        pageClipItem.setHeight((float) initialClipRect.getHeight());
        workspace.getSelectionModel().setSelectedElements(pageClipItem);
        return workspace;
    }

    /**
     * Only one workspace exists, so the active one is always the one built in the constructor.
     */
    @ImplementsInterface
    public WorkSpacePane getActiveWorkspace() {
        return workspace;
    }

    /**
     * These add/remove pairs only delegate to workspaceContextEventSupport, so listeners get
     * whatever events it forwards from the model and the workspace.
     */
    public void addMouseInputListener(MouseInputListener l) {
        workspaceContextEventSupport.addMouseInputListener(l);
    }

    public void removeMouseInputListener(MouseInputListener l) {
        workspaceContextEventSupport.removeMouseInputListener(l);
    }

    public void addKeyInputListener(KeyListener l) {
        workspaceContextEventSupport.addKeyInputListener(l);
    }

    public void removeKeyInputListener(KeyListener l) {
        workspaceContextEventSupport.removeKeyInputListener(l);
    }

    public void addStateChangeListener(StateChangeListener l) {
        workspaceContextEventSupport.addStateChangeListener(l);
    }

    public void removeStateChangeListener(StateChangeListener l) {
        workspaceContextEventSupport.removeStateChangeListener(l);
    }

    /**
     * Creates the actions, toolbar, scroll pane with rulers, property view and status bar, then
     * lays them out, registers actions with a new ActionManager and sends one ALL_STATE event. It
     * must run after workspace is set.
     */
    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // ClipAction's constructor also registers it as a mouse listener on the workspace.
        clipAction = new ClipAction(workspace);
        zoomAction = new ZoomActionGroup();/* 缩放 */
        zoomInAction = new ZoomInAction();
        zoomOutAction = new ZoomOutAction();
        undoAction = new UndoAction();
        redoAction = new RedoAction();
        axisSettingAction = new AxisSettingAction();
        addGuideLineAction = new AddGuideLineAction();
        clearGuideLineAction = new ClearGuideLineAction();
        moveSheetElementAction = new MoveSheetElementAction();

        guideLineVisibleAction = new VisibleAction(VisibleAction.VisibleTypeEnum.GuideLine);
        snapToGuideLineAction = new SnapToGuideLineAction();
        snapToMarkAction = new VisibleAction(VisibleAction.VisibleTypeEnum.SnapToMark);
        snapToBgElementAction = new VisibleAction(VisibleAction.VisibleTypeEnum.SnapToBackgroundElement);
        snapToPageAndOthersAction = new VisibleAction(VisibleAction.VisibleTypeEnum.SnapToPageAndOthers);

        gridLineVisibleAction = new VisibleAction(VisibleAction.VisibleTypeEnum.GridLine);
        snapToGridLineAction = new SnapToGridLineAction();

        lockGuideLineAction = new VisibleAction(VisibleAction.VisibleTypeEnum.LockGuideLine);
        followGuideLineAction = new VisibleAction(VisibleAction.VisibleTypeEnum.FollowGuideLine);
        setGridGapAction = new SetGridGapAction();
        setStepSizeAction = new SetKeyboardMoveStepSizeAction();
        setClipBoxColorAction = new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.CLIPBOXEDGE);
        setGridlineColorAction = new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.GRIDLINE);
        setGuidelineColorAction = new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.GUIDELINE);

        // The settings dropdown groups the guide line, grid line, snapping and color actions
        // between separators. Only the dropdown itself is registered with actionManager, not the
        // actions inside it.
        settingPopupMenuAction = new PopupMenuAction(guideLineVisibleAction, snapToGuideLineAction, lockGuideLineAction, followGuideLineAction, setGuidelineColorAction, PopupMenuAction.SEPARATOR, gridLineVisibleAction,
                snapToGridLineAction, setGridGapAction, setGridlineColorAction, PopupMenuAction.SEPARATOR, snapToBgElementAction, snapToPageAndOthersAction, snapToMarkAction, PopupMenuAction.SEPARATOR, setClipBoxColorAction, setStepSizeAction);
        settingPopupMenuAction.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PREFERENCE);
        settingPopupMenuAction.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/settings_dropdown.png"));
        centerOnPlateActionGroup = CenterSheetElementOnPlateAction.createActionGroup();

        clipToPageWidAction = new AdjustClipBoxAction(true, false);
        clipToPageHeiAction = new AdjustClipBoxAction(false, true);
        clipToPageSizeAction = new AdjustClipBoxAction(true, true);

        toolbar.setRollover(true);
        toolbar.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        toolbar.setBackground(new Color(238, 238, 238));
        toolbar.add(clipAction);
        toolbar.addSeparator();
        toolbar.add(undoAction);
        toolbar.add(redoAction);
        toolbar.addSeparator();
        toolbar.add(axisSettingAction);
        toolbar.add(addGuideLineAction);
        toolbar.add(clearGuideLineAction);
        toolbar.add(settingPopupMenuAction);
        toolbar.addSeparator();
        toolbar.add(zoomAction);
        toolbar.add(zoomInAction);
        toolbar.add(zoomOutAction);
        toolbar.addSeparator();
        toolbar.add(moveSheetElementAction);
        toolbar.add(centerOnPlateActionGroup);
        toolbar.addSeparator();
        toolbar.add(clipToPageWidAction);
        toolbar.add(clipToPageHeiAction);
        toolbar.add(clipToPageSizeAction);

        // 客户区
        workspaceScrollPane = new JScrollPane(workspace);
        workspaceScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));
        // SIMPLE_SCROLL_MODE makes Swing repaint the whole viewport on each scroll instead of
        // copying already-drawn pixels.
        workspaceScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

        // The guide line corner and both rulers are installed on the scroll pane so they move with
        // its scrolling; the 1 and 0 arguments are all that distinguish the vertical ruler from
        // the horizontal one.
        new GuideLineCornorComponent(workspace).addToScrollPaneCorner(workspaceScrollPane);
        verticalRuler = new WorkSpaceRuler(1, workspace);
        horizontalRuler = new WorkSpaceRuler(0, workspace);
        verticalRuler.installOnScrollPane(workspaceScrollPane);
        horizontalRuler.installOnScrollPane(workspaceScrollPane);

        // 创建属性选项卡
        propertyView = new SheetElementPropertyView(this, new PageClipItemEditorFactory(), true);

        // zoomStatusPane and viewSidePane get this dialog as their context before the ALL_STATE
        // update at the end of this method reaches them.
        zoomStatusPane.setWorkspaceContext(this);

        // 创建状态栏
        mediaSizeInfo = new MediaSizeStatusInfo(this);
        unitInfo = new UnitStatusInfo();

        // The width array and the weight array each hold one entry per status component, in the
        // same order as the five components.
        statusBar = new StatusBar(5, new Component[] { mediaSizeInfo, unitInfo, mousePointerInfo, viewSidePane, zoomStatusPane }, new int[] { 200, 100, 180, 150, 200 }, new double[] { 0.8, 0.1, 0.1, 0, 0 });

        statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtil.BORDER_COLOR));

        viewSidePane.setWorkspaceContext(this);

        // 注册监听
        this.addMouseInputListener(mousePointerInfo);
        // mousePointerInfo gets both the forwarded mouse input registered just above and state
        // change events.
        this.addStateChangeListener(mousePointerInfo);
        this.addStateChangeListener(viewSidePane);
        this.addStateChangeListener(mediaSizeInfo);

        mainSplitPane.setComponents(workspace, workspaceScrollPane, propertyView, 145);
        mainSplitPane.setResizeWeight(1d);// 左边优先改变

        getContentPane().setLayout(new BorderLayout(0, 5));
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(mainSplitPane, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        // The dialog takes its owner's current width and height, and setLocationRelativeTo(null)
        // then centres it on the screen.
        setSize(getOwner().getWidth(), getOwner().getHeight());
        setLocationRelativeTo(null);

        // ActionManager receives this dialog as its context; the constructor later adds it as a
        // state listener so the registered actions hear state changes.
        actionManager = new ActionManager(this, this);
        actionManager.addAction(zoomAction);
        actionManager.addAction(zoomInAction);
        actionManager.addAction(zoomOutAction);
        actionManager.addAction(undoAction);
        actionManager.addAction(redoAction);
        actionManager.addAction(axisSettingAction);
        actionManager.addAction(addGuideLineAction);
        actionManager.addAction(clearGuideLineAction);
        actionManager.addAction(moveSheetElementAction);
        actionManager.addAction(clipAction);
        actionManager.addAction(centerOnPlateActionGroup);
        actionManager.addAction(settingPopupMenuAction);
        actionManager.addAction(clipToPageWidAction);
        actionManager.addAction(clipToPageHeiAction);
        actionManager.addAction(clipToPageSizeAction);

        // windowClosed runs after dispose, whether that comes from ClipAction or from the close
        // button under DISPOSE_ON_CLOSE, and releases the preview images kept for this dialog.
        // windowOpened adjusts the split pane once the window is shown.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                PreviewImageManager.getSharedInstance().releasePreviewImages(SurfaceClipDialog.this);
            }

            @Override
            public void windowOpened(WindowEvent e) {
                mainSplitPane.adjust();
            }
        });

        // 发送状态更新事件
        StateChangeEvent event = new StateChangeEvent(this, EventType.ALL_STATE);
        // Calls each receiver directly with one ALL_STATE event so its initial state matches the
        // workspace. For example, ClipAction starts out disabled if the clip box has zero width or
        // height.
        actionManager.updateAllActions(event);
        zoomStatusPane.updateState(event);
        mediaSizeInfo.stateChanged(event);
        viewSidePane.updateState(event);
    }

    /**
     * Returns the first clip item found on the workspace sheet. If there are none, the get(0) call
     * throws IndexOutOfBoundsException; createWorkspace adds one item before this dialog uses it.
     */
    public PageClipItem getPageClipItem() {
        return ClipperUtil.getAllPageClipItems(workspace.getSheet()).get(0);
    }

    /** 裁剪菜单动作 */
    class ClipAction extends AbstractUpdateAction implements MouseListener {

        /**
         * Besides acting from the toolbar, the action listens to the workspace's mouse so that a
         * left double-click on the clip box brings up the same confirmation.
         */
        public ClipAction(WorkSpacePane workspace) {
            putValue(Action.NAME, R.COMMON_CROP);
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/pageclip.png"));
            putValue(Action.SHORT_DESCRIPTION, R.COMMON_CROP);
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
            putValue(Action.ACTION_COMMAND_KEY, "gangingplan.pageclip.doclip");
            UIUtil.installAccelerator(this);
            workspace.addMouseListener(this);
        }

        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            // Choosing Cancel or closing the prompt returns a value other than OK_OPTION, which
            // leaves the dialog open and cliped false.
            int r = JOptionPane.showConfirmDialog(SurfaceClipDialog.this, R.GANGING_CROPPAGE_CONFIRM, R.GANGING_PAGE_CUT, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

            if (r == JOptionPane.OK_OPTION) {
                // cliped is set before dispose, so it is already true when the windowClosed
                // listener runs and when the modal setVisible call returns to the caller.
                cliped = true;
                SurfaceClipDialog.this.dispose();
            }
        }

        @ImplementsInterface
        public void updateState(StateChangeEvent event) {
            PageClipItem pageClipItem = getPageClipItem();
            if (pageClipItem.getWidth() <= 0 || pageClipItem.getHeight() <= 0) {
                setEnabled(false);
                return;
            }

            setEnabled(pageClipItem.getWidth() > 0 && pageClipItem.getHeight() > 0);
        }

        /**
         * Only mouseReleased does anything; the other callbacks exist because MouseListener
         * requires them.
         */
        @ImplementsInterface
        public void mousePressed(MouseEvent e) {
        }

        @ImplementsInterface
        public void mouseClicked(MouseEvent e) {
        }

        @ImplementsInterface
        public void mouseEntered(MouseEvent e) {
        }

        @ImplementsInterface
        public void mouseExited(MouseEvent e) {
        }

        @ImplementsInterface
        public void mouseReleased(MouseEvent e) {
            // Checked first so a double-click cannot confirm a crop while the box has no area.
            if (!this.isEnabled()) {
                return;
            }

            // getClickCount() is 2 on the release of the second click of a double-click, and only
            // the left button counts.
            if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                ElementView view = SurfaceClipDialog.this.workspace.elementViewAtPoint(e.getPoint());
                // The element under the pointer is compared by identity with the first clip item,
                // so double-clicking any other element does nothing. actionPerformed never reads
                // its event, so null is passed.
                if (view.getSheetElement() == getPageClipItem()) {
                    actionPerformed(null);
                }
            }
        }
    }

    public Rectangle2D getPageClipRect() {
        return null;
    }
}
