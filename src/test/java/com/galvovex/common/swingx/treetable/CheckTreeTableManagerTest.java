/*
 * Tests the check selection model of CheckTreeTableManager on the tree root, a with a1 and a2, and
 * b with b1. The model stores as few paths as it can. Once every child of a node is checked, the
 * node's path replaces the children's paths. Unchecking a path under a checked ancestor splits
 * that ancestor into its still-checked children. A node with only some children checked counts as
 * partially selected.
 */
package com.galvovex.common.swingx.treetable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.junit.Test;

import com.galvovex.common.swingx.treetable.CheckTreeTableManager.CheckTreeSelectionModel;

/**
 * The surface submit dialog reads the checked surfaces and items from the manager's selection
 * model, where a checked node stands for all of its children.
 */
public class CheckTreeTableManagerTest {

	private DefaultMutableTreeTableNode root = new DefaultMutableTreeTableNode("root");
	private DefaultMutableTreeTableNode a = new DefaultMutableTreeTableNode("a");
	private DefaultMutableTreeTableNode a1 = new DefaultMutableTreeTableNode("a1");
	private DefaultMutableTreeTableNode a2 = new DefaultMutableTreeTableNode("a2");
	private DefaultMutableTreeTableNode b = new DefaultMutableTreeTableNode("b");
	private DefaultMutableTreeTableNode b1 = new DefaultMutableTreeTableNode("b1");

	private CheckTreeSelectionModel selection;

	public CheckTreeTableManagerTest() {
		a.add(a1);
		a.add(a2);
		b.add(b1);
		root.add(a);
		root.add(b);
		// JUnit builds a new instance for each test, so every test starts with a fresh tree and
		// nothing checked.
		selection = new CheckTreeTableManager(new JXTreeTable(new DefaultTreeTableModel(root))).getSelectionModel();
	}

	private static TreePath path(Object... nodes) {
		return new TreePath(nodes);
	}

	private Set<TreePath> checked() {
		TreePath[] paths = selection.getSelectionPaths();
		// A null array, as when nothing is checked, becomes an empty set, and the set makes
		// comparisons independent of path order.
		return new HashSet<TreePath>(paths == null ? Arrays.<TreePath> asList() : Arrays.asList(paths));
	}

	@Test
	public void checkingAllChildrenChecksTheParentInstead() {
		selection.addPathsByNodes(Arrays.asList(a1));
		assertArrayEquals(new TreePath[] { path(root, a, a1) }, selection.getSelectionPaths());
		assertTrue(selection.isPartiallySelected(path(root, a)));

		selection.addPathsByNodes(Arrays.asList(a2));
		assertArrayEquals(new TreePath[] { path(root, a) }, selection.getSelectionPaths());
		// With true, a path counts as checked when it or an ancestor is stored; with false, only a
		// stored path counts. So a1 is checked through a, though a1 itself is no longer listed.
		assertTrue(selection.isPathSelected(path(root, a, a1), true));
		assertFalse(selection.isPathSelected(path(root, a, a1), false));

		selection.addPathsByNodes(Arrays.asList(b1));
		// Checking b1 completes b, and with a and b both complete, the single root path replaces
		// them.
		assertArrayEquals(new TreePath[] { path(root) }, selection.getSelectionPaths());
	}

	@Test
	public void uncheckingUnderACheckedAncestorKeepsTheOthersChecked() {
		selection.setSelectionPath(path(root));
		// Unchecking a1 under the checked root leaves a2 and b stored, so a becomes partly
		// checked.
		selection.removeSelectionPath(path(root, a, a1));

		Set<TreePath> expected = new HashSet<TreePath>(Arrays.asList(path(root, a, a2), path(root, b)));
		assertTrue(checked().equals(expected));
		assertTrue(selection.isPartiallySelected(path(root, a)));

		// Removing a also drops the remaining a2 below it, leaving only b.
		selection.removeSelectionPath(path(root, a));
		assertTrue(checked().equals(new HashSet<TreePath>(Arrays.asList(path(root, b)))));
	}
}
