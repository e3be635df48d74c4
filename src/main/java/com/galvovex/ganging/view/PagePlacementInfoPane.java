/*
 * Lists, in a sortable table, the placement information the page placement manager computes for
 * one job resource. setJobResource remembers the resource and reloads the rows; stateChanged
 * reloads them for that same resource on sheet structure, sheet element and undo/redo events while
 * a workspace is active. Double-clicking a row asks the manager to link to that placement's
 * surface. When built with autoResizeOff, columns keep their set widths and column settings are
 * stored in a preferences node.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.common.util.ColumnResizer;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.etools.PagePlacementManager;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacementInfo;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.model.PagePlacementInfoTableModel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * 资原的信息面板，描述该资原的分布信息列表
 */
public class PagePlacementInfoPane extends JPanel implements StateChangeListener {
	private static final long serialVersionUID = -8035597040615289034L;
	private JScrollPane tableScrollPane;
	/** PagePlacementInfo 表*/
	private GangingSortableTable<PagePlacementInfo> table; // 页面拼版预拼的信息表
	private PagePlacementInfoTableModel model; // 页面拼版预拼的信息表的模型
	/**
	 * Kept so stateChanged can reload the rows for the same resource.
	 */
	private JobResource curSelResource = null;//用于当资原值变动时，后台拼版信息变动需要刷新
	private GangingContext gangingContext;
	/**
	 * 构造函数
	 * 
	 * @param gangingContext
	 *            上下文变量
	 */
	public PagePlacementInfoPane(GangingContext gangingContext) {
		this(gangingContext, false);
	}

	/**
	 * 构造函数
	 * 
	 * @param gangingContext
	 *            上下文变量
	 * @param autoResizeOff
	 *            true时，关闭表格列的自动调整并保存列设置
	 */
	public PagePlacementInfoPane(GangingContext gangingContext, boolean autoResizeOff) {
		this.gangingContext = gangingContext;
		initComponents(autoResizeOff);
		regListeners();
	}

	private void initComponents(boolean autoResizeOff) {

		this.model = new PagePlacementInfoTableModel();

		this.table = new GangingSortableTable<PagePlacementInfo>();
		this.table.setModel(model);
		// Sorting is turned on after the model is set on the table.
		this.table.enableSort();
		// 不用设置table渲染，继续使用向默认的渲染
		if (autoResizeOff) {
			this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			ServiceFactory serviceFactory = gangingContext.getServiceFactory();
			PreferencesService preferenceService = serviceFactory.getPreferencesService();
			// Every pane built with autoResizeOff uses this same node, so they share the saved
			// column settings.
			Preferences pref = preferenceService.userRootNode().node("TableOptimizeresource");
			this.table.installColumnEventHandler(pref);
		}

		this.tableScrollPane = new JScrollPane(this.table);
		// Viewport and scroll pane are not opaque, so the grid style of the container shows
		// through.
		tableScrollPane.getViewport().setOpaque(false);
		tableScrollPane.setOpaque(false);

		JPanel tableContainer = new JPanel(new BorderLayout());
		tableContainer.add(this.tableScrollPane, BorderLayout.CENTER);

		UIUtil.setGridPanelStyle(tableContainer);

		this.setLayout(new BorderLayout());
		this.add(tableContainer, BorderLayout.CENTER);
	}

	private void regListeners() {
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) { // 左键
					int row = table.rowAtPoint(e.getPoint());
					// 处理双击的操作
					if (row != -1 && e.getClickCount() % 2 == 0) {
						PagePlacementInfo info = model.get(row);
						gangingContext.getPagePlacementManager().linkToSurface(info);
					}
				}
			}
		});
	}

	/**
	 * 设置资原
	 * 
	 * @param resource 新资原
	 */
	public void setJobResource(JobResource resource) {
		this.curSelResource = resource;
		PagePlacementManager manager = gangingContext.getPagePlacementManager();
		// The resource may be null; whatever list the manager returns goes to setData.
		List<PagePlacementInfo> infos = manager.statPagePlacement(resource);
		setData(infos);
	}

	/**
	 * 设置数据
	 * 
	 * @param infos
	 *            要显示的新数据
	 */
	public void setData(List<PagePlacementInfo> infos) {
		// Null clears the table; otherwise the rows are replaced and the columns resized to fit
		// the new content.
		if (infos != null) {
			model.setData(infos);
			ColumnResizer.resizeTableColumns(table);
		} else {
			model.clear();
		}
		tableScrollPane.doLayout();
	}

	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		if ((eventType == EventType.SHEET_STRUCTURE_CHANGE || eventType == EventType.SHEET_ELEMENT_CHANGE || eventType == EventType.UNDO_REDO)
				&& checkContext()) {
			setJobResource(curSelResource);
		}
	}

	private boolean checkContext() {
		// Refresh is skipped when nothing is selected, no context exists, or no workspace is
		// active; the context is cast to WorkspaceContext to read the active workspace.
		if (curSelResource == null || gangingContext == null
				|| ((WorkspaceContext) gangingContext).getActiveWorkspace() == null) {
			return false;
		}

		return true;
	}

}
