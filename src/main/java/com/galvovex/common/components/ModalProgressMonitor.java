/*
 * Passes the parent, message, note and progress range unchanged to the inherited modal progress
 * monitor and adds nothing of its own.
 */
package com.galvovex.common.components;

import java.awt.Component;

/**
 * 模态的进度监视器，即{@link com.galvovex.elecroc.common.widget.ModalProgressMonitor}。
 */
public class ModalProgressMonitor extends com.galvovex.elecroc.common.widget.ModalProgressMonitor {

	public ModalProgressMonitor(Component parentComponent, Object message, String note, int min, int max) {
		super(parentComponent, message, note, min, max);
	}
}
