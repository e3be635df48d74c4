/*
 * Shows job resources in a Swing list backed by a ResourceListModel and turns Swing selection,
 * mouse and popup input into ResourceEventListener calls on the listeners kept in listenerList.
 * Content arrives through setData or updateData. Both then start a RefreshDetailWorker that loads
 * resource details in the background. Each worker's action is kept in refreshWorkers so the next
 * setData can cancel it. Reordering goes through the model while skipSelectionEvent holds back
 * selection notifications. Pasting first runs filterPasteResource, which swaps PDFM parents for
 * the children recorded on the clipboard, then clones the results and appends them.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.widget.components.AreaSelectionList;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceFilter;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventListener;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferHander;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ResourceList extends AreaSelectionList
	implements OrderedResourceContainer, ISortable
{

	/**
	 * The same instance is handed to the JList superclass, so every change made through it is what
	 * the list displays.
	 */
	private ResourceListModel model;

	/**
	 * Used by updateData to skip the entries the model would reject, so new data and existing rows
	 * are compared position by position.
	 */
	private JobResourceFilter resFilter;

	/**
	 * True while selection is changed from code; the selection listener then stays silent.
	 */
	private boolean skipSelectionEvent = false;

	private ResourceListCellRenderer rlcr = null;

	protected ResourceViewContext context = null;

	/**
	 * Vector, so adding and clearing are synchronized; setData cancels and clears every action
	 * listed here.
	 */
	protected List<RefreshDetailWorker.JobResUpdateAction> refreshWorkers = new Vector<RefreshDetailWorker.JobResUpdateAction>();

	public ResourceList()
	{
		// One column with status icons, plus the filter from the three-argument constructor that
		// leaves out PDFM resources.
		this(true, 1);
	}

	public ResourceList(boolean showStatus)
	{
		this(showStatus, 1);
	}

	public ResourceList(boolean showStatus, int columnCount)
	{
		this(showStatus, columnCount, new JobResourceFilter()
		{
			public boolean accept(JobResource jobResource)
			{
				return jobResource.getType() != JobResourceType.PDFM;
			}
		});
	}

	public ResourceList(boolean showStatus, int columnCount,
			JobResourceFilter resourceFilter)
	{
		// The model gets the same filter as resFilter, so add and updateData agree on which
		// entries count.
		this(resourceFilter, new ResourceListModel(resourceFilter),
				new ResourceListCellRenderer(showStatus), columnCount);
	}

	public ResourceList(JobResourceFilter resourceFilter,
			ResourceListModel dataModel,
			ResourceListCellRenderer listCellRenderer, int columnCount)
	{
		super(dataModel);
		this.resFilter = resourceFilter;
		this.model = dataModel;
		this.rlcr = listCellRenderer;

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setFixedCellHeight(20);
		setCellRenderer(rlcr);
		setOpaque(false);

		// 多列显示
		if (columnCount > 1)
		{
			setLayoutOrientation(JList.HORIZONTAL_WRAP);
			// With HORIZONTAL_WRAP, a visible row count of -1 makes JList fit as many cells per
			// row as the width allows.
			setVisibleRowCount(-1);
			Insets insets = getInsets(); // 获得资源框的“空白”
			// 设置单元格宽度
			setFixedCellWidth((getWidth() - insets.left - insets.right)
					/ columnCount);

			addComponentListener(new ComponentAdapter()
			{
				@Override
				public void componentResized(ComponentEvent e)
				{
					Insets insets = getInsets(); // 获得资源框的“空白”
					// 设置单元格宽度
					setFixedCellWidth((getWidth() - insets.left - insets.right)
							/ columnCount);
				}
			});
		}

		addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// 选择调整结束且未屏蔽选择事件时才通知监听者
				if (!e.getValueIsAdjusting() && !skipSelectionEvent)
				{
					fireSelectionChanged();
				}
			}
		});

		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if (SwingUtilities.isRightMouseButton(e))
				{
					JobResource selResource = resourceAtPoint(e.getPoint());
					int index = indexAtLocation(e.getPoint());
					// Right-click selects the row under the cursor only if it is not already
					// selected, so a multi-row selection survives for the popup menu.
					if (index != -1
							&& !getSelectedResources().contains(selResource))
					{
						setSelectedIndex(index);
					}
				}
			}

			public void mouseClicked(MouseEvent e)
			{
				// resourceAtPoint returns null when the list is empty, and that null goes into the
				// event.
				if (e.getClickCount() > 1 && !KeyboardUtil.isShowPopup(e))
				{
					fireDoubleClickResource(resourceAtPoint(e.getPoint()));
				}
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				if (KeyboardUtil.isShowPopup(e))
				{
					fireResourcePopupMenu(e);
				}
			}
		});
		setDragEnabled(true);
		setTransferHandler(new JobResourceTransferHander());
	}

	/**
	 * Builds one event holding the current selection and passes it to every registered
	 * ResourceEventListener in turn.
	 */
	protected void fireSelectionChanged()
	{
		List<JobResource> selList = getSelectedResources();
		ResourceSelectionEvent selEvt = new ResourceSelectionEvent(this,
				selList);
		for (ResourceEventListener listener : listenerList
				.getListeners(ResourceEventListener.class))
		{
			listener.selectionChanged(selEvt);
		}
	}

	protected void fireDoubleClickResource(JobResource res)
	{
		ResourceDoubleClickEvent e = new ResourceDoubleClickEvent(this, res);
		for (ResourceEventListener listener : listenerList
				.getListeners(ResourceEventListener.class))
		{
			listener.doubleClicked(e);
		}
	}

	protected void fireResourcePopupMenu(MouseEvent mouseEvt)
	{
		ResourcePopupMenuEvent e = new ResourcePopupMenuEvent(this, mouseEvt);
		for (ResourceEventListener listener : listenerList
				.getListeners(ResourceEventListener.class))
		{
			listener.showPopupMenu(e);
		}
	}

	public void setContext(ResourceViewContext context)
	{
		this.context = context;
	}

	public void setRenderer(ResourceListCellRenderer renderer)
	{
		rlcr = renderer;
	}

	public ResourceListCellRenderer getRenderer()
	{
		return rlcr;
	}

	public void moveUp()
	{
		// Events stay off until the model has moved the rows and the new selection is applied, so
		// listeners see no intermediate selection.
		skipSelectionEvent = true;

		int[] indices = getSelectedIndices();
		if (indices.length > 0)
		{
			int[] newIndices = model.moveUp(indices);
			setSelectedIndices(newIndices);
			// Scrolls to the topmost moved row, which is the first of the ascending new indices.
			ensureIndexIsVisible(newIndices[0]);
		}
		skipSelectionEvent = false;
	}

	public void moveDown()
	{
		skipSelectionEvent = true;

		int[] indices = getSelectedIndices();
		if (indices.length > 0)
		{
			int[] newIndices = model.moveDown(indices);
			setSelectedIndices(newIndices);
			// For a downward move the last moved row is the one that must stay in view.
			ensureIndexIsVisible(newIndices[indices.length - 1]);
		}
		skipSelectionEvent = false;
	}

	public void moveTo(int pos)
	{
		skipSelectionEvent = true;

		Object[] objs = getSelectedValues();
		int[] indexes = getSelectedIndices();
		// The model clamps pos and reinserts the selected items as one block, e.g. three items
		// with newPos 5 end up selected as 5 to 7.
		int newPos = model.moveTo(pos, objs, indexes);
		setSelectionInterval(newPos, newPos + objs.length - 1);
		ensureIndexIsVisible(newPos);
		skipSelectionEvent = false;
	}

	public void selectAll()
	{
		int sz = getModel().getSize();

		if (sz > 0)
		{
			setSelectionInterval(0, sz - 1);
		}
	}

	public void select(List<JobResource> resList)
	{
		// 选择列表中指定的资源
		List<Integer> indexList = new ArrayList<Integer>();

		ListModel model = getModel();
		int n = model.getSize();
		for (int i = 0; i < n; i++)
		{
			// Matching uses the list's contains, so it relies on equals; requested resources
			// missing from the model are ignored.
			if (resList.contains(model.getElementAt(i)))
			{
				indexList.add(i);
			}
		}
		int[] indexArray = new int[indexList.size()];
		for (int i = 0; i < indexArray.length; i++)
		{
			indexArray[i] = indexList.get(i);
		}
		setSelectedIndices(indexArray);
	}

	/**
	** 选中指定的资源
	** @param resList 选中的资源列表
	** @param fireSelectionEvt 是否激活资源选择事件
	*/
	public void select(List<? extends JobResource> resList, boolean fireSelectionEvt)
	{
		// When fireSelectionEvt is false the listener is muted only until the new selection is
		// set.
		skipSelectionEvent = !fireSelectionEvt;

		// 选择列表中指定的资源
		List<Integer> indexList = new ArrayList<Integer>();

		ListModel model = getModel();
		int n = model.getSize();
		for (int i = 0; i < n; i++)
		{
			if (resList.contains(model.getElementAt(i)))
			{
				indexList.add(i);
			}
		}
		int[] indexArray = new int[indexList.size()];
		for (int i = 0; i < indexArray.length; i++)
		{
			indexArray[i] = indexList.get(i);
		}
		setSelectedIndices(indexArray);

		skipSelectionEvent = false;
	}

	public JComponent getComponent()
	{
		return this;
	}

	/**
	 * @return 获取当前选中的资源列表
	 *
	 */
	public List<JobResource> getSelectedResources()
	{
		// Values come in ascending index order; Arrays.asList gives a fixed-size list, so callers
		// cannot add or remove entries.
		List selList = Arrays.asList(getSelectedValues());
		return (List<JobResource>) selList;
	}

	public void addResourceEventListener(ResourceEventListener l)
	{
		listenerList.add(ResourceEventListener.class, l);
	}

	public void removeResourceEventListener(ResourceEventListener l)
	{
		listenerList.remove(ResourceEventListener.class, l);
	}

	public void addData(List<? extends JobResource> data)
	{
		// The model applies its filter and appends accepted entries at the end.
		model.add(data);
	}

	public void addData(JobResource jr)
	{
		List<JobResource> list = new ArrayList<JobResource>(1);
		list.add(jr);
		addData(list);
	}

	public int elementCount()
	{
		return getModel().getSize();
	}

	public List<JobResource> getData()
	{
		// The model returns a copy, so changes made by the caller do not reach the displayed rows.
		return model.getResourceList();
	}

	public void removeData(List<? extends JobResource> data)
	{
		model.remove(data);
	}

	public void setData(List<? extends JobResource> data)
	{
		// Locks on the model, the same monitor ListResUpdateAction.callBack takes, so a late
		// callback cannot refresh rows while they are reset.
		synchronized (model)
		{
			if (data == null)
			{
				data = Collections.emptyList();
			}
			for (RefreshDetailWorker.JobResUpdateAction worker : refreshWorkers)
			{
				worker.cancel();
			}
			refreshWorkers.clear();
			model.set(data);
		}
		// The copy is handed to the worker; an empty list starts no worker.
		updateResDetail(new ArrayList<JobResource>(data));
	}

	public void updateData(List<? extends JobResource> data)
	{
		if (data == null)
			data = Collections.emptyList();
		List<JobResource> incompleteData = new ArrayList<JobResource>();

		// 逐个比较已有资源与新数据的前段，若有不同则整体重置，否则只追加新增部分
		List<JobResource> exsitingData = model.getResourceList();
		int identyIndex = 0;
		int size = data.size(), exsitSize = exsitingData.size();
		if (data.size() >= exsitSize)
		{
			int exsitIndex = 0;
			// Stops when either list runs out; identyIndex counts every data entry consumed,
			// filtered ones included, while exsitIndex counts only accepted ones.
			for (identyIndex = 0; identyIndex < size && exsitIndex < exsitSize; identyIndex++)
			{
				JobResource newRes = data.get(identyIndex);
				if (resFilter == null || resFilter.accept(newRes))
				{
					JobResource resource = exsitingData.get(exsitIndex++);

					String oldID = resource.getId(), newID = newRes.getId(), oldVersion = resource
							.getVersion(), newVersion = newRes.getVersion();

					// Both resources must be DefaultJobResource instances for these casts to
					// succeed.
					JobResourceStatus oldStatus = ((DefaultJobResource) resource)
							.getStatus(), newStatus = ((DefaultJobResource) newRes)
							.getStatus();

					if (!oldID.equals(newID)
							|| !oldVersion.equalsIgnoreCase(newVersion)
							|| !oldStatus.equals(newStatus))
					{
						model.set(data);
						setData(data);// 使所有的资源数据都更新
						return;
					}
				}
			}

			// Data was at least as long but had fewer accepted entries than the list shows, so
			// everything is reset.
			if (exsitIndex < exsitSize)
			{
				setData(data);// 使所有的资源数据都更新
				return;
			}

			List<? extends JobResource> newData = data.subList(identyIndex,
					data.size());
			model.add(newData);
			incompleteData.addAll(newData);
		}
		else
		{
			// New data is shorter than what is shown, so the whole list is replaced and details
			// are fetched for all of it.
			model.set(data);
			incompleteData.addAll(data);
		}
		updateResDetail(incompleteData);
	}

	public ResourceContainer getContainer()
	{
		return this;
	}

	public void registerKeyStrokeAction(KeyStroke keyStroke, String actionName,
			Action action)
	{
		// Bound in the WHEN_FOCUSED map, so the key works only while this list has focus.
		getInputMap(JComponent.WHEN_FOCUSED).put(
				keyStroke, actionName);
		getActionMap().put(actionName, action);
	}

	public JobResource resourceAtPoint(Point point)
	{
		// JList returns -1 only for an empty model; otherwise it gives the nearest cell, so
		// clicking below the last row yields the last resource.
		int index = locationToIndex(point);
		if (index == -1)
			return null;
		return (JobResource) getModel().getElementAt(index);
	}

	@Override
	public void sort(Comparator<JobResource> comparable)
	{
		model.sort(comparable);
	}

	public void insertData(JobResource jr, int index)
	{
		model.insert(jr, index);
	}

	private RefreshDetailWorker createRefreshDetailWorker(
			List<JobResource> resList,
			RefreshDetailWorker.JobResUpdateAction jobResUpdateAction)
	{
		RefreshDetailWorker worker = new RefreshDetailWorker(resList,
				jobResUpdateAction);
		// Recorded so that a later setData can cancel this worker's action.
		refreshWorkers.add(jobResUpdateAction);
		return worker;
	}

	/**
	 * 该方法实现对新增的资源数据刷新显示，因此通过对新增的资源列表来逐个获取其属性值
	 * 
	 * @param resList
	 *            显示的资源列表
	 */
	private void updateResDetail(List<JobResource> resList)
	{
		if (resList.size() == 0)
			return;
		RefreshDetailWorker.JobResUpdateAction action = new ResourceListModel.ListResUpdateAction(
				model)
		{
			public void fillResDetail(List<JobResource> resList)
			{
				// Details for the whole batch come from one call; each resource's section is then
				// looked up by its ID.
				INIData iniFile = ResourceDataManager.getResDetail(resList,
						context);

				for (JobResource jr : resList)
				{
					String id = jr.getId();
					if (iniFile == null)
						return;
					LinkedHashMap<String, String> table = iniFile
							.getSection(id);
					jr.updateDetail(table);
					// Checked after each resource, so a cancelled action stops before updating the
					// rest.
					if (isCanceled())
						return;
				}
			}
		};
		RefreshDetailWorker worker = createRefreshDetailWorker(resList, action);
		worker.execute();
	}

	@Override
	@ImplementsInterface
	public List<JobResource> getSubmitData()
	{
		return getData();
	}

	@Override
	@ImplementsInterface
	public boolean existResource(JobResource resource)
	{
		boolean isExist = false;
		for (JobResource jobResource : getData())
		{
			// IDs are compared ignoring case over a copy of the current data.
			if (jobResource.getId().equalsIgnoreCase(resource.getId()))
			{
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	@Override
	@ImplementsInterface
	public boolean copyResource()
	{
		List<JobResource> data = getSelectedResources();
		if (data != null)
		{
			// context must have been set through setContext, since its job ID is stored with the
			// copied resources.
			return JobClipboard.getInstance().setData(data, context.getJobID());
		}
		return true;
	}

	@Override
	@ImplementsInterface
	public void pasteResource(List<? extends JobResource> pasteData)
	{

		List<JobResource> filteredData = filterPasteResource(pasteData);
		List<JobResource> clonedClipData = new ArrayList<JobResource>(
				filteredData.size());
		for (JobResource res : filteredData)
		{
			// Every pasted entry must be a DefaultJobResource; the clone has its status reset to
			// DEFAULT, so pasted copies start fresh.
			JobResource jr = (JobResource) ((DefaultJobResource) res).clone();
			jr.setStatus(JobResourceStatus.DEFAULT);
			clonedClipData.add(jr);
		}
		// Goes through the model filter, so with the default filter PDFM entries are not added.
		addData(clonedClipData);
	}

	protected List<JobResource> filterPasteResource(
			List<? extends JobResource> pasteData)
	{
		// A working copy, so removals and insertions do not change the caller's list.
		LinkedList<JobResource> data = new LinkedList<JobResource>(pasteData);
		Map<String, List<JobResource>> parentChildMap = JobClipboard
				.getInstance().getParentChildMap();
		// With no parent-child record on the clipboard the paste data is used unchanged.
		if (parentChildMap == null || parentChildMap.isEmpty())
			return data;
		int jtpType = context.getJtpNode().getJtpType();
		List<JobResourceType> resourceTypes = JobResourceUtil
				.getJTPResourceMap().get(jtpType);
		if (resourceTypes.contains(JobResourceType.PDFPage)
				&& resourceTypes.contains(JobResourceType.PDFM))
		{
			// 用剪贴板中记录的子资源替换每个PDFM父资源及其已粘贴的子资源
			for (JobResource parent : pasteData)
			{
				if (parent.getType() == JobResourceType.PDFM)
				{
					List<JobResource> filtRes = new ArrayList<JobResource>();
					for (JobResource children : pasteData)
					{
						// The identity check keeps the parent from being counted as its own child.
						if (children != parent
								&& children.getParentId().equals(
										parent.getId()))
						{
							filtRes.add(children);
						}
					}
					if (!filtRes.isEmpty())
					{
						data.removeAll(filtRes);
					}
					int index = data.indexOf(parent);
					data.remove(index);
					// The clipboard map needs an entry for every pasted PDFM parent's ID; its
					// children take the parent's old position.
					data.addAll(index, parentChildMap.get(parent.getId()));
				}
			}
		}
		return data;
	}

}
