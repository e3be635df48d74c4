/*
 * Action, labelled with the unfold text, that expands the rows of a JTree and shows the tree's
 * collapsed-state icon.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.UIManager;

/**
 * 树图“展开”Action
 */
public class TreeExpandAction extends AbstractAction {
	private static final long serialVersionUID = -3761944431843142692L;

	// 树图片元
	private JTree tree;

	/**
	 * 构造方法
	 * 
	 * @param tree
	 *            树图对象
	 */
	public TreeExpandAction(JTree tree) {
		putValue(Action.NAME, R.COMMAND_UNFOLD);
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_UNFOLD);
		// 展开按钮使用折叠状态的图标
		putValue(Action.SMALL_ICON, UIManager.getIcon("Tree.collapsedIcon"));
		this.tree = tree;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// 完全展开
		for (int i = 0; i < tree.getRowCount(); i++) {
			// getRowCount is re-read on each pass, so rows revealed by expanding row i are reached
			// later; for example, expanding row 0 with three children raises the count by three.
			tree.expandRow(i);
		}
	}
}
