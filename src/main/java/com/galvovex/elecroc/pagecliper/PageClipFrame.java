/*
 * Shows a maximized window where the user adjusts a clip box over one source page and then
 * confirms the crop. The constructor builds a workspace from the page source and relays its model
 * events through a shared event-support object. It then lays out a toolbar of actions, a
 * ruler-framed scroll pane, a property panel and a status bar. State changes reach the action
 * manager, the property panel and the status cells through that event-support object. Confirming
 * sets a flag and disposes the window; a caller then reads getPageClipRect for the box bounds,
 * which is null unless the crop was confirmed.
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
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * 原始页的裁切窗口
 */
public class PageClipFrame extends JFrame implements WorkspaceContext
{
	private static final long serialVersionUID = 9110997739260047127L;

	/**
	 * Filled in initComponents with the crop, undo/redo, guide line, settings, zoom, move,
	 * centering and fit-to-page buttons, in that order.
	 */
	private JToolBar toolbar = new JToolBar();

	private WorkSpaceSplitPane mainSplitPane = new WorkSpaceSplitPane();

	/**
	 * Created in the constructor; every color action, ruler, the corner, the crop action and the
	 * split pane are bound to it, and getActiveWorkspace returns it.
	 */
	private WorkSpacePane workspace = null;

	private JScrollPane workspaceScrollPane;

	/**
	 * Built in initComponents; the constructor registers it for state changes and pushes it one
	 * ALL_STATE event.
	 */
	private SheetElementPropertyView propertyView;
	private StatusBar statusBar = null;
	private PageSizeStatusInfo pageSizeInfo;
	private UnitStatusInfo unitInfo;
	/**
	 * Receives both mouse input and state change events; both registrations happen in
	 * initComponents.
	 */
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
	/**
	 * The three color actions take the workspace plus a kind: clip box edge, grid line or guide
	 * line.
	 */
	private ColorSettingAction setClipBoxColorAction;
	private ColorSettingAction setGridlineColorAction; // 设置网线颜色
	private ColorSettingAction setGuidelineColorAction; // 设置导线颜色
	private PopupMenuAction settingPopupMenuAction;
	private PopupMenuAction centerOnPlateActionGroup;

	// “调整为页面大小”动作
	private AdjustClipBoxAction clipToPageWidAction;
	private AdjustClipBoxAction clipToPageHeiAction;
	/**
	 * Each fit action is built from two flags, set as width only, height only, or both in
	 * initComponents.
	 */
	private AdjustClipBoxAction clipToPageSizeAction;

	/**
	 * Built near the end of initComponents with this frame as both arguments; the constructor
	 * registers it as a state listener afterwards, so initComponents must run first.
	 */
	private ActionManager actionManager = null;

	private Ruler verticalRuler;
	private Ruler horizontalRuler;

	/**
	 * Set true only when the user confirms the crop; getPageClipRect returns null while it is
	 * false.
	 */
	private boolean cliped = false;

	/**
	 * All listener add and remove methods delegate to this object, and the constructor has it
	 * relay events from the workspace's ganging model and from the workspace itself.
	 */
	private WorkspaceContextEventSupport workspaceContextEventSupport = new WorkspaceContextEventSupport();

