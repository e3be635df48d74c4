/*
 * Turns a list of toolbars into a check-box tree whose checks both read and drive visibility: a
 * root labelled ROOT_PATH, one ToolbarTreeNode per toolbar and one ButtonTreeNode per
 * action-backed button. getSelectionState derives each check from visibility, recursively for
 * inner nodes. setValueSelected pushes a change down to all children and then adjusts the parent.
 */
package com.galvovex.ganging.framework;

import com.galvovex.ganging.common.checkboxtree.CheckBoxTree;
import com.galvovex.ganging.common.checkboxtree.SelectionState;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class ToolBarControlTree extends CheckBoxTree {

	public static final String PREFERENCES_NODE = "Toolbar";
	
	public final static String ROOT_PATH = "toolbarscontrolpath";

	public ToolBarControlTree(List<GangingToolBar> toolBars) {
		super(createTreeModel(toolBars));
		setCellRenderer(new ToolbarTreeCellRenderer());
	}

	/**
	 * Toolbars keep their list order; buttons without an Action and components that are not
	 * buttons get no node.
	 */
	public static TreeModel createTreeModel(List<GangingToolBar> toolBars) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(
				ROOT_PATH);
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		for (GangingToolBar toolBar : toolBars) {
			DefaultMutableTreeNode treeNode = new ToolbarTreeNode(toolBar);
			root.add(treeNode);
			for (Component component : toolBar.getComponents()) {
				if (component instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) component;
					Action action = button.getAction();
					if (action != null) {
						treeNode.add(new ButtonTreeNode(button));
					}
				}
			}
		}
		return treeModel;
	}

	/**
	 * For a controllable leaf, the state is its visibility. For a controllable inner node, the
	 * state is aggregated from its children, where a PARTLY_SELECTED child counts like a selected
	 * one: children SELECTED and UNSELECTED give PARTLY_SELECTED, and two SELECTED children give
	 * SELECTED. Any other node, such as the root, reports SELECTED.
	 */
	protected SelectionState getSelectionState(Object value) {
		TreeNode node = (TreeNode) value;
		if (value instanceof IToolBarControlable) {
			int n = node.getChildCount();

			if (n == 0) {
				return ((IToolBarControlable) value).isVisible() ? SelectionState.SELECTED
						: SelectionState.UNSELECTED;
			} else {
				boolean allSel = true;
				boolean allNotSel = true;
				for (int i = 0; i < n; i++) {
					TreeNode childNode = node.getChildAt(i);
					SelectionState state = getSelectionState(childNode);
					if (state == SelectionState.PARTLY_SELECTED
							|| state == SelectionState.SELECTED) {
						allNotSel = false;
					} else {
						allSel = false;
					}
				}

				if (allSel || allNotSel) {
					return allSel ? SelectionState.SELECTED
							: SelectionState.UNSELECTED;
				} else {
					return SelectionState.PARTLY_SELECTED;
				}
			}
		}

		return SelectionState.SELECTED;
	}

	protected void setValueSelected(Object value, boolean select) {
		if (value instanceof IToolBarControlable) {
			IToolBarControlable control = (IToolBarControlable) value;
			control.setVisible(select);

			TreeNode node = (TreeNode) value;
			int n = node.getChildCount();
			for (int i = 0; i < n; i++) {
				TreeNode childNode = node.getChildAt(i);
				setValueSelected(childNode, select);
			}

			TreeNode parentNode = node.getParent();

			// Checking a node always shows a controllable parent. Unchecking hides the parent only
			// once all its children report unselected; for example, hiding a toolbar's last
			// visible button hides the toolbar.
			if (select) {
				if (parentNode instanceof IToolBarControlable) {
					((IToolBarControlable) parentNode).setVisible(true);
				}
			} else {
				if (getSelectionState(parentNode) == SelectionState.UNSELECTED) {
					if (parentNode instanceof IToolBarControlable) {
						((IToolBarControlable) parentNode).setVisible(false);
					}
				}
			}
		}
	}
}
