/*
 * Shows the sheets of the active signature in a sortable table, with a toolbar of create, delete,
 * duplicate and rename buttons and a lazily built popup menu that offers the same actions plus
 * row-selection commands. The pane listens for workspace state changes. On a signature structure
 * change it attaches itself to the active signature and reloads the model from that signature's
 * sheet list, or clears the model when no workspace is active. Later sheet add and remove events
 * from the signature update the model row by row. Selection changes drive setContextMenuState, and
 * skipSelectEvent mutes that during programmatic moves.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.SplitPaneDividerDragEventHandler;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeEvent;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeListener;
import com.galvovex.ganging.actions.resource.CreateSheetAction;
import com.galvovex.ganging.actions.resource.DeleteSheetAction;
import com.galvovex.ganging.actions.resource.DuplicateSheetAction;
import com.galvovex.ganging.actions.resource.RenameSheetAction;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.SelectAction;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;
import com.galvovex.ganging.view.model.SheetTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 信手分张列表视图
 */
public class SheetTablePane extends JPanel implements Moveable,
		Selectable, SignatureChangeListener, StateChangeListener {

	private static final long serialVersionUID = -1174900046437027740L;
	private ViewToolBar toolBar;
	private JButton addButton, deleteButton, copyButton, renameButton;
	/**
	 * Built once by installPopupMenu() and reused on later calls.
	 */
	private OptionMenuAction popupMenuAction;
	private CreateSheetAction createAction;
	private DeleteAction deleteAction;
	private DuplicateAction duplicateAction;
	private RenameAction renameAction;
	private SelectAction selectAllAction;
	private SelectAction selectOddAction;
	private SelectAction selectEvenAction;
	private SelectAction selectOtherAction;
	private JScrollPane sheetScrollPane;
	private GangingSortableTable<Sheet> table;
	private SheetTableModel model;
	private WorkspaceContext workspaceContext;
	private GangingContext gangingContext;
	/**
	 * While true, the selection listener skips recomputing action states; move() and
	 * sheetUpdated() set it around their batch work and reset it afterwards.
	 */
	private boolean skipSelectEvent = false;

	/**
	 * The workspace context must also be a GangingContext, or the cast below throws
	 * ClassCastException.
	 */
	public SheetTablePane(WorkspaceContext workspaceContext) {
		super(new BorderLayout());
		this.workspaceContext = workspaceContext;
		this.gangingContext = (GangingContext) workspaceContext;
		// Order matters: the toolbar buttons are built from the actions, and regListeners needs
		// the table that initComponents creates.
		initActions();
		initComponents();
		regListeners();
	}

	private void initComponents() {
		toolBar = new ViewToolBar(R.WORD_SHEETLIST);
		new SplitPaneDividerDragEventHandler().install(toolBar);
		toolBar.add(Box.createHorizontalGlue());
		addButton = toolBar.add(createAction);
		deleteButton = toolBar.add(deleteAction);
		copyButton = toolBar.add(duplicateAction);
		renameButton = toolBar.add(renameAction);

		// Buttons stay disabled until the first selection event or popup runs setContextMenuState.
		addButton.setEnabled(false);
		deleteButton.setEnabled(false);
		copyButton.setEnabled(false);
		renameButton.setEnabled(false);

		model = new SheetTableModel();
		table = new GangingSortableTable<Sheet>();
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Ignoring adjusting events means a drag-selection recomputes the enabled
						// states once, when the selection settles.
						if (!skipSelectEvent && !e.getValueIsAdjusting())
							setContextMenuState();
					}
				});
		table.setModel(model);
		table.enableSort();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Column layout for this table is persisted under its own "TableSheet" preferences node.
		Preferences pref = gangingContext.getServiceFactory()
				.getPreferencesService().userRootNode().node("TableSheet");
		table.installColumnEventHandler(pref);

		sheetScrollPane = new JScrollPane(table);
		// Both the viewport and the scroll pane are non-opaque, so the background of the styled
		// container shows through.
		sheetScrollPane.getViewport().setOpaque(false);
		sheetScrollPane.setOpaque(false);
		JPanel tableContainer = new JPanel(new BorderLayout());
		tableContainer.add(sheetScrollPane, BorderLayout.CENTER);
		UIUtil.setGridPanelStyle(tableContainer);

		add(toolBar, BorderLayout.NORTH);
		add(tableContainer, BorderLayout.CENTER);
	}

	private void initActions() {
		// The create action needs no selection, so the library class is used directly; the other
		// three are inner subclasses that read their targets from the current selection.
		createAction = new CreateSheetAction(getContext());
		deleteAction = new DeleteAction();
		duplicateAction = new DuplicateAction();
		renameAction = new RenameAction();

		selectAllAction = new SelectAction(this, SelectTypeEnum.Select_All);
		selectOddAction = new SelectAction(this,
				SelectTypeEnum.Select_Odd_Row);
		selectEvenAction = new SelectAction(this,
				SelectTypeEnum.Select_Even_Row);
		selectOtherAction = new SelectAction(this, SelectTypeEnum.Select_Other);
	}

	private void regListeners() {
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					int row = table.rowAtPoint(e.getPoint());
					// rowAtPoint returns -1 for clicks below the last row. An even click count
					// picks up double clicks (2), as well as 4, 6 and so on for faster clicking.
					if (row != -1 && (e.getClickCount() % 2) == 0) {
						Sheet sheet = model.get(row);
						gangingContext.getWorkspaceContent()
								.getActiveSignatureWorkSpace().select(sheet);
					}
				}
			}
		});

		// Only the workspace listener is registered here; the signature listener is attached later
		// in stateChanged.
		workspaceContext.addStateChangeListener(this);
	}

	private GangingContext getContext() {
		return gangingContext;
	}

	/**
	 * Installing on the scroll pane as well as the table lets a right-click on the empty area
	 * below the rows open the menu too.
	 */
	private PopupMenuAction installPopupMenu(PopupMenuAction popupMenuAction) {
		// 安装在表格上
		popupMenuAction.installPopupMenuOnComponent(table);
		popupMenuAction.installPopupMenuOnComponent(sheetScrollPane);

		// 注册键盘快捷键
		UIUtil.registerKeyboardAction(this, popupMenuAction);

		return popupMenuAction;
	}

	public PopupMenuAction installPopupMenu() {
		// Built on the first call only, so repeated calls never install a second menu or a second
		// set of shortcuts.
		if (null == popupMenuAction) {
			Action[] actions = { createAction, deleteAction, duplicateAction,
					renameAction, OptionMenuAction.SEPARATOR, selectAllAction,
					selectOddAction, selectEvenAction, selectOtherAction };

			popupMenuAction = new OptionMenuAction(actions);

			installPopupMenu(popupMenuAction);
		}
		return popupMenuAction;
	}

	/**
	 * Create depends only on an active workspace. Delete, duplicate and rename need at least one
	 * selected row. With 3 rows selected all are enabled, and duplicate and rename then act on the
	 * first selected row.
	 */
	public void setContextMenuState() {
		boolean enabled = checkContext();

		createAction.setEnabled(enabled);
		addButton.setEnabled(enabled);

		int count = getSelectedSheetCount();
		enabled = count > 0;
		deleteAction.setEnabled(enabled);
		duplicateAction.setEnabled(enabled);
		renameAction.setEnabled(enabled);
		deleteButton.setEnabled(enabled);
		copyButton.setEnabled(enabled);
		renameButton.setEnabled(enabled);
	}

	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		// Selection events are muted while the table reorders rows, and then a single change is
		// fired so the action states refresh once.
		skipSelectEvent = true;
		table.move(moveType);
		skipSelectEvent = false;
		table.fireSelectionChanged();
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		table.select(selectType);
	}

	/**
	 * Returns null when nothing is selected, otherwise the first selected row.
	 */
	public Sheet getSelectedSheet() {
		Sheet sheet = null;
		int row = table.getSelectedRow();
		if (row > -1) {
			sheet = model.get(row);
		}
		return sheet;
	}

	/**
	 * Returns an empty array when nothing is selected; the order follows getSelectedRows.
	 */
	public Sheet[] getSelectedSheets() {
		int[] rows = table.getSelectedRows();
		int len = rows.length;
		Sheet[] sheets = new Sheet[len];
		for (int i = 0; i < len; i++) {
			sheets[i] = model.get(rows[i]);
		}
		return sheets;
	}

	public int getSelectedSheetCount() {
		return table.getSelectedRowCount();
	}

	public void clearSelection() {
		table.clearSelection();
	}

	/**
	 * True only when a context exists and it has an active workspace.
	 */
	private boolean checkContext() {
		if (workspaceContext == null) {
			return false;
		} else if (workspaceContext.getActiveWorkspace() == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// All other event types are ignored here.
		if (eventType == EventType.SIGNATURE_STRUCTURE_CHANGE) {

			if (checkContext()) { // 当前状态改变
				Signature signature = gangingContext.getWorkspaceContent()
						.getActiveSignature();
				// Removing before adding keeps this pane from being registered twice when the same
				// signature stays active.
				signature.removeSignatureChangeListener(this);
				signature.addSignatureChangeListener(this);
				// The model is cleared before the full sheet list is loaded, so rows from the
				// previous signature never mix with the new ones.
				model.clear();
				model.setData(signature.getSheetList());
			} else { // 当前状态移除
				model.clear();
			}
		}
	}

	@Override
	public void signatureChanged(SignatureChangeEvent e) {
		EventType type = e.getEventType();

		// Any other signature event type is ignored.
		if (type == EventType.SIGNATURE_SHEET_ADD) {
			sheetAdded(e);
		} else if (type == EventType.SIGNATURE_SHEET_REMOVE) {
			sheetRemoved(e);
		} else if (type == EventType.SIGNATURE_SHEET_UPDATE) {
			sheetUpdated(e);
		}
	}

	/**
	 * Inserts the new sheets and leaves only them selected. With 5 rows and 2 sheets appended
	 * (index -1), the row count becomes 7 and index = 7 - 2 = 5, so rows 5 to 6 are selected. With
	 * index 2 and 2 sheets, rows 2 to 3 are selected.
	 */
	private void sheetAdded(SignatureChangeEvent e) {
		int index = e.getIndex();
		List<Sheet> sheets = e.getSheets();

		// An empty list changes neither the rows nor the selection.
		if (sheets.size() > 0) {
			model.add(index, sheets);
			table.clearSelection();
			if (index == -1) {
				// 追加在末尾时，选中新增的所有行
				index = model.getRowCount() - sheets.size();

			}
			table.addRowSelectionInterval(index, index + sheets.size() - 1);
		}
	}

	private void sheetRemoved(SignatureChangeEvent e) {
		// Each removed sheet is looked up and dropped from the model one at a time.
		for (Sheet sheet : e.getSheets()) {
			model.remove(sheet);
		}
	}

	public void sheetUpdated(SignatureChangeEvent e) {
		skipSelectEvent = true;
		List<Sheet> sheets = e.getSheets();
		for (int i = 0, len = sheets.size(); i < len; i++) {
		}
		skipSelectEvent = false;
	}

	/**
	 * Before the menu shows, from either the keyboard or the mouse, the enabled states are
	 * recomputed so they match the current selection; both overloads return true.
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {
		private static final long serialVersionUID = 7560689496648902826L;

		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		protected boolean prePopup(ActionEvent e) {
			setContextMenuState();
			return true;
		}

		protected boolean prePopup(MouseEvent e) {
			setContextMenuState();
			return true;
		}
	}

	/**
	 * Passes every selected sheet to the delete action.
	 */
	private class DeleteAction extends DeleteSheetAction {
		private static final long serialVersionUID = 4500442387705320682L;

		public DeleteAction() {
			super(SheetTablePane.this.getContext());
		}

		protected Sheet[] getTargetSheets() {
			return getSelectedSheets();
		}
	}

	/**
	 * Targets the first selected sheet, or null when nothing is selected.
	 */
	private class DuplicateAction extends DuplicateSheetAction {
		private static final long serialVersionUID = 3083328723306454472L;

		public DuplicateAction() {
			super(SheetTablePane.this.getContext());
		}

		protected Sheet getTargetSheet() {
			return getSelectedSheet();
		}
	}

	/**
	 * Like DuplicateAction, it renames the first selected sheet, or gets null when nothing is
	 * selected.
	 */
	private class RenameAction extends RenameSheetAction {
		private static final long serialVersionUID = 5611437345831749916L;

		public RenameAction() {
			super(SheetTablePane.this.getContext());
		}

		protected Sheet getTargetSheet() {
			return getSelectedSheet();
		}
	}

}
