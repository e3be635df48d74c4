/*
 * Immutable definition of one permission item: ID, parent ID, name and hit. The policy dialog uses
 * hit as the highest selectable level, and toString shows the name in lists.
 */
package com.galvovex.elecroc.model.policy;

/**
 * 权限项的定义。
 * <p>
 * 服务器的权限定义(policy.aspx?act=getpolicydef)每行为"ID@父ID@名称@最高权限级别"，
 * 权限项按父ID组成一棵树，根的父ID为PolicyDataManager.POLICY_DIR_ID。
 */
public class PolicyUnit {

	// 权限项ID
	private int id;
	// 父权限项ID
	private int pid;
	// 权限项名称
	private String name;
	// 权限级别
	private int hit;

	public PolicyUnit(int id, int pid, String name, int hit) {
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.hit = hit;
	}

	public int getId() {
		return id;
	}

	public int getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public int getHit() {
		return hit;
	}

	@Override
	public String toString() {
		return name;
	}
}
