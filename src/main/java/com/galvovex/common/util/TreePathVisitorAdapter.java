/*
 * A visitor that does nothing: it enters every path and never stops the walk, so subclasses
 * override only what they need.
 */
package com.galvovex.common.util;

import javax.swing.tree.TreePath;

/**
 * {@link TreePathVisitor} 的缺省实现: 访问全部路径.
 */
public class TreePathVisitorAdapter implements TreePathVisitor {

	public VisitControl startTreePath(TreePath path) {
		return VisitControl.CONTINUE;
	}

	public boolean visitTreePath(TreePath path) {
		return true;
	}

	public void endTreePath(TreePath path) {
	}
}
