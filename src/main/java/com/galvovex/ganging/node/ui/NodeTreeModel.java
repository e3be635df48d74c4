package com.galvovex.ganging.node.ui;

import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.events.NodeChangedEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * 节点树模型
 * <p>
 * Shows the directories and files below a root node and follows the NodeChangedEvents that reach
 * the root. Subclasses choose which nodes are shown through accept.
 * </p>
 */
public class NodeTreeModel implements TreeModel, AbstractNode.NodeListener {

	private AbstractNode root;

	private EventListenerList listenerList = new EventListenerList();

	/**
	 * @param root
	 *            may be null, then the tree is empty
	 */
	public NodeTreeModel(AbstractNode root) {
		this.root = root;
		if (root != null) {
			// Events that reach the root drive this model's tree events.
			root.addNodeListener(this);
		}
	}

	/**
	 * Whether the node is shown under its parent.
	 */
	protected boolean accept(AbstractNode node) {
		return true;
	}

	/**
	 * Rebuilt on every call and filtered by accept. Indices in this model are positions in this
	 * filtered list, not the node's own child indices.
	 */
	private List<AbstractNode> getChildren(Object parent) {
		AbstractNode node = (AbstractNode) parent;
		int n = node.getChildCount();
		List<AbstractNode> children = new ArrayList<AbstractNode>(n);
		for (int i = 0; i < n; i++) {
			AbstractNode child = node.getChild(i);
			if (accept(child)) {
				children.add(child);
			}
		}
		return children;
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		return getChildren(parent).get(index);
	}

	public int getChildCount(Object parent) {
		return getChildren(parent).size();
	}

	/**
	 * Directories are never leaves, even when empty.
	 */
	public boolean isLeaf(Object node) {
		// Decided by isDir, not by the child count.
		return !((AbstractNode) node).isDir();
	}

	public int getIndexOfChild(Object parent, Object child) {
		if (parent == null || child == null) {
			return -1;
		}
		return getChildren(parent).indexOf(child);
	}

	/**
	 * Nodes are not edited in the tree.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	/**
	 * The path from the root to the node of this tree that equals the given one, or null when
	 * there is none.
	 */
	public TreePath getTreePath(AbstractNode node) {
		List<AbstractNode> nodes = new ArrayList<AbstractNode>();
		for (AbstractNode n = node; n != null; n = n.getParent()) {
			nodes.add(0, n);
		}
		// The chain must start at a node equal to this root; a node from another tree fails here.
		if (root == null || nodes.isEmpty() || !root.equals(nodes.get(0))) {
			return null;
		}
		TreePath path = new TreePath(root);
		AbstractNode current = root;
		for (int i = 1; i < nodes.size(); i++) {
			// Each step is looked up among this tree's children, so the path holds this tree's
			// nodes. A step that is not found gives null.
			int index = current.getIndex(nodes.get(i));
			if (index < 0) {
				return null;
			}
			current = current.getChild(index);
			path = path.pathByAddingChild(current);
		}
		return path;
	}

	/**
	 * A changed directory is reloaded in the tree with all below it; a changed file is repainted.
	 */
	public void nodeChanged(NodeChangedEvent e) {
		final AbstractNode node = e.getNode();
		// Tree listeners are Swing components and must be told on the event dispatch thread.
		// Events from other threads are posted with invokeLater.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireNodeChanged(node);
				}
			});
		} else {
			fireNodeChanged(node);
		}
	}

	private void fireNodeChanged(AbstractNode node) {
		TreePath path = getTreePath(node);
		if (path == null) {
			return;
		}
		TreeModelEvent event;
		// A directory fires treeStructureChanged on its own path, which reloads its subtree. A
		// file fires treeNodesChanged at its index in the parent.
		if (node.isDir()) {
			event = new TreeModelEvent(this, path);
		} else {
			TreePath parentPath = path.getParentPath();
			// The index is taken from the filtered children. A file hidden by accept gives -1, and
			// no event is fired.
			int index = getIndexOfChild(parentPath.getLastPathComponent(), node);
			if (index < 0) {
				return;
			}
			event = new TreeModelEvent(this, parentPath, new int[] { index }, new Object[] { node });
		}
		for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class)) {
			if (node.isDir()) {
				l.treeStructureChanged(event);
			} else {
				l.treeNodesChanged(event);
			}
		}
	}
}
