/*
 * Displays job resources from a ResourceTreeModel as a Swing tree and turns selection,
 * double-click and popup gestures into events for registered ResourceEventListeners. Resources
 * come in through setData, which rebuilds the model; through updateData, which patches it while
 * the leading rows still match; or through addData and pasteResource, which append. Details are
 * filled lazily: each batch becomes a ResChangedAction run by a RefreshDetailWorker, which loads
 * the details and then fires a node-changed event so the rows repaint. The model field is not
 * assigned here and must be set before any data method runs; the model object is also the lock
 * shared by setData and each action's callback.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.widget.components.AreaSelectionTree;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventListener;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferHander;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public abstract class ResourceTree extends AreaSelectionTree implements OrderedResourceContainer {
	protected ResourceTreeModel model;
	/**
	 * When true, selection changes do not reach ResourceEventListeners; the selection listener in
	 * the constructor checks it.
	 */
	boolean skipSelectionEvent = false;
	TreePath[] oldSelection;
	/**
	 * Every action passed to createRefreshDetailWorker, so setData can cancel all of them before
	 * it resets the model.
	 */
	private List<RefreshDetailWorker.JobResUpdateAction> refreshWorkerList = new Vector<RefreshDetailWorker.JobResUpdateAction>();
	private Comparator<TreePath> treePathComparator;

	public ResourceTree() {
		setRowHeight(20);
		setRootVisible(false);
		setShowsRootHandles(true);
		// Orders paths by display row, so getSelectionPaths returns them top to bottom; a hidden
		// path gets row -1 and sorts first. Example: rows 7 and 3 give 7 - 3 = 4, so the row-3
		// path comes first.
		treePathComparator = new Comparator<TreePath>() {
			public int compare(TreePath o1, TreePath o2) {
				if (o1 == null || o2 == null) {
					return 0;
				}
				final int row1 = ResourceTree.this.getRowForPath(o1);
				final int row2 = ResourceTree.this.getRowForPath(o2);

				return row1 - row2;
			}
		};
		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				if (!skipSelectionEvent) {
					fireSelectionChanged();
				}
			}
		});

		addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				// Expanding a node loads details for those of its children that have none yet,
				// running the worker immediately instead of through execute.
				JobResource parent = (JobResource) path.getLastPathComponent();
				List<JobResource> chilren = model.getChildren(parent);
				List<JobResource> childList = filterDetailRes(chilren);
				updateResDetail(childList, true);
			}

			public void treeCollapsed(TreeExpansionEvent event) {
			}

		});

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					TreePath path = getPathForLocation(e.getX(), e.getY());
					// A right press on an unselected row replaces the selection with that row, so
					// the popup acts on it; a press inside an existing multi-row selection keeps
					// that selection.
					if (path != null && !isPathSelected(path)) {
						setSelectionPath(path);
					}
				}
			}

			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1 && !KeyboardUtil.isShowPopup(e)) {
					fireDoubleClickResource(resourceAtPoint(e.getPoint()));
				}
			}

			public void mouseReleased(MouseEvent e) {
				// The popup is decided on release, after mousePressed has already moved the
				// selection under the pointer.
				if (KeyboardUtil.isShowPopup(e)) {
					fireResourcePopupMenu(e);
				}
			}
		});

		setDragEnabled(true);
		setTransferHandler(new JobResourceTransferHander());
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * Returns a new list of the resources whose details are not loaded yet, in their original
	 * order.
	 */
	private List<JobResource> filterDetailRes(List<JobResource> orginList) {
		List<JobResource> newResList = new ArrayList<JobResource>();
		for (JobResource jr : orginList) {
			if (!jr.isUpdatedDetail()) {
				newResList.add(jr);
			}
		}
		return newResList;
	}

	protected ResourceViewContext context;

	public void setContext(ResourceViewContext context) {
		this.context = context;
	}

	protected void processMouseEvent(MouseEvent e) {
		// On Mac, Cmd+click adds the row to the selection instead of toggling it
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			if (SystemParam.getInstance().isMacOS()
					&& SwingUtilities.isLeftMouseButton(e)) {
				int row = getRowForLocation(e.getX(), e.getY());
				if (row != -1) {
					boolean rowSelected = isRowSelected(row);
					if (e.isMetaDown()) {
						if (!rowSelected) {
							addSelectionRow(row);
						}
						// Returning without calling super keeps JTree's own press handling from
						// running, so Cmd+click on a selected row leaves it selected. Presses off
						// a row, without Cmd, or on other platforms take the normal path.
						return;
					}
				}
			}
		}

		super.processMouseEvent(e);
	}

	protected void fireSelectionChanged() {
		List<JobResource> selList = getSelectedResources();
		ResourceSelectionEvent selEvt = new ResourceSelectionEvent(this, selList);
		for (ResourceEventListener listener : listenerList
				.getListeners(ResourceEventListener.class)) {
			listener.selectionChanged(selEvt);
		}
	}

	protected void fireDoubleClickResource(JobResource res) {
		ResourceDoubleClickEvent e = new ResourceDoubleClickEvent(this, res);
		for (ResourceEventListener listener : listenerList
				.getListeners(ResourceEventListener.class)) {
			listener.doubleClicked(e);
		}
	}

	public void fireTreeStructureChanged(Object source, Object[] path,
			int[] childIndices, Object[] children) {
		this.model.fireTreeStructureChanged(source, path, childIndices,
				children);
	}

	protected void fireResourcePopupMenu(MouseEvent mouseEvt) {
		ResourcePopupMenuEvent e = new ResourcePopupMenuEvent(this, mouseEvt);
		for (ResourceEventListener listener : listenerList
				.getListeners(ResourceEventListener.class)) {
			listener.showPopupMenu(e);
		}
	}

	public JobResource resourceAtPoint(Point point) {
		TreePath path = getPathForLocation(point.x, point.y);
		if (path == null)
			return null;
		return (JobResource) path.getLastPathComponent();
	}

	public void removeData(List<? extends JobResource> data) {
		final JobResource root = model.getRoot();
		// A parent that is not the root and is left with no children is removed too, but only one
		// level up, so an emptied grandparent stays.
		for (JobResource resource : data) {
			JobResource parent = model.getParentNode(resource);
			model.removeJobResource(resource);
			if (parent != null && parent != root) {
				List<JobResource> children = model.getChildNode(parent);
				if (children == null || children.size() == 0) {
					model.removeJobResource(parent);
				}
			}
		}
	}

	public void setData(List<? extends JobResource> data) {
		// Cancels every pending detail action and rebuilds the model while holding the lock that
		// each action's callBack also takes.
		synchronized (model) {
			for (com.galvovex.elecroc.resource.view.RefreshDetailWorker.JobResUpdateAction action : refreshWorkerList) {
				action.cancel();
			}
			refreshWorkerList.clear();
			model.resetData();
			if (data != null) {
				model.addJobResource(data);
			}
		}

		// Only top-level resources get details here; deeper ones are picked up when their parent
		// is expanded.
		List<JobResource> chilren = model.getChildren(model.getRoot());
		updateResDetail(chilren, false);
	}

	public void updateData(List<? extends JobResource> data) {
		List<JobResource> children = model.getChildren(model.getRoot());
		// The model is patched only when the new list extends the current top-level list; fewer
		// items, or a differing id or version (case-insensitive) at any position, falls back to
		// setData. Example: current [A v1, B v1], new [A v1, B v2, C] rebuilds; new [A v1, B v1,
		// C] only copies A's and B's status and adds C.
		if (children.size() > data.size()) {
			this.setData(data);
			return;
		}

		int i = 0;
		for (; i < children.size(); i++) {
			JobResource child = children.get(i);
			JobResource newChild = (JobResource) data.get(i);
			String oldVersion = child.getVersion();
			String newVersion = newChild.getVersion();
			JobResourceStatus newStatus = ((DefaultJobResource) newChild).getStatus();
			if (!(child.getId().equals(newChild.getId()) && oldVersion.equalsIgnoreCase(newVersion))) {
				this.setData(data);
				return;
			} else {
				child.setStatus(newStatus);
			}
		}

		List<JobResource> incompleteData = new ArrayList<JobResource>();
		// i continues after the matched prefix, so only the extra items are examined, and one
		// whose id is already in the model is skipped.
		for (; i < data.size(); i++) {
			JobResource jr = (JobResource) data.get(i);
			String id = jr.getId();
			JobResource res = model.getResourceById(id);
			if (res == null) {
				List<JobResource> jrs = new ArrayList<JobResource>(1);
				jrs.add(jr);
				model.addJobResource(jrs);

				// A new resource whose parent id equals its own id gets details now; any other
				// gets them now only if its ancestor path is expanded.
				if (id.equals(jr.getParentId()))
					incompleteData.add(jr);
				else {
					Object[] ancestors = model.getAncestors(jr).toArray();
					TreePath path = new TreePath(ancestors);
					if (isExpanded(path)) {
						incompleteData.add(jr);
					}
				}
			}
		}
		updateResDetail(incompleteData, false);
	}

	public TreePath[] getSelectionPaths() {
		TreePath[] paths = super.getSelectionPaths();
		if (paths != null) {
			// Sorted in place so getSelectedResources and selection events list resources in row
			// order, not click order.
			Arrays.sort(paths, treePathComparator);
		}
		return paths;
	}

	public List<JobResource> getSelectedResources() {
		TreePath[] paths = getSelectionPaths();
		if (paths == null)
			return Collections.emptyList();
		List<JobResource> result = new ArrayList<JobResource>(paths.length);
		for (TreePath treePath : paths) {
			result.add((JobResource) treePath.getLastPathComponent());
		}
		return result;
	}

	public void addData(List<? extends JobResource> data) {
		model.addJobResource(data);
	}

	public void addData(JobResource r) {
		List<JobResource> list = new ArrayList<JobResource>(1);
		list.add(r);
		model.addJobResource(list);
	}

	@ImplementsInterface
	public int getSelectedIndex() {
		return 0;
	}

	@ImplementsInterface
	public int[] getSelectedIndices() {
		return new int[0];
	}

	public int elementCount() {
		return model.getJobResourceCount();
	}

	public JComponent getComponent() {
		return this;
	}

	public List<JobResource> getData() {
		return model.getAllJobResources();
	}

	public void registerKeyStrokeAction(KeyStroke keyStroke, String actionName,
			Action action) {
		// Bound in the WHEN_FOCUSED map, so the key stroke works only while the tree has focus.
		getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, actionName);
		getActionMap().put(actionName, action);
	}

	@ImplementsInterface
	public void moveDown() {
	}

	@ImplementsInterface
	public void insertData(JobResource jr, int index) {
	}

	@ImplementsInterface
	public void moveTo(int newPos) {
	}

	@ImplementsInterface
	public void moveUp() {
	}

	public void addResourceEventListener(ResourceEventListener l) {
		listenerList.add(ResourceEventListener.class, l);
	}

	public void removeResourceEventListener(ResourceEventListener l) {
		listenerList.remove(ResourceEventListener.class, l);
	}

	public void selectAll() {
		List<JobResource> resList = model.getChildren(model.getRoot());
		select(resList);
	}

	public void select(List<JobResource> resList) {
		// Each resource must be a direct child of the root, since its path is built as root plus
		// resource; the new selection fires fireSelectionChanged unless skipSelectionEvent is set.
		TreePath rootPath = new TreePath(model.getRoot());
		TreePath[] selPaths = new TreePath[resList.size()];
		for (int i = 0; i < selPaths.length; i++) {
			JobResource child = resList.get(i);
			TreePath path = rootPath.pathByAddingChild(child);
			selPaths[i] = path;
		}
		setSelectionPaths(selPaths);
	}

	/**
	 * Base for detail actions whose callBack fires a nodes-changed event for one resource, using
	 * its ancestor path and its index under its parent.
	 */
	protected abstract class ResChangedAction extends AbstractJobResUpdateAction {
		@Override
		public void callBack(JobResource jr) {
			synchronized (model) {
				Object[] treePath = model.getAncestors(jr).toArray();
				int[] indexs = { model.getIndexOfChild(getParentNode(jr), jr) };
				// Checked under the same lock setData holds while cancelling, so an action
				// cancelled by setData fires nothing for the rebuilt model.
				if (isCanceled()) {
					return;
				}
				model.fireTreeNodesChanged(this, treePath, indexs,
						new Object[] { jr });
			}
		}
	}

	protected void updateResDetail(List<JobResource> resList,
			boolean executeImmediately) {
		RefreshDetailWorker.JobResUpdateAction action = new ResChangedAction() {
			// One ResourceDataManager call fetches the whole batch with the tree's context; each
			// resource then gets the section keyed by its id. A cancel stops the loop partway,
			// leaving later resources without details.
			public void fillResDetail(List<JobResource> resList) {
				if (isCanceled()) {
					return;
				}
				INIData resInfo = ResourceDataManager.getResDetail(resList,
						context);

				for (JobResource jr : resList) {
					if (isCanceled()) {
						return;
					}
					String id = jr.getId();
					LinkedHashMap<String, String> table = resInfo.getSection(id);
					jr.updateDetail(table);
				}
			}
		};
		// Resources that already have details are dropped here, so repeated calls do not reload
		// them.
		List<JobResource> filteredList = filterDetailRes(resList);
		RefreshDetailWorker worker = createRefreshDetailWorker(filteredList,
				action);
		if (executeImmediately) {
			worker.executeImmediately();
		} else {
			worker.execute();
		}
	}

	void fireResUpdate(List<JobResource> resIdList) {
	}

	public JobResource getParentNode(JobResource child) {
		return model.getParentNode(child);
	}

	public List<JobResource> getChildNode(JobResource parent) {
		return model.getChildNode(parent);
	}

	/**
	 * Copies resList so later changes by the caller do not reach the worker, and registers the
	 * action so setData can cancel it.
	 */
	protected RefreshDetailWorker createRefreshDetailWorker(
			List<? extends JobResource> resList, RefreshDetailWorker.JobResUpdateAction jobResUpdateAction) {
		RefreshDetailWorker worker = new RefreshDetailWorker(new ArrayList<JobResource>(resList),
				jobResUpdateAction);
		refreshWorkerList.add(jobResUpdateAction);
		return worker;
	}

	@ImplementsInterface
	public boolean existResource(JobResource resource) {
		// Ids are compared case-insensitively against every resource from getData, not just
		// top-level ones.
		boolean isExist = false;
		for (JobResource jobResource : getData()) {
			if (jobResource.getId().equalsIgnoreCase(resource.getId())) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	@ImplementsInterface
	public void pasteResource(List<? extends JobResource> pasteData) {
		// Resources already in the tree are dropped, which also removes them from pasteData
		// itself; each remaining one is cloned as a DefaultJobResource and reset to DEFAULT
		// status.
		List<JobResource> filteredData = filterPasteResource(pasteData);
		List<JobResource> clonedClipData = new ArrayList<JobResource>(
				filteredData.size());
		JobResource jr;
		for (JobResource res : filteredData) {
			jr = (JobResource) ((DefaultJobResource) res).clone();
			jr.setStatus(JobResourceStatus.DEFAULT);
			clonedClipData.add(jr);
		}
		this.addData(clonedClipData);
	}

	// Removes resources already in the tree from the given list and returns that same list
	protected List<JobResource> filterPasteResource(
			List<? extends JobResource> pasteData) {
		List<JobResource> filtRes = new ArrayList<JobResource>();
		for (JobResource jobResource : pasteData) {
			if (existResource(jobResource)) {
				filtRes.add(jobResource);
			}
		}
		// Removing after the loop avoids changing pasteData while iterating it; pasteData must be
		// a modifiable list.
		pasteData.removeAll(filtRes);

		return (List<JobResource>) pasteData;
	}

}
