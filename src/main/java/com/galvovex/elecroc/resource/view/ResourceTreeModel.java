/*
 * Keeps job resources in three maps: idMap for lookup and counting, parentMap from each ID to its
 * tree parent, and childMap from each node to its ordered children. The root's child list is
 * always present. addJobResource and removeJobResource update all three maps together and then
 * send Swing tree events to the registered listeners, which keeps a JTree on this model in step.
 * Reads go through children(), which also accepts an object that only carries a known ID.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * 作业资源的树模型。
 * <p>
 * 根节点为一个空的占位资源；资源的父资源(JobResource.getParent，如PDFM和DOTPAGE)在模型中时，
 * 资源挂在父资源下，否则挂在根节点下。资源以ID区分。
 */
public class ResourceTreeModel implements TreeModel {

	/**
	 * Placeholder with a null ID; it is a key only in childMap, never in idMap or parentMap.
	 */
	private JobResource root = new DefaultJobResource();

	/**
	 * 模型中的资源，按加入顺序
	 */
	private Map<String, JobResource> idMap = new LinkedHashMap<String, JobResource>();

	/**
	 * 资源ID到其父节点(根节点或父资源)
	 */
	private Map<String, JobResource> parentMap = new HashMap<String, JobResource>();

	private Map<JobResource, List<JobResource>> childMap = new HashMap<JobResource, List<JobResource>>();

	private EventListenerList listenerList = new EventListenerList();

	public ResourceTreeModel() {
		childMap.put(root, new ArrayList<JobResource>());
	}

	public JobResource getRoot() {
		return root;
	}

	private List<JobResource> children(Object parent) {
		List<JobResource> list = childMap.get(parent);
		// When parent is not itself a key, a resource already in the model with the same ID stands
		// in for it. The root never takes this path.
		if (list == null && parent instanceof JobResource && parent != root) {
			JobResource node = idMap.get(((JobResource) parent).getId());
			if (node != null) {
				list = childMap.get(node);
			}
		}
		return list;
	}

	public Object getChild(Object parent, int index) {
		List<JobResource> list = children(parent);
		return (list == null || index < 0 || index >= list.size()) ? null : list.get(index);
	}

	public int getChildCount(Object parent) {
		List<JobResource> list = children(parent);
		return list == null ? 0 : list.size();
	}

	public boolean isLeaf(Object node) {
		// The root is never a leaf, even with no children, so an empty tree still treats it as
		// expandable.
		return node != root && getChildCount(node) == 0;
	}

	public int getIndexOfChild(Object parent, Object child) {
		List<JobResource> list = children(parent);
		if (list == null || child == null) {
			return -1;
		}
		for (int i = 0; i < list.size(); i++) {
			// Identity is checked first. indexOf then finds an equal but distinct object, and -1
			// means the object is not a child.
			if (list.get(i) == child) {
				return i;
			}
		}
		return list.indexOf(child);
	}

	/**
	 * 资源不能在树中编辑
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * 子节点列表的副本；节点不在模型中时为空表
	 */
	public List<JobResource> getChildren(JobResource parent) {
		List<JobResource> list = children(parent);
		return list == null ? new ArrayList<JobResource>(0) : new ArrayList<JobResource>(list);
	}

	public List<JobResource> getChildNode(JobResource parent) {
		return getChildren(parent);
	}

	/**
	 * 资源的父节点，顶层资源的父节点为根节点；资源不在模型中时为null
	 */
	public JobResource getParentNode(JobResource child) {
		return child == null ? null : parentMap.get(child.getId());
	}

	/**
	 * 从根节点到资源的父节点的路径，不含资源本身
	 */
	public List<JobResource> getAncestors(JobResource jr) {
		List<JobResource> ancestors = new ArrayList<JobResource>();
		// Walks up through parentMap and stops after adding the root. For root > A > B,
		// getAncestors(B) is [root, A]. A resource not in the model gives an empty list.
		for (JobResource p = getParentNode(jr); p != null; p = (p == root) ? null : getParentNode(p)) {
			ancestors.add(0, p);
		}
		return ancestors;
	}

	public JobResource getResourceById(String id) {
		return idMap.get(id);
	}

