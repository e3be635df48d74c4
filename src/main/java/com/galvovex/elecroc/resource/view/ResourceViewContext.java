/*
 * Holds the job id, node and node set a resource view works in, plus a sort type and direction for
 * each column. Sort settings live in two maps keyed by current user, job id, node id and column
 * index; the getters store NATURAL or false on first read. Changing jobID or jtpNode therefore
 * makes later calls use a separate set of entries.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.SortType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceViewContext {
	private int jobID;
	private JtpNode jtpNode;
	private Iterable<JtpNode> jtpSet;

	private Map<String, SortType> sortTypeMap = new HashMap<String, SortType>();
	private Map<String, Boolean> isDescendingMap = new HashMap<String, Boolean>();

	public ResourceViewContext(int jobID, JtpNode jtpNode,
			Iterable<JtpNode> jtpSet) {
		this.jobID = jobID;
		this.jtpNode = jtpNode;
		this.jtpSet = jtpSet;
	}

	public ResourceViewContext(int jobID, JtpNode jtpNode) {
		this(jobID, jtpNode, null);
	}

	public int getJobID() {
		return jobID;
	}

	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	public JtpNode getJtpNode() {
		return jtpNode;
	}

	public void setJtpNode(JtpNode jtpNode) {
		this.jtpNode = jtpNode;
	}

	@Deprecated
	public JtpNode getComposerJtpNode() {
		if (jtpSet == null) {
			return null;
		}

		for (JtpNode node : jtpSet) {
			if (node.getJtpType() == -2) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Returns a new list, empty when no node set was given.
	 */
	public List<JtpNode> getGangingJtpNodes() {
		List<JtpNode> jtpNodes = new ArrayList<JtpNode>();
		if (jtpSet == null) {
			return jtpNodes;
		}

		for (JtpNode node : jtpSet) {
			if (node.getJtpType() == 401) {
				jtpNodes.add(node);
			}
		}
		return jtpNodes;
	}

	public void setSortType(int index, SortType sortType) {
		String key = getSortTypeKey(index);

		sortTypeMap.put(key, sortType);
	}

	public SortType getSortType(int index) {
		String key = getSortTypeKey(index);

		SortType sortType = sortTypeMap.get(key);
		if (sortType == null) {
			sortType = SortType.NATURAL;
			sortTypeMap.put(key, sortType);
		}

		return sortType;
	}

	public boolean isDescending(int index) {
		String key = getSortTypeKey(index);

		Boolean isDescending = isDescendingMap.get(key);
		if (isDescending == null) {
			isDescending = false;
			isDescendingMap.put(key, isDescending);
		}

		return isDescending;
	}

	public void setDescending(int index, boolean isDescending) {
		String key = getSortTypeKey(index);

		isDescendingMap.put(key, isDescending);
	}

	// Key is scoped per user, job, node and column index
	private String getSortTypeKey(int index) {
		// Without a node the id part is -1000. Example: job 7, column 2, no node gives the user
		// name followed by |7|-1000|2.
		int nodeID = -1000;
		if (getJtpNode() != null) {
			nodeID = getJtpNode().getNodeID();
		}

		return SystemParam.getInstance().getCurrentUser() + "|" + getJobID()
				+ "|" + nodeID + "|" + index;
	}
}
