/*
 * Event sent from the check service to observers such as CheckDialog. It carries a state of START,
 * CHECKING or FINISH, and optionally the item it concerns; run-level events carry no item.
 */
package com.galvovex.elecroc.framework.check;

import java.util.EventObject;

/**
 * 检查事件：检查・完成
 * 
 * 
 */
public class CheckEvent extends EventObject {
	private static final long serialVersionUID = -6513911335070413894L;

	public final static String START = "start";//检查开始

	public final static String CHECKING = "checking";//检查进行

	public final static String FINISH = "finish";//检查完成

	//检查项
	private CheckItem checkItem = null;
	
	//检查事件状态可能值为：START,CHECKING,FINISH
	private String state = "";

	/**
	 * @param state
	 */
	public CheckEvent(String state) {
		// EventObject rejects a null source, so a new placeholder object is passed for events
		// without an item.
		super(new Object());
		this.state = state;
	}

	/**
	 * @param source
	 * @param state
	 */
	public CheckEvent(CheckItem source, String state) {
		super(source);
		this.checkItem = source;
		this.state = state;
	}

	public CheckItem getCheckItem() {
		return checkItem;
	}

	public String getState() {
		return state;
	}

}
