/*
 * Saves and restores which nodes of a JTree are expanded, walks a tree model depth first under a
 * visitor's control, and selects nodes by path. Expansion state is captured by recursing from the
 * root through expanded children only and recording each path that has no expanded child.
 * Restoring expands those deepest paths, which is enough because JTree also expands a path's
 * ancestors.
 */
package com.galvovex.common.util;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeUtil {
  /**
   * 获取整个JTree的所有可视叶子节点的展开路径。
   */
  public static TreePath[] getExpansionState(JTree tree) {
    // 1. 初始化可视节点的路径集
    ArrayList<TreePath> expPathList = new ArrayList<TreePath>();
    // 2. 计算可视节点中所有叶子节点的路径
    TreeModel treeModel = tree.getModel();
    TreePath path = new TreePath(treeModel.getRoot());
    // The walk starts at the root whatever its own state, so when no child of the root is expanded
    // the result is just the root path.
    getExpansionState(tree, path, expPathList);
    // 3. 返回路径数组
    return expPathList.toArray(new TreePath[expPathList.size()]);
  }

  /**
   * getExpansionState(JTree, TreePath, ArrayList)的递归辅助函数。
   */
  private static void getExpansionState(JTree tree, TreePath path, ArrayList<TreePath> expPathList) {
    TreeModel treeModel = tree.getModel();
    Object node = path.getLastPathComponent();
    boolean hasExpandedChild = false;
    int childCount = treeModel.getChildCount(node);
    for (int i = 0; i < childCount; i++) {
      Object child = treeModel.getChild(node, i);
      TreePath childPath = path.pathByAddingChild(child);
      if (tree.isExpanded(childPath)) {
        hasExpandedChild = true;
        getExpansionState(tree, childPath, expPathList);
      }
    }
    // A path is kept only when none of its children is expanded: with root R, expanded child A and
    // expanded grandchild B, only R/A/B is stored.
    if (!hasExpandedChild) {
      // 没有正在展开的孩子
      expPathList.add(path);
    }
  }

  /**
   * 按照指定的展开路径对树的各可视节点进行展开。
   */
  public static void restoreExpanstionState(JTree tree, TreePath[] expState) {
    for (TreePath path : expState) {
      tree.expandPath(path);
    }
  }

  public static boolean visitTreePaths(TreeModel model, TreePath treePath, TreePathVisitor visitor) {
    // The visitor decides per path whether the node itself and its children are visited; a false
    // result here or from any descendant ends the whole walk at once, skipping endTreePath for
    // every path still open.
    TreePathVisitor.VisitControl visitControl = visitor.startTreePath(treePath);
    if (visitControl.isVisitSelf()) {
      boolean ret = visitor.visitTreePath(treePath);
      if (!ret)
        return false;
    }
    if (visitControl.isVisitChildren()) {
      Object node = treePath.getLastPathComponent();
      int childCount = model.getChildCount(node);
      if (childCount > 0) {
        for (int i = 0; i < childCount; i++) {
          TreePath childPath = treePath.pathByAddingChild(model.getChild(node, i));
          boolean ret = visitTreePaths(model, childPath, visitor);
          if (!ret)
            // break visiting
            return false;
        }
      }
    }
    visitor.endTreePath(treePath);
    return true;
  }

  public static boolean setSelectedTreePath(JTree tree, TreePath path, Comparator<Object> nodeComparator) {
    TreeModel model = tree.getModel();
    Object[] pathArray = path.getPath();
    Object[] realPathArray = new Object[pathArray.length];
    // check root node;
    if (nodeComparator == null && !model.getRoot().equals(pathArray[0]) || nodeComparator != null
        && nodeComparator.compare(model.getRoot(), pathArray[0]) != 0) {
      // The root must match pathArray[0]; && binds tighter than ||, so equals is used only when no
      // comparator is given.
      return false;
    }
    // find node;
    realPathArray[0] = model.getRoot();
    Object parent = model.getRoot();
    // The given path may hold other objects than the model's, so each element is matched one level
    // down: for [R, B, C], B is sought among R's children, then C among that B's children; the
    // model's own nodes are selected, and any miss returns false with the selection unchanged.
    for (int i = 1; i < realPathArray.length; i++) {
      Object child = findChild(model, parent, pathArray[i], nodeComparator);
      if (child == null) {
        return false;
      }
      // next node
      realPathArray[i] = child;
      parent = child;
    }
    tree.setSelectionPath(new TreePath(realPathArray));
    return true;
  }

  /**
   * Returns the first matching child in model order, or null when none matches.
   */
  private static Object findChild(TreeModel model, Object parentNode, Object childNode, Comparator<Object> nodeComparator) {
    int n = model.getChildCount(parentNode);
    for (int i = 0; i < n; i++) {
      Object child = model.getChild(parentNode, i);
      if (nodeComparator == null && child.equals(childNode) || nodeComparator != null && nodeComparator.compare(child, childNode) == 0) {
        return child;
      }
    }
    return null;
  }

  /**
   * 定位到指定节点
   */
  public static void selectTreeNode(JTree tree, TreeNode treeNode) {
    // n counts the node plus each ancestor: a node with parent P under root R gives n = 3, and the
    // array is filled from the end as node, P, R, so the root comes first.
    int n = 1;
    for (TreeNode node = treeNode; node.getParent() != null; node = node.getParent())
      n++;
    TreeNode[] nodes = new TreeNode[n];
    do {
      nodes[--n] = treeNode;
      treeNode = treeNode.getParent();
    } while (treeNode != null);

    TreePath path = new TreePath(nodes);
    tree.setSelectionPath(path);
  }
}
