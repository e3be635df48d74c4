package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.model.jtp.node.JtpNode;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * 两个节点之间的连线：从头节点的出口折线连到尾节点的入口，末端带箭头。
 * Lines that share a connection point get increasing slot indexes and are drawn that many gaps
 * apart; sorting by the ends' height keeps them from crossing.
 */
public class NodeConnectionLine implements Comparable<NodeConnectionLine> {
	/** 同一连接点上相邻连线的间距,单位:像素 */
	private static final int GAP = 4;
	/**
	 * Length of the arrow head and height of its base, in pixels.
	 */
	private static final int ARROW = 6;

	private JtpNode head;
	private JtpNode tail;
	private ConnectionPoint start;
	private ConnectionPoint end;
	private int startIndex = 0;
	private int endIndex = 0;

	public NodeConnectionLine(JtpNode head, JtpNode tail) {
		this.head = head;
		this.tail = tail;
		this.start = new ConnectionPoint(head, ConnectionPoint.OUT);
		this.end = new ConnectionPoint(tail, ConnectionPoint.IN);
	}

	public JtpNode getHead() {
		return head;
	}

	public JtpNode getTail() {
		return tail;
	}

	public ConnectionPoint getStartConnectionPoint() {
		return start;
	}

	public ConnectionPoint getEndConnectionPoint() {
		return end;
	}

	public void setConnectionPointIndex(ConnectionPoint point, int index) {
		// A point that is neither end of this line is ignored.
		if (point.equals(start))
			startIndex = index;
		else if (point.equals(end))
			endIndex = index;
	}

	/**
	 * The path runs right from the start, turns at the middle of the gap between the two nodes and
	 * enters the end from the left.
	 */
	public Shape getShape() {
		Point p1 = start.getLocation();
		Point p2 = end.getLocation();
		// Example: slot 2 moves that end 8 pixels down.
		p1.y += startIndex * GAP;
		p2.y += endIndex * GAP;
		// The turn also shifts by the start slot, so lines leaving one point do not share a
		// vertical segment. Example: x 100 to 200 with slot 1 turns at 154.
		int midX = (p1.x + p2.x) / 2 + startIndex * GAP;
		GeneralPath path = new GeneralPath();
		path.moveTo(p1.x, p1.y);
		path.lineTo(midX, p1.y);
		path.lineTo(midX, p2.y);
		path.lineTo(p2.x, p2.y);
		return path;
	}

	public void draw(Graphics2D g2) {
		g2.draw(getShape());
		Point p2 = end.getLocation();
		p2.y += endIndex * GAP;
		// The tip lies on the end point, with the base 6 pixels left and 3 above and below.
		int[] xs = {p2.x, p2.x - ARROW, p2.x - ARROW};
		int[] ys = {p2.y, p2.y - ARROW / 2, p2.y + ARROW / 2};
		g2.fillPolygon(xs, ys, 3);
	}

	/**
	 * Whether the point lies within a few pixels of the line.
	 */
	public boolean contains(Point p) {
		// An 8 pixel stroke, so a hit counts within 4 pixels of the path.
		Shape wide = new BasicStroke(GAP * 2).createStrokedShape(getShape());
		return wide.contains(p);
	}

	/**
	 * Orders by the summed heights of both ends; among the lines sharing a point that is the order
	 * of their other ends.
	 */
	public int compareTo(NodeConnectionLine o) {
		// Equal sums compare as 0 even for different lines.
		int y1 = head.getRect().y + tail.getRect().y;
		int y2 = o.head.getRect().y + o.tail.getRect().y;
		return y1 - y2;
	}
}
