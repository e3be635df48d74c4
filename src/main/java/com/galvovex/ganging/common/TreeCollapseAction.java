/*
 * Action, labelled with the fold text, that collapses the visible rows of a JTree and shows the
 * tree's expanded-state icon.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.UIManager;

/**
 * 树图“折叠”Action
 */
public class TreeCollapseAction extends AbstractAction {
	private static final long serialVersionUID = -6752866248149225505L;

	// 树图片元
	private JTree tree;

	/**
	 * 构造方法
	 * 
	 * @param tree
	 *            树图对象
	 */
	public TreeCollapseAction(JTree tree) {
		putValue(Action.NAME, R.COMMAND_FOLD);
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_FOLD);
		// 折叠按钮使用展开状态的图标
		putValue(Action.SMALL_ICON, UIManager.getIcon("Tree.expandedIcon"));
		this.tree = tree;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// 从最底层子节点开始折叠
		for (int i = tree.getRowCount() - 1; i >= 0; i--) {
			// Walking from the last row upward keeps the indices of rows not yet visited valid,
			// since collapsing a row only removes rows below it.
			tree.collapseRow(i);
		}
	}
}
