package com.galvovex.common.edit;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

/**
 * 编辑模式的接口，处理在编辑模式下产生的鼠标事件
 */
public interface EditMode<T extends JComponent> extends MouseInputListener {
	
	/**
	 * 使当前编辑模式生效
	 */
	public void activate(T component);
	
	/**
	 * 使当前编辑模式失效
	 */
	public void deactivate();
	
}
