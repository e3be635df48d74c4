/*
 * Adds no behaviour of its own; the no-argument constructor only calls TransferHandler's default
 * constructor, so no property name is set.
 */
package com.galvovex.elecroc.common;

import javax.swing.TransferHandler;

/**
 * 程序中拖放处理器的基类。子类使用旧式的canImport(JComponent, DataFlavor[])和
 * importData(JComponent, Transferable)，由TransferHandler的TransferSupport方法转调；
 * 拖动时的图标由子类用DragIconWindow显示，而不是getVisualRepresentation。
 */
public class PatchedTransferHandler extends TransferHandler {

	public PatchedTransferHandler() {
		super();
	}
}
