/*
 * Adds check boxes to the tree column of a JXTreeTable. A click within the check box width at the
 * left of a node toggles that node in a CheckTreeSelectionModel, which is kept apart from the
 * table's row selection. The renderer wraps the existing tree renderer and draws each box from
 * that model, gray when only descendants are checked. The model stores as few paths as it can, and
 * each stored path stands for its whole subtree. Model events and clicks both trigger a repaint.
 */
package com.galvovex.common.swingx.treetable;

import com.galvovex.common.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * 为树形表格的节点加上复选框：节点列左侧显示复选框，单击复选框勾选或取消勾选该节点及其全部子节点。
 * 勾选状态保存在{@link CheckTreeSelectionModel}中，与表格的行选择无关。
 */
public class CheckTreeTableManager extends MouseAdapter implements TreeSelectionListener {

	private static final Icon PARTLY_SEL_CHECKBOX_ICON = ResourceLoader.getImageIcon("/images/common/graycheckbox.png");

	private JXTreeTable treeTable;

	private CheckTreeSelectionModel selectionModel;

	/** 复选框的宽度，节点左侧这一宽度内的单击改变勾选状态 */
	private int hotspot = new JCheckBox().getPreferredSize().width;

	public CheckTreeTableManager(JXTreeTable treeTable) {
		this.treeTable = treeTable;
		this.selectionModel = new CheckTreeSelectionModel(treeTable);
		// Wraps whichever tree renderer is installed at this point, so a custom renderer must be
		// set before the manager is created.
		treeTable.setTreeCellRenderer(new CheckTreeCellRenderer(treeTable.getTreeCellRenderer()));
		treeTable.addMouseListener(this);
		selectionModel.addTreeSelectionListener(this);
	}

