package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.R;
import com.galvovex.ganging.node.AbstractNode;

import javax.swing.AbstractAction;

/**
 * Action on the nodes selected in a template tree. The tree sets the target nodes and then calls
 * updateState, which enables the action and names it after the target.
 */
public abstract class AbstractNodeAction extends AbstractAction implements R {

	private static final long serialVersionUID = -6417375713393212431L;

	/**
	 * Null and an empty array both mean no target.
	 */
	protected AbstractNode[] targetNodes;

	/**
	 * @param node
	 *            null clears the target
	 */
	public void setTargetNode(AbstractNode node) {
		targetNodes = node == null ? null : new AbstractNode[] { node };
	}

	/**
	 * The array is kept as given, not copied, so later changes to it change the targets.
	 */
	public void setTargetNodes(AbstractNode... nodes) {
		targetNodes = nodes;
	}

	/**
	 * The first target node, or null.
	 */
	public AbstractNode getTargetNode() {
		// Actions that work on one node use this; any further selected nodes are ignored.
		return targetNodes == null || targetNodes.length == 0 ? null : targetNodes[0];
	}

	/**
	 * Can be null.
	 */
	public AbstractNode[] getTargetNodes() {
		return targetNodes;
	}

	/**
	 * Enables or disables the action for the current target nodes.
	 */
	public abstract void updateState();
}
