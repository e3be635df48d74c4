/*
 * Runs a window for cutting pages into separate output files. On the left is a list of page
 * sources from a PageClipService; on the right is a workspace with rulers and a property view.
 * Picking an entry loads that page's size and preview into the workspace's root ClipablePage and
 * restores a layout cached by PageSize, after first saving the outgoing page's layout. ClipAction
 * gathers clip rectangles and hands them to clip(), which asks for file names, runs the service's
 * doClip on a background thread under a modal progress monitor, and reports the results on the
 * event thread. PageCropAction replaces the selected clip items with the service's core boxes, and
 * every action's enabled state follows StateChangeEvents routed through
 * WorkspaceContextEventSupport and ActionManager.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.ModalProgressMonitor;
import com.galvovex.common.components.Ruler;
import com.galvovex.common.components.StatusBar;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContextEventSupport;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.actions.AddGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.AxisSettingAction;
import com.galvovex.elecroc.impostpl.editor.actions.CenterSheetElementOnPlateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ClearGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.DeleteSheetElementAction;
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
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.MousePointerPositionStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.UnitStatusInfo;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.actions.ActionManager;
import com.galvovex.ganging.actions.view.VisibleAction;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.framework.ZoomStatusPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

/**
 * Acts as the WorkspaceContext for its own actions, so the inner actions and the property view
 * reach the single workspace through getActiveWorkspace.
 */
public class PDFClipFrame extends JFrame implements WorkspaceContext {
	private static final long serialVersionUID = -4882212133251825899L;

	/**
	 * Supplies the page sources, the list renderer, the preference node and the clipping and crop
	 * operations, and it also identifies which open frame belongs to which service.
	 */
	private PageClipService pageClipService;

	/**
	 * Opens one frame per service: a visible frame whose service equals the argument is reused and
	 * refreshed, and otherwise a new frame is built. For a new frame, the list is filled only when
	 * windowOpened fires, so the selection it triggers runs setCurrentPageResource against a frame
	 * that is already displayed.
	 */
	public static void showPDFClipFrame(PageClipService pageClipService,
			PageSource selRes) {
		List<PageSource> resList = pageClipService.getPageSourceList();
		PDFClipFrame clipFrame = null;
		// getFrames returns every frame the application created, so a frame already closed and
		// disposed fails the isVisible test and is not reused.
		Frame[] frames = JFrame.getFrames();
		for (Frame frame : frames) {
			if (frame instanceof PDFClipFrame && frame.isVisible()) {
				PDFClipFrame f = (PDFClipFrame) frame;
				if (f.pageClipService.equals(pageClipService)) {
					clipFrame = f;
					break;
				}
			}
		}
		if (clipFrame == null) {
			clipFrame = new PDFClipFrame(pageClipService);
			final PDFClipFrame frame = clipFrame;
			final List<PageSource> data = resList;
			final PageSource sel = selRes;
			clipFrame.addWindowListener(new WindowAdapter() {
				public void windowOpened(WindowEvent e) {
					frame.setResourceList(data, sel);
				}

				public void windowClosed(WindowEvent e) {
					PreviewImageManager.getSharedInstance()
							.releasePreviewImages(frame);
				}
			});
			clipFrame.setVisible(true);
		} else {
			// A minimized frame is brought back maximized before it is shown, refilled with the
			// latest list and raised in front of other windows.
			if ((clipFrame.getExtendedState() & Frame.ICONIFIED) == Frame.ICONIFIED) {
				clipFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
			}
			clipFrame.setVisible(true);
			clipFrame.setResourceList(resList, selRes);
			clipFrame.toFront();
		}
	}

	private JToolBar toolbar = new JToolBar();
	private JSplitPane horSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	/**
	 * This split holds the workspace scroll pane and the property view; horSplitPane's right side
	 * swaps between it and the error label made by showErrorMessage.
	 */
	private WorkSpaceSplitPane verSplitPane = new WorkSpaceSplitPane();
	private JList resList;
	private JScrollPane resListScrollPane;
	private WorkSpacePane workspace = null;
	private JScrollPane workspaceScrollPane;
	private SheetElementPropertyView propertyView = null;
	private StatusBar statusBar = null;
	private PageSizeStatusInfo pageSizeInfo;
	private UnitStatusInfo unitInfo;
	private MousePointerPositionStatusInfo mousePointerInfo = new MousePointerPositionStatusInfo();
	private ZoomStatusPane zoomStatusPane = new ZoomStatusPane();
	private ClipAction clipAction;
	private RefreshAction refreshAction;
	private SwitchModeAction switchModeAction;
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
	private VisibleAction snapToSheetElementEdgeAction;
	private VisibleAction lockGuideLineAction;
	private VisibleAction followGuideLineAction;

