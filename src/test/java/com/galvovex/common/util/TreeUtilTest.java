/*
 * Tests TreeUtil.visitTreePaths on the tree root, a with a1 and a2, and b with b1. The walk goes
 * depth first in child order and visits each node before its children. SKIP_CHILDREN from
 * startTreePath still visits that node but nothing below it. Returning false from visitTreePath
 * ends the whole walk and makes the call return false.
 */
package com.galvovex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The surface and template trees are searched through TreeUtil.visitTreePaths.
 */
public class TreeUtilTest {

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");

	private DefaultTreeModel model = new DefaultTreeModel(root);

	public TreeUtilTest() {
		DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
		a.add(new DefaultMutableTreeNode("a1"));
		a.add(new DefaultMutableTreeNode("a2"));
		DefaultMutableTreeNode b = new DefaultMutableTreeNode("b");
		b.add(new DefaultMutableTreeNode("b1"));
		root.add(a);
		root.add(b);
	}

	@Test
	public void skipChildrenVisitsTheNodeButNotBelowIt() {
		final List<String> visited = new ArrayList<String>();
		TreeUtil.visitTreePaths(model, new TreePath(root), new TreePathVisitorAdapter() {
			@Override
			public VisitControl startTreePath(TreePath path) {
				// Skipping below a leaves out a1 and a2, so the visits run root, a, b, b1.
				return "a".equals(last(path)) ? VisitControl.SKIP_CHILDREN : VisitControl.CONTINUE;
			}

			@Override
			public boolean visitTreePath(TreePath path) {
				visited.add(last(path));
				return true;
			}
		});
		assertEquals("[root, a, b, b1]", visited.toString());
	}

	@Test
	public void returningFalseStopsTheWholeWalk() {
		final List<String> visited = new ArrayList<String>();
		boolean completed = TreeUtil.visitTreePaths(model, new TreePath(root), new TreePathVisitorAdapter() {
			@Override
			public boolean visitTreePath(TreePath path) {
				visited.add(last(path));
				// The walk stops at a1, so a2, b and b1 are never visited.
				return !"a1".equals(last(path));
			}
		});
		assertFalse(completed);
		assertEquals("[root, a, a1]", visited.toString());
	}

	/**
	 * Gives the last path component's string, which for these nodes is the name they were built
	 * with.
	 */
	private static String last(TreePath path) {
		return String.valueOf(path.getLastPathComponent());
	}
}
