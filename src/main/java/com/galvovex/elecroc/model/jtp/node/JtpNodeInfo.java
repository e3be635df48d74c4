/*
 * Flat record with no setters, holding one node's job ID, object ID, type, both node IDs, name and
 * share flag, for callers that need node data without the tree node.
 */
package com.galvovex.elecroc.model.jtp.node;

/**
 * JTP节点信息
 */
public class JtpNodeInfo {
	// JT作业ID
	private int jobID = -1;
	// JTP ID
	private int jtpID = -1;
	// JTP类型
	private int jtpType = 0;
	// JTP在该JT模型的ID，唯一标识
	private int nodeID = -1;
	// JTP在该JT模型的ID，用于界面显示
	private int nodeIDInJob = -1;
	// JTP名称
	private String nodeName = "";
	// JTP是否为外部共享节点
	private boolean isShareObject = false;

	/**
	 * JtpNodeInfo构造函数
	 * 
	 * @param jobID
	 *            JT作业ID
	 * @param node
	 *            JTP信息
	 */
	public JtpNodeInfo(int jobID, JtpNode node) {
		// Takes nodeIDInJob from the node's jobNodeID and the name from its alias, not from the
		// object's name. The node and its JTPObject must be non-null.
		this(jobID, node.getJtpObject().getId(), node.getJtpType(), node.getNodeID(), node.getJobNodeID(),
				node.getAlias(), node.getJtpObject().isShareObject());
	}

	public JtpNodeInfo(int jobID, int jtpID, int jtpType, int nodeID, int nodeIDInJob, String nodeName,
			boolean isShareObject) {
		this.jobID = jobID;
		this.jtpID = jtpID;
		this.jtpType = jtpType;
		this.nodeID = nodeID;
		this.nodeIDInJob = nodeIDInJob;
		this.nodeName = nodeName;
		this.isShareObject = isShareObject;
	}

	/**
	 * 返回该JTP所属JT作业ID
	 */
	public int getJobID() {
		return this.jobID;
	}

	/**
	 * 返回该JTP ID
	 */
	public int getJtpID() {
		return this.jtpID;
	}

	/**
	 * 返回该JTP类型
	 */
	public int getJtpType() {
		return this.jtpType;
	}

	/**
	 * 返回该JTP在该JT模型的ID
	 */
	public int getNodeID() {
		return this.nodeID;
	}

	/**
	 * 返回该JTP在JT作业的ID
	 */
	public int getNodeIDInJob() {
		return nodeIDInJob;
	}

	/**
	 * 返回该JTP名称
	 */
	public String getNodeName() {
		return this.nodeName;
	}

	/**
	 * 返回该JTP在JTP中是否为外部共享节点
	 */
	public boolean isShareObject() {
		return isShareObject;
	}
}
