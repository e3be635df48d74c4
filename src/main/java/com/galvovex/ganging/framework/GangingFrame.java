/*
 * Builds and lays out the main editor window and acts as the context object that its actions,
 * status panes and services query. Construction runs in a fixed order: licence-gated actions are
 * created first, then the menus, toolbars and right-click menu are built from them, then the
 * workspace, property view and view manager are nested in three split panes, and finally the
 * listeners and the action manager are wired up and primed with one all-state event. Listener
 * registration and workspace queries are forwarded to the shared SignatureWorkSpaceContent, so
 * they work only once it exists. Changing the UI mode moves the split-pane dividers to show or
 * collapse the side panes.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.ActionSelectionKeyHandler;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.StatusBar;
import com.galvovex.common.util.ResourceLoadUtil;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.AddGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.AlignSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.ArrangeSheetElementLayerAction;
import com.galvovex.elecroc.impostpl.editor.actions.AxisSettingAction;
import com.galvovex.elecroc.impostpl.editor.actions.CenterSheetElementOnPlateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ClearGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.CopySheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.CutSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.DeletePageSourceAction;
import com.galvovex.elecroc.impostpl.editor.actions.DeleteSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.GroupAction;
import com.galvovex.elecroc.impostpl.editor.actions.LockStateAction;
import com.galvovex.elecroc.impostpl.editor.actions.MakeSheetElementSameSizeAction;
import com.galvovex.elecroc.impostpl.editor.actions.MoveSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.PasteSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.RedoAction;
import com.galvovex.elecroc.impostpl.editor.actions.RotateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ScaleAction;
import com.galvovex.elecroc.impostpl.editor.actions.SelectSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.actions.SetEditModeAction;
import com.galvovex.elecroc.impostpl.editor.actions.SetGridGapAction;
import com.galvovex.elecroc.impostpl.editor.actions.SetPageNumberAction;
import com.galvovex.elecroc.impostpl.editor.actions.SnapToGridLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.SnapToGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.actions.SplitGroupAction;
import com.galvovex.elecroc.impostpl.editor.actions.UndoAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomActionGroup;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomInAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomOutAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomPlateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyView;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.MediaSizeStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.MousePointerPositionStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.SelectionStatusInfo;
import com.galvovex.elecroc.impostpl.editor.ui.statusbar.UnitStatusInfo;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.ganging.actions.ActionManager;
import com.galvovex.ganging.actions.SetGangingModeAction;
import com.galvovex.ganging.actions.SwitchToMarkTabAction;
import com.galvovex.ganging.actions.edit.PageClipAction;
import com.galvovex.ganging.actions.edit.PreferenceAction;
import com.galvovex.ganging.actions.edit.StepAndRepeatAction;
import com.galvovex.ganging.actions.edit.SurfaceClipAction;
import com.galvovex.ganging.actions.file.CloseAction;
import com.galvovex.ganging.actions.file.ExtractionTemplateAction;
import com.galvovex.ganging.actions.file.OpenTemplateAction;
import com.galvovex.ganging.actions.file.SaveAsSurfaceAction;
import com.galvovex.ganging.actions.file.SaveAsTemplateAction;
import com.galvovex.ganging.actions.file.SaveWorkingSpaceAction;
import com.galvovex.ganging.actions.file.SubmitSurfaceAction;
import com.galvovex.ganging.actions.file.SubmitTemplateAction;
import com.galvovex.ganging.actions.file.UploadTemplateAction;
import com.galvovex.ganging.actions.help.AboutAction;
import com.galvovex.ganging.actions.help.EasyStartAction;
import com.galvovex.ganging.actions.resource.CreateBlankPageAction;
import com.galvovex.ganging.actions.resource.CreateMediaAction;
import com.galvovex.ganging.actions.resource.CreatePageLayoutAction;
import com.galvovex.ganging.actions.resource.CreateSheetAction;
import com.galvovex.ganging.actions.resource.CreateStockAction;
import com.galvovex.ganging.actions.resource.CreateSurfaceAction;
import com.galvovex.ganging.actions.resource.ResourceManagerAction;
import com.galvovex.ganging.actions.view.VisibleAction;
import com.galvovex.ganging.common.UIMode;
import com.galvovex.ganging.common.UIModeChangeControl;
import com.galvovex.ganging.editor.autoganging.AutoGangingContext;
import com.galvovex.ganging.editor.autoganging.AutoGangingModeDialog;
import com.galvovex.ganging.editor.sar.StepAndRepeatModeAction;
import com.galvovex.ganging.etools.PagePlacementManager;
import com.galvovex.ganging.model.GangingMode;
import com.galvovex.ganging.node.ui.actions.CreateTemplateAction;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SheetNameService;
import com.galvovex.ganging.service.SurfaceNameService;
import com.galvovex.ganging.view.ViewManager;
import com.galvovex.ganging.view.WorkSpaceExtView;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MouseInputListener;

/**
 * Implements three context interfaces at once, so the same frame instance is handed to actions,
 * dialogs, status panes and services as their source of the workspace, the services and UI-mode
 * control.
 */
public class GangingFrame extends JFrame implements WorkspaceContext, GangingContext, UIModeChangeControl {

	private static final long serialVersionUID = 2895304725551768774L;

	/**
	 * Width in pixels of the two horizontal dividers. It is also the vertical gap of the content
	 * pane's BorderLayout, the width of the east strut, and a unit in the divider arithmetic of
	 * getDividerLocation.
	 */
	private static final int DEFAULT_DIVIDER_SIZE = 5;
	
	/**
	 * Width given to the view manager pane when the licence service reports ganging.
	 * getViewManagerWidth picks between this value and the impose value.
	 */
	private static final int DEFAULT_DIVIDER_LOCATION_GANGING = 260;
	
	/**
	 * Narrower view manager width, used when the licence service does not report ganging.
	 */
	private static final int DEFAULT_DIVIDER_LOCATION_IMPOSE = 215;
	
	/**
	 * Pixels subtracted from the screen width for the view manager's button bar, which sits in the
	 * WEST slot outside the split panes.
	 */
	private static final int VIEWMANAGER_BUTTONBAR_SIZE = 27;
	
	/**
	 * Height kept below the workspace for the property view. getDividerLocation subtracts it when
	 * placing the vertical divider.
	 */
	private static final int PROPERTY_VIEW_SIZE = 215;
	
	// Menu bar
	private JMenuBar menuBar;

	/**
	 * The menus are built once in buildMenuBar and are not rebuilt afterwards. The licence state
	 * at construction time therefore decides which items each menu contains.
	 */
	private JMenu fileMenu;

	private JMenu editMenu;

	private JMenu objectMenu;

	private JMenu resourceMenu;

	private JMenu viewMenu;

	private JMenu toolsMenu;

	private JMenu helpMenu;

	// Tool bar
	private GangingToolBarPanel toolBarPanel = new GangingToolBarPanel();

	private GangingToolBar fileToolBar;

	private GangingToolBar editToolBar;

	private GangingToolBar objectToolBar;

	private GangingToolBar resourceToolBar;

	private GangingToolBar viewToolBar;
	
	private GangingToolBar otherToolBar;

	private ToolBarControlPopupMenu toolbarControlMenu;
	
	/**
	 * Right-click menu for sheet elements. It is built in buildToolBar and then handed to
	 * workspaceContent, so buildToolBar must run before the workspace content is created.
	 */
	private JPopupMenu popupMenu;

