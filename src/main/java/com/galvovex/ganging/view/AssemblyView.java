/*
 * Shows the editable list of assemblies as a sortable, draggable table under a toolbar, and lets
 * the user create, delete, rename, clear and reorder them from buttons or a right-click menu. The
 * constructor builds the actions first, then the components that hold them, then the popup menu
 * and listeners, and each step depends on the one before it. Assemblies are held both in
 * assemblieList and in tableModel: create appends to both, while delete and clear edit the list
 * and reload the model from it. Finished table selection changes drive button and menu enablement
 * and are passed on to ChangeListeners added through addSelectionChangeListener.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.SplitPaneDividerDragEventHandler;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Assembly;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.model.AssemblyTableModel;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 部件视图
 * 
 */
public class AssemblyView extends JPanel implements Moveable, Selectable,
		ListSelectionListener, ChangeListener {
	private static final long serialVersionUID = 1849942091467580037L;
	private GangingSortableTable<Assembly> table; // 部件表视图
	private AssemblyTableModel tableModel; // 表模型

	private JScrollPane tableScrollPane;
	private ViewToolBar controlToolBar;
	private JButton createAssemblyButton;
	private JButton deleteAssemblyButton;
	private JButton renameAssemblyButton;
	private JButton deleteAllAssemblyButton;

	private CreateAssemblyAction createAssemblyAction;
	private DeleteAssemblyAction deleteAssemblyAction;
	private RenameAssemblyAction renameAssemblyAction;
	private DeleteAllAssemblyAction deleteAllAssemblyAction;

	private OptionMenuAction popupMenuAction; // 右键菜单显示action
	private MoveSequenceAction toUpAction; // 上移动作
	private MoveSequenceAction toDownAction; // 下移动作
	private MoveSequenceAction toTopAction; // 移到顶部动作
	private MoveSequenceAction toBottomAction; // 移到底部动作
	private MoveSequenceAction toNoAction;

	/**
	 * Kept in step with tableModel; delete and clear rebuild the model from this list, so an
	 * assembly added only to the model would be dropped by the next delete.
	 */
	private List<Assembly> assemblieList = new ArrayList<Assembly>(); // 部件列表
	private GangingContext gangingContext;
	private PreferencesService preferenceService;

	/**
	 * True only while move runs, so valueChanged ignores the selection events the reorder
	 * produces.
	 */
	private boolean skipSelectEvent = false;

	public AssemblyView(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		preferenceService = this.gangingContext.getServiceFactory()
				.getPreferencesService();
		// Actions must exist before initComponents adds them to the toolbar, and the table must
		// exist before installPopupMenu and regListeners attach to it.
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	private void initComponents() {
		controlToolBar = new ViewToolBar(R.GANGING_PARTS_LIST);
		controlToolBar.add(Box.createHorizontalGlue());
		createAssemblyButton = controlToolBar.add(createAssemblyAction);
		deleteAssemblyButton = controlToolBar.add(deleteAssemblyAction);
		renameAssemblyButton = controlToolBar.add(renameAssemblyAction);
		deleteAllAssemblyButton = controlToolBar.add(deleteAllAssemblyAction);

		// The table starts empty with nothing selected, so only create is usable here;
		// setContextMenuState updates these buttons later.
		deleteAssemblyButton.setEnabled(false);
		renameAssemblyButton.setEnabled(false);
		deleteAllAssemblyButton.setEnabled(false);

		new SplitPaneDividerDragEventHandler().install(controlToolBar);

		tableModel = new AssemblyTableModel();

		table = new GangingSortableTable<Assembly>();
		table.setModel(tableModel);
		table.enableSort();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		Preferences pref = preferenceService.userRootNode().node(
				"TableOptimizeresource");
		table.installColumnEventHandler(pref);
		// -----------------------------拖动

		table.setDragEnabled(true);
		// Drags start through AssemblyDragHandler; valueChanged later allows dragging only when
		// exactly one row is selected.
		table.setTransferHandler(new AssemblyDragHandler());

		tableScrollPane = new JScrollPane(table);
		tableScrollPane.getViewport().setOpaque(false);
		tableScrollPane.setOpaque(false);

		setLayout(new BorderLayout());

		add(controlToolBar, BorderLayout.NORTH);
		add(tableScrollPane, BorderLayout.CENTER);
	}

	private void initActions() {
		toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up);
		toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down);
		toTopAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Top);
		toBottomAction = new MoveSequenceAction(this,
				MoveTypeEnum.Move_To_Bottom);
		toNoAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_No);

		createAssemblyAction = new CreateAssemblyAction();
		deleteAssemblyAction = new DeleteAssemblyAction();
		renameAssemblyAction = new RenameAssemblyAction();
		deleteAllAssemblyAction = new DeleteAllAssemblyAction();
	}

	private void installPopupMenu() {
		Action[] actions = { createAssemblyAction, deleteAssemblyAction,
				renameAssemblyAction, deleteAllAssemblyAction,
				OptionMenuAction.SEPARATOR, toUpAction, toDownAction,
				toTopAction, toBottomAction, toNoAction };
		popupMenuAction = new OptionMenuAction(actions);
		// The same menu goes on the table and on its scroll pane, so it can also be opened over
		// the scroll pane outside the rows; OptionMenuAction refreshes enablement before each
		// popup.
		popupMenuAction.installPopupMenuOnComponent(table);
		popupMenuAction.installPopupMenuOnComponent(tableScrollPane);

	}

	/**
	 * 增加一个默认名称的部件
	 */
	private void setDefaultParameters() {
		// Runs once, when the view is first shown, so the table starts with one default-named
		// assembly selected at row 0.
		Assembly assembly = new Assembly(getUsableAssemblyName());
		assemblieList.add(assembly);
		tableModel.add(assembly);
		// 选择
		table.setRowSelectionInterval(0, 0);
	}

	private void regListeners() {
		table.getSelectionModel().addListSelectionListener(this);
		// Adds the default assembly on the first SHOWING_CHANGED event in which the panel is
		// really showing; the initialized flag stops later hide and show cycles from adding more.
		this.addHierarchyListener(new HierarchyListener() {
			private boolean initialized = false;

			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				if (!initialized
						&& (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
						&& e.getComponent().isShowing()) {
					setDefaultParameters();
					initialized = true;
				}
			}
		});
	}

	/**
	 * Move and delete need at least one selected row, rename exactly one, and delete-all any row
	 * in the table. With one row selected at an edge, moves toward that edge are turned off: row 0
	 * of 3 disables top and up but keeps down and bottom, and in a one-row table all four are off.
	 * With several rows selected, all moves stay enabled.
	 */
	private void setContextMenuState() {
		int[] rows = table.getSelectedRows();
		boolean flag = rows.length > 0;
		toTopAction.setEnabled(flag);
		toBottomAction.setEnabled(flag);
		toNoAction.setEnabled(flag);
		toUpAction.setEnabled(flag);
		toDownAction.setEnabled(flag);
		deleteAssemblyAction.setEnabled(flag);
		deleteAssemblyButton.setEnabled(flag);

		flag = rows.length == 1;
		renameAssemblyAction.setEnabled(flag);
		renameAssemblyButton.setEnabled(flag);

		flag = table.getRowCount() > 0;
		deleteAllAssemblyAction.setEnabled(flag);
		deleteAllAssemblyButton.setEnabled(flag);

		int selectedIndex = table.getSelectedRow();
		flag = table.getSelectedRowCount() == 1;
		if (flag && selectedIndex == 0) {
			// 第一行不能上移
			toTopAction.setEnabled(false);
			toUpAction.setEnabled(false);
		}
		if (flag && selectedIndex == table.getRowCount() - 1) {
			// 最后一行不能下移
			toBottomAction.setEnabled(false);
			toDownAction.setEnabled(false);
		}
	}

	/**
	 * 移动资源动作，调用代理过程完成
	 * 
	 * @param moveType
	 */
	@Override
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		// The flag mutes valueChanged while the table reorders, so the intermediate selection
		// events neither recompute menu state nor notify listeners; after the flag is cleared, one
		// selection change is requested from the table.
		skipSelectEvent = true;
		table.move(moveType);

		skipSelectEvent = false;

		// 手动触发
		table.fireSelectionChanged();
	}

	@Override
	@ImplementsInterface
	public void select(SelectTypeEnum selectTypeEnum) {
		table.select(selectTypeEnum);
	}

	@Override
	@ImplementsInterface
	public void valueChanged(ListSelectionEvent e) {
		// Adjusting events sent during a drag-select are skipped, so this work runs once per
		// finished selection.
		if (!skipSelectEvent && !e.getValueIsAdjusting()) {
			int[] rows = table.getSelectedRows();
			table.setDragEnabled(rows.length == 1);
			setContextMenuState();
			fireSelectionChanged();
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {

	}

	/**
	 * Listeners are stored in JComponent's listenerList under ChangeListener.class and are called
	 * by fireSelectionChanged after each finished selection change.
	 */
	public void addSelectionChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeSelectionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	private void fireSelectionChanged() {
		// A single ChangeEvent with this view as its source is passed to each registered listener
		// in array order.
		ChangeListener[] ls = listenerList.getListeners(ChangeListener.class);
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener listener : ls) {
			listener.stateChanged(e);
		}
	}

	public Assembly getSelectedAssembly() {
		return table.getSelectedData();
	}

	public List<Assembly> getSelectedAssemblys() {
		return table.getSelectedDataList();
	}

	private void deleteAssemblys(List<Assembly> assemblies) {
		// Removes the given assemblies from assemblieList by equals, then reloads the table model
		// from that list.
		assemblieList.removeAll(assemblies);
		tableModel.setData(assemblieList);
	}

	/**
	 * Keeps prompting until the user cancels (null), returns oldName unchanged, or enters a name
	 * that passes checkName; a rejected name shows a warning and the prompt opens again. A result
	 * equal to oldName skips checkName, which lets create accept its proposed name and lets rename
	 * keep the current one.
	 */
	private String getNewAssemblyName(String oldName, String title, Window win) {
		while (true) {
			// 确保用户输入的名称不能为空，不能超过30个字符，不能与已有部件同名
			String newName = UIUtil.inputName(win, R.GANGING_PARTNAME_NULLTIP,
					title, oldName, 30);
			if (newName == null) {
				// 用户点击取消按钮
				return null;
			} else if (newName.equals(oldName)) {
				return oldName;
			}
			// 检查输入的新名字是否符合要求
			if (checkName(newName, title, win)) {
				return newName;
			}
		}
	}

	/**
	 * Rejects names that are empty after trimming and names already in the table regardless of
	 * case, with a warning for each; it returns true only when neither applies.
	 */
	private boolean checkName(String name, String title, Component comp) {
		if (name.trim().equals("")) {
			JOptionPane.showMessageDialog(comp,
					R.GANGING_SIGNATURENAME_EMPTYALERT, title,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		boolean bFind = findByName(name) != null;
		if (bFind) {
			JOptionPane.showMessageDialog(comp, R.GANGING_ASSEMBLY_EXIST,
					title, JOptionPane.WARNING_MESSAGE);
		}
		return !bFind;
	}

	/**
	 * Suffix counter shared by getUsableAssemblyName and getNextName; reset to 0 at the start of
	 * each search.
	 */
	private int index = 0;

	/**
	 * 获取一个可用的部件名称
	 */
	private String getUsableAssemblyName() {
		// Tries suffixes 1, 2, 3 and so on until findByName finds no match, so with rows ending in
		// _1 and _3 it returns the _2 name and fills the lowest gap.
		index = 0;
		String name = getNextName();
		boolean bFind = findByName(name) != null;
		while (bFind) {
			name = getNextName();
			bFind = findByName(name) != null;
		}
		return name;
	}

	private String getNextName() {
		index++;
		return R.WORD_PART + "_" + index;
	}

	private Assembly findByName(String name) {
		// Linear search over the table model rows rather than assemblieList, compared without
		// regard to case; name must not be null.
		int size = tableModel.getRowCount();
		for (int i = 0; i < size; i++) {
			Assembly assembly = tableModel.get(i);
			if (name.equalsIgnoreCase(assembly.getName())) {
				return assembly;
			}
		}
		return null;
	}

	private class OptionMenuAction extends OptionPopupMenuAction {
		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		@Override
		protected boolean prePopup(ActionEvent e) {
			// Both popup triggers, the action event and the mouse event, refresh enablement from
			// the current selection and always let the menu open.
			setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent e) {
			setContextMenuState();
			return true;
		}
	}

	class CreateAssemblyAction extends AbstractAction {
		public CreateAssemblyAction() {
			putValue(Action.NAME, R.COMMAND_NEW);
			putValue(Action.SHORT_DESCRIPTION, R.GANGING_PART_NEW);
			putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/add.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window win = UIUtil.windowForEvent(e);
			// The next unused default name is offered in the prompt; accepting it unchanged skips
			// checkName, since it is already free.
			String newName = getNewAssemblyName(getUsableAssemblyName(),
					R.WORD_PART, win);
			if (newName != null) {
				Assembly assembly = new Assembly(newName);
				assemblieList.add(assembly);
				tableModel.add(assembly);
				int size = tableModel.getRowCount();
				// Selects the last model row, where the new assembly was appended.
				table.setRowSelectionInterval(size - 1, size - 1);
			}
		}
	}

	class DeleteAssemblyAction extends AbstractAction {
		public DeleteAssemblyAction() {
			putValue(Action.NAME, R.COMMAND_DEL);
			putValue(Action.SHORT_DESCRIPTION, R.GANGING_PART_DEL);
			putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/remove.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window win = UIUtil.windowForEvent(e);
			int result = JOptionPane.showConfirmDialog(win,
					R.GANGING_PART_DELTIP, R.GANGING_PART_DEL,
					JOptionPane.OK_CANCEL_OPTION);
			// OK_OPTION and YES_OPTION share the value 0, so pressing OK confirms; the selection
			// is read only after confirmation.
			if (result == JOptionPane.YES_OPTION) {
				deleteAssemblys(getSelectedAssemblys());
			}
		}
	}

	class RenameAssemblyAction extends AbstractAction {
		public RenameAssemblyAction() {
			putValue(Action.NAME, R.WORD_RENAME);
			putValue(Action.SHORT_DESCRIPTION, R.GANGING_PART_RENAMING);
			putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/rename16.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			// Nothing happens without a selected assembly; setContextMenuState also disables
			// rename unless exactly one row is selected.
			Assembly assembly = getSelectedAssembly();
			if (assembly == null) {
				return;
			}

			Window win = UIUtil.windowForEvent(e);
			String title = R.WORD_RENAME;
			String oldName = assembly.getName();
			String newName = getNewAssemblyName(oldName, title, win);
			if (newName != null) {
				// The name is changed on the Assembly object itself; cancelling leaves it
				// untouched.
				assembly.setName(newName);
			}
		}
	}

	class DeleteAllAssemblyAction extends AbstractAction {
		public DeleteAllAssemblyAction() {
			putValue(Action.NAME, R.COMMAND_CLEAR);
			putValue(Action.SHORT_DESCRIPTION, R.GANGING_PART_CLEARTIP);
			putValue(Action.SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/delete16.png"));
		}

		@Override
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window win = UIUtil.windowForEvent(e);
			int result = JOptionPane.showConfirmDialog(win,
					R.GANGING_PART_CLEARALERT, R.GANGING_PART_CLEAR,
					JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				// Empties the shared list and reloads the model from it, which empties the table.
				assemblieList.clear();
				tableModel.setData(assemblieList);
			}
		}
	}
}
