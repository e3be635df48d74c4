/*
 * Keeps a tree of JtpNode objects under a hidden root with node ID 0, a map from ID to every node
 * added, and a list of head/tail ID pairs with one entry per connect call. Adding and connecting
 * moves nodes within the tree and records pairs. Removing a node drops its pairs and moves its
 * children back to top level. The layout methods walk the tree in preorder and write new positions
 * onto the nodes. getAllConnections turns the recorded pairs into line objects and spreads the
 * lines that share a connection point across numbered slots.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeStatus;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class JTGraphModel {

	/**
	 * Top-level nodes are direct children of this root; addNode(parent, child) treats any parent
	 * with ID 0 as this root, and the root itself is never put in nodes.
	 */
	private JtpNode root;

	/**
	 * A later node with the same ID replaces the earlier map entry.
	 */
	private Map<Integer, JtpNode> nodes;

	/**
	 * getAllConnections resolves each head/tail pair through nodes, in insertion order.
	 */
	private Vector<IDPair> ids; // 衔接关系数组

	private JTPConnectPolicy jcp;
	/**
	 * Has no equals override, so Vector.removeElement matches only the exact pair object.
	 */
	private class IDPair {
		int id1;
		int id2;

		public IDPair(int id1, int id2) {
			this.id1 = id1;
			this.id2 = id2;
		}
	}
	
	/**
	 * Canvas offset and cell gaps in unscaled pixels; the scaled layouts multiply the margins by
	 * nodeSizeScale.
	 */
	private int locX = 10, locY = 10, marginX = 30, marginY = 20;
	/**
	 * arrangeIcon() and reCalcNodeLocation use these as they are; the other layouts scale them
	 * first.
	 */
	private int nodeWidth = 80, nodeHeight = 100;

	/**
	 * The root is created before resetModel, so resetModel has a root whose children it can clear.
	 */
	public JTGraphModel() {
		root = new JtpNode(0, null);
		resetModel();
		jcp = JTPConnectPolicy.getInstance();
	}

	/**
	 * Existing collections are cleared in place, so maps and roots already handed out through
	 * getNodes or getRoot stay live; the first call creates them.
	 */
	public void resetModel() {
		if (root != null) {
			root.removeAllChildren();
		}
		if (nodes != null) {
			nodes.clear();
		} else {
			nodes = new HashMap<Integer, JtpNode>();
		}
		if (ids != null) {
			ids.removeAllElements();
		} else {
			ids = new Vector<IDPair>();
		}
	}

	public void addNode(JtpNode aChild) {
		nodes.put(aChild.getNodeID(), aChild);
		root.add(aChild);
	}

	/**
	 * A parent with ID 0 makes the child top-level with no pair recorded; otherwise connect
	 * reparents the child and records the pair.
	 */
	public void addNode(JtpNode parent, JtpNode child) {
		if (parent.getNodeID() == 0) {
			addNode(child);
		} else {
			nodes.put(child.getNodeID(), child);
			connect(parent, child);
		}
	}

	/**
	 * Does nothing for an unknown pid. That includes 0, because the root is never in the map.
	 */
	public void addNode(JtpNode child, int pid) {
		JtpNode obj = nodes.get(pid);

		if (obj != null) {
			addNode(obj, child);
		}
	}

	/**
	 * Drops every pair that touches the node, detaches it, and moves its former children under the
	 * root. Always returns true.
	 */
	public boolean removeNode(JtpNode aChild) {
		// remove connections
		removeIDPairs(aChild.getNodeID());

		JtpNode parent = (JtpNode) aChild.getParent();
		int n = aChild.getChildCount();

		// The children are collected before anything is moved, so re-parenting cannot change the
		// indexes being read.
		JtpNode ns[] = new JtpNode[n];

		for (int i = 0; i < n; i++) {
			ns[i] = (JtpNode) aChild.getChildAt(i);
		}
		// A node with no parent makes this line throw.
		parent.remove(aChild);

		for (int i = 0; i < n; i++) {
			root.add(ns[i]);
		}
		nodes.remove(aChild.getNodeID());
		return true;
	}

	/**
	 * A node keeps at most one parent because the tail is detached first. Connecting the same pair
	 * again appends a duplicate pair.
	 */
	public void connect(JtpNode head, JtpNode tail) {
		TreeNode parent = tail.getParent();
		if (parent != null) {
			((JtpNode) parent).remove(tail);
		}
		head.add(tail);
		ids.addElement(new IDPair(head.getNodeID(), tail.getNodeID()));
	}

	/**
	 * Whatever the test finds, tail ends up under the root, and pairs equal to (head, tail) are
	 * removed.
	 */
	public void disconnect(JtpNode head, JtpNode tail) {
		if (tail.isNodeChild(head)) {
			head.remove(tail);
		}
		root.add(tail);
		removeIDPair(head.getNodeID(), tail.getNodeID());
	}

	public JtpNode getRoot() {
		return root;
	}

	/**
	 * Returns the policy's code; 0 means the link is allowed.
	 */
	public int connectable(JtpNode head, JtpNode tail) {
		return jcp.chechValidate(head, tail);
	}
	
	/**
	 * Returns the field itself, so callers' changes alter the model.
	 */
	public Map<Integer, JtpNode> getNodes(){
		return (nodes);
	}	
	
	public JtpNode getNode(int nodeID){
		Object obj=nodes.get(nodeID);
		if(obj!=null){
			return (JtpNode)obj;
		}
		return null;
	}

	/**
	 * True when nothing sits under the root.
	 */
	public boolean isBlankTree() {
		return root.isLeaf();
	}
	
	/**
	 * Stops at the first registered node whose status is STATUS_RUN.
	 */
	public boolean isRuningTree() {
		//查看树中是否有运行着的作业
		Collection<JtpNode> collection = nodes.values();
		Iterator<JtpNode> iter  = collection.iterator();
		while(iter.hasNext()){
			JtpNode node = iter.next();
			JtpNodeStatus status = node.getJtpStatus();
			if (status.getStatus() == JtpNodeStatus.STATUS_RUN) {
				return true;
			}
		}
		return false;
	}
			
	/**
	 * Snaps each node to the grid cell containing its centre. Example at scale 1, where the cell
	 * pitch is 110x120: a node at (200,50) of size 80x100 has its centre at (240,100), so
	 * gridx=(230)/110=2 and gridy=90/120=0, and it moves to (230,10).
	 */
	public void arrangeIconToGrid(float nodeSizeScale) {
		
		int nodeWidth = (int)(this.nodeWidth*nodeSizeScale);
		int nodeHeight = (int)(this.nodeHeight*nodeSizeScale); 
		
		// Stores occupied cells in cell units. Point equality compares coordinates.
		Set<Point> locSet = new HashSet<Point>();
		
		Enumeration enumer = root.preorderEnumeration();
		
		while (enumer.hasMoreElements()) {
			JtpNode node = (JtpNode) enumer.nextElement();

			if(node.getNodeID()==0)
				continue;
			
			Rectangle nodeRect = node.getRect();
			Rectangle newRect = new Rectangle(nodeRect);
			
			// 获取该节点理论上的位置
			int gridx = (nodeRect.x + nodeRect.width / 2 - locX) / (nodeWidth + (int)(marginX*nodeSizeScale));
			int gridy = (nodeRect.y + nodeRect.height / 2 - locY) / (nodeHeight + (int)(marginY*nodeSizeScale));
			
			Point loc = new Point(gridx, gridy);
			
			// 判断该位置是否被占用。否的话，占用，并且转换为节点的坐标，重设节点
			// 是的话，往右横移一位，继续判断
			while (locSet.contains(loc)){
				loc.translate(1, 0);
			}
			locSet.add(loc);
			// Only the position changes; the node's width and height are kept.
			newRect.setLocation(loc.x*(nodeWidth+(int)(marginX*nodeSizeScale))+locX, loc.y*(nodeHeight+(int)(marginY*nodeSizeScale))+locY);
			
			node.setRect(newRect);
		}
	}

	/**
	 * Orders nodes by where their type appears in JTDataManager.JTP_ORDERS, then by getJtpType2
	 * for type 162 only, then by alias ignoring case, then by node ID. Nodes with distinct IDs
	 * never compare equal, so a TreeSet keeps them all. Types not in the list get -1 and sort
	 * first.
	 */
	private class JtpNodeComparator implements Comparator<JtpNode> {

		public int compare(JtpNode node1, JtpNode node2) {
			int n1_jtpType = node1.getJtpType();
			int n2_jtpType = node2.getJtpType();
			
			int n1_sortIndex = getSortIndex(n1_jtpType);
			int n2_sortIndex = getSortIndex(n2_jtpType);
			
			int r = n1_sortIndex - n2_sortIndex;
			
			if ( r == 0) {
				
				// 类型为162时，要进行进一步的排序，子类型小的在前面
				if ( n1_jtpType == 162) {
					int n1_jtpType2 = node1.getJtpType2();
					int n2_jtpType2 = node2.getJtpType2(); 
					r = n1_jtpType2 - n2_jtpType2;
					if (r != 0) return r;
				}
				
				String n1_alias = node1.getAlias();
				String n2_alias = node2.getAlias();
				
				r = n1_alias.compareToIgnoreCase(n2_alias);
				if ( r == 0) {
					r = (node1.getNodeID() - node2.getNodeID());
				}
				
			}
			
			return r;
		}

		/**
		 * Parses each entry on every call; a non-numeric entry throws NumberFormatException.
		 */
		private int getSortIndex(int jtpType) {
			final int length = JTDataManager.JTP_ORDERS.length;
			for (int i=0; i<length; i++) {
				if ( Integer.parseInt(JTDataManager.JTP_ORDERS[i]) == jtpType)
					return i;
			}
			return -1;
		}
	}
	
	
	/**
	 * 使队列中的元素从左到右、从上到下排列
	 * @param nodeSizeScale 节点缩放比例
	 */
	public Point arrangeIcon(float nodeSizeScale) {
		// These track the largest top-left corner placed, so the result does not include node
		// size.
		int maxWidth = locX;
		int maxHeight = locY;
		Enumeration enumer = root.preorderEnumeration();
		JtpNode oldNode = null;
		JtpNode newNode = null;
		int oldLevel = 0;
		int newLevel = 0;
		int dx = 0, dy = 0;
		final int childCount = root.getChildCount();
		// Kept in comparator order; only tree roots are collected in preorder into the list below.
		SortedSet<JtpNode> singleNodeSet = new TreeSet<JtpNode>( new JtpNodeComparator());
		List<JtpNode> ticketHeadNodeSet = new ArrayList<JtpNode>(childCount);
		while (enumer.hasMoreElements()) {
			newNode = (JtpNode) enumer.nextElement();
			newLevel = newNode.getLevel();
			if (newLevel == 0 ) continue;
			if (newLevel == 1 && newNode.isLeaf()){
				// 单个节点排序
				singleNodeSet.add(newNode);
			} else if(newLevel == 1 && !newNode.isLeaf()){
				// 票中的根节点排序
				ticketHeadNodeSet.add(newNode);
			}
		}
		
		// 纵向间距至少15，横向间距至少15
		final int nw = (int)(nodeWidth*nodeSizeScale);
		final int nh = (int)(nodeHeight*nodeSizeScale);
		// Margins have a floor of 15 px but node size does not. Example: scale 0.4 gives a marginX
		// of 12 and a marginY of 8, and both become 15.
		final int mgX = (int)Math.max(15, marginX * nodeSizeScale);
		final int mgY = (int)Math.max(15, marginY * nodeSizeScale);	
		
		//将票中的元素排列
		for( int i=0, j=ticketHeadNodeSet.size(); i< j; i++){
			JtpNode tktRoot = ticketHeadNodeSet.get(i);
			// 置票的头结点位置
			if ( i==0 ) {
				tktRoot.setLocation(locX, locY);
			} else{
				// dy is left one row below the previous tree's last node. Because y never
				// decreases along a preorder walk here, that last node is the lowest.
				tktRoot.setLocation(locX, dy);
			}
			
			// 设置每棵树中的子节点位置
			oldLevel = tktRoot.getLevel();
			dx = tktRoot.getRect().x + nw + mgX;
			dy = tktRoot.getRect().y;
			Enumeration e = tktRoot.preorderEnumeration();
			int flag = 0;
			while (e.hasMoreElements()) {
				newNode = (JtpNode) e.nextElement();
				// 筛选元素
				if(++flag==1) {
					oldNode = newNode;
					continue;
				}
				// 设置元素位置
				newLevel = newNode.getLevel();
				// Level 1 is a tree root. A deeper node goes one column right on the previous
				// node's row, a sibling goes directly below, and a shallower node steps back one
				// column per level and drops one row.
				if (newLevel > oldLevel) {
					// 下一个层次
					dx = oldNode.getRect().x + nw + mgX;
					dy = oldNode.getRect().y;
				} else if (newLevel == oldLevel) {
					// 在同一个层次里
					dx = oldNode.getRect().x;
					dy = oldNode.getRect().y + nh +mgY;
				} else if (newLevel < oldLevel) {
					// 上一个层次
					dx = oldNode.getRect().x - (oldLevel - newLevel) * (nw + mgX);
					dy = oldNode.getRect().y + nh + mgY;
				}
				if (dx > maxWidth) maxWidth = dx;
				if ( dy > maxHeight)maxHeight = dy;
				newNode.setLocation(dx, dy);
				// 迭代
				oldLevel = newLevel;
				oldNode = newNode;
			}
			// 置票之间的间距
			dy = oldNode.getRect().y + nh + mgY;
		}
		
		// 将单个元素排列
		// 如果票根为空，则直接从主画布x,y开始排列
		dx = locX;
		// With no trees, the lone nodes start at the canvas origin; otherwise they continue below
		// the last tree.
		if ( ticketHeadNodeSet == null || ticketHeadNodeSet.size() <= 0)
			dy = locY;
		oldNode = null;
		// Stays on one row while isSameJtpType matches the previous node and starts a new row at
		// locX when it does not. There is no wrapping at any width.
		for( JtpNode node: singleNodeSet){
			// 布局位置
			if ( oldNode != null) {
				if ( JtpNode.isSameJtpType(oldNode, node) ) {
					dx = oldNode.getRect().x + nw + mgX;
				} else{
					dx = locX;
					dy = oldNode.getRect().y + nh + mgY;
				}
			}
			if (dx > maxWidth) maxWidth = dx;
			if ( dy > maxHeight)maxHeight = dy;
			node.setLocation(dx, dy);
			oldNode = node;
		}

		return new Point(maxWidth, maxHeight);
	}
	
	/**
	 * 排列画布中的“队列”，采用树型遍历结构来排列
	 * 第一层的元素占用一层，依次从左到右排列；子元素占用两层，默认放置在父元素的该节点下面。
	 * @param viewWidth
	 */
	public void autoArrangeIcon(int viewWidth, float nodeSizeScale) {
		// First places lone top-level nodes sorted and wrapped to viewWidth, then places trees row
		// by row below them.
		int x = locX; // 第一个元素的x坐标
		int y = locY; // 第一个元素的y坐标
		int n = 0; // 元素的个数
		int nodeWidth = (int)(this.nodeWidth*nodeSizeScale);
		int nodeHeight = (int)(this.nodeHeight*nodeSizeScale); 
		
		// step by step
		Enumeration<JtpNode> enumer = (Enumeration) root.preorderEnumeration();
		ArrayList<JtpNode> nodeList = new ArrayList<JtpNode>();
		
		while(enumer.hasMoreElements()){
			JtpNode node = enumer.nextElement();
			int level = node.getLevel();
			if ( level == 1 && node.getChildCount() <= 0) {
				nodeList.add(node);
			}
		}
		Collections.sort(nodeList, new JtpNodeComparator());
		// Wraps when the next cell's right edge passes viewWidth. Example at scale 1 with
		// viewWidth 400: from x=230, 230+160+30=420>400, so the next node moves to x=10 on a new
		// row. The last node does not advance.
		for ( int i=0; i<nodeList.size(); i++){
			JtpNode node = nodeList.get(i);
			node.setLocation(new Point(x, y));
			n++;
			if ( i < nodeList.size() -1){ // 最后一个元素星单独处理
				if ( x + nodeWidth*2 + (int)(marginX * nodeSizeScale) > viewWidth){
					x = locX;
					y+= nodeHeight + (int)(marginY * nodeSizeScale);
				}else{
					x+= nodeWidth + (int)(marginX * nodeSizeScale);
				}
			}
		}
		enumer = (Enumeration) root.preorderEnumeration();
		while(enumer.hasMoreElements()){
			JtpNode node = enumer.nextElement();
			int level = node.getLevel();
			// Precedence makes this skip the root and the lone nodes already placed: the tree
			// roots and all deeper nodes go on.
			if ( level == 0 || level == 1 && node.getChildCount() == 0) continue;
			
			// 节点的位置
			/* 在父亲处的位置X= 父亲的X + getWidth + marginX
			 * Y +=  index * (getHeight + marginY) */
			if ( level == 1 && n >0){ // 重新定位第二层元素
				x = locX;
				y += nodeHeight + (int)(marginY * nodeSizeScale);
			}
			if ( level == 1){
				node.setLocation(new Point(x, y));
				n++;
				continue;
			}
			JtpNode parentNode = (JtpNode)node.getParent();
			int index = parentNode.getIndex(node);
			Rectangle parentNodeRect = parentNode.getRect();
			// Children sit right of the parent's actual width, at one row per sibling index.
			// Example: with the parent at (10,130), width 80 and scale 1, index 2 goes to
			// (120,370).
			int nodeX = parentNodeRect.x + parentNodeRect.width + (int)(marginX * nodeSizeScale);
			int nodeY = parentNodeRect.y + index * ( nodeHeight  + (int)(marginY * nodeSizeScale));
			node.setLocation(new Point(nodeX, nodeY));
			n++;
			// Tracks the lowest child row so the next tree root starts below it.
			y = Math.max(y, nodeY);
		}
		
	}
	
	/**
	 * Unscaled, unsorted preorder layout of every node, using the same column and row rules as the
	 * scaled version; the first node goes at (locX,locY).
	 */
	public Point arrangeIcon() {

		int maxWidth = locX;
		int maxHeight = locY;
		int oldLevel = 0;
		int newLevel = 0;

		Enumeration enumer = root.preorderEnumeration();
		JtpNode oldNode = null;
		JtpNode newNode = null;
		
		while (enumer.hasMoreElements()) {
			newNode = (JtpNode) enumer.nextElement();
			newLevel = newNode.getLevel();

			if (newLevel == 0)
				continue;
			
			if (oldNode == null) {
				newNode.setLocation(new Point(locX, locY));
				oldNode = newNode;
				continue;
			}

			oldLevel = oldNode.getLevel();

			if (newLevel > oldLevel) {

				int dx = oldNode.getRect().x + nodeWidth + marginX;
				int dy = oldNode.getRect().y;

				if (dx > maxWidth)
					maxWidth = dx;
				if (dy > maxHeight)
					maxHeight = dy;

				newNode.setLocation(new Point(dx, dy));
			}

			if (newLevel == oldLevel) {
				int dx = oldNode.getRect().x;
				int dy = oldNode.getRect().y + nodeHeight + marginY;

				if (dx > maxWidth)
					maxWidth = dx;
				if (dy > maxHeight)
					maxHeight = dy;

				newNode.setLocation(new Point(dx, dy));
			}

			if (newLevel < oldLevel) {
				int dx = oldNode.getRect().x - (oldLevel - newLevel) * (nodeWidth + marginX);
				int dy = oldNode.getRect().y + nodeHeight + marginY;

				if (dx > maxWidth)
					maxWidth = dx;
				if (dy > maxHeight)
					maxHeight = dy;

				newNode.setLocation(new Point(dx, dy));
			}

			oldNode = newNode;
		}

		return new Point(maxWidth, maxHeight);
	}

	/**
	 * With d=0 the first child moves one column right; after that each child adds depth row
	 * pitches to dy, so gaps grow: at default sizes the offsets are 0, +120 and +360. Children
	 * that have children recurse with the current depth, so their own children stack downward.
	 */
	public void reCalcNodeLocation(JtpNode node, Point p, int d) {
		node.setLocation(p);
		Enumeration children = node.children();

		int depth = d;
		int dx = p.x, dy = p.y;

		if (node.isLeaf()) {
			node.setLocation(p);
		} else {
			while (children.hasMoreElements()) {
				JtpNode child = (JtpNode) children.nextElement();
				if (depth == 0) {
					dx = dx + nodeWidth + marginX;
				} else {
					dy += depth * (nodeHeight + marginY);
				}

				if (child.isLeaf())
					child.setLocation(new Point(dx, dy));
				else {
					reCalcNodeLocation(child, new Point(dx, dy), depth);
				}
				depth++;
			}
		}
	}
	
	/**
	 * After every pair is added, each point's lines are sorted and numbered from -size/2+1.
	 * Examples: 4 lines get -1..2, 3 lines get 0..2, and a single line gets 1.
	 */
	public NodeConnectionLine[] getAllConnections(){
	
		final int sz = ids.size();
		
		if ( sz == 0 ) return new NodeConnectionLine[0];
		
		// Lines whose ConnectionPoint keys are equal share one list.
		final Map<ConnectionPoint, List<NodeConnectionLine>> pointLineMap =
			new HashMap<ConnectionPoint, List<NodeConnectionLine>>();
		
		final NodeConnectionLine[] cords = new NodeConnectionLine[sz];
		
		for( int i=0; i<sz; i++){
			IDPair pair = ids.get(i);
			JtpNode node1 = nodes.get(pair.id1);
			JtpNode node2 = nodes.get(pair.id2);
			NodeConnectionLine line = new NodeConnectionLine(node1, node2);
			
			// arrange the point
			ConnectionPoint startConnectionPoint = line.getStartConnectionPoint();
			ConnectionPoint endConnectionPoint = line.getEndConnectionPoint();
			
			// plot the line to the point
			List<NodeConnectionLine> startLineList = pointLineMap.get(startConnectionPoint);
			List<NodeConnectionLine> endLineList = pointLineMap.get(endConnectionPoint);
			if ( startLineList == null) {
				startLineList = new LinkedList<NodeConnectionLine>();
				pointLineMap.put(startConnectionPoint, startLineList);
			}
			if ( endLineList == null) {
				endLineList = new LinkedList<NodeConnectionLine>();
				pointLineMap.put(endConnectionPoint, endLineList);
			}
			startLineList.add(line);
			endLineList.add(line);

			// sort all the point line lists
			for ( List<NodeConnectionLine> connLineList:pointLineMap.values())
				Collections.sort(connLineList);
			
			// arrange point index
			for ( Map.Entry<ConnectionPoint, List<NodeConnectionLine>> entry: pointLineMap.entrySet()){
				ConnectionPoint point = entry.getKey();
				List<NodeConnectionLine> connLineList = entry.getValue();
				int n = -connLineList.size()/2+1;
				for( NodeConnectionLine connectionLine: connLineList){
					connectionLine.setConnectionPointIndex(point, n++);
				}
			}
			
			cords[i] = line;
		}
		
		return cords;
	}
	
	
	/**
	 * Sorts in decreasing y; getInstance builds one instance on first use.
	 */
	static class PointYPositionComparator implements Comparator<Point>{
		
		private static PointYPositionComparator instance = null;
		
		public static PointYPositionComparator getInstance(){
			if (instance == null) instance = new PointYPositionComparator();
			return instance;
		}
		
		private PointYPositionComparator(){
			
		}
		
		/*
		 * decreasing order
		 */
		@Override
		public int compare(Point o1, Point o2) {
			return (o2.y-o1.y);
		}
		
	}
	
	/**
	 * Returns the alias, or if another node of the same type already uses it, the alias followed
	 * by the smallest free count from 1. Example: with "A" and "A1" taken, the result is "A2".
	 */
	public String getNodeAlias(JtpNode node) {
		int t = node.getJtpObject().getType();
		int max = -1;
		Iterator<JtpNode> it = nodes.values().iterator();
		Hashtable<String, String> theSameJTP=new Hashtable<String, String>(5);
		while (it.hasNext()) {
			JtpNode jn = it.next();
			if (jn.getJtpObject().getType() == t) {
				String s=jn.getAlias();
				theSameJTP.put(s,s);			
			}
		}
		if(theSameJTP.size()==0){
			return (node.getAlias());
		}
		int count=0;
		String alias=node.getAlias();
		String s=alias;
		// Hashtable.contains tests values; each key maps to itself, so this tests membership of an
		// alias.
		while(theSameJTP.contains(s)){
			count++;
			s=alias+count;
		}
		max = count-1;
		if (max == -1) {
			return node.getAlias();
		} else {
			return node.getAlias() + (max + 1);
		}
	}

	/**
	 * Matches only the exact head-then-tail order.
	 */
	private void removeIDPair(int id1, int id2) {
		for (int i = 0; i < ids.size(); i++) {
			IDPair pair = ids.elementAt(i);
			if (pair.id1 == id1 && pair.id2 == id2) {
				ids.removeElement(pair);
			}
		}
	}

	private void removeIDPairs(int id) {
		for (int i = 0; i < ids.size(); i++) {
			IDPair pair = ids.elementAt(i);
			if (pair.id1 == id || pair.id2 == id) {
				ids.removeElement(pair);
				// Stepping back keeps i on the element that slid into the freed slot.
				i--;
			}
		}
	}

}
