package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.model.jtp.node.JtpNode;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * 节点上的连接点：连线从头节点的右边中点出发，到尾节点的左边中点结束。
 * Two points are equal when they sit on the same side of the same node, so the lines that share
 * one can be spread apart.
 */
public class ConnectionPoint {
	public static final int OUT = 0;
	public static final int IN = 1;

	private JtpNode node;
	private int side;

	public ConnectionPoint(JtpNode node, int side) {
		this.node = node;
		this.side = side;
	}

	/**
	 * The middle of the node's right edge for OUT, of its left edge for IN.
	 */
	public Point getLocation() {
		Rectangle r = node.getRect();
		// Computed from the current rectangle on each call, so the point follows the node when it
		// moves.
		return new Point(side == OUT ? r.x + r.width : r.x, r.y + r.height / 2);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ConnectionPoint) {
			ConnectionPoint p = (ConnectionPoint) obj;
			// Compared by node ID, not node instance, so two node objects with one ID share a
			// point.
			return p.node.getNodeID() == node.getNodeID() && p.side == side;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// With OUT=0 and IN=1, node 7 gives 14 and 15, one code per side. This matches equals.
		return node.getNodeID() * 2 + side;
	}
}
