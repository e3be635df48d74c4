/*
 * Quick search for a JTree over its currently displayed rows only, so nodes under collapsed
 * parents are not searched. Subclasses test each row's TreePath through matchTreePath; a hit is
 * selected and scrolled into view, otherwise a beep sounds.
 */
package com.galvovex.common.components.quicksearch;

import java.awt.Toolkit;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * 树的快速搜索
 */
public abstract class TreeQuickSearchPopup extends QuickSearchPopup {

	private JTree tree;

	public void install(JTree tree) {
		super.install(tree); 
		this.tree = tree;
	}

	protected abstract boolean matchTreePath(TreePath path, String text);

	@Override
	protected boolean match(String text) {
		int size = tree.getRowCount();
		for (int i = 0; i < size; i++) {
			TreePath path = tree.getPathForRow(i);
			if (matchTreePath(path, text)) {
				// setSelectionRow replaces any existing selection with this one row.
				tree.setSelectionRow(i);
				tree.scrollRowToVisible(i);
				return true;
			}
		}
		Toolkit.getDefaultToolkit().beep();
		return false;
	}

	@Override
	protected boolean matchNext(String text) {
		int size = tree.getRowCount();
		// Steps from the lead selection row; with none, the forward scan starts at row 1 and the
		// backward scan at the last row.
		int selIndex = tree.getLeadSelectionRow();
		if (selIndex == -1) {
			selIndex = 0;
		}

		for (int i = selIndex + 1; i < size; i++) {
			TreePath path = tree.getPathForRow(i);
			if (matchTreePath(path, text)) {
				tree.setSelectionRow(i);
				tree.scrollRowToVisible(i);
				return true;
			}
		}
		Toolkit.getDefaultToolkit().beep();
		return false;
	}

	@Override
	protected boolean matchPrevious(String text) {
		int size = tree.getRowCount();
		int selIndex = tree.getLeadSelectionRow();
		if (selIndex == -1) {
			selIndex = size;
		}

		for (int i = selIndex - 1; i >= 0; i--) {
			TreePath path = tree.getPathForRow(i);
			if (matchTreePath(path, text)) {
				tree.setSelectionRow(i);
				tree.scrollRowToVisible(i);
				return true;
			}
		}

		Toolkit.getDefaultToolkit().beep();
		return false;
	}

}