	public int getJobResourceCount() {
		return idMap.size();
	}

	/**
	 * 按树的顺序(先父后子)返回所有资源
	 */
	public List<JobResource> getAllJobResources() {
		List<JobResource> all = new ArrayList<JobResource>(idMap.size());
		collect(root, all);
		return all;
	}

	private void collect(JobResource parent, List<JobResource> all) {
		List<JobResource> list = childMap.get(parent);
		if (list != null) {
			for (JobResource jr : list) {
				all.add(jr);
				collect(jr, all);
			}
		}
	}

	/**
	 * 加入资源；已在模型中的ID不再加入。父资源可以在同一批中排在其子资源之后。
	 */
	public void addJobResource(List<? extends JobResource> data) {
		boolean wasEmpty = idMap.isEmpty();
		List<JobResource> added = new ArrayList<JobResource>();
		for (JobResource jr : data) {
			if (jr != null && !idMap.containsKey(jr.getId())) {
				idMap.put(jr.getId(), jr);
				childMap.put(jr, new ArrayList<JobResource>());
				added.add(jr);
			}
		}
		// Parents are linked only after the whole batch is registered, so a parent that comes
		// later in the same batch is still found. A parent with the resource's own ID, or one not
		// in the model, leaves the resource under the root.
		for (JobResource jr : added) {
			JobResource parent = root;
			JobResource p = jr.getParent();
			if (p != null && !p.getId().equals(jr.getId()) && idMap.containsKey(p.getId())) {
				parent = idMap.get(p.getId());
			}
			parentMap.put(jr.getId(), parent);
			childMap.get(parent).add(jr);
		}
		if (added.isEmpty()) {
			return;
		}
		// When the model was empty, a single structure change on the root takes the place of
		// per-node events.
		if (wasEmpty) {
			fireTreeStructureChanged(this, new Object[] { root }, null, null);
			return;
		}
		// 只为父节点原已在模型中的资源通知插入，新加入的子树随其顶端一起显示
		for (JobResource jr : added) {
			JobResource parent = parentMap.get(jr.getId());
			if (parent == root || !added.contains(parent)) {
				// This runs after all links are made, so the path already holds the new resource's
				// ancestors.
				List<JobResource> path = getAncestors(jr);
				int[] indices = { getIndexOfChild(parent, jr) };
				fireTreeNodesInserted(this, path.toArray(), indices, new Object[] { jr });
			}
		}
	}

	/**
	 * 删除资源及其所有子资源
	 */
	public void removeJobResource(JobResource jr) {
		// The stored node is looked up by ID, so passing an equal object works too. An unknown ID
		// does nothing.
		JobResource node = jr == null ? null : idMap.get(jr.getId());
		if (node == null) {
			return;
		}
		JobResource parent = parentMap.get(node.getId());
		// Path and index are read before any map changes, because once the node is removed its
		// parent and index can no longer be found.
		Object[] path = getAncestors(node).toArray();
		int index = getIndexOfChild(parent, node);
		childMap.get(parent).remove(index);
		removeSubtree(node);
		fireTreeNodesRemoved(this, path, new int[] { index }, new Object[] { node });
	}

	private void removeSubtree(JobResource node) {
		// Children are removed before the node's own entries, depth first, so every descendant
		// leaves all three maps.
		for (JobResource child : childMap.remove(node)) {
			removeSubtree(child);
		}
		idMap.remove(node.getId());
		parentMap.remove(node.getId());
	}

	/**
	 * 清空模型
	 */
	public void resetData() {
		idMap.clear();
		parentMap.clear();
		childMap.clear();
		// The root's empty list is put back because children() and addJobResource both need it.
		childMap.put(root, new ArrayList<JobResource>());
		fireTreeStructureChanged(this, new Object[] { root }, null, null);
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	public void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		// Each fire method builds one event and hands it to every listener registered at the time
		// of the call.
		for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
			l.treeNodesChanged(e);
		}
	}

	public void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
			l.treeNodesInserted(e);
		}
	}

	public void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
			l.treeNodesRemoved(e);
		}
	}

	public void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
			l.treeStructureChanged(e);
		}
	}
}
