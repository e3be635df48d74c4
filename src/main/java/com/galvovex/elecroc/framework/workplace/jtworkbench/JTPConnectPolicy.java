/*
 * A single shared instance holds the allowed "headType-tailType" strings, loaded once from
 * JTDataManager when it is built. chechValidate checks node state before types and returns 0 or a
 * nonzero code; connectable checks only types.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.model.jtp.node.JtpNode;

import java.util.Vector;

public class JTPConnectPolicy {
	
	
	private static JTPConnectPolicy instance=null;
	
	/**
	 * Synchronized, so concurrent first calls build a single instance.
	 */
	public static synchronized JTPConnectPolicy getInstance(){
		if(instance==null){
			instance=new JTPConnectPolicy();
		}
		return instance;
	}
	
	private Vector policys = new Vector();
	
	private JTPConnectPolicy() {
		policys = JTDataManager.loadJTPConnectPolicy();
	}

	
	/**
	 * Codes in check order: 1 if tail is already under head, 2 if it is under another node with a
	 * positive ID, 3 if head is a share node, 4 if the types are not listed, and 0 if the link is
	 * allowed. Tail must have a parent; top-level tails report 0 for pid.
	 */
	public int chechValidate(JtpNode head, JtpNode tail) { // 检查JTP连接的合法性

		int hid = head.getNodeID();
		JtpNode parent = (JtpNode)tail.getParent(); // 这里需要用NodeID才能判断
		int pid = parent.getNodeID();
		if (pid == hid) { // head和tail节点的连接，哪怕不合理，也不需要进行连接合法性的判断
			return 1;
		}
		
		if(pid>0){ // tail已经连接到其他节点
			return 2;
		}
		if(head.isShareNode()){
			return 3;
		}
		int htype = head.getJtpObject().getType();
		int ttype = tail.getJtpObject().getType();
		// Order matters: types 3 and 7 give "3-7", not "7-3".
		String ps = htype + "-" + ttype;
		if (policys.contains(ps)) {
			return 0; // 合法的连接
		} else {
			return 4;
		}
	}

	public boolean connectable(int headJtpType, int tailJtpType) {
		String ps = headJtpType + "-" + tailJtpType;
		if (policys.contains(ps)) {
			return true;
		} else {
			return false;
		}
	}

}