	private VisibleAction gridLineVisibleAction;
	private VisibleAction snapToGridLineAction;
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

	private DeleteSheetElementAction deleteSheetElementAction;

	private PageCropAction pageCropAction;

	private ActionManager actionManager = null;
	private Ruler verticalRuler;
	private Ruler horizontalRuler;

	/**
	 * Stays null until a list entry is first selected; clip, the save logic and both actions'
	 * enable checks read it.
	 */
	private PageSource currentPageRes;
	// 保存与PageSize对应的WorkSpaceSetting对象
	private Map<PageSize, WorkSpaceSetting> workspaceSettingCache = new HashMap<PageSize, WorkSpaceSetting>();

	/**
	 * Collects the mouse, key and state-change listeners registered through the add and remove
	 * methods below, and the constructor connects it to the workspace's model and the workspace
	 * itself.
	 */
	private WorkspaceContextEventSupport workspaceContextEventSupport = new WorkspaceContextEventSupport();

	/**
	 * An exception from initComponents is only printed; the lines after it rely on initComponents
	 * having already created workspace, actionManager, propertyView and zoomStatusPane.
	 */
	public PDFClipFrame(PageClipService pageClipService) {
		super(R.GANGING_PAGE_CUT); // 页面裁切
		this.pageClipService = pageClipService;
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}

		workspaceContextEventSupport.forwardEvents(workspace.getGangingModel(),
				workspace);