	/**
	 * 原始页的裁切对话框
	 */
	public PageClipFrame(Frame owner, String title, PageSource pageSource, Preferences prefNode)
	{
		super(title);

		workspace = ClipperUtil.createWorkspace(prefNode, pageSource, false);

		// Must follow workspace creation, because it needs both the workspace and its model;
		// listeners added later through this frame hang off the same object.
		workspaceContextEventSupport.forwardEvents(workspace.getGangingModel(), workspace);

		// The owner must not be null, because its icon is read here.
		setIconImage(owner.getIconImage());
		try
		{
			// Any exception thrown while building the UI is printed, and construction goes on.
			initComponents();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// These registrations rely on initComponents having created actionManager and
		// propertyView.
		addStateChangeListener(actionManager);
		addStateChangeListener(propertyView);
		addStateChangeListener(zoomStatusPane);

		// Fills the property panel once with the full state, since no change event has been fired
		// to it yet.
		propertyView.stateChanged(new StateChangeEvent(this, EventType.ALL_STATE));
	}

	@ImplementsInterface
	public WorkSpacePane getActiveWorkspace()
	{
		return workspace;
	}

	/**
	 * Each add/remove pair below meets the WorkspaceContext contract by delegating to the shared
	 * event support.
	 */
	public void addMouseInputListener(MouseInputListener l)
	{
		workspaceContextEventSupport.addMouseInputListener(l);
	}

	public void removeMouseInputListener(MouseInputListener l)
	{
		workspaceContextEventSupport.removeMouseInputListener(l);
	}
	
	public void addKeyInputListener(KeyListener l)
	{
		workspaceContextEventSupport.addKeyInputListener(l);
	}

	public void removeKeyInputListener(KeyListener l)
	{
		workspaceContextEventSupport.removeKeyInputListener(l);
	}

	public void addStateChangeListener(StateChangeListener l)
	{
		workspaceContextEventSupport.addStateChangeListener(l);
	}

	public void removeStateChangeListener(StateChangeListener l)
	{
		workspaceContextEventSupport.removeStateChangeListener(l);
	}

	/**
	 * create components.
	 */
	private void initComponents()
	{
		// Closing disposes the window, which fires the windowClosed handler below and releases its
		// preview images.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// The crop action registers itself as a mouse listener on the workspace, so a double click
		// can trigger the crop as well as the button.
		clipAction = new ClipAction(workspace);

		zoomAction = new ZoomActionGroup();
		zoomInAction = new ZoomInAction();
		zoomOutAction = new ZoomOutAction();
		undoAction = new UndoAction();
		redoAction = new RedoAction();
		axisSettingAction = new AxisSettingAction();
		addGuideLineAction = new AddGuideLineAction();
		clearGuideLineAction = new ClearGuideLineAction();
		moveSheetElementAction = new MoveSheetElementAction();
		guideLineVisibleAction = new VisibleAction(VisibleAction.VisibleTypeEnum.GuideLine);
		// Both snap actions are their own subclasses, but they are held in VisibleAction fields
		// like the plain toggles.
		snapToGuideLineAction = new SnapToGuideLineAction(); // 自定义SnapTo动作
		snapToSheetElementEdgeAction = new VisibleAction(VisibleAction.VisibleTypeEnum.SnapToAllElement);
		gridLineVisibleAction = new VisibleAction(VisibleAction.VisibleTypeEnum.GridLine);
		snapToGridLineAction = new SnapToGridLineAction(); // 自定义SnapTo动作
		lockGuideLineAction = new VisibleAction(VisibleAction.VisibleTypeEnum.LockGuideLine);
		followGuideLineAction = new VisibleAction(VisibleAction.VisibleTypeEnum.FollowGuideLine);
		setGridGapAction = new SetGridGapAction();
		setStepSizeAction = new SetKeyboardMoveStepSizeAction();
		setClipBoxColorAction = new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.CLIPBOXEDGE);
		setGridlineColorAction = new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.GRIDLINE);
		setGuidelineColorAction = new ColorSettingAction(workspace, ColorSettingAction.ColorSettingEnum.GUIDELINE);

		// Separators split the menu into guide line options, grid line options, snapping to
		// element edges, and finally clip box color and keyboard step size.
		settingPopupMenuAction = new PopupMenuAction(guideLineVisibleAction, snapToGuideLineAction, lockGuideLineAction, followGuideLineAction,
		        setGuidelineColorAction, PopupMenuAction.SEPARATOR, gridLineVisibleAction, snapToGridLineAction, setGridGapAction,
		        setGridlineColorAction, PopupMenuAction.SEPARATOR, snapToSheetElementEdgeAction, PopupMenuAction.SEPARATOR, setClipBoxColorAction,
		        setStepSizeAction);

