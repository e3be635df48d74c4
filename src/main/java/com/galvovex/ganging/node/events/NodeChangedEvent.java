package com.galvovex.ganging.node.events;

import com.galvovex.ganging.node.AbstractNode;

import java.util.EventObject;

/**
 * Tells that a node changed: its content, its name or its children.
 */
public class NodeChangedEvent extends EventObject {

	private static final long serialVersionUID = -2745237717838302127L;

	/**
	 * Can differ from the source. Listeners act on this node, not on the source.
	 */
	private AbstractNode node;

	/**
	 * @param source
	 *            the node that fires the event
	 * @param node
	 *            the node that changed
	 */
	public NodeChangedEvent(Object source, AbstractNode node) {
		super(source);
		this.node = node;
	}

	public AbstractNode getNode() {
		return node;
	}
}
