/*
 * Carries a node and a mode string, one of the constants below, to JtpNodeObserver
 * implementations.
 */
package com.galvovex.elecroc.model.jtp.node;

import java.util.EventObject;

public class JtpNodeEvent extends EventObject {

	public static final String MODE_NULL = "null";
	public static final String MODE_DEL = "del";
	public static final String MODE_UI = "ui";
	public static final String MODE_APP = "app";
	// 模型负责更新类型
	public static final String MODE_UPDATE = "ModelUpdate";
	// 模型负责停止运行类型
	public static final String MODE_STOP = "ModelStopRun";

	private JtpNode node;

	private String mode;

	public JtpNodeEvent(JtpNode node, String mode) {
		// EventObject rejects a null source, so a fresh Object becomes the source when node is
		// null; getNode then returns null.
		super(node == null ? new Object() : node);
		this.node = node;
		this.mode = mode;
	}

	public JtpNode getNode() {
		return node;
	}

	public String getMode() {
		return mode;
	}

}
