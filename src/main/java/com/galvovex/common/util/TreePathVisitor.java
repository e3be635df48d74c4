/*
 * Defines the three callbacks a tree walk makes on each path, and an enum whose two independent
 * flags let startTreePath choose whether the path itself is visited and whether its subtree is
 * entered.
 */
package com.galvovex.common.util;

import javax.swing.tree.TreePath;

/**
 * 用来遍历树中的路径, 见 {@link TreeUtil#visitTreePaths}.
 */
public interface TreePathVisitor {
	/**
	 * visitSelf决定是否对本路径调用visitTreePath; visitChildren决定是否进入其子路径.
	 */
	public static enum VisitControl {
		/** 访问本路径及其子路径 */
		CONTINUE(true, true),
		/** 访问本路径, 跳过其子路径 */
		SKIP_CHILDREN(true, false),
		/** 不访问本路径, 但访问其子路径 */
		SKIP_SELF(false, true),
		/** 本路径及其子路径都跳过 */
		SKIP_CHILDREN_AND_SELF(false, false);
		/**
		 * Each flag is set once per constant, and the four constants cover every combination of
		 * the two flags.
		 */
		private boolean visitSelf;
		private boolean visitChildren;
		VisitControl(boolean visitSelf, boolean visitChildren) {
			this.visitSelf = visitSelf;
			this.visitChildren = visitChildren;
		}
		public boolean isVisitSelf() {
			return visitSelf;
		}
		public boolean isVisitChildren() {
			return visitChildren;
		}
	}

	/**
	 * 咨询是否需要访问本路径及其子路径, 在visitTreePath前调用
	 */
	public VisitControl startTreePath(TreePath path);

	/**
	 * 访问本路径; 返回false表示停止整个遍历
	 */
	public boolean visitTreePath(TreePath path);

	/**
	 * 本路径及其子路径访问完毕
	 */
	public void endTreePath(TreePath path);
}
