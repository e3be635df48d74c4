package com.galvovex.ganging.node;

import com.galvovex.common.R;
import com.galvovex.ganging.node.events.NodeChangedEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 节点
 * <p>
 * A directory or a file of the template folder tree. Each node maps to a NodeFile whose path is
 * worked out from its parent's path and its own name, so renaming a directory moves all the nodes
 * below it. The children of a directory are read from the file system on first use; adding,
 * removing and renaming change the file system and fire a NodeChangedEvent that goes up to the
 * root, where the tree models listen.
 * </p>
 */
public abstract class AbstractNode {

	/**
	 * Listens for changes of a node and of the nodes below it.
	 */
	public interface NodeListener extends EventListener {
		void nodeChanged(NodeChangedEvent e);
	}

	/**
	 * Directories come first, then files, each by name ignoring case.
	 */
	private static final Comparator<AbstractNode> CHILD_ORDER = new Comparator<AbstractNode>() {
		public int compare(AbstractNode o1, AbstractNode o2) {
			if (o1.isDir() != o2.isDir()) {
				return o1.isDir() ? -1 : 1;
			}
			// Names that are equal ignoring case compare as 0, and the stable sort keeps their
			// previous order.
			return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
		}
	};

	protected AbstractNode parent;

	/**
	 * Name without extension.
	 */
	protected String name;

	/**
	 * null until the children are read.
	 */
	private List<AbstractNode> children;

	/**
	 * A listener may add or remove listeners while an event is being fired without a
	 * ConcurrentModificationException.
	 */
	protected List<NodeListener> listeners = new CopyOnWriteArrayList<NodeListener>();

