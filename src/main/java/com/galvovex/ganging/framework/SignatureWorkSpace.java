/*
 * Shows one signature's sheets one at a time: a toolbar combo box lists the signature's sheets,
 * and the selected sheet's SheetWorkSpace sits in the center of the panel. Sheet workspaces are
 * built lazily, cached by the sheet's element ID, and registered with the shared event support so
 * their events are forwarded. Signature change events from the model add, remove or rebuild combo
 * entries, and the combo's action listener swaps the center component and fires ALL_STATE events
 * to state listeners such as the event support. Two flags mute that listener or its event while
 * the list is rebuilt. The toolbar also holds sheet navigation and editing actions and a button
 * that toggles the stored UI mode.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.SheetWorkSpace;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContextEventSupport;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SignatureStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.editor.mode.SetPageNumberMode;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeEvent;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeListener;
import com.galvovex.ganging.actions.resource.CreateSheetAction;
import com.galvovex.ganging.actions.resource.DeleteSheetAction;
import com.galvovex.ganging.actions.resource.DuplicateSheetAction;
import com.galvovex.ganging.actions.resource.RenameSheetAction;
import com.galvovex.ganging.common.GangingComboBoxModel;
import com.galvovex.ganging.common.UIMode;
import com.galvovex.ganging.editor.PageNumberDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.EventListenerList;

/**
 * Acts as a state listener, which handles only structure changes for its own signature, and as a
 * signature listener, which keeps the combo list in step with the signature's sheets.
 */