		settingPopupMenuAction.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PREFERENCE);
		settingPopupMenuAction.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/settings_dropdown.png"));

		centerOnPlateActionGroup = CenterSheetElementOnPlateAction.createActionGroup();

		clipToPageWidAction = new AdjustClipBoxAction(true, false);
		clipToPageHeiAction = new AdjustClipBoxAction(false, true);
		clipToPageSizeAction = new AdjustClipBoxAction(true, true);

		toolbar.setRollover(true);
		UIUtil.setCustomStyle(toolbar, "ToolBarWithBackgroundStyle1");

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

		workspaceScrollPane = new JScrollPane(workspace);
		workspaceScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));
		// Simple scroll mode makes the viewport repaint its whole content on each scroll instead
		// of copying the already drawn area.
		workspaceScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

		// create the corner between horizontal and vertical rulers.
		GuideLineCornorComponent corner = new GuideLineCornorComponent(workspace);
		// The corner component fills the square where the horizontal and vertical rulers meet.
		corner.addToScrollPaneCorner(workspaceScrollPane);

		verticalRuler = new WorkSpaceRuler(SwingConstants.VERTICAL, workspace);
		horizontalRuler = new WorkSpaceRuler(SwingConstants.HORIZONTAL, workspace);
		// Both rulers are bound to the workspace and installed as the scroll pane's row and column
		// headers.
		verticalRuler.installOnScrollPane(workspaceScrollPane);
		horizontalRuler.installOnScrollPane(workspaceScrollPane);

		// The page clip editor factory supplies the editors that the property panel shows for the
		// selected element.
		propertyView = new SheetElementPropertyView(this, new PageClipItemEditorFactory(), true);

		zoomStatusPane.setWorkspaceContext(this);

		pageSizeInfo = new PageSizeStatusInfo(this);
		unitInfo = new UnitStatusInfo();
		// Four cells: page size, unit, pointer position and zoom, paired by index with the width
		// array 200/100/180/200 and the weight array 0.8/0.1/0.1/0.
		statusBar = new StatusBar(4, new Component[] { pageSizeInfo, unitInfo, mousePointerInfo, zoomStatusPane }, new int[] { 200, 100, 180, 200 },
		        new double[] { 0.8, 0.1, 0.1, 0 });
		statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtil.BORDER_COLOR));

		// The pointer cell tracks mouse movement over the workspace and also refreshes on state
		// changes.
		addMouseInputListener(mousePointerInfo);
		addStateChangeListener(mousePointerInfo);
		addStateChangeListener(pageSizeInfo);

		// main split pane
		mainSplitPane.setComponents(workspace, workspaceScrollPane, propertyView, 145);
		// With weight 1, extra width goes to the workspace side, so the property panel keeps its
		// width when the frame grows.
		mainSplitPane.setResizeWeight(1);

		getContentPane().setLayout(new BorderLayout(0, 5));
		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(mainSplitPane, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Sized to the screen with 28 pixels less height, centered, then maximized and made
		// non-resizable.
		setSize(screenSize.width, screenSize.height - 28);
		setLocationRelativeTo(null);
		setExtendedState(Frame.MAXIMIZED_BOTH);
		setResizable(false);

		/** **************action Manager******************* */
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

		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// Releases the preview images held for this frame once it has been disposed.
				PreviewImageManager.getSharedInstance().releasePreviewImages(PageClipFrame.this);
			}

			public void windowOpened(WindowEvent e)
			{
				// The split pane is adjusted only after the window is shown and has its real size.
				mainSplitPane.adjust();
			}
		});

		// One ALL_STATE event sets action enablement, the zoom cell and the page size cell before
		// any change occurs. This includes the crop action's updateState, which reads the clip
		// item, so the sheet must already hold one.
		StateChangeEvent event = new StateChangeEvent(this, EventType.ALL_STATE);
		actionManager.updateAllActions(event);
		zoomStatusPane.updateState(event);
		pageSizeInfo.stateChanged(event);
	}

	public PageClipItem getPageClipItem()
	{
		// Takes the first page clip item found on the workspace sheet; the sheet must hold at
		// least one, or get(0) fails.
		return ClipperUtil.getAllPageClipItems(workspace.getSheet()).get(0);
	}

	public Rectangle2D getPageClipRect()
	{
		// Gives the clip item's front-side bounds only after a confirmed crop and only when both
		// sides are positive; for example, a 0 by 120 box still gives null.
		if (cliped)
		{
			Rectangle2D clipRect = getPageClipItem().getElementView(Side.FRONT).getBounds();
			if (clipRect.getWidth() > 0 && clipRect.getHeight() > 0)
			{
				return clipRect;
			}
		}

		return null;
	}

	/** 裁切原始页面 */
	class ClipAction extends AbstractUpdateAction implements MouseListener
	{
		/**
		 * The parameter, not the enclosing frame's field, receives the mouse listener; both refer
		 * to the same workspace when built from initComponents.
		 */
		public ClipAction(WorkSpacePane workspace)
		{
			putValue(Action.NAME, R.COMMON_CROP);
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/pageclip.png"));
			putValue(Action.SHORT_DESCRIPTION, R.COMMON_CROP);
			// C is the mnemonic, and the command key is passed to installAccelerator below.
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
			putValue(Action.ACTION_COMMAND_KEY, "gangingplan.pageclip.doclip");

			UIUtil.installAccelerator(this);

			workspace.addMouseListener(this);
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e)
		{
			// The dialog is modal, so the flag and the dispose happen only after the user answers;
			// Cancel or closing the dialog leaves the frame open and the flag unchanged.
			int r = JOptionPane.showConfirmDialog(PageClipFrame.this, R.GANGING_CROPPAGE_CONFIRM, R.GANGING_PAGE_CUT, JOptionPane.OK_CANCEL_OPTION,
			        JOptionPane.QUESTION_MESSAGE);

			if (r == JOptionPane.OK_OPTION)
			{
				// The flag is set before dispose, so a caller woken by the window closing already
				// sees the confirmed crop in getPageClipRect.
				cliped = true;

				PageClipFrame.this.dispose();
			}
		}

		@ImplementsInterface
		public void updateState(StateChangeEvent event)
		{
			// Enabled only if the clip item and its front view both have positive width and
			// height; an item of 100 by 0 disables it without the view being checked.
			PageClipItem pageClipItem = getPageClipItem();
			if (pageClipItem.getWidth() <= 0 || pageClipItem.getHeight() <= 0)
			{
				setEnabled(false);
			} else
			{
				Rectangle2D clipRect = pageClipItem.getElementView(Side.FRONT).getBounds();
				setEnabled(clipRect.getWidth() > 0 && clipRect.getHeight() > 0);
			}
		}

		/**
		 * Only mouseReleased reacts; the other mouse callbacks are left empty.
		 */
		@ImplementsInterface
		public void mousePressed(MouseEvent e)
		{
		}

		@ImplementsInterface
		public void mouseClicked(MouseEvent e)
		{
		}

		@ImplementsInterface
		public void mouseEntered(MouseEvent e)
		{
		}

		@ImplementsInterface
		public void mouseExited(MouseEvent e)
		{
		}

		@ImplementsInterface
		public void mouseReleased(MouseEvent e)
		{
			// Needs the action to be enabled, a click count of 2 and the left button, so a left
			// double click behaves like pressing the crop button.
			if (isEnabled() && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
			{
				ElementView view = workspace.elementViewAtPoint(e.getPoint());
				// Compared by reference, so only a double click on the clip item itself, not on
				// other elements, asks to crop.
				if (view.getSheetElement() == getPageClipItem())
				{
					// actionPerformed never reads its event, so passing null is enough to show the
					// same confirmation dialog.
					actionPerformed(null);
				}
			}
		}
	}
}
