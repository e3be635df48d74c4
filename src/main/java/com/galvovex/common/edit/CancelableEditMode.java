package com.galvovex.common.edit;

import javax.swing.JComponent;

/**
 * 支持取消操作的编辑模式
 */
public interface CancelableEditMode<T extends JComponent> extends EditMode<T> {
	
	/** 
	 * 通知编辑模式取消当前操作
	 */
	public void cancel();

}
