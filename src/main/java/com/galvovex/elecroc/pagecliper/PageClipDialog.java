/*
 * Shows a modal, nearly full-screen dialog in which the user sets a crop box over a single page,
 * then reports the chosen rectangle. The constructor builds a workspace from the page source and
 * preferences and connects its events to workspaceContextEventSupport. initComponents then lays
 * out the toolbar, rulers, property panel and status bar around that workspace. State listeners
 * registered on the dialog (the action manager, property view and status panes) are refreshed by
 * state-change events and are primed once with an ALL_STATE event. ClipAction, run from the
 * toolbar or by a double-click on the clip item, sets the cliped flag and disposes the dialog.
 * getPageClipRect then returns the front-side bounds of the first clip item, or null if the dialog
 * was closed any other way.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.Ruler;
import com.galvovex.common.components.StatusBar;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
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
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.MousePointerPositionStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.UnitStatusInfo;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.ganging.actions.ActionManager;
import com.galvovex.ganging.actions.view.VisibleAction;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.framework.ZoomStatusPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * 面板裁切对话框
 */
public class PageClipDialog extends JDialog implements WorkspaceContext {

	private static final long serialVersionUID = 6839267899432302263L;

	private JToolBar toolbar = new JToolBar();

	private WorkSpaceSplitPane mainSplitPane = new WorkSpaceSplitPane(); // 纵向分隔
	private WorkSpacePane workspace = null;
	private JScrollPane workspaceScrollPane; // 面板容器
	private SheetElementPropertyView propertyView; // 属性容器
	private StatusBar statusBar = null;
	private PageSizeStatusInfo pageSizeInfo; // 面板尺寸信息面板
	private UnitStatusInfo unitInfo; // 面板尺寸单位信息面板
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

	private PopupMenuAction centerOnPlateActionGroup; // 居中对齐

	private AdjustClipBoxAction clipToPageWidAction; // 向页面宽度裁切
	private AdjustClipBoxAction clipToPageHeiAction; // 向页面高度裁切
	private AdjustClipBoxAction clipToPageSizeAction; // 向页面尺寸裁切

	private ActionManager actionManager = null;

	private Ruler verticalRuler; // 垂直标尺
	private Ruler horizontalRuler;// 水平标尺

	/**
	 * Set to true only when the user confirms in ClipAction; it stays false if the dialog is
	 * closed any other way, and then getPageClipRect returns null.
	 */
	private boolean cliped = false;

	/**
	 * Holds every mouse, key and state listener added through this dialog's WorkspaceContext
	 * methods; the constructor connects it to the workspace and its ganging model.
	 */
	private WorkspaceContextEventSupport workspaceContextEventSupport = new WorkspaceContextEventSupport();

	public PageClipDialog(Frame owner, String title, PageSource pageSource,
			Preferences prefNode) {
		// The true argument makes the dialog modal, so showing it blocks the caller until the
		// dialog is disposed; after that the caller can read getPageClipRect.
		super(owner, title, true);

		// The workspace must exist before initComponents, because the clip action, color actions,
		// rulers, guide line corner and scroll pane built there all take it as an argument.
		workspace = ClipperUtil.createWorkspace(prefNode, pageSource, false);

		// Passes the ganging model and the workspace to workspaceContextEventSupport, which is the
		// event source for listeners added through addStateChangeListener and the other add
		// methods.
		this.workspaceContextEventSupport.forwardEvents(workspace
				.getGangingModel(), workspace);

		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These registrations come after initComponents because actionManager and propertyView are
		// only created there.
		this.addStateChangeListener(this.actionManager);
		this.addStateChangeListener(this.propertyView);
		this.addStateChangeListener(this.zoomStatusPane);

		// Pushes an ALL_STATE event so the property view shows the current state at once, instead
		// of waiting for the first real change.
		this.propertyView.stateChanged(new StateChangeEvent(this,
				EventType.ALL_STATE));
	}

	/**
	 * The dialog has a single workspace, never reassigned after the constructor, so this returns
	 * the pane built there.
	 */
	@ImplementsInterface
	public WorkSpacePane getActiveWorkspace() {
		return workspace;
	}

	/**
	 * The add and remove listener methods only delegate to workspaceContextEventSupport, which
	 * keeps the listener lists.
	 */
	public void addMouseInputListener(MouseInputListener l) {
		this.workspaceContextEventSupport.addMouseInputListener(l);
	}

	public void removeMouseInputListener(MouseInputListener l) {
		this.workspaceContextEventSupport.removeMouseInputListener(l);
	}

	public void addKeyInputListener(KeyListener l) {
		this.workspaceContextEventSupport.addKeyInputListener(l);
	}