public class SignatureWorkSpace extends JPanel implements StateChangeListener,
		SignatureChangeListener {

	private static final long serialVersionUID = -1507866557050814810L;

	private static final Icon MAXIMIZE_ICON = ResourceLoader
			.getImageIcon("/images/template/maximize.png");

	private static final Icon RESTORE_ICON = ResourceLoader
			.getImageIcon("/images/template/restore.png");
	
	public static final float PLATE_DEFAULT_ZOOM_SCALE = 0.08f;

	private GangingContext context;

	private GangingModel model;

	private TransferHandler workspaceTransferHandler;

	private JToolBar actionToolBar;

	private PrevAction prevAction;

	private NextAction nextAction;

	private CreateSheetAction createAction;

	private DeleteAction deleteAction;

	private DuplicateAction duplicateAction;

	private RenameAction renameAction;

	private QuickSwitchUIModeAction switchUIAction;

	private JComboBox sheetListComboBox;

	private GangingComboBoxModel<Sheet> sheetBoxModel;

	/**
	 * Lazy cache of sheet workspaces keyed by the sheet's element ID; entries are added by
	 * getSheetWorkSpace and dropped when a sheet leaves the list.
	 */
	private Map<UUID, SheetWorkSpace> sheetWorkSpaceMap = new HashMap<UUID, SheetWorkSpace>();

	/**
	 * The workspace currently added at BorderLayout.CENTER; the combo listener compares it with
	 * the selected sheet's workspace to decide whether to swap.
	 */
	private SheetWorkSpace activeWorkSpace;

	/**
	 * Side last shown on a sheetwise or perfector sheet, carried over when switching to another
	 * sheet of those styles; it stays null until such a sheet is left.
	 */
	private Side lastViewSide;

	private WorkspaceContextEventSupport eventSupport;

	private EventListenerList listenerList = new EventListenerList();

	/**
	 * When true, the combo listener still swaps workspaces but does not fire ALL_STATE, so
	 * updateData can fire a single event at the end.
	 */
	private boolean skipSelectEvent = false;

	/**
	 * When true, the combo listener ignores events completely; init sets it while it empties and
	 * refills the combo model.
	 */
	private boolean skipActionEvent = false;

	public SignatureWorkSpace(GangingContext context,
			WorkspaceContextEventSupport eventSupport, GangingModel model) {
		this.context = context;
		this.eventSupport = eventSupport;
		this.model = model;

		// Order matters: the toolbar built in initComponents adds the actions, regListeners
		// attaches to the combo box created there, and updateContextState then sets enabled states
		// from the sheet count.
		initActions();
		initComponents();
		regListeners();
		updateContextState();
	}

	private void initComponents() {
		initToolBar();

		setLayout(new BorderLayout());
		add(actionToolBar, BorderLayout.NORTH);

		// Fills the combo model first, so the workspace added to the center is the one for
		// whatever sheet the model has selected afterwards.
		init();
		add(getActiveSheetWorkSpace(), BorderLayout.CENTER);
	}

	private void initToolBar() {
		actionToolBar = new JToolBar();
		actionToolBar.setFloatable(false);
		actionToolBar.setOpaque(false);
		actionToolBar.setBorder(BorderFactory.createEmptyBorder());
		UIUtil.setCustomStyle(actionToolBar, "ToolBarWithBackgroundStyle2");

		actionToolBar.add(prevAction);
		actionToolBar.add(nextAction);

		actionToolBar.add(createAction);
		actionToolBar.add(deleteAction);
		actionToolBar.add(duplicateAction);
		actionToolBar.add(renameAction);

		sheetBoxModel = new GangingComboBoxModel<Sheet>();
		// Keeps the combo at least 150 pixels wide, e.g. a preferred width of 90 becomes 150 while
		// 200 stays 200; capping the maximum at the preferred size stops the toolbar from
		// stretching it.
		sheetListComboBox = new JComboBox(sheetBoxModel) {
			private static final long serialVersionUID = -606692901311553405L;

			@Override
			public Dimension getMaximumSize() {
				return getPreferredSize();
			}

			@Override
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				size.width = Math.max(size.width, 150);
				return size;
			}
		};
		UIUtil.setCustomStyle("RoundComboBoxStyle", sheetListComboBox);

		actionToolBar.add(Box.createHorizontalStrut(15));
		actionToolBar.add(sheetListComboBox);
		actionToolBar.add(Box.createHorizontalGlue());
		actionToolBar.add(switchUIAction);
		// Also registered as a mouse listener so a double click on empty toolbar space toggles the
		// UI mode.
		actionToolBar.addMouseListener(switchUIAction);
	}

	private void initActions() {
		prevAction = new PrevAction();
		nextAction = new NextAction();

		createAction = new CreateSheetAction(getContext());
		deleteAction = new DeleteAction();
		duplicateAction = new DuplicateAction();
		renameAction = new RenameAction();

		switchUIAction = new QuickSwitchUIModeAction(context);
	}

	private void regListeners() {
		sheetListComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Acts only when the selection now maps to a workspace other than the one shown;
				// getCurrentSheetWorkSpace creates and caches it if it is new.
				if (!skipActionEvent
						&& activeWorkSpace != getCurrentSheetWorkSpace()) {
					if (activeWorkSpace != null) {
						WorkStyle workStyle = activeWorkSpace.getSheet()
								.getWorkStyle();
						// Only two-sided styles record their side, so leaving a sheet of another
						// work style keeps the side recorded earlier.
						if (WorkStyle.SHEETWISE == workStyle
								|| WorkStyle.PERFECTOR == workStyle) {
							lastViewSide = activeWorkSpace.getModel()
									.getActiveSurfaceSide().getSide();
						}
						// The outgoing workspace must be removed before the new one is added,
						// because BorderLayout holds only one component in CENTER.
						remove(activeWorkSpace);
					}

					activeWorkSpace = getCurrentSheetWorkSpace();
					if (activeWorkSpace != null) {
						add(activeWorkSpace, BorderLayout.CENTER);

						WorkStyle workStyle = activeWorkSpace.getSheet()
								.getWorkStyle();
						// Every newly shown workspace gets its active surface reset here, so the
						// chosen side is never left over from the last time that workspace was
						// shown.
						SurfaceSide activeSurfaceSide = createActiveSurfaceSide(
								lastViewSide, workStyle);
						activeWorkSpace.getModel().setActiveSurfaceSide(
								activeSurfaceSide);
					}
					repaint();
					// Suppressed while updateData runs; updateData fires its own ALL_STATE once
					// the list is consistent.
					if (!skipSelectEvent) {
						fireStateChanged(EventType.ALL_STATE);
					}
				}
			}
		});

		// Listens to the signature itself for add, remove, update and structure events, and routes
		// this panel's state events and the model's events through the shared event support.
		model.getSignature().addSignatureChangeListener(this);
		addStateChangeListener(eventSupport);

		eventSupport.forwardEvents(model);
	}

	/**
	 * Undoes what regListeners and createSheetWorkSpace registered, including forwarding for each
	 * cached sheet workspace; it does nothing when eventSupport is null.
	 */
	public void removeListeners() {
		if (eventSupport != null) {
			model.getSignature().removeSignatureChangeListener(this);
			removeStateChangeListener(eventSupport);

			eventSupport.cancelForwardEvents(model);
			List<SheetWorkSpace> workSpaces = getSheetWorkSpaces();
			for (SheetWorkSpace space : workSpaces) {
				eventSupport.cancelForwardEvents(space);
			}
		}
	}

	/**
	 * Picks FRONT unless a concrete side was recorded and the new sheet is sheetwise or perfector.
	 * Example: leaving a sheetwise sheet on BACK and selecting a perfector sheet gives BACK;
	 * selecting a sheet of another work style gives FRONT. FRONT_AND_BACK is never carried over.
	 */
	private SurfaceSide createActiveSurfaceSide(Side lastViewSide,
			WorkStyle workStyle) {
		Side side = Side.FRONT;
		if (lastViewSide != null && lastViewSide != Side.FRONT_AND_BACK) {
			if (WorkStyle.SHEETWISE == workStyle
					|| WorkStyle.PERFECTOR == workStyle) {
				side = lastViewSide;
			}
		}

		// Pairs the chosen side with the surface of activeWorkSpace's pane for that side, so
		// activeWorkSpace must already be the incoming workspace.
		SurfaceSide surfaceSide = new SurfaceSide(activeWorkSpace.getWorkSpacePane(side).getSurface(),
				side);
		return surfaceSide;
	}

	private List<SheetWorkSpace> getSheetWorkSpaces() {
		List<SheetWorkSpace> workSpaces = new ArrayList<SheetWorkSpace>(sheetWorkSpaceMap.size());
		for (Entry<UUID, SheetWorkSpace> entry : sheetWorkSpaceMap.entrySet()) {
			SheetWorkSpace sheetWorkSpace = entry.getValue();
			workSpaces.add(sheetWorkSpace);
		}
		return workSpaces;
	}

	/**
	 * Rebuilds the combo list from the signature in sheet order, then restores the earlier
	 * selection if there was one.
	 */
	private synchronized void init() {
		Sheet selectedSheet = sheetBoxModel.getSelectedItem();
		// The flag is cleared before the selection is restored, so that restore goes through the
		// combo listener and swaps the workspace if needed.
		skipActionEvent = true;
		sheetBoxModel.removeAllElements();

		Signature signature = model.getSignature();
		int sheetCount = signature.getSheetCount();
		for (int i = 0; i < sheetCount; i++) {
			Sheet sheet = signature.getSheet(i);
			String name = sheet.getName();
			// Unnamed sheets get a position-based name written back to the sheet, e.g. an unnamed
			// sheet at index 2 becomes "Sheet3".
			if (null == name || "".equals(name)) {
				sheet.setName("Sheet" + (i + 1));
			}
			addSheet(sheet);
		}
		skipActionEvent = false;
		
		if (selectedSheet != null) {
			sheetBoxModel.setSelectedItem(selectedSheet);
		}
	}

	private void addSheet(Sheet sheet) {
		addSheet(sheet, -1);
	}

	/**
	 * Inserts only at an existing position; any other index, including -1 or the current size,
	 * appends. With three entries, index 1 inserts before the second and index 3 appends.
	 */
	private void addSheet(Sheet sheet, int index) {
		if (index >= 0 && index < sheetBoxModel.getSize()) {
			sheetBoxModel.insertElementAt(sheet, index);
		} else {
			sheetBoxModel.addElement(sheet);
		}
	}

	private void removeSheet(Sheet sheet) {
		sheetBoxModel.removeElement(sheet);
		// A removed sheet also loses its cached workspace, whose event forwarding is cancelled
		// first.
		SheetWorkSpace space = sheet == null ? null : sheetWorkSpaceMap.get(sheet.getElementID());
		if (space != null) {
			eventSupport.cancelForwardEvents(space);
			sheetWorkSpaceMap.remove(sheet.getElementID());
		}
	}

	/**
	 * Returns null for a null sheet; otherwise returns the cached workspace or creates, caches and
	 * returns a new one, refreshing its sheet name on every call.
	 */
	private synchronized SheetWorkSpace getSheetWorkSpace(Sheet sheet) {
		if (sheet == null)
			return null;

		SheetWorkSpace sheetWorkSpace = sheetWorkSpaceMap.get(sheet.getElementID());
		if (sheetWorkSpace == null) {
			sheetWorkSpace = createSheetWorkSpace(sheet);
			sheetWorkSpaceMap.put(sheet.getElementID(), sheetWorkSpace);
		}
		sheetWorkSpace.updateSheetName();
		return sheetWorkSpace;
	}

	private SheetWorkSpace createSheetWorkSpace(Sheet sheet) {
		SheetWorkSpace sheetWorkSpace = new SheetWorkSpace(model, sheet);
		sheetWorkSpace.setWorkspaceTransferHandler(workspaceTransferHandler);
		sheetWorkSpace.setPopupMenu(context.getWorkspaceContent().getPopupMenu());
		
		// Forwarding registered here is cancelled in removeSheet and removeListeners.
		eventSupport.forwardEvents(sheetWorkSpace);
		return sheetWorkSpace;
	}

	public void select(Sheet sheet) {
		int count = sheetBoxModel.getSize();
		for (int i = 0; i < count; i++) {
			Sheet tem = sheetBoxModel.getElementAt(i);
			// Matches by identity or by equal name, taking the first match in list order, so of
			// two sheets with the same name the earlier one is selected.
			if (tem == sheet || tem.getName().equals(sheet.getName())) {
				sheetBoxModel.setSelectedItem(tem);
				break;
			}
		}
	}

	private void select(int index) {
		int count = sheetBoxModel.getSize();
		// Ignores the request when there are fewer than two sheets or the index is out of range.
		if (count > 1 && index >= 0 && index < count) {
			sheetBoxModel.setSelectedIndex(index);
		}
	}

	/**
	 * Wraps around: with three sheets, index 0 moves to 2; with no selection (index -1) nothing
	 * happens.
	 */
	private void selectPrev() {
		int count = sheetBoxModel.getSize();
		if (count > 1) {
			int currentIndex = sheetBoxModel.getSelectedIndex();
			if (currentIndex > 0) {
				select(currentIndex - 1);
			} else if (currentIndex == 0) {
				select(count - 1);
			}
		}
	}

	/**
	 * Wraps around: with three sheets, index 2 moves to 0.
	 */
	private void selectNext() {
		int count = sheetBoxModel.getSize();
		if (count > 1) {
			int currentIndex = sheetBoxModel.getSelectedIndex();
			if (currentIndex < count - 1) {
				select(currentIndex + 1);
			} else if (currentIndex == count - 1) {
				select(0);
			}
		}
	}

	/**
	 * Falls back to the selected sheet's workspace when none is shown yet, which covers the call
	 * from initComponents.
	 */
	public synchronized SheetWorkSpace getActiveSheetWorkSpace() {
		if (activeWorkSpace == null) {
			activeWorkSpace = getCurrentSheetWorkSpace();
		}
		return activeWorkSpace;
	}
	
	

	/**
	 * Visits every sheet of the signature, so workspaces are created for sheets not yet shown.
	 */
	private void enterSetPageNumberMode() {
		Signature signature = getSignature();
		for (Sheet sheet : signature.getSheetList()) {
			SheetWorkSpace sheetWorkspace = getSheetWorkSpace(sheet);
			enterSetPageNumberMode(sheetWorkspace);
		}
	}
	
	private void enterSetPageNumberMode(SheetWorkSpace sheetWorkspace) {
		// The dialog is looked up by the window that owns this panel together with the context.
		Window owner = SwingUtilities.windowForComponent(SignatureWorkSpace.this);
		PageNumberDialog numberDialog = PageNumberDialog.getInstance(owner, context);
		WorkspaceEditModeManager currentModeManager = numberDialog.getCurrentModeManager();
		// 如果当前在设置页码的模式下，为每块都设置页码设置模式
		if (currentModeManager != null && currentModeManager.getCurrentMode() instanceof SetPageNumberMode) {
			WorkSpacePane activeWorkspace = sheetWorkspace.getWorkSpacePane(Side.FRONT);
			WorkSpacePane workspaceOfOtherSide = activeWorkspace.getWorkspaceOfOtherSide();
			WorkspaceEditModeManager modeManager = activeWorkspace.getEditModeManager();
			WorkspaceEditModeManager modeManagerOnOtherSide = workspaceOfOtherSide
					== null ? null
							: workspaceOfOtherSide.getEditModeManager();

			// A workspace already in page-number mode on its front is left as it is.
			if (!(modeManager.getCurrentMode() instanceof SetPageNumberMode)) {
				SetPageNumberMode frontMode = new SetPageNumberMode(numberDialog);
				modeManager.enterMode(frontMode);
				
				if (modeManagerOnOtherSide != null
						&& !(modeManager.getCurrentMode() instanceof SetPageNumberMode)) {
					// 如果该块的页码模式没有被进入，才进入另一面
					SetPageNumberMode modeOnOtherSide = new SetPageNumberMode(numberDialog);
					modeManagerOnOtherSide.enterMode(modeOnOtherSide);
				}
				
			}
		}
	}
	
	/**
	 * Unlike entering, this visits only workspaces already in the cache and checks both sides
	 * separately, leaving each one not in page-number mode untouched.
	 */
	public void exitSetPageNumberMode() {
		for (Entry<UUID, SheetWorkSpace> entry : sheetWorkSpaceMap.entrySet()) {
			SheetWorkSpace sheetWorkspace = entry.getValue();
			// 对正反两面退出页码设置模式
			WorkSpacePane activeWorkspace = sheetWorkspace.getWorkSpacePane(Side.FRONT);
			WorkSpacePane workspaceOfOtherSide = activeWorkspace.getWorkspaceOfOtherSide();
			WorkspaceEditModeManager modeManager = activeWorkspace.getEditModeManager();
			WorkspaceEditModeManager modeManagerOnOtherSide = workspaceOfOtherSide == null
					? null : workspaceOfOtherSide.getEditModeManager();

			if (modeManager.getCurrentMode() instanceof SetPageNumberMode) {
				modeManager.exitToDefaultModeOnBothSides();
			}
			if (modeManagerOnOtherSide != null 
					&& modeManagerOnOtherSide.getCurrentMode() instanceof SetPageNumberMode) {
				modeManagerOnOtherSide.exitToDefaultModeOnBothSides();
			}
		}
		
		// After the modes are cleared, the dialog for the same owner window is told to show with
		// no target and false.
		Window owner = SwingUtilities.windowForComponent(SignatureWorkSpace.this);
		PageNumberDialog pageNumberDialog = PageNumberDialog.getInstance(owner, context);
		pageNumberDialog.showPageNumberDialog(null, false);
	}
	
	public Sheet getCurrentSheet() {
		return sheetBoxModel.getSelectedItem();
	}

	public SheetWorkSpace getCurrentSheetWorkSpace() {
		return getSheetWorkSpace(getCurrentSheet());
	}

	/**
	 * Stored for workspaces created later and pushed to every cached one now.
	 */
	public void setWorkspaceTransferHandler(TransferHandler transferHandler) {
		this.workspaceTransferHandler = transferHandler;

		for (Entry<UUID, SheetWorkSpace> entry : sheetWorkSpaceMap.entrySet()) {
			SheetWorkSpace sheetWorkSpace = entry.getValue();
			sheetWorkSpace.setWorkspaceTransferHandler(transferHandler);
		}
	}

	/**
	 * Only cached workspaces get this menu; workspaces created later take the menu from the
	 * context instead.
	 */
	public void setPopupMenu(JPopupMenu popupMenu) {
		for (Entry<UUID, SheetWorkSpace> entry : sheetWorkSpaceMap.entrySet()) {
			SheetWorkSpace sheetWorkSpace = entry.getValue();
			sheetWorkSpace.setPopupMenu(popupMenu);
		}
	}

	public void updateLayout() {
		for (Entry<UUID, SheetWorkSpace> entry : sheetWorkSpaceMap.entrySet()) {
			SheetWorkSpace sheetWorkSpace = entry.getValue();
			sheetWorkSpace.updateLayout();
		}
	}

	public GangingContext getContext() {
		return context;
	}

	public Signature getSignature() {
		return model.getSignature();
	}

	/**
	 * With no sheets every action here is disabled; with one sheet create, duplicate and rename
	 * are enabled while previous, next and delete stay disabled.
	 */
	public void updateContextState() {
		int count = model.getSignature().getSheetCount();
		boolean b = count > 0;
		createAction.setEnabled(b);
		duplicateAction.setEnabled(b);
		renameAction.setEnabled(b);

		b = b && count > 1;
		prevAction.setEnabled(b);
		nextAction.setEnabled(b);
		deleteAction.setEnabled(b);
	}

	public void fireStateChanged(EventType eventType) {
		fireStateChanged(new StateChangeEvent(this, eventType));
	}

	/**
	 * EventListenerList returns a fresh array, so listeners added or removed during dispatch do
	 * not change this round.
	 */
	public void fireStateChanged(StateChangeEvent event) {
		StateChangeListener[] listeners = listenerList
				.getListeners(StateChangeListener.class);
		for (StateChangeListener listener : listeners) {
			listener.stateChanged(event);
		}
	}

	public void addStateChangeListener(StateChangeListener listener) {
		listenerList.add(StateChangeListener.class, listener);
	}

	public void removeStateChangeListener(StateChangeListener listener) {
		listenerList.remove(StateChangeListener.class, listener);
	}

	/**
	 * Only structure-change events for this model's signature matter; the cast relies on that
	 * event type always being a SignatureStructureChangeEvent.
	 */
	public void stateChanged(StateChangeEvent e) {
		if (e.getEventType() == EventType.SIGNATURE_STRUCTURE_CHANGE) {
			SignatureStructureChangeEvent event = (SignatureStructureChangeEvent) e;
			if (event.getSignature() == model.getSignature()) {
				List<Sheet> sheets = event.getSheets();
				updateData(sheets);
			}
		}
	}

	/**
	 * After any handled or unhandled type, action enabled states are recomputed from the new sheet
	 * count.
	 */
	public void signatureChanged(SignatureChangeEvent e) {
		EventType type = e.getEventType();
		if (type == EventType.SIGNATURE_SHEET_ADD) {
			sheetAdded(e);
		} else if (type == EventType.SIGNATURE_SHEET_REMOVE) {
			sheetRemoved(e);
		} else if (type == EventType.SIGNATURE_SHEET_UPDATE) {
			sheetUpdated(e);
		} else if (type == EventType.SIGNATURE_STRUCTURE_CHANGE) {
			signatureStructureChanged(e);
		}
		updateContextState();
	}

	/**
	 * Inserts the added sheets at consecutive positions from the event's index and then selects
	 * the last one. Example: index 2 with sheets X and Y puts X at 2 and Y at 3, then selects Y;
	 * an out-of-range index appends both.
	 */
	private void sheetAdded(SignatureChangeEvent e) {
		int index = e.getIndex();
		List<Sheet> sheets = e.getSheets();
		int size = sheets.size();
		for (int i = 0; i < size; i++) {
			Sheet sheet = sheets.get(i);
			addSheet(sheet, index++);
		}
		if (size >= 1) {
			select(sheets.get(size - 1));
		}
	}

	/**
	 * Each removed sheet leaves the combo list and the workspace cache.
	 */
	private void sheetRemoved(SignatureChangeEvent e) {
		List<Sheet> sheets = e.getSheets();
		for (Sheet sheet : sheets) {
			removeSheet(sheet);
		}
	}

	public void sheetUpdated(SignatureChangeEvent e) {
		List<Sheet> sheets = e.getSheets();
		updateData(sheets);
	}

	/**
	 * Rebuilds the whole list only for this model's signature; getCurrentSheetWorkSpace then makes
	 * sure the selected sheet has a cached workspace.
	 */
	public void signatureStructureChanged(SignatureChangeEvent e) {
		Signature signature = e.getSource();
		if (signature == model.getSignature()) {
			init();
			if (!skipSelectEvent) {
				fireStateChanged(EventType.ALL_STATE);
				getCurrentSheetWorkSpace();
			}
		}
	}

	/**
	 * Makes the combo list match the given sheets while keeping the current selection when it
	 * survives. The given list is changed: sheets already shown are removed from it.
	 */
	public void updateData(List<Sheet> sheets) {
		skipSelectEvent = true;
		int size = sheets.size();
		List<Sheet> addSheets = new ArrayList<Sheet>(size);
		Sheet curSheet = sheetBoxModel.getSelectedItem();
		int c = sheetBoxModel.getSize();
		// Walks backwards so removing an entry does not shift the entries still to be checked.
		// Example: list A, B, C with given B, C, D removes A, keeps C and B, leaves D in the given
		// list and appends it, giving B, C, D.
		for (int i = c - 1; i >= 0; i--) {
			Sheet sheet = sheetBoxModel.getElementAt(i);
			if (!sheets.contains(sheet)) {
				if (curSheet == sheet) {
					curSheet = null;
				}
				sheetBoxModel.removeElementAt(i);
				sheetWorkSpaceMap.remove(sheet.getElementID());
			} else {
				addSheets.add(sheet);
			}
		}
		// What remains in the given list are sheets not yet shown, which are appended below.
		sheets.removeAll(addSheets);

		for (Sheet sheet : sheets) {
			addSheet(sheet);
		}

		if (curSheet != null) {
			sheetBoxModel.setSelectedItem(curSheet);
		}
		skipSelectEvent = false;
		// One ALL_STATE event covers the whole update, since the combo listener's event was muted.
		fireStateChanged(EventType.ALL_STATE);
	}

	/**
	 * Steps the selection back with wrap-around; on ALL_STATE events it is enabled or disabled by
	 * checkContext.
	 */
	private class PrevAction extends AbstractUpdateAction {

		private static final long serialVersionUID = -7226938462446402944L;

		public PrevAction() {
			putValue(NAME, WORD_PREV);
			putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/common/prev.png"));
			putValue(SHORT_DESCRIPTION, WORD_PREV);
		}

		@ImplementsInterface
		public void updateState(StateChangeEvent event) {
			EventType eventType = event.getEventType();
			if (eventType == EventType.ALL_STATE) {
				if (!checkContext()) {
					setEnabled(false);
					return;
				}
				setEnabled(true);
			}
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			selectPrev();
		}
	}

	/**
	 * Same as PrevAction but steps forward with wrap-around.
	 */
	private class NextAction extends AbstractUpdateAction {

		private static final long serialVersionUID = -7226938462446402944L;

		public NextAction() {
			putValue(NAME, WORD_NEXT);
			putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/common/next.png"));
			putValue(SHORT_DESCRIPTION, WORD_NEXT);
		}

		@ImplementsInterface
		public void updateState(StateChangeEvent event) {
			EventType eventType = event.getEventType();
			if (eventType == EventType.ALL_STATE) {
				if (!checkContext()) {
					setEnabled(false);
					return;
				}
				setEnabled(true);
			}
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			selectNext();
		}
	}

	/**
	 * Duplicates whichever sheet the combo box has selected.
	 */
	private class DuplicateAction extends DuplicateSheetAction {
		private static final long serialVersionUID = 4605741112016996283L;

		public DuplicateAction() {
			super(SignatureWorkSpace.this.getContext());
		}

		@Override
		protected Sheet getTargetSheet() {
			return SignatureWorkSpace.this.getCurrentSheet();
		}
	}

	private class DeleteAction extends DeleteSheetAction {

		private static final long serialVersionUID = 327861623693752994L;

		public DeleteAction() {
			super(SignatureWorkSpace.this.getContext());
		}

		@Override
		protected Sheet[] getTargetSheets() {
			// Always passes exactly one sheet, the current selection.
			return new Sheet[] { SignatureWorkSpace.this.getCurrentSheet() };
		}
	}

	/**
	 * Renames whichever sheet the combo box has selected.
	 */
	private class RenameAction extends RenameSheetAction {
		private static final long serialVersionUID = 3657147215218197918L;

		public RenameAction() {
			super(SignatureWorkSpace.this.getContext());
		}

		@Override
		protected Sheet getTargetSheet() {
			return SignatureWorkSpace.this.getCurrentSheet();
		}
	}

	/**
	 * Toggles between full and operator UI modes through the user preferences, from a button click
	 * or a double click on the toolbar.
	 */
	private class QuickSwitchUIModeAction extends AbstractAction implements
			MouseListener {

		private static final long serialVersionUID = -4870968526710380239L;

		private GangingContext context;

		public QuickSwitchUIModeAction(GangingContext context) {
			putValue(SMALL_ICON, MAXIMIZE_ICON);
			this.context = context;
		}

		/**
		 * Reads the stored mode and switches to the other one, updating the controls under the
		 * given component and saving the new mode. The icon shows restore while in operator mode
		 * and maximize while in full mode.
		 */
		public void switchUIMode(Component c) {
			Preferences pref = context.getServiceFactory()
					.getPreferencesService().userRootNode();
			String uimode = (String) RSKey.UIMODE.load(pref);
			// valueOf throws IllegalArgumentException when the stored text names no UIMode
			// constant, and NullPointerException when nothing is stored.
			UIMode uiMode = UIMode.valueOf(uimode);
			if (uiMode == UIMode.FULL) {
				putValue(SMALL_ICON, RESTORE_ICON);
				UIMode.OPERATOR.updateControls(c);
				UIMode.setUIMode(UIMode.OPERATOR, pref);
			} else {
				putValue(SMALL_ICON, MAXIMIZE_ICON);
				UIMode.FULL.updateControls(c);
				UIMode.setUIMode(UIMode.FULL, pref);
			}
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			switchUIMode(owner);
		}

		public void mouseClicked(MouseEvent e) {

		}

		public void mousePressed(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)
					&& e.getClickCount() % 2 == 0) {
				Window owner = UIUtil.windowForEvent(e);
				switchUIMode(owner);
			}
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {

		}

		public void mouseExited(MouseEvent e) {

		}
	}

}
