package com.galvovex.ganging.node.ui;

import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.ganging.node.AbstractNode;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * 节点结构树
 * <p>
 * A tree of template directories and files; nodes show their display names, files with the
 * template icon.
 * </p>
 */
public class NodeStructureTree extends JTree {

	private static final long serialVersionUID = -3034843296622374582L;

	public NodeStructureTree(TreeModel model) {
		super(model);
		// The root is shown so the template root itself can be selected and used as a target.
		setRootVisible(true);
		setShowsRootHandles(true);
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		// Only leaves get the template icon. NodeTreeModel never makes a directory a leaf, so
		// empty folders keep the folder icon.
		renderer.setLeafIcon(SheetElementIcons.TEMPLATE_ICON16);
		setCellRenderer(renderer);
	}

	public AbstractNode getRootNode() {
		// The model's root must be an AbstractNode.
		return (AbstractNode) getModel().getRoot();
	}

	/**
	 * The node of the lead selection, or null.
	 */
	public AbstractNode getSelectedNode() {
		TreePath path = getSelectionPath();
		return path == null ? null : (AbstractNode) path.getLastPathComponent();
	}

	/**
	 * Never null: an empty selection gives an empty array.
	 */
	public AbstractNode[] getSelectedNodes() {
		TreePath[] paths = getSelectionPaths();
		if (paths == null) {
			return new AbstractNode[0];
		}
		AbstractNode[] nodes = new AbstractNode[paths.length];
		for (int i = 0; i < paths.length; i++) {
			nodes[i] = (AbstractNode) paths[i].getLastPathComponent();
		}
		return nodes;
	}

	/**
	 * Selects the node and scrolls to it; a node that is not in this tree clears the selection.
	 */
	public void setSelectedNode(AbstractNode node) {
		TreePath path = getTreePath(node);
		if (path == null) {
			clearSelection();
			return;
		}
		setSelectionPath(path);
		scrollPathToVisible(path);
	}

	private TreePath getTreePath(AbstractNode node) {
		// Paths are only looked up through a NodeTreeModel. Any other model clears the selection
		// in setSelectedNode.
		if (node == null || !(getModel() instanceof NodeTreeModel)) {
			return null;
		}
		return ((NodeTreeModel) getModel()).getTreePath(node);
	}
}
