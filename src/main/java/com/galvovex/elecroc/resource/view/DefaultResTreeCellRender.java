/*
 * Base renderer for resource trees; it turns opaque painting off, so the tree's background shows
 * behind each cell.
 */
package com.galvovex.elecroc.resource.view;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 资源树的显示组件的基类。
 * <p>
 * 根节点为空的占位节点，由子类显示为空标签；其余节点由子类设定文字、图标和颜色。
 */
public class DefaultResTreeCellRender extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	public DefaultResTreeCellRender() {
		setOpaque(false);
	}
}
