package com.galvovex.elecroc.model.job;

import com.galvovex.elecroc.common.util.http.HttpUtil;

/**
 * 作业操作工具
 */
public class JobUtil {

	private JobUtil() {
	}

	/**
	 * 从作业的作业票中删除节点
	 * 
	 * @param nodeID 节点ID
	 * @param jtpType 节点的JTP类型
	 * @param jobID 作业ID
	 * @return 删除成功时为true
	 */
	public static boolean removeNode(int nodeID, int jtpType, int jobID) {
		// Both IDs go in the request's query string.
		return HttpUtil.getHttpRequest("/elecroc/jt.aspx?act=delnode&nodeID=" + nodeID + "&jobID=" + jobID);
	}
}
