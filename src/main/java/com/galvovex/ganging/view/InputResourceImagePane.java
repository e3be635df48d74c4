/*
 * Shows the job's input resources as thumbnails in a horizontally wrapping list inside a scroll
 * pane. The constructor registers this panel with `JobResourceService`, and add, remove, update
 * and clear events are applied to the list. Settled selection changes refresh the context menu
 * through `InputResourceView` and are re-fired as `ListSelectionEvent`s, with this panel as
 * source, to listeners registered here. Moves suppress those events while the list reorders and
 * then fire one selection change.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.quicksearch.ListQuickSearchPopup;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.JobResourceService;
import com.galvovex.ganging.service.event.ResourceEvent;
import com.galvovex.ganging.service.event.ResourceListener;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.PreviewImageSize;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 此类用来显示任务原始输入资源文件
 * 
 */
public class InputResourceImagePane extends JPanel implements Moveable, Selectable, ResourceListener<JobResource> {

	private static final long serialVersionUID = -7019356498248132456L;

	/** 缩略图列表滚动面板 */
	private JScrollPane resImageSp;

	/** 缩略图列表 */
	private JobResourceList list = null;

	/** 图像预览Cell渲染器 */
	private ResourcePreviewCellRenderer previewCellRenderer;

	private JobResourceService resourceService;

	private InputResourceView resourceView = null;

	/** 是否跳过列表选择事件 */
	private boolean skipSelectEvent = false;

	public InputResourceImagePane(InputResourceView resourceView) {
		super(new BorderLayout());

		this.resourceView = resourceView;
		// The view must already supply its service factory; the service is fetched only once,
		// here.
		this.resourceService = resourceView.getServiceFactory().getJobResourceService();

		// The components must exist before the listeners, because `regListeners` attaches to
		// `list`.
		initComponents();
		regListeners();
	}

	private void initComponents() {
		previewCellRenderer = new ResourcePreviewCellRenderer(resourceView.getGangingContext());

		list = new JobResourceList();
		list.setCellRenderer(previewCellRenderer);
		list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// A visible row count of -1 with `HORIZONTAL_WRAP` fits as many cells per row as the
		// visible width allows.
		list.setVisibleRowCount(-1);
		PreviewImageSize imageSize = PreviewImageSize.getCurrentSize(resourceView.getGangingContext());
		// Every cell gets the same fixed width, the preview width plus 15; for example, a 100 px
		// preview gives 115 px cells.
		list.setFixedCellWidth(imageSize.getWidth() + 15);

		new ListQuickSearchPopup<JobResource>() {
			// Quick search matches any item whose name contains the typed text, ignoring case.
			protected boolean matchListItem(JobResource item, String text) {
				return item.getName().toLowerCase().contains(text.toLowerCase());
			}
		}.install(list);

		resImageSp = new JScrollPane();
		resImageSp.setBorder(BorderFactory.createEmptyBorder());
		resImageSp.setViewportView(list);
		// The viewport and the scroll pane are non-opaque, so the panel's background shows behind
		// the thumbnails.
		resImageSp.getViewport().setOpaque(false);
		resImageSp.setOpaque(false);

		this.add(resImageSp, BorderLayout.CENTER);
	}

	private void regListeners() {
		list.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			@ImplementsInterface
			public void valueChanged(javax.swing.event.ListSelectionEvent e) {
				// The flag is set during `move` so that reordering does not trigger the context
				// menu update or outside notifications.
				if (skipSelectEvent) {
					return;
				}
				// Only the final event of an adjusting sequence is acted on, so a mouse drag
				// across cells notifies once.
				if (e.getValueIsAdjusting() == false) {
					setContextMenuState();
					fireListSelectionListener();
				}
			}
		});

		// 资源文件发生变化时，缩略图列表同步更新资源列表
		resourceService.addResourceListener(this);
	}

	public void addListSelectionListener(javax.swing.event.ListSelectionListener listener) {
		// These listeners go into the panel's own `listenerList`, separate from the listeners of
		// the inner list.
		this.listenerList.add(ListSelectionListener.class, listener);
	}

	public void removeListSelectionListener(javax.swing.event.ListSelectionListener listener) {
		this.listenerList.remove(ListSelectionListener.class, listener);
	}

	protected void fireListSelectionListener() {
		int[] indices = list.getSelectedIndices();
		// An empty selection fires nothing, so listeners here are not told when the selection is
		// cleared.
		if (indices.length > 0) {
			// The event covers the first through the last selected index; for example, indices
			// {2,5,7} give the range 2..7.
			ListSelectionEvent e = new ListSelectionEvent(this, indices[0], indices[indices.length - 1], false);
			ListSelectionListener[] list = listenerList.getListeners(ListSelectionListener.class);
			for (int i = 0; i < list.length; i++) {
				list[i].valueChanged(e);
			}
		}
	}

	/**
	 * The resources in the event are inserted one after another from the event's index, keeping
	 * their order; index -1 appends them all.
	 */
	public void resourceAdded(ResourceEvent<JobResource> e) {
		int index = e.getIndex();

		for (JobResource res : e.getResources()) {
			// For example, index 3 with three resources places them at 3, 4 and 5.
			this.list.addResource(index == -1 ? -1 : index++, res);
		}
	}

	public void resourceCleared(ResourceEvent<JobResource> e) {
		this.list.removeAllResources();
	}

	public void resourceRemoved(ResourceEvent<JobResource> e) {
		// Each resource in the event is removed individually from the list.
		for (JobResource res : e.getResources()) {
			this.list.removeResource(res);
		}
	}

	public void resourceUpdated(ResourceEvent<JobResource> e) {
		for (JobResource res : e.getResources()) {
			this.list.updateResource(res);
		}
	}

	public void setContextMenuState() {
		if (resourceView != null) {
			resourceView.setContextMenuState();
		}
	}

	public int getJobResourceSize() {
		return list.getModel().getSize();
	}

	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	public JobResource getSelectedJobResource() {
		// Returns null when nothing is selected; with several selected, the inner list decides
		// which one is returned.
		Object selectedValue = list.getSelectedValue();
		if (selectedValue != null) {
			return (JobResource) selectedValue;
		}
		return null;
	}

	public List<JobResource> getSelectedJobResources() {
		return list.getSelectedResourceList();
	}

	public void setSelectedJobResources(List<JobResource> jobResources) {
		list.select(jobResources);
	}

	public void clearSelection() {
		list.clearSelection();
	}

	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		skipSelectEvent = true; // 跳过选择事件，否则移动到首尾时会将预览图清空
		list.move(moveType);
		skipSelectEvent = false; // 恢复选择事件常环境
		// With events suppressed during the move, a single selection change is fired once the list
		// has finished moving.
		list.fireSelectionChanged();
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		// Selection by type is delegated entirely to the inner list.
		list.select(selectType);
	}

	/**
	 * 安装右键菜单
	 * 
	 * @param popupMenuAction
	 *            右键菜单处理
	 */
	public void installPopupMenu(PopupMenuAction popupMenuAction) {
		// The popup is installed on the inner list rather than on the panel, so right-clicks over
		// the thumbnails open it.
		popupMenuAction.installPopupMenuOnComponent(list);
	}

}