	protected AbstractNode(AbstractNode parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	/**
	 * The kind of the node as shown to the user, e.g. to make "Rename template directory".
	 */
	public static String getTypeName(AbstractNode node) {
		// A null node counts as a template, not as a directory.
		return node != null && node.isDir() ? R.COMMON_TEMPLATE_DIR : R.COMMON_TEMPLATE;
	}

	public abstract NodeFile getNodeFile();

	public abstract boolean isDir();

	public boolean isFile() {
		return !isDir();
	}

	/**
	 * Reads the children from the file system; only directories have any.
	 */
	protected List<AbstractNode> loadChildren() throws IOException {
		// Return a new list each time, because getChildren keeps it and sorts it in place.
		return new ArrayList<AbstractNode>(0);
	}

	public AbstractNode getParent() {
		return parent;
	}

	/**
	 * The file name, with extension for files.
	 */
	public String getName() {
		return getNodeFile().getName();
	}

	public String getNameWithoutExt() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public String getPath() {
		return getNodeFile().getPath();
	}

	private synchronized List<AbstractNode> getChildren() {
		// Read only on first access. Files changed on disk afterwards by other means aren't picked
		// up.
		if (children == null) {
			try {
				children = loadChildren();
			} catch (IOException e) {
				// A failed read leaves the node with no children instead of throwing. It isn't
				// retried, because the list is no longer null.
				e.printStackTrace();
				children = new ArrayList<AbstractNode>();
			}
			// Sorted once after loading. addNode and rename sort again after their own changes.
			Collections.sort(children, CHILD_ORDER);
		}
		return children;
	}

	public int getChildCount() {
		return getChildren().size();
	}

	public AbstractNode getChild(int index) {
		return getChildren().get(index);
	}

	public int getIndex(AbstractNode child) {
		// Uses equals, so another node object with the same path, ignoring case, is found.
		return getChildren().indexOf(child);
	}

	@SuppressWarnings("unchecked")
	public <T extends AbstractNode> List<T> getChildNodeList(Class<T> nodeClass) {
		List<T> nodes = new ArrayList<T>();
		for (AbstractNode child : getChildren()) {
			if (nodeClass.isInstance(child)) {
				nodes.add((T) child);
			}
		}
		return nodes;
	}

	/**
	 * Finds the child of the given class whose display name equals the name, ignoring case.
	 * 
	 * @return the child, or null when there is none
	 */
	public AbstractNode checkChildDisplayName(String displayName, Class<? extends AbstractNode> nodeClass) {
		for (AbstractNode child : getChildren()) {
			if (nodeClass.isInstance(child) && child.getDisplayName().equalsIgnoreCase(displayName)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Adds a node whose file already exists. A node equal to one of the children replaces it.
	 */
	public void addNode(AbstractNode node) {
		List<AbstractNode> list = getChildren();
		synchronized (this) {
			// remove uses equals, so a node with the same path ignoring case is replaced rather
			// than listed twice.
			list.remove(node);
			// The node's path is built from its parent, so it must point here before listeners
			// hear of it.
			node.parent = this;
			list.add(node);
			Collections.sort(list, CHILD_ORDER);
		}
		fireNodeEvent(new NodeChangedEvent(this, this));
	}

	/**
	 * Deletes the node's file, a directory with all it holds, and removes the node.
	 * 
	 * @throws RuntimeException
	 *             when the file can't be deleted
	 */
	public void removeNode(AbstractNode node) {
		try {
			// The file is deleted first. If that fails the exception is thrown and the node stays
			// in the tree.
			node.getNodeFile().delete();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		synchronized (this) {
			getChildren().remove(node);
		}
		fireNodeEvent(new NodeChangedEvent(this, this));
	}

	/**
	 * Renames the node's file.
	 * 
	 * @param newName
	 *            the name without extension
	 * @throws RuntimeException
	 *             when the file can't be renamed
	 */
	public void rename(String newName) {
		NodeFile srcFile = getNodeFile();
		String oldName = name;
		// The target path is built from the name, so the name changes before getNodeFile is called
		// again. A node below a renamed directory moves with it.
		name = newName;
		try {
			srcFile.moveTo(getNodeFile());
		} catch (IOException e) {
			// Restored so that the node keeps naming the file that still exists.
			name = oldName;
			throw new RuntimeException(e);
		}
		if (parent != null) {
			synchronized (parent) {
				// The new name can move the node among its siblings.
				Collections.sort(parent.getChildren(), CHILD_ORDER);
			}
			fireNodeEvent(new NodeChangedEvent(this, parent));
		} else {
			fireNodeEvent(new NodeChangedEvent(this, this));
		}
	}

	/**
	 * Visits this node and, as long as the visitor goes on, its subtree.
	 * 
	 * @return false when the visitor stopped the visit
	 */
	public boolean visit(NodeVisitor visitor) {
		if (!visitor.wantVisit(getClass())) {
			// A node of a class the visitor doesn't want is skipped together with its subtree, and
			// the visit goes on with its siblings.
			return true;
		}
		if (!visitor.visitNode(this)) {
			return false;
		}
		// Visiting reads the children of every directory it reaches.
		for (int i = 0; i < getChildCount(); i++) {
			if (!getChild(i).visit(visitor)) {
				return false;
			}
		}
		return true;
	}

	public void addNodeListener(NodeListener l) {
		listeners.add(l);
	}

	public void removeNodeListener(NodeListener l) {
		listeners.remove(l);
	}

	/**
	 * Tells this node's listeners, then the parent's, up to the root.
	 */
	public void fireNodeEvent(NodeChangedEvent e) {
		for (NodeListener l : listeners) {
			l.nodeChanged(e);
		}
		if (parent != null) {
			// Stops at the root, whose parent is null. A listener on the root hears every change
			// in the tree.
			parent.fireNodeEvent(e);
		}
	}

	/**
	 * Nodes are equal when they are of the same class and their paths are equal ignoring case.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		// Files whose paths differ only in case count as the same node.
		return getPath().equalsIgnoreCase(((AbstractNode) obj).getPath());
	}

	@Override
	public int hashCode() {
		// Lowercased to agree with the case-insensitive equals. The path changes on rename, also
		// for nodes below a renamed directory, so don't keep nodes in hash sets across a rename.
		return getPath().toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
