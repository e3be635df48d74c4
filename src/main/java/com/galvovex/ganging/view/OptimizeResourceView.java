/*
 * Shows the resource list of the assembly picked in an assembly view, with a toolbar and popup
 * menu to add, delete, reorder and select resources, and an info pane for the selected resource.
 * When the assembly view reports a change, stateChanged(ChangeEvent) loads that assembly's
 * resource list into listModel. Every add, remove or content event from listModel is written back
 * into the assembly as a fresh list, and the assembly view is repainted. A selection change in
 * resList refreshes button and menu enablement and the info pane, then notifies the
 * ChangeListeners registered here, which include assemblyView. Placement events from the page
 * placement manager only repaint the list.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.common.NameFilter;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.resource.CreateBlankPageDialog;
import com.galvovex.ganging.model.Assembly;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.actions.SelectAction;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 优化资原相关属性面板，显示有资原列表、拼搭面板和当前资原的信息
 */
public class OptimizeResourceView extends AbstractGangingView implements Moveable, Selectable, ListSelectionListener,
		ChangeListener, ListDataListener{
	private static final long serialVersionUID = -6198274067676771007L;
	// 工具栏
	private ViewToolBar toolBar;
	private JButton toUpButton;
	private JButton toDownButton;
	private JButton addResButton;
	private JButton deleteResButton;
	// 组成组件的面板
	private JobResourceList resList;// 要放如ScrollPane中
	private GangingListModel<JobResource> listModel; // 资原列表的模型
	private JScrollPane ressp;
	// 拼搭面板
	private AssemblyView assemblyView;
	private JSplitPane assemblySplitPane;
	// 信息面板
	private JobResourceInfoPane infoPane;// 显示信息列表面板
	private JSplitPane infoSplitPane;
	// 监听器和Action
	private OptionMenuAction popupMenuAction;
	private AddResourceAction addResAction; // 添加资原
	private DeleteResourceAction deleteResAction;
	private AddBlankPageAction addBlankPageAction;
	private SelectAction selectAllAction;
	private SelectAction selectOddAction;
	private SelectAction selectEvenAction;
	private SelectAction selectOtherAction; // 选择除奇偶以为的
	private MoveSequenceAction toUpAction;
	private MoveSequenceAction toDownAction;
	private MoveSequenceAction toTopAction;
	private MoveSequenceAction toBottomAction;
	private MoveSequenceAction toNoAction;

	/**
	 * Created on the first add request and reused afterwards; a fresh listener is attached for
	 * each showing.
	 */
	private AddResourceDialog addResourceDialog;// 添加资原
	// 模型数据
	private Assembly assembly;
	/** 为true时忽略资原列表的选择事件（序列调整期间） */
	private boolean skipSelectEvent = false;

	/**
	 * The order matters: the actions must exist before initComponents builds toolbar buttons and
	 * before installPopupMenu builds the menu from them, and regListeners needs listModel, resList
	 * and assemblyView to be created already.
	 */
	public OptimizeResourceView(GangingContext gangingContext) {
		super(ViewTypeEnum.Page_Optimize, gangingContext);
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	private void initComponents() {
		// 上面工具栏
		toolBar = new ViewToolBar(R.WORD_FILELIST);
		toolBar.add(Box.createHorizontalGlue());// 占满剩余的空白，将下面的按钮挤到右侧
		toUpButton = toolBar.add(toUpAction);
		toDownButton = toolBar.add(toDownAction);
		addResButton = toolBar.add(addResAction);
		deleteResButton = toolBar.add(deleteResAction);
		// Buttons start disabled; setContextMenuState enables them once an assembly or a selection
		// exists.
		toUpButton.setEnabled(false);
		toDownButton.setEnabled(false);
		addResButton.setEnabled(false);
		deleteResButton.setEnabled(false);

		// 资原中间List
		resList = new JobResourceList();
		resList.setCellRenderer(new JobResourceListCellRenderer(this.getGangingContext()));
		resList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));// 设置边界
		// The view edits resources only through this model, so each change shows in resList and
		// reaches the ListDataListener added in regListeners.
		listModel = resList.getModel();

		// 将资原列表放入滚动面板
		ressp = new JScrollPane();
		ressp.setBorder(BorderFactory.createEmptyBorder());
		ressp.setViewportView(resList);

		JPanel resContentPane = new JPanel(new BorderLayout());
		resContentPane.add(toolBar, BorderLayout.NORTH);
		resContentPane.add(ressp, BorderLayout.CENTER);
		UIUtil.setGridPanelStyle(resContentPane);

		// 拼搭面板
		assemblyView = new AssemblyView(this.getGangingContext());
		UIUtil.setGridPanelStyle(assemblyView);

		// 上面放资原列表，下面放拼搭面板
		assemblySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// A zero-size divider leaves the list/assembly split with no visible handle; its position
		// is set once in regListeners.
		assemblySplitPane.setDividerSize(0);
		assemblySplitPane.setTopComponent(resContentPane);
		assemblySplitPane.setBottomComponent(assemblyView);
		// 下面显示资原的信息列表
		infoPane = new JobResourceInfoPane(this.getGangingContext());
		infoSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, assemblySplitPane, infoPane);

		infoSplitPane.setDividerSize(10);
		infoSplitPane.setOneTouchExpandable(true);
		infoSplitPane.setOpaque(true);

		this.setContentPane(infoSplitPane);
	}

	private void initActions() {
		addResAction = new AddResourceAction();
		deleteResAction = new DeleteResourceAction();
		addBlankPageAction = new AddBlankPageAction();

		selectAllAction = new SelectAction(this, SelectTypeEnum.Select_All);
		selectOddAction = new SelectAction(this, SelectTypeEnum.Select_Odd);
		selectEvenAction = new SelectAction(this, SelectTypeEnum.Select_Even);
		selectOtherAction = new SelectAction(this, SelectTypeEnum.Select_Other);
		// 序列调整的Action
		toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up);
		toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down);
		toTopAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Top);
		toBottomAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Bottom);
		toNoAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_No);
	}

	private void installPopupMenu() {
		// SEPARATOR entries split the menu into three groups: add/delete/blank page, the four
		// selection modes, and the five sequence moves.
		Action[] actions = { addResAction, deleteResAction, addBlankPageAction,
				OptionMenuAction.SEPARATOR, selectAllAction, selectOddAction, selectEvenAction, selectOtherAction,
				OptionMenuAction.SEPARATOR, toUpAction, toDownAction, toTopAction, toBottomAction, toNoAction
		};

		popupMenuAction = new OptionMenuAction(actions);
		popupMenuAction.installPopupMenuOnComponent(resList);
		addAction(popupMenuAction);
	}

	/**
	 * Only sheet structure, sheet element and undo/redo events act, and only when checkContext
	 * passes; the list is repainted, not reloaded, so its cell renderer draws the new placement
	 * state.
	 */
	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		if ((eventType == EventType.SHEET_STRUCTURE_CHANGE || eventType == EventType.SHEET_ELEMENT_CHANGE || eventType == EventType.UNDO_REDO)
				&& checkContext()) {
			resList.repaint();
		}
	}

	private void regListeners() {
		addHierarchyListener(new HierarchyListener() {
			private boolean dividersSet = false;

			public void hierarchyChanged(HierarchyEvent e) {
				// Divider positions are applied only the first time the view becomes showing, when
				// it has a real size; dividersSet stops later show/hide cycles from undoing a
				// position the user has dragged.
				if (!dividersSet && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && e.getComponent().isShowing()) {
					assemblySplitPane.setDividerLocation(UIUtil.getDividerLocation(OptimizeResourceView.this, 0));
					infoSplitPane.setDividerLocation(UIUtil.getDividerLocation(OptimizeResourceView.this, 1));
					dividersSet = true;
				}
			}
		});

		// With this listener, every change to the list is saved into the current assembly by
		// saveResourceToAssembly.
		listModel.addListDataListener(this);
		resList.addListSelectionListener(this);
		// 拼装列表中的选择变化能变化上面资原列表
		assemblyView.addSelectionChangeListener(this);
		// 资原列表发生变化，拼搭列表需要知晓
		this.addStateChangeListener(assemblyView);
		// 页面拼版信息变化时刷新资原列表
		this.getGangingContext().getPagePlacementManager().addStateChangeListener(this);
	}

	/**
	 * 右键菜单的item状态
	 */
	private void setContextMenuState() {
		// Adding a file or a blank page needs a target assembly; without one, both are disabled.
		boolean b = assembly != null;
		addResAction.setEnabled(b);
		addResButton.setEnabled(b);

		addBlankPageAction.setEnabled(b);

		// 有选中则删除按钮可以使用
		int[] indexs = resList.getSelectedIndices();
		// Delete and all five moves need at least one selected resource.
		b = indexs.length > 0;
		deleteResAction.setEnabled(b);
		deleteResButton.setEnabled(b);

		toTopAction.setEnabled(b);
		toBottomAction.setEnabled(b);
		toNoAction.setEnabled(b);
		toUpButton.setEnabled(b);
		toDownButton.setEnabled(b);
		toUpAction.setEnabled(b);
		toDownAction.setEnabled(b);
		// 只有一个选择时，才根据其位置将向上/向下置灰
		int index = resList.getSelectedIndex();
		// Position limits apply only with exactly one selection. Example: five resources with
		// index 0 selected leave Down, Bottom, Move-to-No and Delete enabled but disable Up and
		// Top; a single-item list selected disables Up, Top, Down and Bottom. With several
		// selected, every move stays enabled.
		b = resList.getSelectedCount() == 1;
		if (b && index == 0) {
			toTopAction.setEnabled(false);
			toUpAction.setEnabled(false);
			toUpButton.setEnabled(false);
		}

		if (b && index == listModel.getSize() - 1) {
			toBottomAction.setEnabled(false);
			toDownAction.setEnabled(false);
			toDownButton.setEnabled(false);
		}
	}

	/**
	 * 更新属性显示信息面板
	 * 
	 * @param selectedRes
	 *            当前资原
	 */
	private void updateResourceInfo(JobResource selectedRes) {
		// May be given null when nothing is selected.
		infoPane.setJobResource(selectedRes);
	}

	/**
	 * A move can change the selection many times; skipSelectEvent makes valueChanged ignore each
	 * step, so the info pane and listeners are not refreshed for every intermediate state, and
	 * fireSelectionChanged then triggers one refresh for the final selection.
	 */
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		// 去掉SelectListener，不处理中间所有变动后selction变化事件，最后再来一次
		skipSelectEvent = true;
		resList.move(moveType);
		skipSelectEvent = false;
		resList.fireSelectionChanged();
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		// Unlike move, selection changes made here pass through valueChanged as they happen.
		resList.select(selectType);
	}

	/**
	 * 资原列表选择发生变化 更新资原信息，并通知状态侦听器
	 * 
	 * @param e
	 *            事件
	 */
	@ImplementsInterface
	public void valueChanged(ListSelectionEvent e) {
		// Events during a sequence move and intermediate events while the user is still adjusting
		// the selection are dropped; only the settled selection is handled.
		if (skipSelectEvent || e.getValueIsAdjusting()) {
			return;
		}

		setContextMenuState();
		updateResourceInfo(getSelectResource());
		// Listeners registered through addStateChangeListener, including assemblyView, learn of
		// the new selection.
		fireStateChanged();
	}

	/**
	 * 拼装发生变化，变更资源列表
	 */
	@ImplementsInterface
	public void stateChanged(ChangeEvent e) {
		// The field is assigned before setData, so any list-data event raised by setData is saved
		// into the newly picked assembly, not the previous one.
		assembly = assemblyView.getSelectedAssembly();
		if (assembly != null) {
			// 更换资源列表
			listModel.setData(assembly.getResourceList()); // 更换为
															// Assembly保存的资源列表
		} else {
			// With no assembly, an empty list clears resources left over from the last one.
			List<JobResource> emptyList = Collections.emptyList();
			listModel.setData(emptyList);
		}
		setContextMenuState();
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		saveResourceToAssembly();
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		saveResourceToAssembly();
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		saveResourceToAssembly();
	}

	/**
	 * 保存数据到拼搭
	 */
	private void saveResourceToAssembly() {
		// With no assembly, model changes are not stored anywhere.
		if (assembly != null) {
			List<JobResource> res = listModel.getData();
			// The assembly receives its own LinkedList copy, not the object returned by getData.
			assembly.setResourceList(new LinkedList<JobResource>(res));
			assemblyView.repaint();
		}
	}

	/**
	 * 添加状态改变侦听器
	 * 
	 * @param l
	 *            侦听器
	 */
	public void addStateChangeListener(ChangeListener l) {
		// Listeners are stored under the ChangeListener key, the same key fireStateChanged reads.
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * 移除状态改变侦听器
	 * 
	 * @param l
	 *            侦听器
	 */
	public void removeStateChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * 发送状态改变事件
	 */
	private void fireStateChanged() {
		// One ChangeEvent, with this view as its source, is passed to each registered listener in
		// turn.
		ChangeListener[] ls = listenerList.getListeners(ChangeListener.class);
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener listener : ls) {
			listener.stateChanged(e);
		}
	}

	/**
	 * 获取选择的资源
	 */
	private JobResource getSelectResource() {
		return resList.getSelectedResource();
	}

	/**
	 * 获取选择的资源列表
	 */
	private List<JobResource> getSelectResources() {
		return resList.getSelectedResourceList();
	}

	private void addResource() {
		if (addResourceDialog == null) {
			// The dialog is built with the enclosing window as owner, cast to Dialog or otherwise
			// to Frame.
			Window owner = SwingUtilities.windowForComponent(this);
			addResourceDialog = (owner instanceof Dialog) ? new AddResourceDialog((Dialog) owner, getGangingContext())
					: new AddResourceDialog((Frame) owner, getGangingContext());
		}

		// The listener is removed right after showMe returns, so listeners do not pile up on the
		// reused dialog over repeated calls.
		AddResourceDialog.ResourceAddListener resourceAddListener = new AddResourceDialog.ResourceAddListener() {
			@ImplementsInterface
			public void addResource(EventObject e) {
				AddResourceDialog dialog = (AddResourceDialog) e.getSource();
				OptimizeResourceView.this.addResource(dialog.getAddResources());
			}
		};
		addResourceDialog.addResourceAddListener(resourceAddListener);
		addResourceDialog.reloadData();
		addResourceDialog.showMe();
		addResourceDialog.removeResourceAddListener(resourceAddListener);
	}

	/**
	 * 将资源添加到资源列表中
	 * 
	 * @param addResList
	 *            要添加的资源列表
	 */
	public void addResource(List<JobResource> addResList) {
		// A null or empty list does nothing. Resources already in the model are skipped: with A
		// and B shown, adding B and C appends only C, and the single addAll fires the event that
		// saves the list to the assembly.
		if (addResList != null && !addResList.isEmpty()) {
			List<JobResource> list = new ArrayList<JobResource>(addResList.size());
			for (JobResource resource : addResList) {
				if (listModel.indexOf(resource) == -1) {
					list.add(resource);
				}
			}

			listModel.addAll(list);
		}
	}

	private void deleteResources(List<JobResource> jobResources) {
		// The removal fires intervalRemoved, which saves the shortened list into the assembly.
		listModel.removeAll(jobResources);
	}

	/**
	 * JobResourceList弹出菜单使用的Action
	 */
	private class OptionMenuAction extends OptionPopupMenuAction {
		private static final long serialVersionUID = -3065280216751387920L;

		/**
		 * 构造函数
		 * 
		 * @param actions
		 *            ACTION列表
		 */
		public OptionMenuAction(Action... actions) {
			super(actions);
		}

		@Override
		protected boolean prePopup(ActionEvent e) {
			// Enablement is recomputed just before the menu is shown, because selection or
			// assembly may have changed since the last refresh.
			setContextMenuState();
			return true;
		}

		@Override
		protected boolean prePopup(MouseEvent e) {
			setContextMenuState();
			return true;
		}
	}

	/**
	 * Passes itself to the blank page dialog as the NameFilter, so the dialog can check a proposed
	 * name against the blank pages already listed.
	 */
	class AddBlankPageAction extends AbstractAction implements NameFilter {
		private static final long serialVersionUID = -6805954811386750925L;

		public AddBlankPageAction() {
			putValue(Action.NAME, R.COMMAND_BLANK_NEW);
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			CreateBlankPageDialog dialog;

			if (owner instanceof Dialog) {
				dialog = new CreateBlankPageDialog((Dialog) owner, this);
			} else {
				dialog = new CreateBlankPageDialog((Frame) owner, this);
			}

			dialog.showMe();

			// Pages are created only when the dialog was confirmed; cancel leaves the list
			// unchanged.
			if (dialog.isOkPressed()) {
				String pageName = dialog.getPageName();
				int pageCount = dialog.getPageCount();
				float pageWidth = dialog.getPageWidth();
				float pageHeight = dialog.getPageHeight();

				List<JobResource> jobResources = getServiceFactory().getJobResourceService().createBlankPages(pageName,
						pageCount, pageWidth, pageHeight);

				addBlankPage(jobResources);
			}
		}

		@Override
		public boolean accept(String name) {
			return !containsBlankPage(name);
		}

		/**
		 * A blank page's base name is the part before its last underscore, compared ignoring case.
		 * Example: an existing blank page "Blank_3" makes "blank" a match, so accept returns
		 * false; blank pages with no underscore are skipped.
		 */
		private boolean containsBlankPage(String blankPageName) {
			List<JobResource> data = listModel.getData();
			for (JobResource res : data) {
				if (res.isBlankPage()) {
					int index = res.getName().lastIndexOf('_');
					if (index == -1) {
						continue;
					}
					String name = res.getName().substring(0, index);

					if (blankPageName.equalsIgnoreCase(name)) {
						return true;
					}
				}
			}

			return false;
		}

		/**
		 * Duplicates inside the created list are dropped before one addAll adds the rest, which
		 * saves them to the assembly.
		 */
		private void addBlankPage(List<JobResource> blankPageResList) {
			if (blankPageResList != null && !blankPageResList.isEmpty()) {

				List<JobResource> data = new ArrayList<JobResource>();
				for (JobResource res : blankPageResList) {
					if (!data.contains(res)) {
						data.add(res);
					}
				}

				OptimizeResourceView.this.listModel.addAll(data);
			}
		}
	}

	class AddResourceAction extends AbstractAction {
		private static final long serialVersionUID = 8837985030465757343L;

		public AddResourceAction() {
			putValue(Action.NAME, R.COMMAND_ADDFILE);
			putValue(Action.SHORT_DESCRIPTION, R.COMMAND_ADDFILE);
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/add.png"));
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			addResource();
		}
	}

	class DeleteResourceAction extends AbstractAction {
		private static final long serialVersionUID = 4468389093111070112L;

		public DeleteResourceAction() {
			putValue(Action.NAME, R.COMMAND_DEFILE);
			putValue(Action.SHORT_DESCRIPTION, R.COMMAND_DEFILE);
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/remove.png"));
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window win = UIUtil.windowForEvent(e);
			int result = JOptionPane.showConfirmDialog(win, R.COMMAND_FILE_DELCONFIRM, R.COMMAND_DEL,
					JOptionPane.OK_CANCEL_OPTION);

			// The whole current selection is removed only after the user confirms with OK.
			if (result == JOptionPane.OK_OPTION) {
				deleteResources(getSelectResources());
			}

		}
	}
}