	public CheckTreeSelectionModel getSelectionModel() {
		return selectionModel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e) || !treeTable.isEnabled()) {
			return;
		}
		int column = treeTable.columnAtPoint(e.getPoint());
		int row = treeTable.rowAtPoint(e.getPoint());
		// Only clicks on a row inside the hierarchical column are handled.
		if (row < 0 || column < 0 || !treeTable.isHierarchical(column)) {
			return;
		}
		TreePath path = treeTable.getPathForRow(row);
		Component renderer = (Component) treeTable.getCellRenderer(row, column);
		if (path == null || !(renderer instanceof JTree)) {
			return;
		}
		// The node's bounds are relative to the tree column, whose left edge is the cell's.
		Rectangle pathBounds = ((JTree) renderer).getPathBounds(path);
		// If the cell starts at x 100 and the click is at 118, then x is 18; with the node at x 10
		// and a hotspot of 20, clicks from 10 to 30 toggle.
		int x = e.getX() - treeTable.getCellRect(row, column, false).x;
		if (pathBounds == null || x < pathBounds.x || x > pathBounds.x + hotspot) {
			return;
		}

		// dig is true, so a node checked through an ancestor reads as checked and the click
		// unchecks it.
		boolean selected = selectionModel.isPathSelected(path, true);
		// The listener is detached while the model changes, so the model's own events cause no
		// repaints in between; one repaint follows in finally.
		selectionModel.removeTreeSelectionListener(this);
		try {
			if (selected) {
				selectionModel.removeSelectionPath(path);
			} else {
				selectionModel.addSelectionPath(path);
			}
		} finally {
			selectionModel.addTreeSelectionListener(this);
			treeTable.repaint();
		}
	}

	public void valueChanged(TreeSelectionEvent e) {
		treeTable.repaint();
	}

	/**
	 * 复选框的勾选状态。勾选一个节点即勾选其全部子节点；一个节点的子节点全部勾选时，改为勾选该节点，
	 * 因此getSelectionPaths()返回的是最少的路径。
	 */
	public static class CheckTreeSelectionModel extends DefaultTreeSelectionModel {

		/**
		 * Supplies the tree model that is used to list each node's children.
		 */
		private JXTreeTable treeTable;

		public CheckTreeSelectionModel(JXTreeTable treeTable) {
			this.treeTable = treeTable;
			// Discontiguous mode lets paths in unrelated branches be stored together.
			setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		}

		private TreeModel getModel() {
			return treeTable.getTreeTableModel();
		}

		/**
		 * @param dig 为true时，祖先节点被勾选也算勾选
		 */
		public boolean isPathSelected(TreePath path, boolean dig) {
			if (!dig) {
				return super.isPathSelected(path);
			}
			// Walks up to the root; the result is true when the path or any ancestor is stored.
			while (path != null && !super.isPathSelected(path)) {
				path = path.getParentPath();
			}
			return path != null;
		}

		/**
		 * @return 节点本身未勾选，但有子孙节点被勾选
		 */
		public boolean isPartiallySelected(TreePath path) {
			// A node covered by itself or an ancestor is fully checked, not partly checked.
			if (isPathSelected(path, true)) {
				return false;
			}
			TreePath[] selectionPaths = getSelectionPaths();
			if (selectionPaths == null) {
				return false;
			}
			for (TreePath selectionPath : selectionPaths) {
				// isDescendant is true when the stored path lies within this node's subtree.
				if (path.isDescendant(selectionPath)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * 勾选给定的节点（只加入勾选，不取消其他节点的勾选）。
		 */
		public void addPathsByNodes(Collection<? extends TreeTableNode> nodes) {
			List<TreePath> paths = new ArrayList<TreePath>();
			for (TreeTableNode node : nodes) {
				List<Object> pathNodes = new ArrayList<Object>();
				// Builds the path from the root down by inserting each parent at the front; it
				// matches the tree's own paths only when the nodes are the model's node objects.
				for (TreeTableNode n = node; n != null; n = n.getParent()) {
					pathNodes.add(0, n);
				}
				paths.add(new TreePath(pathNodes.toArray()));
			}
			addSelectionPaths(paths.toArray(new TreePath[paths.size()]));
		}

		@Override
		public void setSelectionPaths(TreePath[] paths) {
			// Goes through addSelectionPaths, so a replacement set follows the same covering and
			// merging rules.
			clearSelection();
			addSelectionPaths(paths);
		}

		@Override
		public void addSelectionPaths(TreePath[] paths) {
			if (paths == null) {
				return;
			}
			for (TreePath path : paths) {
				// Paths already covered by themselves or by an ancestor are skipped.
				if (isPathSelected(path, true)) {
					continue;
				}
				// Checks of descendants are covered by the new check.
				TreePath[] selectionPaths = getSelectionPaths();
				if (selectionPaths != null) {
					List<TreePath> covered = new ArrayList<TreePath>();
					for (TreePath selectionPath : selectionPaths) {
						// Stored descendants are dropped because the new path covers them.
						if (path.isDescendant(selectionPath)) {
							covered.add(selectionPath);
						}
					}
					if (!covered.isEmpty()) {
						super.removeSelectionPaths(covered.toArray(new TreePath[covered.size()]));
					}
				}

				// While all siblings are checked, the parent is checked instead.
				while (path.getParentPath() != null && areSiblingsSelected(path)) {
					TreePath parent = path.getParentPath();
					Object parentNode = parent.getLastPathComponent();
					List<TreePath> siblings = new ArrayList<TreePath>();
					for (int i = 0; i < getModel().getChildCount(parentNode); i++) {
						TreePath sibling = parent.pathByAddingChild(getModel().getChild(parentNode, i));
						if (!sibling.equals(path)) {
							siblings.add(sibling);
						}
					}
					// With parent P holding children A, B and C, where A and B are stored,
					// checking C removes A and B and moves up to P, then repeats one level higher.
					// The loop stops at the root or at the first level with an unchecked sibling.
					super.removeSelectionPaths(siblings.toArray(new TreePath[siblings.size()]));
					path = parent;
				}
				// Only the topmost covering path is stored, through super so that the merging
				// override is not re-entered.
				super.addSelectionPaths(new TreePath[] { path });
			}
		}

		private boolean areSiblingsSelected(TreePath path) {
			TreePath parent = path.getParentPath();
			Object parentNode = parent.getLastPathComponent();
			Object node = path.getLastPathComponent();
			for (int i = 0; i < getModel().getChildCount(parentNode); i++) {
				Object child = getModel().getChild(parentNode, i);
				// Only directly stored siblings count; a sibling with just some descendants
				// checked counts as unchecked.
				if (child != node && !super.isPathSelected(parent.pathByAddingChild(child))) {
					return false;
				}
			}
			return true;
		}

		@Override
		public void removeSelectionPaths(TreePath[] paths) {
			if (paths == null) {
				return;
			}
			for (TreePath path : paths) {
				// There are three cases: the path itself is stored, the path is covered by an
				// ancestor, or at most some of its descendants are stored.
				if (super.isPathSelected(path)) {
					super.removeSelectionPaths(new TreePath[] { path });
				} else if (isPathSelected(path, true)) {
					uncheckUnderCheckedAncestor(path);
				} else {
					// Unchecking a partly checked node unchecks its checked descendants.
					TreePath[] selectionPaths = getSelectionPaths();
					if (selectionPaths != null) {
						List<TreePath> covered = new ArrayList<TreePath>();
						for (TreePath selectionPath : selectionPaths) {
							if (path.isDescendant(selectionPath)) {
								covered.add(selectionPath);
							}
						}
						// When no descendant is stored, an empty array is passed and nothing is
						// removed.
						super.removeSelectionPaths(covered.toArray(new TreePath[covered.size()]));
					}
				}
			}
		}

		/**
		 * 取消勾选其祖先已勾选的节点：祖先改为不勾选，从祖先到该节点之间各层的其他子节点改为勾选。
		 */
		private void uncheckUnderCheckedAncestor(TreePath path) {
			List<TreePath> chain = new ArrayList<TreePath>();
			TreePath p = path;
			// Collects each level from the checked ancestor's child down to the path itself, in
			// top-down order; the loop ends because the caller has found a checked ancestor.
			while (!super.isPathSelected(p)) {
				chain.add(0, p);
				p = p.getParentPath();
			}
			// p is the checked ancestor.
			super.removeSelectionPaths(new TreePath[] { p });
			// With A stored, unchecking A/B/C removes A, stores A's children other than B, then
			// B's children other than C, so only C's subtree ends up unchecked under A.
			for (TreePath step : chain) {
				TreePath parent = step.getParentPath();
				Object parentNode = parent.getLastPathComponent();
				for (int i = 0; i < getModel().getChildCount(parentNode); i++) {
					Object child = getModel().getChild(parentNode, i);
					if (child != step.getLastPathComponent()) {
						// Added through super, so these paths are not merged back into their
						// parent.
						super.addSelectionPaths(new TreePath[] { parent.pathByAddingChild(child) });
					}
				}
			}
		}
	}

	/**
	 * 在原渲染器左侧加上复选框的渲染器；部分勾选的节点显示灰色的复选框。
	 */
	private class CheckTreeCellRenderer extends JPanel implements TreeCellRenderer {

		private TreeCellRenderer delegate;

		/**
		 * One check box is reused for every row, so each call sets its state and icon afresh.
		 */
		private JCheckBox checkBox = new JCheckBox();

		CheckTreeCellRenderer(TreeCellRenderer delegate) {
			super(new BorderLayout());
			this.delegate = delegate;
			setOpaque(false);
			checkBox.setOpaque(false);
			add(checkBox, BorderLayout.WEST);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			// The delegate's component is borrowed and placed into this panel again on each call.
			Component comp = delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			// Adding to CENTER again replaces the component of the previous call.
			add(comp, BorderLayout.CENTER);

			TreePath path = tree.getPathForRow(row);
			// The icon is reset first, so the gray icon from a partly checked row does not carry
			// over to the next row.
			checkBox.setIcon(null);
			if (path == null) {
				checkBox.setSelected(false);
			} else if (selectionModel.isPathSelected(path, true)) {
				checkBox.setSelected(true);
			} else if (selectionModel.isPartiallySelected(path)) {
				// A partly checked node shows as selected, with the gray image replacing the
				// default check box icon.
				checkBox.setSelected(true);
				checkBox.setIcon(PARTLY_SEL_CHECKBOX_ICON);
			} else {
				checkBox.setSelected(false);
			}
			// The box is enabled or disabled together with the tree.
			checkBox.setEnabled(tree.isEnabled());
			return this;
		}
	}
}