	public void removeKeyInputListener(KeyListener l) {
		this.workspaceContextEventSupport.removeKeyInputListener(l);
	}

	public void addStateChangeListener(StateChangeListener l) {
		this.workspaceContextEventSupport.addStateChangeListener(l);
	}

	public void removeStateChangeListener(StateChangeListener l) {
		this.workspaceContextEventSupport.removeStateChangeListener(l);
	}

	/**
	 * 初始化视图.
	 */
	private void initComponents() {

		// DISPOSE_ON_CLOSE makes closing the window dispose the dialog. That ends the modal wait
		// and fires the windowClosed handler below, which releases preview images; cliped stays
		// false on this path.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// ClipAction receives the workspace so it can register itself there as a mouse listener
		// for double-clicks on the clip item.
		clipAction = new ClipAction(workspace); // 切图
		zoomAction = new ZoomActionGroup(); // 改变显示级别
		zoomInAction = new ZoomInAction(); // 放大
		zoomOutAction = new ZoomOutAction(); // 缩小
		undoAction = new UndoAction(); // 撤销
		redoAction = new RedoAction(); // 恢复

		axisSettingAction = new AxisSettingAction(); // 坐标系统设置
		addGuideLineAction = new AddGuideLineAction(); // 添加参考线
		clearGuideLineAction = new ClearGuideLineAction(); // 清空所有参考线
		moveSheetElementAction = new MoveSheetElementAction(); // 移动元素

		guideLineVisibleAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.GuideLine); // 参考线是否可见
		snapToGuideLineAction = new SnapToGuideLineAction(); // 是否使元素吸附参考线
		snapToSheetElementEdgeAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.SnapToAllElement); // 是否使元素吸附边缘
		gridLineVisibleAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.GridLine); // 网格线是否可见
		snapToGridLineAction = new SnapToGridLineAction(); // 是否使元素吸附网格线
		lockGuideLineAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.LockGuideLine); // 锁定参考线
		followGuideLineAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.FollowGuideLine); // 将元素随参考线移动

		setGridGapAction = new SetGridGapAction(); // 设置网格线间隔大小

		setStepSizeAction = new SetKeyboardMoveStepSizeAction(); // 设置键盘移动步长

		setClipBoxColorAction = // 设置裁切框颜色
		new ColorSettingAction(workspace,
				ColorSettingAction.ColorSettingEnum.CLIPBOXEDGE);
		setGridlineColorAction = // 设置网格线颜色
		new ColorSettingAction(workspace,
				ColorSettingAction.ColorSettingEnum.GRIDLINE);
		setGuidelineColorAction = // 设置参考线颜色
		new ColorSettingAction(workspace,
				ColorSettingAction.ColorSettingEnum.GUIDELINE);

		// Groups the guide line, grid line, edge snapping, clip box color and step size options
		// into one dropdown split by separators; only the group itself, not its members, is added
		// to actionManager below.
		settingPopupMenuAction = new PopupMenuAction(guideLineVisibleAction, // 下拉选项
				snapToGuideLineAction, lockGuideLineAction,
				followGuideLineAction, setGuidelineColorAction,
				PopupMenuAction.SEPARATOR, gridLineVisibleAction,
				snapToGridLineAction, setGridGapAction, setGridlineColorAction,
				PopupMenuAction.SEPARATOR, snapToSheetElementEdgeAction,
				PopupMenuAction.SEPARATOR, setClipBoxColorAction, setStepSizeAction);
		// These string keys equal Action.SHORT_DESCRIPTION and Action.SMALL_ICON, so they set the
		// tooltip and the toolbar icon.
		settingPopupMenuAction.putValue("ShortDescription",// 提示
				R.COMMAND_PREFERENCE);
		settingPopupMenuAction.putValue("SmallIcon", // 图标
				ResourceLoader.getImageIcon("/images/common/settings_dropdown.png"));

		centerOnPlateActionGroup = CenterSheetElementOnPlateAction
				.createActionGroup(); // 居中对齐

		clipToPageWidAction = // 向页面宽度裁切
		new AdjustClipBoxAction(true, false);
		clipToPageHeiAction = // 向页面高度裁切
		new AdjustClipBoxAction(false, true);
		clipToPageSizeAction = // 向页面尺寸裁切
		new AdjustClipBoxAction(true, true);

		toolbar.setRollover(true);

		UIUtil.setCustomStyle(toolbar, "ToolBarWithBackgroundStyle1");

		this.toolbar.add(clipAction);
		this.toolbar.addSeparator();

		this.toolbar.add(undoAction);
		this.toolbar.add(redoAction);
		this.toolbar.addSeparator();

		this.toolbar.add(axisSettingAction);
		this.toolbar.add(addGuideLineAction);
		this.toolbar.add(clearGuideLineAction);
		this.toolbar.add(settingPopupMenuAction);
		this.toolbar.addSeparator();

		this.toolbar.add(zoomAction);
		this.toolbar.add(zoomInAction);
		this.toolbar.add(zoomOutAction);
		this.toolbar.addSeparator();

		this.toolbar.add(moveSheetElementAction);
		this.toolbar.add(centerOnPlateActionGroup);
		this.toolbar.addSeparator();

		this.toolbar.add(clipToPageWidAction);
		this.toolbar.add(clipToPageHeiAction);
		this.toolbar.add(clipToPageSizeAction);

		// The rulers and the guide line corner are installed on this scroll pane further down, so
		// it must be created first.
		workspaceScrollPane = new JScrollPane(workspace);
		workspaceScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1,
				1, UIUtil.BORDER_COLOR));
		// SIMPLE_SCROLL_MODE makes the viewport repaint its whole view on each scroll instead of
		// copying already painted areas.
		workspaceScrollPane.getViewport().setScrollMode(
				JViewport.SIMPLE_SCROLL_MODE);

		GuideLineCornorComponent guideLineCornor = new GuideLineCornorComponent(
				workspace);

		guideLineCornor.addToScrollPaneCorner(workspaceScrollPane);

		// The first argument selects the orientation: 1 for the vertical ruler, 0 for the
		// horizontal one.
		verticalRuler = new WorkSpaceRuler(1, workspace);
		horizontalRuler = new WorkSpaceRuler(0, workspace);

		verticalRuler.installOnScrollPane(workspaceScrollPane);
		horizontalRuler.installOnScrollPane(workspaceScrollPane);

		propertyView = new SheetElementPropertyView(this,
				new PageClipItemEditorFactory(), true);

		zoomStatusPane.setWorkspaceContext(this);

		pageSizeInfo = new PageSizeStatusInfo(this);

		unitInfo = new UnitStatusInfo();

		// The component array and the two number arrays line up by position, and the first
		// argument matches their length of four.
		statusBar = new StatusBar(4, // 状态栏
				new Component[] { pageSizeInfo, unitInfo, mousePointerInfo,
						zoomStatusPane }, new int[] { 200, 100, 180, 200 },
				new double[] { 0.8, 0.1, 0.1, 0 });

		statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
				UIUtil.BORDER_COLOR));

		// mousePointerInfo receives both mouse input and state changes; pageSizeInfo is registered
		// here, and the remaining state listeners are added by the constructor after this method
		// returns.
		this.addMouseInputListener(mousePointerInfo);
		this.addStateChangeListener(mousePointerInfo);
		this.addStateChangeListener(pageSizeInfo);

		mainSplitPane
				.setComponents(workspace, workspaceScrollPane, propertyView,
						145);
		mainSplitPane.setResizeWeight(1.0);

		JPanel contentPane = new JPanel(new BorderLayout(0, 5));
		contentPane.setOpaque(true);
		contentPane.add(toolbar, BorderLayout.NORTH);
		contentPane.add(mainSplitPane, BorderLayout.CENTER);
		contentPane.add(statusBar, BorderLayout.SOUTH);

		this.setContentPane(contentPane);

		// Sizes the dialog to the full screen width and the screen height minus 28 pixels, then
		// centers it on the screen because the location is relative to null.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		this.setSize(d.width, d.height - 28);
		this.setLocationRelativeTo(null);

		// Every action must already be built before it is added here. The popup members and color
		// actions are reachable only through settingPopupMenuAction, which is one of the fifteen
		// added.
		this.actionManager = new ActionManager(this, this);

		this.actionManager.addAction(this.zoomAction);
		this.actionManager.addAction(this.zoomInAction);
		this.actionManager.addAction(this.zoomOutAction);
		this.actionManager.addAction(this.undoAction);
		this.actionManager.addAction(this.redoAction);
		this.actionManager.addAction(this.axisSettingAction);
		this.actionManager.addAction(this.addGuideLineAction);
		this.actionManager.addAction(this.clearGuideLineAction);
		this.actionManager.addAction(this.moveSheetElementAction);
		this.actionManager.addAction(this.clipAction);
		this.actionManager.addAction(this.centerOnPlateActionGroup);
		this.actionManager.addAction(this.settingPopupMenuAction);
		this.actionManager.addAction(this.clipToPageWidAction);
		this.actionManager.addAction(this.clipToPageHeiAction);
		this.actionManager.addAction(this.clipToPageSizeAction);

		// windowClosed fires only after dispose, whether from DISPOSE_ON_CLOSE or from ClipAction,
		// and frees the preview images held for this dialog; windowOpened runs
		// mainSplitPane.adjust once the dialog is first shown rather than during construction.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				PreviewImageManager.getSharedInstance().releasePreviewImages(
						PageClipDialog.this);
			}

			public void windowOpened(WindowEvent e) {
				PageClipDialog.this.mainSplitPane.adjust();
			}
		});

		// A single ALL_STATE event primes the action states, the zoom pane and the page size info
		// before the dialog is shown, since no workspace event has fired yet.
		StateChangeEvent event = new StateChangeEvent(this,
				EventType.ALL_STATE);

		this.actionManager.updateAllActions(event);
		this.zoomStatusPane.updateState(event);
		this.pageSizeInfo.stateChanged(event);
	}

	/**
	 * 获取具有页面裁切功能的拼板元素对象.
	 */
	public PageClipItem getPageClipItem() {
		// Takes the first clip item found on the workspace sheet. The dialog assumes at least one
		// exists, because get(0) throws IndexOutOfBoundsException on an empty list.
		List<PageClipItem> pageClipItemList = ClipperUtil
				.getAllPageClipItems(workspace.getSheet());

		return pageClipItemList.get(0);
	}

	/**
	 * 获取具有页面裁切功能的拼板元素对象正面的范围.
	 */
	public Rectangle2D getPageClipRect() {
		// Returns the front-side bounds whatever side the workspace shows, and only after a
		// confirmed clip with both sides positive; for example, a confirmed box of width 120 and
		// height 0 yields null, as does closing without confirming.
		if (cliped) {
			Rectangle2D clipRect = getPageClipItem().getElementView(Side.FRONT)
					.getBounds();
			if (clipRect.getWidth() > 0 && clipRect.getHeight() > 0) {
				return clipRect;
			}
		}

		return null;
	}

	/**
	 * 页面裁切Action.
	 */
	class ClipAction extends AbstractUpdateAction implements MouseListener {
		/**
		 * 构造函数.
		 */
		public ClipAction(WorkSpacePane workspace) {
			super();

			putValue(NAME, R.WORD_CROP);
			putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/pageclip.png"));
			putValue(SHORT_DESCRIPTION, R.WORD_CROP);

			putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
			putValue(ACTION_COMMAND_KEY, "gangingplan.pageclip.doclip");

			UIUtil.installAccelerator(this);

			// Registering on the workspace lets a left double-click on the clip item trigger the
			// crop through mouseReleased; the shown code never removes this listener.
			workspace.addMouseListener(this);
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			// Only OK sets cliped and disposes the dialog; Cancel or closing the prompt leaves the
			// dialog open and cliped unchanged.
			int r = JOptionPane.showConfirmDialog(PageClipDialog.this,
					R.GANGING_CROPPAGE_CONFIRM, R.GANGING_PAGE_CUT,
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (r == JOptionPane.OK_OPTION) {
				cliped = true;
				PageClipDialog.this.dispose();
			}
		}

		/**
		 * @see com.galvovex.elecroc.impostpl.editor.event.StateChangeListener#updateState(com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent)
		 */
		@ImplementsInterface
		public void updateState(StateChangeEvent event) {
			// Enables the action only when the clip item has positive width and height and its
			// front view bounds are also positive. For example, an item of 200 by 150 whose front
			// view is 200 by 0 stays disabled.
			PageClipItem pageClipItem = getPageClipItem();

			if (pageClipItem.getWidth() <= 0 || pageClipItem.getHeight() <= 0) {
				this.setEnabled(false);
			} else {
				Rectangle2D clipRect = pageClipItem.getElementView(Side.FRONT)
						.getBounds();
				this
						.setEnabled(clipRect.getWidth() > 0
								&& clipRect.getHeight() > 0);
			}
		}

		/**
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		@ImplementsInterface
		public void mouseClicked(MouseEvent e) {
		}

		/**
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		@ImplementsInterface
		public void mousePressed(MouseEvent e) {
		}

		/**
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		@ImplementsInterface
		public void mouseReleased(MouseEvent e) {

			// A disabled action also ignores double-clicks, so a box with zero size cannot be
			// confirmed with the mouse either.
			if (!this.isEnabled()) {
				return;
			}

			// Only a left-button double-click counts. Here workspace is the dialog's field, the
			// same pane passed to the constructor, and the element hit must be the exact instance
			// that getPageClipItem returns.
			if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
				ElementView view = workspace.elementViewAtPoint(e.getPoint());
				if (view.getSheetElement() == getPageClipItem()) {
					// Passing a null event is harmless because actionPerformed never reads its
					// argument.
					this.actionPerformed(null);
				}
			}
		}

		/**
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		@ImplementsInterface
		public void mouseEntered(MouseEvent e) {
		}

		/**
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		@ImplementsInterface
		public void mouseExited(MouseEvent e) {
		}
	}
}
