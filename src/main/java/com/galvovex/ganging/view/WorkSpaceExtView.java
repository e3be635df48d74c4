/*
 * Builds the signature area of the main window: a sheet list above an element layout view in an
 * inner split with a hidden divider, and that split above a navigator view in an outer, one-touch
 * split. The constructor order matters: components must exist before the popup menu is installed
 * and before the listeners that move the dividers. It repaints the sheet list on structural,
 * element and undo/redo events from the page placement manager. It also passes settled
 * list-selection changes on to ChangeListeners registered on this view.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.NavigatorView;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementLayoutView;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.EventListener;

import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 主窗口中部工作视图扩展区域，主要是印签视图。
 * 
 */
public class WorkSpaceExtView extends AbstractGangingView implements ListSelectionListener {
	private static final long serialVersionUID = 2767269308098560674L;

	/** 扩展区所对应的印签列表显示组件 */
	private SheetListPane sheetListPane;

	/** 扩展区所对应的印签元素属性显示组件 */
	private SheetElementLayoutView layoutView;

	/** 扩展区内用于垂直布局印签列表显示视图和印签元素属性显示视图的上下布局容器 */
	private JSplitPane layoutSplitPane;

	/** 扩展区所对应的石底列表显示组件 */
	private NavigatorView navigatorView;

	/** 扩展区内用于垂直布局上下布局容器和石底显示视图的上下布局容器 */
	private JSplitPane navigatorSplitPane;

	/** 扩展区对应的弹出菜单动作 */
	private PopupMenuAction popupMenuAction;

	/**
	 * 为true时忽略列表选择事件。
	 */
	private boolean skipSelectEvent = false;

	/**
	 * 构造函数。
	 * 
	 * @param gangingContext
	 *            拼版应用的运行环境
	 */
	public WorkSpaceExtView(GangingContext gangingContext) {
		super(ViewTypeEnum.Signature, gangingContext);

		// installPopupMenu reads sheetListPane and the hierarchy listener reads both split panes,
		// so initComponents must run before them.
		initActions();
		initComponents();
		installPopupMenu();
		regListeners();
	}

	/**
	 * 组件初始化方法。
	 */
	private void initComponents() {
		sheetListPane = new SheetListPane(getWorkspaceContext());

		layoutView = new SheetElementLayoutView(getWorkspaceContext());
		UIUtil.setGridPanelStyle(layoutView);

		layoutSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// With a divider size of 0 the inner divider cannot be seen or dragged; its position is
		// set once by the hierarchy listener.
		layoutSplitPane.setDividerSize(0);
		layoutSplitPane.setTopComponent(sheetListPane);
		layoutSplitPane.setBottomComponent(layoutView);

		navigatorView = new NavigatorView(getWorkspaceContext());

		navigatorSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, layoutSplitPane, navigatorView);
		// The outer divider is 10 pixels wide and can be collapsed with one click.
		navigatorSplitPane.setDividerSize(10);
		navigatorSplitPane.setOneTouchExpandable(true);
		navigatorSplitPane.setOpaque(true);

		setContentPane(navigatorSplitPane);
	}

	/**
	 * 动作初始化方法。
	 */
	private void initActions() {
	}

	/**
	 * 用于安装印签列表组件的弹出菜单，弹出菜单由{@link SheetListPane}提供。
	 */
	private void installPopupMenu() {
		// The menu action comes from the sheet list and is also registered with this view through
		// addAction.
		popupMenuAction = sheetListPane.installPopupMenu();
		addAction(popupMenuAction);
	}

	/**
	 * 印签结构、印签元素变化或撤销重做时重绘印签列表。
	 * 
	 * @param cmd
	 *            状态改变命令
	 */
	@Override
	public void stateChanged(StateChangeEvent cmd) {
		EventType eventType = cmd.getEventType();
		// Only these three event types are handled, and only when the inherited checkContext
		// passes; every other event is ignored.
		if ((eventType == EventType.SHEET_STRUCTURE_CHANGE || eventType == EventType.SHEET_ELEMENT_CHANGE || eventType == EventType.UNDO_REDO) && checkContext()) {
			sheetListPane.repaint();
		}
	}

	/**
	 * 注册状态变化监听。
	 */
	private void regListeners() {
		addHierarchyListener(new HierarchyListener() {
			// Keeps the divider positions from being reset after the first time the view becomes
			// visible.
			private boolean adjusted = false;

			public void hierarchyChanged(HierarchyEvent e) {
				if (!adjusted && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && e.getComponent().isShowing()) {
					// Positions come from the UIUtil values with fixed offsets: if it returns 600
					// for index 0, the inner divider goes to 475.
					layoutSplitPane.setDividerLocation(UIUtil.getDividerLocation(WorkSpaceExtView.this, 0) - 125);
					navigatorSplitPane.setDividerLocation(UIUtil.getDividerLocation(WorkSpaceExtView.this, 1) + 20);
					adjusted = true;
				}
			}
		});

		// Registering here is what lets stateChanged receive events from the placement manager.
		getGangingContext().getPagePlacementManager().addStateChangeListener(this);
	}

	/**
	 * 列表选择变化结束时触发状态改变事件。
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Fires only once the selection has settled, so a drag across rows gives one event rather
		// than one per step, and never while skipSelectEvent is true.
		if (!skipSelectEvent && !e.getValueIsAdjusting()) {
			fireStateChanged();
		}
	}

	/**
	 * 添加状态修改事件监听。
	 * 
	 * @param l
	 *            状态修改事件监听
	 */
	public void addStateChangeListener(ChangeListener l) {
		// Listeners are kept in the inherited listenerList under the ChangeListener key, which
		// fireStateChanged reads.
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * 删除状态修改事件监听。
	 * 
	 * @param l
	 *            状态修改事件监听
	 */
	public void removeStateChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * 触发状态改变事件。
	 */
	private void fireStateChanged() {
		// Each firing creates a new ChangeEvent with this view as source and calls every listener
		// in array order.
		EventListener[] listeners = listenerList.getListeners(ChangeListener.class);
		ChangeEvent ev = new ChangeEvent(this);
		for (int i = 0; i < listeners.length; i++) {
			((ChangeListener) listeners[i]).stateChanged(ev);
		}
	}
}
