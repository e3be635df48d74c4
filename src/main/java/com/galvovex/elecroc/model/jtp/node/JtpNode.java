/*
 * Holds one node of a job graph as a Swing tree node: the JTPObject it runs, a model-wide ID and a
 * display ID, its bounding box, hold and share flags, a status object and an editable alias.
 * JtpNodeLabel reads and writes the box and status to draw the node, and JtpNodeInfo copies its
 * IDs and alias into a flat record. The rectangle and status are mutable objects handed out by
 * reference, so a change made through either getter shows up in the node.
 */
package com.galvovex.elecroc.model.jtp.node;

import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

public class JtpNode extends DefaultMutableTreeNode {

	private JTPObject jtpObject;
	private int nodeID;
	/**
	 * Display ID within the job; the tooltip shows it and JtpNodeInfo copies it as nodeIDInJob.
	 * The two-argument constructor leaves it 0.
	 */
	private int jobNodeID;
	// 包围框
	private Rectangle rect = new Rectangle(0, 0, 80, 100);

	// 是否选取头条件、尾条件
	private boolean headHold = false;
	private boolean tailHold = false;

	private boolean shareNode = false;
	private boolean isOriginalShareNode = false;

	// 节点状态
	private JtpNodeStatus jtpNodeStatus = new JtpNodeStatus();
	// 可配置的名称
	private String alias = "";

	/**
	 * The alias starts as the object's name, and stays empty when the object is null.
	 */
	public JtpNode(int nodeID, int jobNodeID, JTPObject jtpObject) {
		this.nodeID = nodeID;
		this.jobNodeID = jobNodeID;
		this.jtpObject = jtpObject;
		if (jtpObject != null)
			this.alias = jtpObject.getName();
	}

	public JtpNode(int nodeID, JTPObject jtpObject) {
		this(nodeID, 0, jtpObject);
	}

	public JTPObject getJtpObject() {
		return jtpObject;
	}

	public void setJtpObject(JTPObject jtpObject) {
		this.jtpObject = jtpObject;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

	public boolean isShareNode() {
		return shareNode;
	}

	public void setShareNode(boolean shareNode) {
		this.shareNode = shareNode;
	}

	public boolean isOriginalShareNode() {
		return isOriginalShareNode;
	}

	public void setOriginalShareNode(boolean isOriginalShareNode) {
		this.isOriginalShareNode = isOriginalShareNode;
	}

	public int getJobNodeID() {
		return jobNodeID;
	}

	public void setJobNodeID(int jobNodeID) {
		this.jobNodeID = jobNodeID;
	}

	public Rectangle getRect() {
		return rect;
	}

	public void setRect(Rectangle rect) {
		this.rect = rect;
	}

	/**
	 * Moves the box in place without replacing it and leaves its size alone, so any holder of the
	 * rectangle from getRect sees the new position.
	 */
	public void setLocation(Point p) {
		rect.x = p.x;
		rect.y = p.y;
	}

	public void setLocation(int x, int y) {
		rect.x = x;
		rect.y = y;
	}

	public boolean isHeadHold() {
		return headHold;
	}

	public void setHeadHold(boolean headHold) {
		this.headHold = headHold;
	}

	public boolean isTailHold() {
		return tailHold;
	}

	public void setTailHold(boolean tailHold) {
		this.tailHold = tailHold;
	}

	public JtpNodeStatus getJtpStatus() {
		return jtpNodeStatus;
	}

	public void setJtpStatus(JtpNodeStatus jtpStatus) {
		this.jtpNodeStatus = jtpStatus;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * 设定是否可用
	 */
	public void setEnable(boolean b) {
		// Only disabling has an effect, and passing true does not re-enable. Status is set before
		// available is cleared because JtpNodeStatus.setStatus ignores every call once available
		// is false.
		if (!b) {
			jtpNodeStatus.setStatus(JtpNodeStatus.STATUS_INVALID);
			jtpNodeStatus.setAvailable(false);
		}
	}

	public boolean isEnable() {
		return jtpNodeStatus.isAvailable();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof JtpNode) {
			JtpNode node = (JtpNode) obj;
			// JtpNodeStatus does not override equals, so two nodes match only when they share the
			// same status object. jobNodeID and the share flags are not compared.
			return jtpObject.equals(node.jtpObject) && nodeID == node.nodeID && rect.equals(node.rect)
					&& headHold == node.headHold && tailHold == node.tailHold
					&& jtpNodeStatus.equals(node.jtpNodeStatus)
					&& alias.equals(node.alias);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		int hash = 1;
		// Uses only jtpObject, rect, status and alias, all of which equals also compares, so equal
		// nodes get equal hashes.
		hash = hash * 31 + (jtpObject == null ? 0 : jtpObject.hashCode());
		hash = hash * 31 + (rect == null ? 0 : rect.hashCode());
		hash = hash * 31 + (jtpNodeStatus == null ? 0 : jtpNodeStatus.hashCode());
		hash = hash * 31 + (alias == null ? 0 : alias.hashCode());
		return hash;
	}

	public String toString() {
		return "nodeID=" + nodeID + ",JTPID=" + jtpObject.getId() + ",Bound=" + rect.x + "," + rect.y + ",TypeID=" + jtpObject.getType();
	}

	public int getJtpType() {
		return jtpObject.getType();
	}

	public int getJtpType2() {
		return jtpObject.getType2();
	}

	/**
	 * 查看是否两个节点对应的算法类型一致<br>
	 * <b>实现约定比较规则为：</b><br>
	 * <ul>
	 * <li>如果两个子节点的jtp对象的一级类型都为自定义函数算法(162)，则还判断两个子节点的jtp的二级类型是否一致。</li>
	 * <li>除上述条件之外的则只考虑是否一级类型一致</li>
	 * </ul>
	 * 
	 * @param n1
	 * @param n2
	 * @return True表示类型一致<br>
	 *         False表示不一致
	 */
	public static boolean isSameJtpType(JtpNode n1, JtpNode n2) {
		// Example: types 162 and 162 with second types 3 and 4 give false, while types 7 and 7
		// give true whatever their second types.
		if (n1.getJtpType() == 162 && n2.getJtpType() == 162) {
			// 判断两个子节点的jtp是否都为自定义函数算法
			return (n1.getJtpType() == n2.getJtpType() && n1.getJtpType2() == n2.getJtpType2());
		}
		else {
			return n1.getJtpType() == n2.getJtpType();
		}
	}

}