	/**
	 * Left pane is the view manager and right pane is verticalSplitPane. This whole pane is the
	 * left side of horizontalSplitPane.
	 */
	private JSplitPane mainSplitPane;
	
	/**
	 * Workspace container on top and property view below. Moving its divider to the bottom hides
	 * the property view.
	 */
	private JSplitPane verticalSplitPane;
	
	/**
	 * Outermost split: mainSplitPane on the left and a WorkSpaceExtView on the right. Setting its
	 * divider location to 1.0 collapses the right pane.
	 */
	private JSplitPane horizontalSplitPane;

	/**
	 * Every add/remove listener call and every active-workspace query on this frame is forwarded
	 * to this object. It is null until initComponents creates it.
	 */
	private SignatureWorkSpaceContent workspaceContent;

	private SheetElementPropertyView propertyView;
	
	private ViewManager viewManager;
	
	/**
	 * View type remembered when the view is hidden in OPERATOR mode. FULL mode shows it again.
	 */
	private ViewTypeEnum lastViewType;

	// file actions
	private OpenTemplateAction openTemplateAction;
	private SaveWorkingSpaceAction saveAction;
	/**
	 * Like openTemplateAction, this action is created only when its licence check passes, and
	 * otherwise stays null. The same holds for the other file actions except saveAction and
	 * closeAction, which are always created.
	 */
	private SaveAsTemplateAction saveAsTemplateAction;
	private SubmitTemplateAction submitTemplateAction;
	private UploadTemplateAction uploadTemplateAction;
	private SaveAsSurfaceAction saveAsSurfaceAction;
	private ExtractionTemplateAction extractionTemplateAction;
	private SubmitSurfaceAction submitSurfaceAction;
	private CloseAction closeAction;
	
	// action on page object actions
	private PageClipAction pageClipAction;
	/**
	 * Created and shown only while Util.DEV_FLAG is true.
	 */
	private SurfaceClipAction surfaceClipAction;
	private MoveSheetElementAction moveAction;
	private StepAndRepeatAction stepAndRepeatAction;
	/**
	 * Gated by QuickStepAndRepeat. The plain step-and-repeat action above it uses the separate
	 * StepAndRepeat licence.
	 */
	private StepAndRepeatModeAction stepAndRepeatModeAction;
	private PreferenceAction preferenceAction;

	/**
	 * Both group actions share the Group licence, so they are either both present or both null.
	 */
	private GroupAction groupAction;
	private SplitGroupAction splitGroupAction;

	// page operation actions - begin
	private PopupMenuAction arrangelayerActionGroup;
	/**
	 * Built by a RotateAction factory and added to menus and toolbars through the PopupMenuAction
	 * helpers rather than as a single item.
	 */
	private PopupMenuAction rotateActionGroup;
	private ScaleAction scaleAction;

	// resource menu actions - begin
	private CreateTemplateAction newTemplateAction;
	/**
	 * Null unless the Surface licence is valid. The three resource actions below it share the
	 * ResourceManage licence instead.
	 */
	private CreateSurfaceAction createSurfaceAction;
	private CreateSheetAction createSheetAction;
	private CreatePageLayoutAction createLayoutAction;
	private CreateBlankPageAction createBlankPageAction;
	private CreateMediaAction createMediaAction;
	private CreateStockAction createPaperAction;
	private ResourceManagerAction resourceManagerAction;

	// view menu actions - begin
	private PopupMenuAction visibleActionGroup;
	/**
	 * Built by SwitchUIModeAction with this frame, which the frame hands over as its
	 * UIModeChangeControl.
	 */
	private PopupMenuAction switchUIModeActionGroup;
	
	// help menu actions - begin
	private AboutAction aboutAction;
	private EasyStartAction startAction;
	
	// other actions
	private SetGangingModeAction manualGangingAction;
	/**
	 * This action and autoIncrementGangingAction exist only when the licence service reports
	 * ganging. The manual action is always created.
	 */
	private SetGangingModeAction autoArrayGangingAction;
	private SetGangingModeAction autoIncrementGangingAction;
	/**
	 * One dialog shared by all three SetGangingModeAction instances. getAutoGangingContext also
	 * returns it.
	 */
	private AutoGangingModeDialog autoGangingModeDialog;
	
	/**
	 * The three edit-mode actions are shown as icon-only toggle buttons on the view toolbar.
	 */
	private SetEditModeAction defaultModeAction;
	private SetEditModeAction dragModeAction;
	private SetEditModeAction dragZoomModeAction;

	private ZoomSheetElementAction zoomSheetElementAction;
	private ZoomPlateAction zoomPlateAction;
	private ZoomInAction zoomInAction;
	private ZoomOutAction zoomOutAction;
	private PopupMenuAction setZoomScaleActionGroup;

	private UndoAction undoAction;
	private RedoAction redoAction;
	
	/**
	 * Both come from LockStateAction factory methods and appear side by side in the object menu,
	 * the object toolbar and the popup menu.
	 */
	private LockStateAction lockStateAction;
	private LockStateAction unlockStateAction;
	
	// aids menu actions - begin
	private AxisSettingAction axisSettingAction;
	private AddGuideLineAction addGuideLineAction;
	private ClearGuideLineAction clearGuideLineAction;
	private SwitchToMarkTabAction markTabAction;
	
	/**
	 * Besides being a menu and toolbar item, this action is registered as the workspace key
	 * listener in initListeners.
	 */
	private DeleteSheetElementAction deleteAction;
	private DeletePageSourceAction deletePageSourceAction;

	private CopySheetElementAction copyAction;
	private CutSheetElementAction cutAction;
	private PasteSheetElementAction pasteAction;
	
	private SetPageNumberAction setPageNumberAction;

	// tool action groups
	private PopupMenuAction alignActionGroup;
	private PopupMenuAction sameSizeActionGroup;
	
	// aids menu actions
	private VisibleAction guideLineVisibleAction;
	/**
	 * Holds a SnapToGuideLineAction, so that class is usable as a VisibleAction. It appears in the
	 * tools menu as a checkbox item.
	 */
	private VisibleAction snapToGuideLineAction;
	private VisibleAction snapToMarkAction;
	private VisibleAction snapToBgElementAction;
	private VisibleAction snapToPageAndOthersAction;

	// aids menu actions
	private VisibleAction lockGuideLineAction;
	private VisibleAction followGuideLineAction;

	// aids menu actions
	private VisibleAction gridLineVisibleAction;
	/**
	 * Holds a SnapToGridLineAction, under the same VisibleAction type as the other toggles.
	 */
	private VisibleAction snapToGridLineAction;
	private SetGridGapAction setGridGapAction;

	private PopupMenuAction selectSheetElementActionGroup;

	// centerOnPlate action group
	private PopupMenuAction centerOnPlateActionGroup;
	
	// Status bar
	private StatusBar statusBar = null;

	/**
	 * Created in initComponents after the menus and toolbars, unlike the two status panes below,
	 * which are created as field initialisers.
	 */
	private MediaSizeStatusInfo mediaSizeInfo;

	/**
	 * Field initialisers run before the constructor body, so this pane receives the frame while
	 * serviceFactory, the workspace and all actions are still null.
	 */
	private SelectionStatusInfo selectionInfo = new SelectionStatusInfo(this);

	private UnitStatusInfo unitInfo;

	private MousePointerPositionStatusInfo mousePointerInfo = new MousePointerPositionStatusInfo();
	
	private ViewSidePane viewSidePane = new ViewSidePane();
	
	private ZoomStatusPane zoomStatusPane = new ZoomStatusPane();

