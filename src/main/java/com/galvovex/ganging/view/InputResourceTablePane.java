/*
 * Shows job resources in a sortable table above a detail pane, split vertically. The table model
 * follows the add, remove, update and clear events of the job resource service. When the
 * workspace's primary selection is a page, the table selects the resource behind that page. A
 * user's row selection refreshes the detail pane and the owning view's menu states, then is passed
 * on to registered ListSelectionListeners with this panel as the source. The skipSelectEvent flag
 * stops that chain while code clears the selection or moves rows.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.event.ResourceEvent;
import com.galvovex.ganging.service.event.ResourceListener;
import com.galvovex.ganging.view.model.InputResourceTableModel;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 输入资源表格
 *
 */
public class InputResourceTablePane  extends JPanel implements Moveable, Selectable,
		ResourceListener<JobResource>, StateChangeListener {

	private static final long serialVersionUID = 48938173118939630L;

	private JScrollPane tableScrollPane;

	private GangingSortableTable<JobResource> table;

	private InputResourceTableModel model;

	private JobResourceInfoPane infoPane;
	private JSplitPane infoSplitPane;

	/**
	 * Holds the row list last built by addBlankPage, which deleteBlankPage later edits and pushes
	 * back into the model; it starts as an empty list.
	 */
	private List<JobResource> data = new ArrayList<JobResource>();

	private InputResourceView resourceView = null;

	private ServiceFactory serviceFactory = null;

	private WorkspaceContext workspaceContext = null;

	/**
	 * The view must already expose its service factory and workspace context: initComponents reads
	 * preferences through the factory and regListeners registers on both.
	 */
	public InputResourceTablePane(InputResourceView view) {
		super(new BorderLayout());

		resourceView = view;
		serviceFactory = view.getServiceFactory();
		workspaceContext = view.getWorkspaceContext();

		initComponents();
		regListeners();
	}

	private void initComponents() {
		// 创建表格模型
		model = new InputResourceTableModel();

		// 创建表格
		table = new GangingSortableTable<JobResource>();

		// 设置渲染
		// 颜色模式渲染
		table.setDefaultRenderer(ColorModeEnum.class,
				new ResourceColorModeTableCellRenderer());
		// 自定义整行上的渲染
		table.updateCellRenderer(new JobResourceTableCellRenderer());

		// 设置监听
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Only the final, non-adjusting selection is handled, and nothing runs
						// while skipSelectEvent marks the change as one made by this code.
						if (!skipSelectEvent && !e.getValueIsAdjusting()) {
							setContextMenuState();
							updateResourceInfo(getSelectedJobResource());
							fireListSelectionListener(e);
						}
					}
				});
		// 设置表格模型
		table.setModel(model);
		// 设置排序
		table.enableSort();
		// 关闭表格列宽自动调整
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// 设置表格样式保存
		Preferences pref = serviceFactory.getPreferencesService()
				.userRootNode().node("TableResource");
		// Column settings are stored under the "TableResource" node of the user preference root,
		// so the layout persists for each user.
		table.installColumnEventHandler(pref);

		table.setDragEnabled(true);
		table.setTransferHandler(new JobResourceTransferHandler());

		tableScrollPane = new JScrollPane(table);
		tableScrollPane.getViewport().setOpaque(false);// 设置滚动面板透明色
		tableScrollPane.setOpaque(false);

		JPanel tableContainer = new JPanel(new BorderLayout());
		tableContainer.add(tableScrollPane, BorderLayout.CENTER);
		UIUtil.setGridPanelStyle(tableContainer);

		infoPane = new JobResourceInfoPane(resourceView.getGangingContext());

		infoSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				tableContainer, infoPane);
		infoSplitPane.setDividerSize(10);
		infoSplitPane.setOneTouchExpandable(true);
		infoSplitPane.setOpaque(true);

		add(infoSplitPane, BorderLayout.CENTER);

	}

	private void updateResourceInfo(JobResource selectedRes) {
		infoPane.setJobResource(selectedRes);
	}

	@SuppressWarnings("serial")
	private void regListeners() {

		// 添加消息监听器，用来判断自己是否被显示，以触发更新分隔条位置
		this.addHierarchyListener(new HierarchyListener() {
			// This flag belongs to the listener instance, so the divider is positioned only the
			// first time the panel becomes showing, never on later shows. A proportional location
			// needs the split pane to have a realized size, which is why it waits for
			// SHOWING_CHANGED.
			private boolean dividerSet = false;

			@Override
			public void hierarchyChanged(HierarchyEvent e) {
				if (!dividerSet
						&& ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
						&& e.getComponent().isShowing()) {

					// 0.7 gives the table about 70% of the split height and the info pane the
					// rest.
					infoSplitPane.setDividerLocation(0.7);

					dividerSet = true;
				}
			}
		});

		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				// Replays an ALL_STATE change on each show, so a page selected in the workspace
				// while this panel was hidden is selected in the table too.
				stateChanged(new StateChangeEvent(this, EventType.ALL_STATE));
			}
		});

		workspaceContext.addStateChangeListener(this);

		serviceFactory.getJobResourceService().addResourceListener(this);
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		listenerList.add(ListSelectionListener.class, listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener) {
		listenerList.remove(ListSelectionListener.class, listener);
	}

	/**
	 * The incoming event is not forwarded; a new one spans the first to the last selected view
	 * row. For example, rows 2, 5 and 7 give first=2 and last=7. When no row is selected, no
	 * listener is notified.
	 */
	protected void fireListSelectionListener(ListSelectionEvent ee) {
		int[] indices = table.getSelectedRows();
		if (indices.length > 0) {
			ListSelectionEvent e = new ListSelectionEvent(this, indices[0],
					indices[indices.length - 1], false);
			ListSelectionListener[] list = listenerList
					.getListeners(ListSelectionListener.class);
			for (int i = 0; i < list.length; i++) {
				list[i].valueChanged(e);
			}
		}
	}

	@Override
	public void resourceAdded(ResourceEvent<JobResource> e) {
		// The service's index is the model position at which the batch of resources is inserted.
		int index = e.getIndex();
		model.add(index, e.getResources());
	}

	@Override
	public void resourceCleared(ResourceEvent<JobResource> e) {
		model.clear();
	}

	@Override
	public void resourceRemoved(ResourceEvent<JobResource> e) {
		for (JobResource res : e.getResources()) {
			model.remove(res);
		}
	}

	@Override
	public void resourceUpdated(ResourceEvent<JobResource> e) {
		for (JobResource res : e.getResources()) {
			model.update(res);
		}
	}

	public void setContextMenuState() {
		if (resourceView != null) {
			resourceView.setContextMenuState();
		}
	}

	public int getJobResourceSize() {
		return model.getRowCount();
	}

	public int getSelectedIndex() {
		return table.getSelectedRow();
	}

	public JobResource getSelectedJobResource() {
		return table.getSelectedData();
	}

	public List<JobResource> getSelectedJobResources() {
		return table.getSelectedDataList();
	}

	private void setSelectedJobResources(JobResource... jobResources) {
		setSelectedJobResources(Arrays.asList(jobResources));
	}

	/**
	 * Set by setSelectedJobResources and move so that the table's selection listener ignores the
	 * selection changes they cause.
	 */
	private boolean skipSelectEvent = false;

	/**
	 * Only the clearing step is silent. Each addRowSelectionInterval still fires the table
	 * listener, so the detail pane and outside listeners see the new selection. Each requested
	 * resource is compared with every row, so any row equal to it is selected; a null list leaves
	 * the selection empty.
	 */
	public void setSelectedJobResources(List<JobResource> jobResources) {
		skipSelectEvent = true;
		clearSelection();
		skipSelectEvent = false;

		if (jobResources == null) {
			return;
		}

		GangingTableModel<JobResource> model = (GangingTableModel<JobResource>) table
				.getModel();
		int rowCount = model.getRowCount();
		for (int j = 0; j < jobResources.size(); j++) {
			for (int i = 0; i < rowCount; i++) {
				if (jobResources.get(j).equals(model.get(i))) {
					table.addRowSelectionInterval(i, i);
				}
			}
		}

	}

	public void clearSelection() {
		table.clearSelection();
	}

	@Override
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		// The flag suppresses the events of each intermediate step while the table reorders rows;
		// fireSelectionChanged then reports the final selection once.
		skipSelectEvent = true;
		table.move(moveType);
		skipSelectEvent = false;

		table.fireSelectionChanged();
	}

	@Override
	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		table.select(selectType);
	}

	public void addBlankPage(int index, List<JobResource> blankPageResList) {
		GangingTableModel<JobResource> tableModel = (GangingTableModel<JobResource>) table
				.getModel();
		// Copies the rows in the current model order into a fresh list before splicing.
		data = new ArrayList<JobResource>();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			data.add(tableModel.get(i));
		}
		// An index within the rows inserts before that row; a larger index appends. With 4 rows,
		// index 2 lands before the third row, while index 4 or 9 appends. A negative index takes
		// the first branch, and addAll throws IndexOutOfBoundsException.
		if (index <= data.size() - 1) {
			data.addAll(index, blankPageResList);
		} else {
			data.addAll(blankPageResList);
		}
		model.setData(data);
	}

	/**
	 * Works on the list kept by addBlankPage, not on the live model rows. removeAll drops every
	 * element equal to any given resource, and the model is then reset to that list.
	 */
	public void deleteBlankPage(List<JobResource> blankPageResList) {
		data.removeAll(blankPageResList);
		model.setData(data);
	}

	public void installPopupMenu(PopupMenuAction popupMenuAction) {
		popupMenuAction.installPopupMenuOnComponent(table);
		popupMenuAction.installPopupMenuOnComponent(tableScrollPane);
	}

	/**
	 * 综合评判Workspace、资源视图状况，并当编辑区PagePlacement被选择变化时，
	 * 输入列表选中也要变化
	 *
	 * @param e
	 */
	@Override
	public void stateChanged(StateChangeEvent e) {
		// Reacts only to full-state or selection changes, and only when checkContext confirms this
		// table is the visible page list.
		EventType eventType = e.getEventType();
		if ((eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE) && checkContext()) {

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			SheetElement primaryElement = selectionModel
					.getPrimarySelection();
			
			// A null or non-page primary selection, or a page with no content on the active
			// surface side, leaves the table selection as it is.
			if (primaryElement != null && primaryElement instanceof Page) {
				Page page = (Page) primaryElement;
				Side side = workspace.getGangingModel()
						.getActiveSurfaceSide().getSide();

				PageContent pageContent = page.getPageContent(side);
				if (pageContent != null) {
					// The page source is assumed to be a PagePlacement; the cast fails for any
					// other source type.
					PagePlacement source = (PagePlacement) pageContent
							.getPageSource();
					if (source != null) {
						setSelectedJobResources(source.getJobResource());
					} else {
						clearSelection();
					}
				}
			}
		}
	}

	/**
	 * True only when there is an active workspace, the view manager's current view is Page, and
	 * this view is in Page_List mode.
	 */
	private boolean checkContext() {
		if (workspaceContext == null
				|| workspaceContext.getActiveWorkspace() == null) {
			return false;
		}

		if (resourceView.getViewManager()
				.getCurrentViewType() != ViewTypeEnum.Page
				|| resourceView.getCurrentViewType() != ViewTypeEnum.Page_List) {
			return false;
		}
		return true;
	}

}
