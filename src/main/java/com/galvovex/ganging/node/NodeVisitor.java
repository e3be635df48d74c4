package com.galvovex.ganging.node;

/**
 * Visitor for AbstractNode.visit: a node, with its subtree, is visited only when wantVisit accepts
 * its class.
 */
public interface NodeVisitor {

	/**
	 * @return false to stop the whole visit
	 */
	boolean visitNode(AbstractNode node);

	/**
	 * Returning false for a class skips every node of it along with everything below it.
	 */
	boolean wantVisit(Class<? extends AbstractNode> nodeClass);
}