		// Registering actionManager and propertyView here lets workspace and model events reach
		// every registered action and refresh the property panel.
		addStateChangeListener(actionManager);
		addStateChangeListener(zoomStatusPane);
		addStateChangeListener(actionManager);
		addStateChangeListener(propertyView);
		addStateChangeListener(zoomStatusPane);
	}

	@Override
	@ImplementsInterface
	public WorkSpacePane getActiveWorkspace() {
		return workspace;
	}

	/**
	 * Each add or remove method below only delegates to workspaceContextEventSupport, so listeners
	 * receive events from the workspace forwarded by the constructor.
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
	 * Fills the list with resList and reselects selRes. Selecting an entry fires the list
	 * listener, which loads that page through setCurrentPageResource; an empty list leaves the
	 * error label on the right instead.
	 */
	private void setResourceList(List<PageSource> resList,
			PageSource selRes) {
		if (resList.isEmpty()) {
			showErrorMessage("");
		} else if (horSplitPane.getRightComponent() != verSplitPane) {
			int dividerLocation = horSplitPane.getDividerLocation();
			horSplitPane.setRightComponent(verSplitPane);
			horSplitPane.setDividerLocation(dividerLocation);
		}
		// A fresh model replaces the old one on every call, so entries the service no longer
		// returns disappear from the list.
		DefaultListModel listModel = new DefaultListModel();
		for (PageSource res : resList) {
			listModel.addElement(res);
		}
		this.resList.setModel(listModel);
		if(selRes==null){
			this.resList.clearSelection();
		}
		this.resList.setSelectedValue(selRes, true);
	}

	/**
	 * Loads one page into the workspace. A null source, meaning nothing is selected, shows an
	 * error whose text depends on whether the list is empty, and the current page stays unchanged.
	 */
	private void setCurrentPageResource(PageSource pageSource) {
		if (pageSource == null) {
			showErrorMessage(resList.getModel().getSize() == 0 ? ""
					: R.GANGING_PDF_SELECT);	// 未选中任何资源/请选中要切的资源
			return;
		}

		// The outgoing page's layout has to be saved before currentPageRes is overwritten, because
		// saveClipSetting keys the cache by the size of currentPageRes.
		this.saveClipSetting();

		currentPageRes = pageSource;
		resList.setSelectedValue(pageSource, true);

		PageSize newPageSize = getPageSize(pageSource);
		if (newPageSize == null) {
			showErrorMessage(R.GANGING_OBTAINSIZE_FAILED); // 获取页面大小失败
			return;
		}

		// The cache is keyed by PageSize, so a page whose PageSize equals that of a page edited
		// earlier gets that page's saved clip layout back; an unseen size gets one clip box
		// covering the whole page.
		WorkSpaceSetting workspaceSetting = workspaceSettingCache
				.get(newPageSize);
		if (workspaceSetting == null) {
			workspaceSetting = createDefaultWorkspaceSetting(newPageSize);
		}

		// 设定WorkSpacePane所对应的ClipBox对象的页面信息
		ClipablePage clipablePage = (ClipablePage) workspace.getSheet()
				.getRootSheetElement();
		// The root element is cast to ClipablePage, which relies on the workspace built by
		// ClipperUtil.createWorkspace having that root; its image and dimensions are replaced
		// before the layout is restored onto it.
		clipablePage.setImageSource(currentPageRes.getPreviewImageSource());
		clipablePage.setWidth(currentPageRes.getPageWidth());
		clipablePage.setHeight(currentPageRes.getPageHeight());

		// 重新加载当前的workspaceSetting到对应的clipBox中
		workspaceSetting.restore(workspace);

		// 丢弃所有的undoable edit
		workspace.getUndoManager().discardAllEdits();

		// 每次切换页面需要重新进行适合于显示区域的缩放
		if (!workspace.isVisible()) {
			// A hidden workspace cannot be fitted yet, so the split pane adjusts it. A visible
			// workspace is fitted only once it is on screen with a positive size; otherwise
			// neither step runs.
			verSplitPane.adjust();
		} else if (workspace.isShowing()
				&& workspace.getWidth() > 0 && workspace.getHeight() > 0) {
			workspace.fitViewport();
		}
		workspace.setVisible(true);
		statusBar.setVisible(true);
		if (horSplitPane.getRightComponent() != verSplitPane) {
			int dividerLocation = horSplitPane.getDividerLocation();
			horSplitPane.setRightComponent(verSplitPane);
			horSplitPane.setDividerLocation(dividerLocation);
		}

		workspace.repaint();

		// A full-state event is sent straight to the actions and the page-size cell so that
		// enablement and the size display match the newly loaded page.
		StateChangeEvent event = new StateChangeEvent(this,
				EventType.ALL_STATE);
		actionManager.updateAllActions(event);
		pageSizeInfo.stateChanged(event);
	}

	/**
	 * Snapshots the whole workspace into the cache under the current page's size, replacing any
	 * earlier snapshot for that size; nothing is saved while no page is loaded.
	 */
	private void saveClipSetting() {
		if (currentPageRes != null) {
			PageSize pageSize = getPageSize(currentPageRes);
			if (pageSize != null) {
				workspaceSettingCache.put(pageSize, WorkSpaceSetting
						.createWorkSpaceSetting(workspace));
			}
		}
	}

	/**
	 * Replaces the right side with a centered red label while keeping the divider where it was,
	 * hides the workspace and status bar, and sends a full-state event so every registered action
	 * rechecks whether it can run.
	 */
	private void showErrorMessage(String msg) {
		JLabel errMsgLabel = new JLabel(msg, JLabel.CENTER);
		errMsgLabel.setBorder(BorderFactory.createLineBorder(UIUtil
				.BORDER_COLOR));
		errMsgLabel.setForeground(Color.RED);
		int dividerLocation = horSplitPane.getDividerLocation();
		horSplitPane.setRightComponent(errMsgLabel);
		horSplitPane.setDividerLocation(dividerLocation);
		workspace.setVisible(false);
		statusBar.setVisible(false);
		StateChangeEvent event = new StateChangeEvent(this,
				EventType.ALL_STATE);
		actionManager.updateAllActions(event);
	}

	/**
	 * Builds a new PageSize from the source's width and height on each call; equal sizes from
	 * different sources match in the cache only as far as PageSize equality allows.
	 */
	private PageSize getPageSize(PageSource res) {
		return new PageSize(res.getPageWidth(), res.getPageHeight());
	}

	/**
	 * Builds the layout used for a size seen for the first time: one clip item at offset 0,0
	 * spanning the page, selected and primary. A 595 by 842 page, for example, yields one 595 by
	 * 842 box at the origin.
	 */
	private WorkSpaceSetting createDefaultWorkspaceSetting(PageSize pageSize) {
		PageClipItem defaultClipItem = new PageClipItem(true, workspace
				.getGuideLineManager());
		defaultClipItem.setXOffset(0);
		defaultClipItem.setYOffset(0);
		defaultClipItem.setWidth(pageSize.getWidth());
		defaultClipItem.setHeight(pageSize.getHeight());
		PageClipItemSnapshot pageClipSetting = defaultClipItem
				.createSnapshot();
		pageClipSetting.setSelected(true);
		pageClipSetting.setPrimarySelection(true);

		return new WorkSpaceSetting(Arrays.asList(pageClipSetting), null);
	}

	/**
	 * The workspace is created first because ClipAction, SwitchModeAction, the color actions, the
	 * rulers and the split pane all take it. ActionManager is created only after every action
	 * exists, and the closing showErrorMessage call needs statusBar and actionManager to be ready.
	 */
	private void initComponents() {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setIconImage(ResourceLoader
				.getImage("/images/common/clipper32.png")); // 设定窗口图标

		workspace = ClipperUtil.createWorkspace(pageClipService
				.getPreferenceRootNode(), new EmptyPageSource(),
				true);
		clipAction = new ClipAction(workspace);
		refreshAction = new RefreshAction();
		switchModeAction = new SwitchModeAction((PageClipEditMode) workspace
				.getEditModeManager().getDefaultMode());
		zoomAction = new ZoomActionGroup();
		zoomInAction = new ZoomInAction();
		zoomOutAction = new ZoomOutAction();
		undoAction = new UndoAction();
		redoAction = new RedoAction();
		axisSettingAction = new AxisSettingAction();
		addGuideLineAction = new AddGuideLineAction();
		clearGuideLineAction = new ClearGuideLineAction();
		moveSheetElementAction = new MoveSheetElementAction();
		guideLineVisibleAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.GuideLine);
		snapToGuideLineAction = new SnapToGuideLineAction();
		snapToSheetElementEdgeAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.SnapToAllElement);
		gridLineVisibleAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.GridLine);
		snapToGridLineAction = new SnapToGridLineAction();
		lockGuideLineAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.LockGuideLine);
		followGuideLineAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.FollowGuideLine);
		setGridGapAction = new SetGridGapAction();
		setStepSizeAction = new SetKeyboardMoveStepSizeAction();
		setClipBoxColorAction = new ColorSettingAction(workspace,
				ColorSettingAction.ColorSettingEnum.CLIPBOXEDGE);
		setGridlineColorAction = new ColorSettingAction(workspace,
				ColorSettingAction.ColorSettingEnum.GRIDLINE);
		setGuidelineColorAction = new ColorSettingAction(workspace,
				ColorSettingAction.ColorSettingEnum.GUIDELINE);
		settingPopupMenuAction = new PopupMenuAction(guideLineVisibleAction,
				snapToGuideLineAction, lockGuideLineAction,
				followGuideLineAction, setGuidelineColorAction,
				PopupMenuAction.SEPARATOR, gridLineVisibleAction,
				snapToGridLineAction, setGridGapAction, setGridlineColorAction,
				PopupMenuAction.SEPARATOR, snapToSheetElementEdgeAction,
				PopupMenuAction.SEPARATOR, setClipBoxColorAction,
				setStepSizeAction);
		settingPopupMenuAction.putValue(Action.SHORT_DESCRIPTION,
				R.COMMAND_PREFERENCE);	// 参数设置
		settingPopupMenuAction.putValue(Action.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/common/settings_dropdown.png"));
		centerOnPlateActionGroup = CenterSheetElementOnPlateAction
				.createActionGroup();
		clipToPageWidAction = new AdjustClipBoxAction(true, false);
		clipToPageHeiAction = new AdjustClipBoxAction(false, true);
		clipToPageSizeAction = new AdjustClipBoxAction(true, true);
		deleteSheetElementAction = new DeleteSheetElementAction();
		// pageCropAction is created only when the service supports page cropping, and the toolbar
		// and ActionManager add it under the same check, so it stays null otherwise.
		if (pageClipService.isPageCropSupported()) {
			pageCropAction = new PageCropAction();
		}

		toolbar.setRollover(true);
		UIUtil.setCustomStyle(toolbar, "ToolBarWithBackgroundStyle1");
		toolbar.add(clipAction);
		toolbar.addSeparator();
		toolbar.add(refreshAction);
		toolbar.addSeparator();
		toolbar.add(undoAction);
		toolbar.add(redoAction);
		toolbar.addSeparator();
		toolbar.add(axisSettingAction);
		toolbar.add(addGuideLineAction);
		toolbar.add(clearGuideLineAction);
		toolbar.add(settingPopupMenuAction);
		toolbar.addSeparator();
		// Wrapping the mode action in a JToggleButton makes it show a pressed state rather than
		// act as a one-shot button.
		toolbar.add(new JToggleButton(switchModeAction));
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
		toolbar.add(deleteSheetElementAction);
		if (pageClipService.isPageCropSupported())
		{
			toolbar.addSeparator();
			toolbar.add(pageCropAction);
		}

		// Each list entry is a PageSource drawn by the service's own renderer; the selection
		// listener at the end of this method reacts to the choice.
		resList = new JList();
		resList.setCellRenderer(pageClipService.getPageSourceListCellRenderer());
		resListScrollPane = new JScrollPane(resList);

		workspaceScrollPane = new JScrollPane(workspace);
		workspaceScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1,
				1, UIUtil.BORDER_COLOR));
		workspaceScrollPane.getViewport().setScrollMode(
				JViewport.SIMPLE_SCROLL_MODE);
		new GuideLineCornorComponent(workspace)
				.addToScrollPaneCorner(workspaceScrollPane);
		// 1: 垂直标尺, 0: 水平标尺
		verticalRuler = new WorkSpaceRuler(1, workspace);
		horizontalRuler = new WorkSpaceRuler(0, workspace);
		verticalRuler.installOnScrollPane(workspaceScrollPane);
		horizontalRuler.installOnScrollPane(workspaceScrollPane);

		propertyView = new SheetElementPropertyView(this,
				new PageClipItemEditorFactory(), true);
		zoomStatusPane.setWorkspaceContext(this);
		pageSizeInfo = new PageSizeStatusInfo(this);
		unitInfo = new UnitStatusInfo();
		// The four cells show page size, unit, mouse position and zoom, and the width and weight
		// arrays follow that same order.
		statusBar = new StatusBar(4, new Component[] {
				pageSizeInfo, unitInfo, mousePointerInfo, zoomStatusPane },
				new int[] { 200, 100, 180, 200 }, new double[] { 0.8, 0.1, 0.1,
						0 });
		statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
				UIUtil.BORDER_COLOR));
		// The mouse-position cell gets workspace mouse events through the event support and also
		// listens for state changes; the page-size cell listens for state changes too.
		addMouseInputListener(mousePointerInfo);
		addStateChangeListener(mousePointerInfo);
		addStateChangeListener(pageSizeInfo);

		verSplitPane.setComponents(workspace, workspaceScrollPane, propertyView,
				170);
		// A resize weight of 1 hands all extra space to the split pane's left or top component
		// when the window grows.
		verSplitPane.setResizeWeight(1);
		horSplitPane.setLeftComponent(resListScrollPane);
		horSplitPane.setRightComponent(verSplitPane);
		horSplitPane.setDividerLocation(200);

		this.getContentPane().setLayout(new BorderLayout(0, 5));
		this.getContentPane().add(toolbar, BorderLayout.NORTH);
		this.getContentPane().add(horSplitPane, BorderLayout.CENTER);
		this.getContentPane().add(statusBar, BorderLayout.SOUTH);

		// The 800 by 600 size and centering take effect only when the window leaves the maximized
		// state it opens in.
		this.setSize(800, 600);
		this.setExtendedState(MAXIMIZED_BOTH);
		this.setLocationRelativeTo(null);

		// Only actions added here get updateAllActions calls; the toolbar additions above only
		// make them clickable.
		actionManager = new ActionManager(this, this);
		actionManager.addAction(clipAction);
		actionManager.addAction(refreshAction);
		actionManager.addAction(undoAction);
		actionManager.addAction(redoAction);
		actionManager.addAction(axisSettingAction);
		actionManager.addAction(addGuideLineAction);
		actionManager.addAction(clearGuideLineAction);
		actionManager.addAction(switchModeAction);
		actionManager.addAction(settingPopupMenuAction);
		actionManager.addAction(zoomAction);
		actionManager.addAction(zoomInAction);
		actionManager.addAction(zoomOutAction);
		actionManager.addAction(moveSheetElementAction);
		actionManager.addAction(centerOnPlateActionGroup);
		actionManager.addAction(clipToPageWidAction);
		actionManager.addAction(clipToPageHeiAction);
		actionManager.addAction(clipToPageSizeAction);
		actionManager.addAction(deleteSheetElementAction);
		if (pageClipService.isPageCropSupported())
		{
			actionManager.addAction(pageCropAction);
		}

		// The frame itself is the key under which preview images are released when it closes, and
		// on opening the vertical split is adjusted once the window has a real size.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				PreviewImageManager.getSharedInstance().releasePreviewImages(
						PDFClipFrame.this);
			}

			public void windowOpened(WindowEvent e) {
				verSplitPane.adjust();
			}
		});
		// 设置资源列表的事件处理
		resList.addListSelectionListener(new ListSelectionListener() {
			// Events fired while the selection is still adjusting are ignored, so dragging across
			// the list loads only the entry where the selection settles.
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					PageSource pageSource = (PageSource) resList
							.getSelectedValue();
					setCurrentPageResource(pageSource);
				}
			}
		});
		showErrorMessage("");
	}

	/**
	 * Needs a loaded page, because currentPageRes supplies the page size and the source to clip.
	 * The dialog gets the page size and the rectangles and yields a map from each chosen file name
	 * to its rectangle; nothing happens unless OK was pressed.
	 */
	public void clip(Rectangle2D... clipRects) {
		PageSize pageSize = getPageSize(currentPageRes);
		PDFClipFileNameDialog fileNameDialog = new PDFClipFileNameDialog(this,
				pageClipService, currentPageRes, pageSize.getWidth(), pageSize
						.getHeight(), clipRects);
		fileNameDialog.setLocationRelativeTo(this);
		fileNameDialog.setResizable(false);
		fileNameDialog.setVisible(true);
		fileNameDialog.dispose();

		if (fileNameDialog.isOkPressed()) {
			final Map<String, Rectangle2D> selectedFileNameClipRectMap = fileNameDialog
					.getSelectedFileNameClipRectMap();
			JLabel msgLabel = new JLabel(R.GANGING_CUTTING); // 正在切版，请稍候。。。

			// 进度条显示的内容的占位空间很小，其首选大小为空间不够前提下计算的。
			Dimension d = msgLabel.getPreferredSize();
			d.width = 400;
			msgLabel.setPreferredSize(d);

			// The monitor's range runs from 0 to the number of chosen files, so each finished file
			// advances it by one step.
			final ModalProgressMonitor progressMonitor = new ModalProgressMonitor(
					this, msgLabel, " ", 0, //$NON-NLS-1$
					selectedFileNameClipRectMap.size());
			progressMonitor.setMillisToDecideToPopup(0);
			progressMonitor.setMillisToPopup(0);
			progressMonitor.setProgress(0); // 立刻显示进度条框
			// Clipping runs on its own thread so the event thread can keep painting the progress
			// dialog. Each file is clipped in turn, and the cancel flag is checked only after a
			// file finishes, so the file in progress is always completed and files after a cancel
			// are neither clipped nor listed.
			new Thread("PDFPageClip Therad") {
				@Override
				public void run() {
					final List<String> succeedBlockList = new ArrayList<String>();
					// Failures go into a HashMap, so they may be reported in a different order
					// from the one they were processed in, while successes keep their processing
					// order in the list.
					final Map<String, Integer> failedBlocks = new HashMap<String, Integer>(); // 裁切失败的文件名和错误代码
					int n = 0;
					for (Map.Entry<String, Rectangle2D> entry : selectedFileNameClipRectMap
							.entrySet()) {
						String fileName = entry.getKey();
						Rectangle2D clipRect = entry.getValue();
						progressMonitor.setNote(fileName); // 正在输出XXX
						int r = pageClipService
								.doClip(fileName, currentPageRes, clipRect);

						// doClip returns 0 on success and any other value is treated as an error
						// code. For example, with three files where only the second returns 4, the
						// lists hold the first and third as successes and the second with code 4,
						// and progress reaches 1, 2 and then 3.
						if (r != 0) {
							failedBlocks.put(fileName,r);
						} else {
							succeedBlockList.add(fileName);
						}
						progressMonitor.setProgress(++n); // 设定进度条的当前值
						if (progressMonitor.isCanceled()) {
							break;
						}
					}

					progressMonitor.close();

					// The summary is built and shown on the event thread after the monitor closes,
					// and the service refreshes its output before the dialog appears.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							pageClipService.refreshNodeOutput();
							StringBuilder msg = new StringBuilder(R.GANGING_CUTTING_FINISH); // 切版完成！
							if (!succeedBlockList.isEmpty()) {
								msg.append("\n" + R.GANGING_FILE_GENERATES);	// 成功生成以下单页：
								for (String fileName : succeedBlockList) {
									msg.append("\n    ").append(fileName);	// 单页名
								}
							}
							if (!failedBlocks.isEmpty()) {
								msg.append("\n" + R.GANGING_FILES_CROP_FAIL);	// 裁切失败的单页：
								for (Map.Entry<String, Integer> entry : failedBlocks
										.entrySet()) {
									String fileName = entry.getKey();
									int errCode = entry.getValue();
									msg.append("\n    ").append(fileName).append(
											"     ").append(getErrorMsg(errCode));
								}
							}
							UIUtil.showLongMessageDialog(PDFClipFrame.this, msg
									.toString(), R.GANGING_PAGE_CUT,
									JOptionPane.INFORMATION_MESSAGE);
						}
						
						// doClip返回的错误代码对应的提示信息
						private String getErrorMsg(int errCode) {
							// Each code from 1 to 7 maps to its own message constant, and every
							// other value, negative ones included, falls back to the unknown-error
							// text.
							switch(errCode) {
							case 1:
								return R.GANGING_CUTINIT_FAILED;
							case 2:
								return R.GANGING_OPENPDF_FAILED;
							case 3:
								return R.GANGING_NODECRYPTED;
							case 4:
								return R.GANGING_ENCRYPTEDPDF;
							case 5:
								return R.GANGING_CUTPDF_ERROR;
							case 6:
								return R.GANGING_COPY_FAILED;
							case 7:
								return R.GANGING_CUTPREVIEW_FAILED;
							default:
								return R.GANGING_ERROR_UNKNOW;
							}
						}
					});
				}
			}.start();
		}
	}

	/**
	 * Saves the current page's layout before reloading, so the cache still holds it. It then
	 * reloads the list from the service, clears cached previews so images are rebuilt, and refills
	 * the list with the current page selected again.
	 */
	class RefreshAction extends AbstractAction {
		private static final long serialVersionUID = -2271961936457837280L;

		public RefreshAction() {
			super("", ResourceLoader //$NON-NLS-1$
					.getImageIcon("/images/ganging/refresh.png"));
			this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_REFRESH);	// 刷新对象
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			saveClipSetting();
			pageClipService.refreshPageSourceList();
			PreviewImageManager.getSharedInstance().clearPreviewImageCache();
			setResourceList(pageClipService.getPageSourceList(), currentPageRes);
		}
	}

	/**
	 * Replaces the selected clip items with boxes computed by the service's getPageCoreBox for
	 * each of their clip rectangles.
	 */
	public class PageCropAction extends AbstractUpdateAction {
		public PageCropAction() {
			super(COMMAND_MARGINADJUST,
					ResourceLoader
							.getImageIcon("/images/ganging/page_crop16.png"));
			this.putValue(Action.SHORT_DESCRIPTION, getValue(NAME));
			this.putValue(Action.ACTION_COMMAND_KEY, "gangingplan.crop_page");

			UIUtil.installAccelerator(this);
		}

		@ImplementsInterface
		public void updateState(StateChangeEvent event) {
			EventType eventType = event.getEventType();
			if (eventType == EventType.ALL_STATE
					|| eventType == EventType.UNDO_REDO
					|| eventType == EventType.SELECTION_CHANGE) {
				if (!pageClipService.isPageCropSupported() || !pageClipService.hasPageCropLicense() || !checkContext()) {
					this.setEnabled(false);
					return;
				}

				if (currentPageRes == null) {
					this.setEnabled(false);
				} else {
					WorkSpacePane workspace = workspaceContext
							.getActiveWorkspace();

					Sheet sheet = workspace.getSheet();
					SelectionModel selectionModel = workspace
							.getSelectionModel();
					List<PageClipItem> pageClipItemList = ClipperUtil
							.getSelectedPageClipItems(sheet, selectionModel);
					for (PageClipItem pageClipItem : pageClipItemList) {
						if (pageClipItem.getWidth() > 0 && pageClipItem.getHeight() > 0)
						{
							this.setEnabled(true);
							return;
						}
					}
					this.setEnabled(false);
				}
			}
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			PDFClipFrame.this.workspace.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			WorkSpacePane workspace = workspaceContext
					.getActiveWorkspace();

			Sheet sheet = workspace.getSheet();
			SelectionModel selectionModel = workspace.getSelectionModel();
			List<PageClipItem> oldPageClipItemList = ClipperUtil
					.getSelectedPageClipItems(sheet, selectionModel);
			// A LinkedHashSet drops rectangles shared by several selected items while keeping
			// their first-seen order.
			Set<Rectangle2D> oldClipRectSet = new LinkedHashSet<Rectangle2D>();
			for (PageClipItem pageClipItem : oldPageClipItemList) {
				oldClipRectSet.addAll(pageClipItem.getElementView(Side.FRONT).getClipRectList());
			}

			List<PageClipItem> newPageClipItemList = new ArrayList<PageClipItem>();
			Set<Rectangle2D> newClipRectSet = new HashSet<Rectangle2D>();
			// Each old rectangle yields at most one new unsplit item at the returned box,
			// converted to float. A null result from the service is skipped, so a source with no
			// usable boxes ends with an empty list.
			for (Rectangle2D oldClipRect : oldClipRectSet) {
				// 取出原稿中blockRect对应的无边区域内容矩形(内容矩形指[无边裁切所裁切下来的部分])
				Rectangle2D newClipRect = pageClipService.getPageCoreBox(
						currentPageRes, oldClipRect);
				// 无边裁切服务失败时newClipRect为null
				if (newClipRect != null)
				{
					newClipRectSet.add(newClipRect);
					PageClipItem newClipItem = new PageClipItem(true, workspace
							.getGuideLineManager());
					newClipItem.setSplitMode(SplitMode.NOT_SPLIT);
					newClipItem.setXOffset((float)newClipRect.getX());
					newClipItem.setYOffset((float)newClipRect.getY());
					newClipItem.setWidth((float)newClipRect.getWidth());
					newClipItem.setHeight((float)newClipRect.getHeight());
					newPageClipItemList.add(newClipItem);
				}
			}

			// Set equality compares contents regardless of the set classes, so if every returned
			// box equals its old rectangle the workspace is left untouched and an information
			// message is shown instead.
			if (!newPageClipItemList.isEmpty()
					&& !newClipRectSet.equals(oldClipRectSet)) {
				List<PageClipItemSnapshot> snapshots = new ArrayList<PageClipItemSnapshot>();
				// Clip items outside the selection keep their snapshots. The new items are added
				// after them, all selected, with only the first marked primary.
				for (PageClipItem pageClipItem : clipAction.getAllPageClipItemList(workspace)) {
					if (!oldPageClipItemList.contains(pageClipItem)) {
						snapshots.add(pageClipItem.createSnapshot());
					}
				}
				boolean primary = true;
				for (PageClipItem newClipItem : newPageClipItemList) {
					PageClipItemSnapshot snapshot = newClipItem.createSnapshot();
					snapshot.setSelected(true);
					snapshot.setPrimarySelection(primary);
					primary = false;
					snapshots.add(snapshot);
				}
				// Restoring rebuilds the workspace from these snapshots plus a snapshot of the
				// current guide lines. The undo history is then discarded, so the replacement
				// cannot be undone step by step.
				new WorkSpaceSetting(snapshots, workspace.getGuideLineManager().createSnapshot(
						SnapshotType.PROPERTIES_AND_STRUCTRUE)).restore(workspace);
				workspace.getUndoManager().discardAllEdits();
				actionManager.updateAllActions(new StateChangeEvent(PDFClipFrame.this,
						EventType.ALL_STATE));

				workspace.repaint();
			} else if (newPageClipItemList.isEmpty()) {
				JOptionPane.showMessageDialog(workspace, GANGING_GETCENTER_FAIL,
						MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE); // 调整失败
			} else {
				JOptionPane.showMessageDialog(workspace, GANGING_GETCENTER_CHANGE,
						COMMAND_MARGINADJUST, JOptionPane.INFORMATION_MESSAGE);	//主体内容中心点未变化!
			}
			workspace.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Besides the toolbar command, it listens for mouse input on the workspace, so a double
	 * left-click on one clip block clips only that block.
	 */
	class ClipAction extends AbstractUpdateAction implements MouseListener {
		public ClipAction(WorkSpacePane workspace) {
			this.putValue(Action.NAME, WORD_CROP); //Crop
			this.putValue(Action.SMALL_ICON, ResourceLoader //$NON-NLS-1$
					.getImageIcon("/images/ganging/pageclip.png"));
			this.putValue(Action.SHORT_DESCRIPTION, WORD_CROP);	// 裁切
			this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
			this.putValue(Action.ACTION_COMMAND_KEY,
					"gangingplan.pageclip.doclip");

			UIUtil.installAccelerator(this);
			workspace.addMouseListener(this);
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

			// 获取workspace中所有切版对象
			List<PageClipItem> pageClipItemList = getAllPageClipItemList(workspace);

			Set<Rectangle2D> clipRectSet = new LinkedHashSet<Rectangle2D>();
			for (int i = pageClipItemList.size() - 1; i >= 0; i--) {
				clipRectSet.addAll(pageClipItemList.get(i).getElementView(
						Side.FRONT).getClipRectList());
			}
			
			clip(clipRectSet.toArray(new Rectangle2D[clipRectSet.size()]));
		}

		/**
		 * Walks the sheet from the root and collects every PageClipItem the visitor reaches, in
		 * visit order. PageCropAction also calls this through clipAction to find the items it
		 * keeps.
		 */
		private List<PageClipItem> getAllPageClipItemList(
				WorkSpacePane workspace) {
			final List<PageClipItem> pageClipItemList = new LinkedList<PageClipItem>();
			workspace.getSheet().getRootSheetElement().visit(
					new SheetElementVisitor() {
						public void endSheetElement(SheetElement sheetElement) {
						}

						public VisitControl startSheetElement(
								SheetElement sheetElement) {
							return VisitControl.CONTINUE;
						}

						public boolean visitSheetElement(
								SheetElement sheetElement) {
							if (sheetElement instanceof PageClipItem) {
								pageClipItemList.add((PageClipItem) sheetElement);
							}
							return true;
						}
					});
			return pageClipItemList;
		}

		@ImplementsInterface
		public void updateState(StateChangeEvent event) {
			EventType eventType = event.getEventType();
			if (eventType == EventType.ALL_STATE
					|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE
					|| eventType == EventType.SELECTION_CHANGE) {
				if(!checkContext()){
					this.setEnabled(false);
					return;
				}
				if (currentPageRes == null) {
					this.setEnabled(false);
				} else {
					WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
					List<PageClipItem> pageClipItemList = getAllPageClipItemList(workspace);
					for (PageClipItem pageClipItem : pageClipItemList) {
						if (pageClipItem.getWidth() > 0 && pageClipItem.getHeight() > 0)
						{
							this.setEnabled(true);
							return;
						}
					}
					this.setEnabled(false);
				}
			}
		}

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
			if (isEnabled() && e.getClickCount() == 2
					&& SwingUtilities.isLeftMouseButton(e)) {
				WorkSpacePane workspace = workspaceContext
						.getActiveWorkspace();
				Point2D p = workspace.transformPoint(e.getPoint());
				for (PageClipItem pageClipItem : getAllPageClipItemList(workspace)) {
					Rectangle2D clipBlockRect = pageClipItem.getElementView(
							Side.FRONT).getClipBlockRect(p);
					if (clipBlockRect != null) {
						clip(clipBlockRect);
						return;
					}
				}
				return;
			}
		}
	}
}