	/**
	 * Stays null until initListeners runs. initComponents calls updateAllActions only after that
	 * point.
	 */
	private ActionManager actionManager = null;

	private ServiceFactory serviceFactory;
	
	/**
	 * This service and the next two are created in initComponents after workspaceContent, because
	 * pagePlacementManager is registered as a state listener there.
	 */
	private SurfaceNameService surfaceNameService;
	
	private SheetNameService sheetNameService;
	
	private PagePlacementManager pagePlacementManager;
	
	/**
	 * serviceFactory is stored before initComponents because licence checks and
	 * getViewManagerWidth read it during construction. With DO_NOTHING_ON_CLOSE the window-closing
	 * listener added in initListeners decides what closing does.
	 */
	public GangingFrame(ServiceFactory serviceFactory) {
		super(R.GANGING_TITLE);
		this.serviceFactory = serviceFactory;
		setIconImage(ResourceLoader.getImage("/images/ganging/ganging.png"));
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		initComponents();
	}
	
	/**
	 * The order of steps matters. The menus and toolbars read action fields, so initActions comes
	 * first. The popup menu built by buildToolBar is needed by the workspace content. Listener
	 * registration forwards to workspaceContent, and the final update needs actionManager from
	 * initListeners.
	 */
	private void initComponents() {
		initEnvironment();

		// build components
		initActions();

		buildMenuBar();

		buildToolBar();

		mediaSizeInfo = new MediaSizeStatusInfo(this);
		unitInfo = new UnitStatusInfo();

		// Six status components with six preferred widths and six weights, matching the count
		// argument of 6. The weights 0.7 + 0.1 + 0.1 + 0.1 + 0 + 0 add up to 1.0.
		statusBar = new StatusBar(6, new Component[] {mediaSizeInfo, unitInfo, selectionInfo, mousePointerInfo, viewSidePane, zoomStatusPane}
			, new int[] {200, 100, 100, 180, 200, 200}, new double[] {0.7, 0.1, 0.1, 0.1, 0.0, 0.0});
		// Matte border only on the top edge, one pixel wide, to separate the status bar from the
		// panes above it.
		statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtil.BORDER_COLOR));

		// From here on, addStateChangeListener and the other listener methods of this frame have a
		// target. Calls before this line would fail on a null field.
		workspaceContent = new SignatureWorkSpaceContent(this);
		workspaceContent.addPopupMenu(popupMenu);
		
		surfaceNameService = new SurfaceNameService(this);
		sheetNameService = new SheetNameService(this);
		pagePlacementManager = new PagePlacementManager(this);
		// The placement manager is created after the name services and subscribes to workspace
		// state changes like the status panes do.
		addStateChangeListener(pagePlacementManager);
		
		// The property view is built with the frame and the service factory; the meaning of the
		// boolean flag is defined by SheetElementPropertyView.
		propertyView = new SheetElementPropertyView(this, serviceFactory, true);

		zoomStatusPane.setWorkspaceContext(this);
		viewSidePane.setWorkspaceContext(this);
		addStateChangeListener(zoomStatusPane);
		addStateChangeListener(viewSidePane);

		// build layout
		int dividerLoc[] = getDividerLocation();
		// getDividerLocation returns the horizontal location at index 0 and the vertical one at
		// index 1, so the indexes are read in swapped order here.
		int verDividerLoc = dividerLoc[1];
		int horDividerLoc = dividerLoc[0];
		
		verticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				workspaceContent.getSheetWorkSpaceContainer(), propertyView);
		verticalSplitPane.setDividerLocation(verDividerLoc);	
		verticalSplitPane.setOneTouchExpandable(true);
		
		// A view is shown before the view manager is placed in the split pane, so the left pane
		// has content from the start.
		viewManager = new ViewManager(this);
		viewManager.showDefaultView();
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, viewManager, verticalSplitPane);
		// The divider of this split is the view manager's width, taken from the licence-dependent
		// constant.
		mainSplitPane.setDividerLocation(getViewManagerWidth());		
		mainSplitPane.setDividerSize(DEFAULT_DIVIDER_SIZE);
		
		// The extension view on the right is built with the frame as its context. The divider
		// location computed from the screen width leaves it the space to the right of
		// mainSplitPane.
		horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mainSplitPane, new WorkSpaceExtView(this));
		horizontalSplitPane.setDividerLocation(horDividerLoc);
		horizontalSplitPane.setDividerSize(DEFAULT_DIVIDER_SIZE);
		horizontalSplitPane.setOneTouchExpandable(true);
		
		Container con = getContentPane();
		// The vertical gap of DEFAULT_DIVIDER_SIZE separates the toolbar panel and the status bar
		// from the centre area.
		con.setLayout(new BorderLayout(0, DEFAULT_DIVIDER_SIZE));
		con.add(toolBarPanel, BorderLayout.NORTH);
		con.add(statusBar, BorderLayout.SOUTH);		
		con.add(horizontalSplitPane, BorderLayout.CENTER);
		// The button bar goes in WEST outside all split panes, which is why getDividerLocation
		// subtracts VIEWMANAGER_BUTTONBAR_SIZE. The strut in EAST mirrors the divider width on the
		// right edge.
		con.add(viewManager.getButtonBarContainer(), BorderLayout.WEST);
		con.add(Box.createHorizontalStrut(DEFAULT_DIVIDER_SIZE), BorderLayout.EAST);

		// show frame
		setTitle(R.GANGING_TITLE);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Gives the frame a concrete size and a centred position first; the next step then
		// maximises it.
		setSize(screenSize.width, screenSize.height - 28);
		setLocationRelativeTo(null);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		
		// listen actions
		initListeners();

		// initialize all actions
		// HACK should be fired after all listeners added, otherwise may null pointer exception
		StateChangeEvent event = new StateChangeEvent(this, EventType.ALL_STATE);
		// The same ALL_STATE event is passed straight to the action manager and the two status
		// panes so that every action's state and both panes are set once at start-up.
		actionManager.updateAllActions(event);
		zoomStatusPane.updateState(event);
		viewSidePane.updateState(event);	
	}
	
	/**
	 * Repositions the dividers and shows or hides the view for the requested mode. FULL recomputes
	 * the default dividers and shows a view, OPERATOR hides the view and collapses both side
	 * panes, SIMPLE goes through FULL if needed and then hides the property view and the right
	 * pane. Any other mode changes nothing. The changeUIMode flag is only passed along in the
	 * recursive call.
	 */
	@Override
	public void updateControls(UIMode uiMode, boolean changeUIMode) {
		switch (uiMode) {
		case FULL:	
			int dividerLoc[] = getDividerLocation();
			int verDividerLoc = dividerLoc[1];
			int horDividerLoc = dividerLoc[0];
			
			// When no view is current, for example after OPERATOR mode hid it, lastViewType keeps
			// the previous type, so the last visible view comes back.
			if (viewManager.getCurrentViewType() != null ) {
				this.lastViewType = viewManager.getCurrentViewType();
			}
			viewManager.showView(this.lastViewType);
			verticalSplitPane.setDividerLocation(verDividerLoc);
			mainSplitPane.setDividerLocation(getViewManagerWidth());
			horizontalSplitPane.setDividerLocation(horDividerLoc);
			break;
		case OPERATOR: 
			// The current type is saved before hiding so that a later switch to FULL can show the
			// same view again.
			this.lastViewType = viewManager.getCurrentViewType();
			viewManager.hideView(this.lastViewType);
			// The double overload of setDividerLocation is proportional: 1.0 moves the divider to
			// the far end, collapsing the property view below and the WorkSpaceExtView to the
			// right. It depends on the split pane's current size, so it has no visible effect
			// before the frame is laid out.
			verticalSplitPane.setDividerLocation(1.0);
			horizontalSplitPane.setDividerLocation(1.0);
			break;
		case SIMPLE:
			// SIMPLE builds on the FULL layout. When the global mode is not FULL, the FULL branch
			// runs first to restore the view and the default dividers.
			if (UIMode.getUIMode() != UIMode.FULL) {
				this.updateControls(UIMode.FULL, changeUIMode);
			}
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
			// With a 1080-pixel screen and a 40-pixel bottom inset this gives 1080 − 0 − 40 =
			// 1040. That is below the bottom of the vertical split pane, which is shorter than the
			// screen, so the property view gets no room.
			int verDividerLoc1 = screenSize.height - screenInsets.top - screenInsets.bottom;
			verticalSplitPane.setDividerLocation(verDividerLoc1);
			horizontalSplitPane.setDividerLocation(1.0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据配置的属性窗口大小和屏幕大小，动态获取divider的位置
	 * @return 水平和垂直divider的位置
	 */
	private int[] getDividerLocation() {
		// Example on a 1920×1080 screen with a 40-pixel bottom inset and a ganging licence:
		// vertical = 1080 − 0 − 40 − 215 − 5·16 = 745, horizontal = 1920 − 0 − 0 − 27 − 260 − 5·2
		// = 1623. Without the ganging licence the view manager width is 215, so the horizontal
		// value is 1668.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
		int verDividerLoc = screenSize.height - screenInsets.top - screenInsets.bottom - PROPERTY_VIEW_SIZE - DEFAULT_DIVIDER_SIZE * 16;	
		int horDividerLoc = screenSize.width - screenInsets.left - screenInsets.right - VIEWMANAGER_BUTTONBAR_SIZE - getViewManagerWidth() - DEFAULT_DIVIDER_SIZE * 2;
		return new int[] { horDividerLoc, verDividerLoc };
	}
	/**
	 * 不同风格对属性窗口的大小不同
	 */
	private int getViewManagerWidth(){
		// Reads the licence through getServiceFactory, so it needs serviceFactory to be set. The
		// constructor assigns it before initComponents.
		if(getServiceFactory().getLicenceService().isGanging()){
			return DEFAULT_DIVIDER_LOCATION_GANGING;
		}
		return DEFAULT_DIVIDER_LOCATION_IMPOSE;
	}
	
	/**
	 * Brings the frame up for the user. A minimised frame is first restored to maximised, then it
	 * is made visible and raised above other windows.
	 */
	public void showMe() {
		// The extended state is a bit mask that can combine ICONIFIED with other flags, so the
		// test masks the ICONIFIED bit rather than comparing the whole value.
		if ((getExtendedState() & JFrame.ICONIFIED) == JFrame.ICONIFIED) {
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
		setVisible(true);
		toFront();
	}	
	/**
	 * True until the deferred layout task in updateUI has run once.
	 */
	private boolean first = true;
	/**
	 * Applies the current global UI mode to the dividers one time. The work is deferred with
	 * invokeLater because the proportional divider calls in updateControls only take effect once
	 * the frame has been laid out. While first is still true each call queues the task. When a
	 * task has run, first is false and later calls do nothing.
	 */
	public synchronized void updateUI(){
		if(first){
			SwingUtilities.invokeLater(new Runnable() {
		          public void run() {	        	  
		        	  updateControls(UIMode.getUIMode(), true);
		        	  first = false;
		          }
		        });
		}
	}

	/**
	 * Wires mouse, key and state listeners to the workspace and builds the action manager. Each
	 * licence-gated action is registered only under the same check that created it in initActions,
	 * so addAction never receives one of the null, unlicensed fields.
	 */
	private void initListeners() {
		LicenceService licenceService = serviceFactory.getLicenceService();
		// mouse and key link
		addMouseInputListener(mousePointerInfo);
		// Key events from the workspace reach the delete action directly, in addition to its menu
		// and toolbar entries.
		addKeyInputListener(deleteAction);

		// state Listener
		addStateChangeListener(mousePointerInfo);
		addStateChangeListener(mediaSizeInfo);
		addStateChangeListener(selectionInfo);

		// action enable/disable linker
		actionManager = new ActionManager(this, this, this);
		// The manager is created only now, after every action exists, and subscribes to workspace
		// state events like the status panes.
		addStateChangeListener(actionManager);
		if(licenceService.validate(LicenceService.TYPE.OpenTemplate)){
			actionManager.addAction(openTemplateAction);
		}
		actionManager.addAction(saveAction);
		if(licenceService.validate(LicenceService.TYPE.SaveAsTemplate)){
			actionManager.addAction(saveAsTemplateAction);
		}
		if(licenceService.validate(LicenceService.TYPE.SubmitTemplate)){
			actionManager.addAction(submitTemplateAction);
		}
		if(licenceService.validate(LicenceService.TYPE.UploadTemplate)){
			actionManager.addAction(uploadTemplateAction);
		}
		if(licenceService.validate(LicenceService.TYPE.SaveAsSurface)){
			actionManager.addAction(saveAsSurfaceAction);
		}
		if(licenceService.validate(LicenceService.TYPE.ExtractionTemplate)){
			actionManager.addAction(extractionTemplateAction);
		}
		if(licenceService.validate(LicenceService.TYPE.SubmitSurface)){
			actionManager.addAction(submitSurfaceAction);	
		}
		// The close action is registered unconditionally, like the save action; the file actions
		// between them follow their licence checks.
		actionManager.addAction(closeAction);

		actionManager.addAction(defaultModeAction);
		actionManager.addAction(dragModeAction);
		actionManager.addAction(dragZoomModeAction);
		actionManager.addAction(zoomInAction);
		actionManager.addAction(zoomOutAction);
		actionManager.addAction(zoomSheetElementAction);
		actionManager.addAction(zoomPlateAction);

		actionManager.addAction(undoAction);
		actionManager.addAction(redoAction);
		
		actionManager.addAction(lockStateAction);
		actionManager.addAction(unlockStateAction);

		actionManager.addAction(axisSettingAction);
		actionManager.addAction(addGuideLineAction);
		actionManager.addAction(clearGuideLineAction);
		actionManager.addAction(deleteAction);
		actionManager.addAction(markTabAction);
		if(licenceService.validate(LicenceService.TYPE.Page)){
			actionManager.addAction(deletePageSourceAction);
		}
		
		actionManager.addAction(copyAction);
		actionManager.addAction(cutAction);
		actionManager.addAction(pasteAction);

		actionManager.addAction(moveAction);
		if(licenceService.validate(LicenceService.TYPE.SetPageNumber)){
			actionManager.addAction(setPageNumberAction);
		}
		actionManager.addAction(alignActionGroup);
		actionManager.addAction(sameSizeActionGroup);
		actionManager.addAction(selectSheetElementActionGroup);
		actionManager.addAction(centerOnPlateActionGroup);
		actionManager.addAction(arrangelayerActionGroup);
		actionManager.addAction(rotateActionGroup);
		
		// Action groups are registered as single PopupMenuAction objects, the same way as plain
		// actions.
		actionManager.addAction(setZoomScaleActionGroup);
		actionManager.addAction(visibleActionGroup);
		actionManager.addAction(switchUIModeActionGroup);

		if(licenceService.validate(LicenceService.TYPE.Page)){
			actionManager.addAction(scaleAction);
		}
		if(licenceService.validate(LicenceService.TYPE.Group)){
			actionManager.addAction(groupAction);
			actionManager.addAction(splitGroupAction);
		}
	
		
		actionManager.addAction(createBlankPageAction);

		actionManager.addAction(createSheetAction);
		if(licenceService.validate(LicenceService.TYPE.Impose)){
			actionManager.addAction(createLayoutAction);		
		}
		if(licenceService.validate(LicenceService.TYPE.StepAndRepeat)){
			actionManager.addAction(stepAndRepeatAction);
		}
		if(licenceService.validate(LicenceService.TYPE.QuickStepAndRepeat)){
			actionManager.addAction(stepAndRepeatModeAction);	
		}
		

		actionManager.addAction(guideLineVisibleAction);
		actionManager.addAction(snapToGuideLineAction);
		actionManager.addAction(snapToMarkAction);
		actionManager.addAction(snapToBgElementAction);
		actionManager.addAction(snapToPageAndOthersAction);

		actionManager.addAction(gridLineVisibleAction);
		actionManager.addAction(snapToGridLineAction);
		actionManager.addAction(setGridGapAction);

		actionManager.addAction(lockGuideLineAction);
		actionManager.addAction(followGuideLineAction);
		
		if(licenceService.validate(LicenceService.TYPE.PageClip)){
			actionManager.addAction(pageClipAction);
		}
		// Mirrors the Util.DEV_FLAG check in initActions that decides whether surfaceClipAction
		// exists.
		if(Util.DEV_FLAG){
			actionManager.addAction(surfaceClipAction);
		}
		actionManager.addAction(manualGangingAction);
		// The two automatic ganging modes exist only with ganging, matching the condition under
		// which initActions creates them.
		if(licenceService.isGanging()){
			actionManager.addAction(autoArrayGangingAction);
			actionManager.addAction(autoIncrementGangingAction);
		}
		// A Rotate_0 action is created inline and registered only with the action manager. No
		// field keeps it and no menu or toolbar in this class shows it.
		actionManager.addAction(new RotateAction(RotateAction.RotateType.Rotate_0));
		// Each time the frame is shown, a new ToolBarControlPanel applies the toolbar
		// configuration stored under the user-root preferences node to toolBarPanel.
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				Preferences pref = serviceFactory.getPreferencesService().userRootNode();
				ToolBarControlPanel toolBarControlPanel = new ToolBarControlPanel(toolBarPanel);
				toolBarControlPanel.setConfigData(pref);
			}
		});
		
		// Because the default close operation does nothing, the title-bar close button does not
		// close the frame. It runs closeAction with a null event instead, the same action as the
		// File menu's close item.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeAction.actionPerformed(null);
			}
		});
		
	}

	/**
	 * The returned instance is not kept; only the call itself matters here, and it runs before any
	 * action or component is built.
	 */
	private void initEnvironment() {
		ResourceLoadUtil.getInstance();
	}

	/**
	 * Creates the action objects that the menus, toolbars and action manager share. The same
	 * object may appear as a menu item, a toolbar button and a popup entry at once. Gated actions
	 * are left null when their licence check fails.
	 */
	private void initActions() {
		LicenceService licenceService = serviceFactory.getLicenceService();
		// file menu actions - begin
		if(licenceService.validate(LicenceService.TYPE.OpenTemplate)){
			openTemplateAction = new OpenTemplateAction(this);
		}
		saveAction = new SaveWorkingSpaceAction();
		if(licenceService.validate(LicenceService.TYPE.SaveAsTemplate)){
			saveAsTemplateAction = new SaveAsTemplateAction();
		}
		if(licenceService.validate(LicenceService.TYPE.SubmitTemplate)){
			submitTemplateAction = new SubmitTemplateAction();
		}
		if(licenceService.validate(LicenceService.TYPE.UploadTemplate)){
			uploadTemplateAction = new UploadTemplateAction();
		}
		if(licenceService.validate(LicenceService.TYPE.SaveAsSurface)){
			saveAsSurfaceAction = new SaveAsSurfaceAction(this);
		}
		if(licenceService.validate(LicenceService.TYPE.ExtractionTemplate)){
			extractionTemplateAction = new ExtractionTemplateAction();
		}
		if(licenceService.validate(LicenceService.TYPE.SubmitSurface)){
			submitSurfaceAction = new SubmitSurfaceAction(this);			
		}
		closeAction = new CloseAction(this);
		
		// edit menu actions begin
		if(licenceService.validate(LicenceService.TYPE.PageClip)){
			// The page clip action receives the preferences service, as do the surface clip and
			// page layout actions below.
			pageClipAction = new PageClipAction(serviceFactory.getPreferencesService());
		}
		if(Util.DEV_FLAG){
			surfaceClipAction = new SurfaceClipAction(serviceFactory.getPreferencesService());
		}
		moveAction = new MoveSheetElementAction();
		if(licenceService.validate(LicenceService.TYPE.StepAndRepeat)){
			stepAndRepeatAction = new StepAndRepeatAction();
		}
		if(licenceService.validate(LicenceService.TYPE.QuickStepAndRepeat)){
			stepAndRepeatModeAction = new StepAndRepeatModeAction();
		}
		preferenceAction = new PreferenceAction(this, toolBarPanel, serviceFactory);
		if(licenceService.validate(LicenceService.TYPE.Group)){
			groupAction = new GroupAction();
			splitGroupAction = new SplitGroupAction();
		}
		// Grouped actions such as layer arrangement, rotation, alignment and same-size come from
		// static factories that return a PopupMenuAction, later added through addToMenu or
		// addToToolBar.
		arrangelayerActionGroup = ArrangeSheetElementLayerAction
				.createArrangelayerActionGroup();

		// action in object menu begin
		rotateActionGroup = RotateAction.createRotateActionGroup();
		if(licenceService.validate(LicenceService.TYPE.Page)){
			scaleAction = new ScaleAction();
		}
		if(licenceService.validate(LicenceService.TYPE.Surface)){
			createSurfaceAction = new CreateSurfaceAction(this);
		}
		createSheetAction = new CreateSheetAction(this);
		// The sheet action's small icon is replaced here, after construction, with the
		// sheet_create image.
		createSheetAction.putValue(Action.SMALL_ICON,ResourceLoader.getImageIcon("/images/ganging/sheet_create.png"));
		if(licenceService.validate(LicenceService.TYPE.Impose)){
			createLayoutAction = new CreatePageLayoutAction(serviceFactory.getPreferencesService());
		}
		createBlankPageAction = new CreateBlankPageAction(this);
		if(licenceService.validate(LicenceService.TYPE.CreateTemplate)){
			newTemplateAction = new CreateTemplateAction(this);
		}
		// action in resourceOne menu begin
		if(licenceService.validate(LicenceService.TYPE.ResourceManage)){
			createMediaAction = new CreateMediaAction(this);
			createPaperAction = new CreateStockAction(this);
			resourceManagerAction = new ResourceManagerAction(this);
		}
		// action in view menu begin
		visibleActionGroup = VisibleAction.createVisibleActionGroup(this);
		// The UI-mode group is built with this frame, which implements UIModeChangeControl.
		switchUIModeActionGroup = SwitchUIModeAction.createActionGroup(this);

		// action in help menu begin
		aboutAction = new AboutAction();
		startAction = new EasyStartAction(this);
		
		// other actions
		autoGangingModeDialog = new AutoGangingModeDialog(this);
		// The manual mode is created regardless of licence, so at least one ganging-mode action
		// always exists.
		manualGangingAction = new SetGangingModeAction(GangingMode.DEFAULT, autoGangingModeDialog);
		if(licenceService.isGanging()){
			autoArrayGangingAction = new SetGangingModeAction(GangingMode.AUTO_ARRAY, autoGangingModeDialog);
			autoIncrementGangingAction = new SetGangingModeAction(
					GangingMode.AUTO_INCREASE, autoGangingModeDialog);
		}
		
		// other menu actions - begin
		defaultModeAction = new SetEditModeAction(SetEditModeAction.DEFAULT_MODE);
		// The three edit-mode actions differ only in the mode constant passed in.
		dragModeAction = new SetEditModeAction(SetEditModeAction.DRAG_MODE);
		dragZoomModeAction = new SetEditModeAction(SetEditModeAction.DRAG_ZOOM_MODE);
		setZoomScaleActionGroup = new ZoomActionGroup();
		zoomSheetElementAction = new ZoomSheetElementAction();
		zoomPlateAction = new ZoomPlateAction();
		zoomInAction = new ZoomInAction();
		zoomOutAction = new ZoomOutAction();
		undoAction = new UndoAction();
		redoAction = new RedoAction();
		
		lockStateAction = LockStateAction.createLockStateAction();
		unlockStateAction = LockStateAction.createUnLockStateAction();

		alignActionGroup = AlignSheetElementAction
				.createAlignSheetElementActionGroup();
		sameSizeActionGroup = MakeSheetElementSameSizeAction
				.createSameSizeActionGroup();

		axisSettingAction = new AxisSettingAction();
		addGuideLineAction = new AddGuideLineAction();
		clearGuideLineAction = new ClearGuideLineAction();
		markTabAction = new SwitchToMarkTabAction(this);
		
		deleteAction = new DeleteSheetElementAction();
		if(licenceService.validate(LicenceService.TYPE.Page)){
			deletePageSourceAction = new DeletePageSourceAction();
		}
		copyAction = new CopySheetElementAction();
		cutAction = new CutSheetElementAction();
		pasteAction = new PasteSheetElementAction();
		if(licenceService.validate(LicenceService.TYPE.SetPageNumber)){
			setPageNumberAction = new SetPageNumberAction();
		}
		guideLineVisibleAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.GuideLine);
		snapToGuideLineAction = new SnapToGuideLineAction();
		snapToMarkAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.SnapToMark);
		snapToBgElementAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.SnapToBackgroundElement);
		snapToPageAndOthersAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.SnapToPageAndOthers);

		gridLineVisibleAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.GridLine);
		snapToGridLineAction = new SnapToGridLineAction();
		setGridGapAction = new SetGridGapAction();

		lockGuideLineAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.LockGuideLine);
		followGuideLineAction = new VisibleAction(
				VisibleAction.VisibleTypeEnum.FollowGuideLine);

		selectSheetElementActionGroup = SelectSheetElementAction
				.createActionGroup();

		centerOnPlateActionGroup = CenterSheetElementOnPlateAction
				.createActionGroup();
		
	}

	/**
	 * Builds seven menus in a fixed order. Each gated item repeats its licence check from
	 * initActions, so a null action is never added.
	 */
	private void buildMenuBar() {
		LicenceService licenceService = serviceFactory.getLicenceService();
		menuBar = new JMenuBar();
		menuBar.setBorder(BorderFactory.createEmptyBorder());
		// build File menu
		fileMenu = new JMenu();
		fileMenu.setText(R.COMMON_FILE);
		// Each menu gets a keyboard mnemonic letter: F, E, O, R, V, T and H.
		fileMenu.setMnemonic('F');
		if(licenceService.validate(LicenceService.TYPE.OpenTemplate)){
			fileMenu.add(openTemplateAction);	
		}
		fileMenu.add(saveAction);
		if(licenceService.validate(LicenceService.TYPE.SaveAsTemplate)){
			fileMenu.add(saveAsTemplateAction);	
		}
		if(licenceService.validate(LicenceService.TYPE.SubmitTemplate)){
			fileMenu.add(submitTemplateAction);	
		}
		if(licenceService.validate(LicenceService.TYPE.UploadTemplate)){
			fileMenu.add(uploadTemplateAction);
		}
		fileMenu.addSeparator();
		if(licenceService.validate(LicenceService.TYPE.SaveAsSurface)){
			fileMenu.add(saveAsSurfaceAction);	
		}
		if(licenceService.validate(LicenceService.TYPE.SubmitSurface)){
			fileMenu.add(submitSurfaceAction);	
		}
		if(licenceService.validate(LicenceService.TYPE.ExtractionTemplate)){
			fileMenu.add(extractionTemplateAction);	
		}
		// This separator closes the surface and extraction block only when at least one of its
		// three items was added, which avoids a doubled separator before Close.
		if(licenceService.validate(LicenceService.TYPE.SaveAsSurface)
				|| licenceService.validate(LicenceService.TYPE.SubmitSurface)
				|| licenceService.validate(LicenceService.TYPE.ExtractionTemplate)){
			fileMenu.addSeparator();
		}
		fileMenu.add(closeAction);	

		// build edit menu
		editMenu = new JMenu();
		editMenu.setText(R.COMMAND_EDIT);
		editMenu.setMnemonic('E');
		editMenu.add(undoAction);
		editMenu.add(redoAction);
		editMenu.addSeparator();
		editMenu.add(cutAction);
		editMenu.add(copyAction);
		editMenu.add(pasteAction);
		if(licenceService.validate(LicenceService.TYPE.PageClip)){
			editMenu.add(pageClipAction);
		}
		if(Util.DEV_FLAG){
			editMenu.add(surfaceClipAction);
		}
		editMenu.add(deleteAction);
		if(licenceService.validate(LicenceService.TYPE.Page)){
			editMenu.add(deletePageSourceAction);
		}
		editMenu.add(moveAction);	
		if(licenceService.validate(LicenceService.TYPE.StepAndRepeat)){
			editMenu.add(stepAndRepeatAction);	
		}
		if(licenceService.validate(LicenceService.TYPE.QuickStepAndRepeat)){
			editMenu.add(stepAndRepeatModeAction);	
		}
		if(licenceService.validate(LicenceService.TYPE.SetPageNumber)){
			editMenu.add(setPageNumberAction);
		}

		editMenu.addSeparator();
		// The group helper adds its actions straight into the edit menu, between two separators.
		selectSheetElementActionGroup.addToMenu(editMenu, false);
		editMenu.addSeparator();
		editMenu.add(preferenceAction);

		// build object menu
		objectMenu = new JMenu();
		objectMenu.setText(R.COMMON_OBJECT);
		objectMenu.setMnemonic('O');
		if(licenceService.validate(LicenceService.TYPE.Group)){
			objectMenu.add(groupAction);
			objectMenu.add(splitGroupAction);
			objectMenu.addSeparator();
		}
		objectMenu.add(lockStateAction);
		objectMenu.add(unlockStateAction);
		
		objectMenu.addSeparator();
		arrangelayerActionGroup.addToMenu(objectMenu);
		alignActionGroup.addToMenu(objectMenu);	
		centerOnPlateActionGroup.addToMenu(objectMenu);
		sameSizeActionGroup.addToMenu(objectMenu);
		
		objectMenu.addSeparator();
		rotateActionGroup.addToMenu(objectMenu);
		if(licenceService.validate(LicenceService.TYPE.Page)){
			objectMenu.add(scaleAction);
		}
		
		// build resourceOne menu
		resourceMenu = new JMenu();
		resourceMenu.setText(R.COMMON_RESOURCE);
		resourceMenu.setMnemonic('R');
		
		if(licenceService.validate(LicenceService.TYPE.CreateTemplate)){
			resourceMenu.add(newTemplateAction);
		}
		if(licenceService.validate(LicenceService.TYPE.Surface)){
			resourceMenu.add(createSurfaceAction);
		}
		if(licenceService.validate(LicenceService.TYPE.ResourceManage)){
			resourceMenu.add(createMediaAction);
			resourceMenu.add(createPaperAction);
		}
		// JMenu creates its popup on the first add, so getSubElements stays empty until one of the
		// licensed resource items above was added. The separator therefore appears only when
		// something precedes it.
		if(resourceMenu.getSubElements().length > 0){
			resourceMenu.addSeparator();
		}
		resourceMenu.add(createSheetAction);
		if(licenceService.validate(LicenceService.TYPE.Impose)){
			resourceMenu.add(createLayoutAction);
		}
		resourceMenu.add(createBlankPageAction);
		if(licenceService.validate(LicenceService.TYPE.ResourceManage)){
			resourceMenu.addSeparator();
			resourceMenu.add(resourceManagerAction);
		}
		// build view menu
		viewMenu = new JMenu();
		viewMenu.setText(R.WORD_VIEW);
		viewMenu.setMnemonic('V');
		viewMenu.add(zoomInAction);
		viewMenu.add(zoomOutAction);
		viewMenu.add(zoomPlateAction);
		viewMenu.add(zoomSheetElementAction);
		setZoomScaleActionGroup.addToMenu(viewMenu);
		viewMenu.addSeparator();
		visibleActionGroup.addToMenu(viewMenu, false);
		viewMenu.addSeparator();
		switchUIModeActionGroup.addToMenu(viewMenu, false);

		// build aids menu
		toolsMenu = new JMenu(R.COMMAND_AIDS);
		// The aids menu is a JMenu built with its title in the constructor, unlike the others,
		// which call setText.
		toolsMenu.setMnemonic('T');
		toolsMenu.add(axisSettingAction);
		toolsMenu.add(addGuideLineAction);
		toolsMenu.add(clearGuideLineAction);
		toolsMenu.add(markTabAction);

		toolsMenu.addSeparator();
		// With isRadioMenuItem false and no group, each toggle becomes an independent checkbox
		// item bound to its action.
		addToggleAction(toolsMenu, guideLineVisibleAction, false, null);
		addToggleAction(toolsMenu, snapToGuideLineAction, false, null);
		addToggleAction(toolsMenu, lockGuideLineAction, false, null);
		addToggleAction(toolsMenu, followGuideLineAction, false, null);
		toolsMenu.addSeparator();

		addToggleAction(toolsMenu, gridLineVisibleAction, false, null);
		addToggleAction(toolsMenu, snapToGridLineAction, false, null);
		
		toolsMenu.add(setGridGapAction);

		toolsMenu.addSeparator();
		addToggleAction(toolsMenu, snapToBgElementAction, false, null);
		addToggleAction(toolsMenu, snapToPageAndOthersAction, false, null);
		addToggleAction(toolsMenu, snapToMarkAction, false, null);

		// build help menu
		helpMenu = new JMenu();
		helpMenu.setText(R.COMMON_HELP);
		helpMenu.setMnemonic('H');
		helpMenu.add(aboutAction);
		helpMenu.add(startAction);

		// The order of these calls sets the left-to-right menu order; the tools menu comes between
		// View and Help.
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(objectMenu);
		menuBar.add(resourceMenu);
		menuBar.add(viewMenu);
		
		menuBar.add(toolsMenu);
		menuBar.add(helpMenu);

		setJMenuBar(menuBar);
	}

	/**
	 * Builds up to six toolbars from the same action objects, adds them to toolBarPanel and builds
	 * the right-click popup menu. The popup must exist before initComponents creates the workspace
	 * content.
	 */
	private void buildToolBar() {
		LicenceService licenceService = serviceFactory.getLicenceService();
		fileToolBar = new GangingToolBar(ToolBarType.File);	
		if(licenceService.validate(LicenceService.TYPE.OpenTemplate)){
			fileToolBar.add(openTemplateAction);
		}
		fileToolBar.add(saveAction);
		if(licenceService.validate(LicenceService.TYPE.SaveAsTemplate)){
			fileToolBar.add(saveAsTemplateAction);
		}
		if(licenceService.validate(LicenceService.TYPE.SubmitTemplate)){
			fileToolBar.add(submitTemplateAction);
		}
		if(licenceService.validate(LicenceService.TYPE.UploadTemplate)){
			fileToolBar.add(uploadTemplateAction);
		}
		if(licenceService.validate(LicenceService.TYPE.SaveAsSurface)){
			fileToolBar.add(saveAsSurfaceAction);
		}
		if(licenceService.validate(LicenceService.TYPE.SubmitSurface)){
			fileToolBar.add(submitSurfaceAction);
		}
		if(licenceService.validate(LicenceService.TYPE.ExtractionTemplate)){
			fileToolBar.add(extractionTemplateAction);
		}


		editToolBar = new GangingToolBar(ToolBarType.Edit);
		editToolBar.add(undoAction);
		editToolBar.add(redoAction);
		editToolBar.add(cutAction);
		editToolBar.add(copyAction);
		editToolBar.add(pasteAction);
		if(licenceService.validate(LicenceService.TYPE.PageClip)){
			editToolBar.add(pageClipAction);
		}
		if(Util.DEV_FLAG){
			editToolBar.add(surfaceClipAction);
		}
		editToolBar.add(deleteAction);
		if(licenceService.validate(LicenceService.TYPE.Page)){
			editToolBar.add(deletePageSourceAction);
		}
		editToolBar.add(moveAction);

		if(licenceService.validate(LicenceService.TYPE.QuickStepAndRepeat)){
			// Step-and-repeat mode and page numbering appear on the edit toolbar as toggle buttons
			// with no button group, so each stays on or off independently.
			addToggleAction(editToolBar, stepAndRepeatModeAction, null);
		}
		if(licenceService.validate(LicenceService.TYPE.SetPageNumber)){
			addToggleAction(editToolBar, setPageNumberAction, null);
		}

		// add action to object tool bar
		objectToolBar = new GangingToolBar(ToolBarType.Object);
		if(licenceService.validate(LicenceService.TYPE.Group)){
			objectToolBar.add(groupAction);
			objectToolBar.add(splitGroupAction);
		}
		objectToolBar.add(lockStateAction);
		objectToolBar.add(unlockStateAction);
		
		arrangelayerActionGroup.addToToolBar(objectToolBar);
		alignActionGroup.addToToolBar(objectToolBar);
		objectToolBar.add(centerOnPlateActionGroup);
		sameSizeActionGroup.addToToolBar(objectToolBar);
		
		rotateActionGroup.addToToolBar(objectToolBar);
		if(licenceService.validate(LicenceService.TYPE.Page)){
			objectToolBar.add(scaleAction);
		}
				
		resourceToolBar = new GangingToolBar(ToolBarType.Resource);
		if(licenceService.validate(LicenceService.TYPE.CreateTemplate)){
			resourceToolBar.add(newTemplateAction);
		}
		if(licenceService.validate(LicenceService.TYPE.Surface)){
			resourceToolBar.add(createSurfaceAction);
		}
		if(licenceService.validate(LicenceService.TYPE.ResourceManage)){
			resourceToolBar.add(createMediaAction);
			resourceToolBar.add(createPaperAction);
		}
		resourceToolBar.add(createSheetAction);
		if(licenceService.validate(LicenceService.TYPE.Impose)){
			resourceToolBar.add(createLayoutAction);
		}
		resourceToolBar.add(createBlankPageAction);
		
		viewToolBar = new GangingToolBar(ToolBarType.View);
		// The three edit modes are toggle buttons without a button group here; whatever keeps them
		// exclusive is left to the actions.
		addToggleAction(viewToolBar, defaultModeAction, null);
		addToggleAction(viewToolBar, dragModeAction, null);
		addToggleAction(viewToolBar, dragZoomModeAction, null);
		viewToolBar.addSeparator();
		viewToolBar.add(zoomInAction);
		viewToolBar.add(zoomOutAction);
		viewToolBar.add(zoomPlateAction);
		viewToolBar.add(zoomSheetElementAction);
		viewToolBar.add(setZoomScaleActionGroup);
		viewToolBar.addSeparator();
		viewToolBar.add(axisSettingAction);
		viewToolBar.add(addGuideLineAction);
		viewToolBar.add(clearGuideLineAction);
		viewToolBar.add(markTabAction);	
		
		// The three ganging modes share a ButtonGroup, so pressing one releases the others. This
		// toolbar exists only with the ganging licence.
		if(licenceService.isGanging()){
			otherToolBar = new GangingToolBar(ToolBarType.Other);
			ButtonGroup group = new ButtonGroup();
			addToggleAction(otherToolBar, manualGangingAction, group);
			addToggleAction(otherToolBar, autoArrayGangingAction, group);
			addToggleAction(otherToolBar, autoIncrementGangingAction, group);
		}

		toolBarPanel.add(fileToolBar);
		toolBarPanel.add(editToolBar);
		toolBarPanel.add(viewToolBar);		
		// otherToolBar is null without the ganging licence, so it is added under the same
		// condition that created it.
		if(licenceService.isGanging()){
			toolBarPanel.add(otherToolBar);
		}
		toolBarPanel.add(objectToolBar);
		toolBarPanel.add(resourceToolBar);

		// The control menu receives the toolbar panel and this frame once all toolbars have been
		// added to the panel.
		toolbarControlMenu = new ToolBarControlPopupMenu(toolBarPanel, this);

		// Right-click menu for the workspace. It holds the same action objects as the menus, so
		// enabling or disabling an action affects every place it appears.
		popupMenu = new JPopupMenu();
		popupMenu.add(cutAction);
		popupMenu.add(copyAction);
		popupMenu.add(pasteAction);
		popupMenu.addSeparator();
		if(licenceService.validate(LicenceService.TYPE.Group)){
			popupMenu.add(groupAction);
			popupMenu.add(splitGroupAction);				
		}
		popupMenu.add(lockStateAction);
		popupMenu.add(unlockStateAction);
		
		popupMenu.addSeparator();
		if(licenceService.validate(LicenceService.TYPE.PageClip)){
			popupMenu.add(pageClipAction);
		}
		popupMenu.add(deleteAction);
		if(licenceService.validate(LicenceService.TYPE.Page)){
			popupMenu.add(deletePageSourceAction);
		}
	}
	
	/**
	 * Wraps an action in a toggle button, hides its text so only the icon shows, installs the
	 * selection key handler and, when a group is given, makes the button mutually exclusive with
	 * the other members.
	 */
	private void addToggleAction(JToolBar toolbar, Action action,
			ButtonGroup buttonGroup) {
		JToggleButton btn = new JToggleButton(action);
		btn.setText("");// hide text
		ActionSelectionKeyHandler.install(btn);
		if (buttonGroup != null) {
			buttonGroup.add(btn);
		}
		toolbar.add(btn);
	}

	/**
	 * Menu counterpart of the toolbar helper. It builds a radio item when isRadioMenuItem is true
	 * and a checkbox item otherwise, installs the key handler and optionally joins a button group.
	 * Every call in this class passes false and null.
	 */
	private void addToggleAction(JMenu menu, Action action,
			boolean isRadioMenuItem, ButtonGroup buttonGroup) {
		JMenuItem menuItem = isRadioMenuItem ? new JRadioButtonMenuItem(action)
				: new JCheckBoxMenuItem(action);
		ActionSelectionKeyHandler.install(menuItem);

		if (buttonGroup != null) {
			buttonGroup.add(menuItem);
		}
		menu.add(menuItem);
	}

	/**
	 * The preferences action is built in initActions and appears as the last edit-menu item.
	 */
	public PreferenceAction getPreferenceAction() {
		return preferenceAction;
	}

	/**
	 * Goes through getWorkspaceContent, so it returns the workspace content's current active pane
	 * and fails if called before initComponents creates that content.
	 */
	@Override
	@ImplementsInterface
	public WorkSpacePane getActiveWorkspace() {
		return getWorkspaceContent().getActiveWorkspace();
	}

	/**
	 * Forwards to workspaceContent, so the listener receives state events from the workspace, not
	 * from the frame. Callers must wait until the workspace content has been created.
	 */
	@Override
	@ImplementsInterface
	public void addStateChangeListener(StateChangeListener l) {
		workspaceContent.addStateChangeListener(l);
	}

	@Override
	@ImplementsInterface
	public void removeStateChangeListener(StateChangeListener l) {
		workspaceContent.removeStateChangeListener(l);
	}

	/**
	 * Mouse listeners, like the mouse pointer status pane, are attached to the workspace content
	 * rather than to the frame.
	 */
	@Override
	@ImplementsInterface
	public void addMouseInputListener(MouseInputListener l) {
		workspaceContent.addMouseInputListener(l);
	}

	@Override
	@ImplementsInterface
	public void removeMouseInputListener(MouseInputListener l) {
		workspaceContent.removeMouseInputListener(l);
	}

	/**
	 * Key listeners such as the delete action are attached to the workspace content as well.
	 */
	@Override
	@ImplementsInterface
	public void addKeyInputListener(KeyListener l) {
		workspaceContent.addKeyInputListener(l);
	}

	@Override
	@ImplementsInterface
	public void removeKeyInputListener(KeyListener l) {
		workspaceContent.removeKeyInputListener(l);
	}

	@Override
	@ImplementsInterface
	public SignatureWorkSpaceContent getWorkspaceContent() {
		return workspaceContent;
	}

	/**
	 * The working signature is the workspace content's active working sheet, so it changes
	 * whenever the active sheet changes.
	 */
	@Override
	@ImplementsInterface
	public WorkingSignature getCurrentWorkingSignature() {
		return workspaceContent.getActiveWorkingSheet();
	}

	@Override
	@ImplementsInterface
	public ServiceFactory getServiceFactory() {
		return serviceFactory;
	}

	@Override
	@ImplementsInterface
	public ViewManager getViewManager() {
		return viewManager;
	}
	@Override
	@ImplementsInterface
	public SurfaceNameService getSurfaceNameService() {
		return surfaceNameService;
	}

	@Override
	@ImplementsInterface
	public SheetNameService getSheetNameService() {
		return sheetNameService;
	}

	@Override
	@ImplementsInterface
	public PagePlacementManager getPagePlacementManager() {
		return pagePlacementManager;
	}

	/**
	 * The auto-ganging dialog itself serves as the context, so callers share the one instance the
	 * ganging-mode actions use.
	 */
	@ImplementsInterface
	public AutoGangingContext getAutoGangingContext() {
		return autoGangingModeDialog;
	}
}
