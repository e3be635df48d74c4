/*
 * Shows the active workspace's sheet and its enabled elements as a tree in a dialog, and keeps
 * tree selection and workspace selection in step in both directions. stateChanged rebuilds the
 * whole tree on ALL_STATE, SHEET_STRUCTURE_CHANGE and UNDO_REDO events through createSheetNode and
 * createSheetElementTreeNode. It then rebuilds sheetElementPathMap, expands every node and copies
 * the workspace selection into the tree. valueChanged goes the other way and pushes the tree
 * selection into the workspace SelectionModel. The skipSelectionEvt flag is raised around each
 * direction so that neither side echoes the other's change back. Expand and collapse toolbar
 * actions work on the tree, and valueChanged turns their buttons on or off from the tree
 * selection.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.ScaledIcon;
import com.galvovex.common.UserObjectTreeNode;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.view.ViewToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 拼版内容树型组织对话盒
 */
public class SheetElementLayoutDlg extends JDialog implements
    TreeSelectionListener, StateChangeListener {

  private static final long serialVersionUID = -8145027910733581170L;

  private ViewToolBar toolBar; // 工具条

  private JButton expandButton; // 展开按钮

  private JButton collaspButton; // 折叠按钮

  private ExpandAction expandAction; // 展开动作

  private CollaspAction collaspAction; // 折叠动作

  private JTree tree; // 树

  /**
   * Its root is a hidden placeholder node; after a rebuild its only child is the node for the
   * active sheet.
   */
  private DefaultTreeModel model;

  // 缓存图元及其相应树节点之间的映射关系
  private Map<SheetElement, TreePath> sheetElementPathMap = new HashMap<SheetElement, TreePath>();

  // 工作区上下文
  private WorkspaceContext workspaceContext;

  //避免重复产生选择事件
  private boolean skipSelectionEvt = false;

  /**
   * workspaceContext must be non-null, because init registers this dialog on it as a state
   * listener.
   */
  public SheetElementLayoutDlg(Dialog owner, WorkspaceContext workspaceContext) {
    super(owner, R.GANGING_LAYER_STRUCTUR);
    this.workspaceContext = workspaceContext;
    init();
  }

  /**
   * Same as the Dialog-owner constructor; workspaceContext must be non-null for listener
   * registration.
   */
  public SheetElementLayoutDlg(Frame owner, WorkspaceContext workspaceContext) {
    super(owner, R.GANGING_LAYER_STRUCTUR);
    this.workspaceContext = workspaceContext;
    init();
  }

  /**
   * Order matters: initComponents adds the two actions to the toolbar, so they must exist first,
   * and regListeners needs the tree that initComponents creates.
   */
  private void init() {
    initActions();
    initComponents();
    regListeners();
  }

  // 创建界面组件
  private void initComponents() {
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    toolBar = new ViewToolBar(R.COMMON_ELEMENTS);
    toolBar.add(Box.createHorizontalGlue());

    // ViewToolBar.add returns the created button, which is kept so enableAction can switch it on
    // and off.
    expandButton = toolBar.add(expandAction);
    collaspButton = toolBar.add(collaspAction);

    // Both buttons start disabled and are enabled only from valueChanged once the tree has a
    // selection.
    enableAction(false);

    // The root is never shown (setRootVisible false), so the sheet node appears as the top level
    // with root handles.
    UserObjectTreeNode rootNode = new UserObjectTreeNode("SurfaceRootPath");
    model = new DefaultTreeModel(rootNode);
    tree = new JTree(model);
    tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    tree.setCellRenderer(new SheetElementTreeCellRenderer());
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    // Discontiguous selection lets several elements be picked at once, matching the list that
    // valueChanged hands to the SelectionModel.
    tree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    tree.setOpaque(false);

    // 启用提示
    ToolTipManager.sharedInstance().registerComponent(tree);

    // 滚动面板
    JScrollPane scrollPane = new JScrollPane(tree);
    scrollPane.setBorder(BorderFactory.createEmptyBorder());

    JPanel contentPane = new JPanel(new BorderLayout());
    contentPane.add(toolBar, BorderLayout.NORTH);
    contentPane.add(scrollPane, BorderLayout.CENTER);
    setContentPane(contentPane);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Places the 240x380 dialog near the right screen edge: on a 1920-wide screen x is 1670, so
    // its right edge sits at 1910, 10 pixels from the edge.
    setBounds(screenSize.width - 250, 200, 240, 380);
  }

  /** 初始化Action */
  private void initActions() {
    collaspAction = new CollaspAction();
    expandAction = new ExpandAction();
  }

  public void installPopupMenu(PopupMenuAction popupMenuAction) {
    popupMenuAction.installPopupMenuOnComponent(tree);
  }

  public void setWorkspaceContext(WorkspaceContext workspaceContext) {
    this.workspaceContext = workspaceContext;
  }

  // 检查是否存在活动工作区
  protected boolean checkContext() {
    // Callers use this guard before calling getActiveWorkspace() and dereferencing the result; it
    // is true only when both the context and its active workspace are non-null.
    if (workspaceContext != null
        && workspaceContext.getActiveWorkspace() != null) {
      return true;
    }
    return false;
  }

  // 重建图元与树路径之间的映射
  private void updateSheetElementPathMap() {
    // Clearing first drops paths of elements that are no longer in the tree; later lookups return
    // null for them and are skipped by callers.
    sheetElementPathMap.clear();

    UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();
    visitAllChildNodes(new TreePath(rootNode), sheetElementPathMap);
  }

  // 遍历每一个节点
  private void visitAllChildNodes(TreePath treePath,
      Map<SheetElement, TreePath> sheetElementNodeMap) {
    // Depth-first walk that maps every node holding a SheetElement to its full path from the root;
    // the root placeholder and the Sheet node are not mapped. If one element appeared twice, the
    // later path would replace the earlier.
    UserObjectTreeNode node = (UserObjectTreeNode) treePath
        .getLastPathComponent();
    Object object = node.getUserObject();
    if (object instanceof SheetElement) {
      sheetElementNodeMap.put((SheetElement) object, treePath);
    }
    if (node.getChildCount() >= 0) {
      for (Enumeration<?> childEnum = node.children(); childEnum
          .hasMoreElements();) {
        TreeNode child = (TreeNode) childEnum.nextElement();
        TreePath path = treePath.pathByAddingChild(child);
        visitAllChildNodes(path, sheetElementNodeMap);
      }
    }
  }

  // 清空Tree并刷新
  private void clearTree() {
    UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();
    // removeAllChildren does not notify listeners, so reload is needed for the JTree to drop the
    // old rows.
    rootNode.removeAllChildren();
    model.reload();
  }

  // 重置选择
  private void resetSelect() {
    // The flag is set before setSelectionPaths so the valueChanged call that JTree fires does not
    // push the same selection back to the workspace; every exit path clears it again.
    skipSelectionEvt = true;
    WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
    SelectionModel selectionModel = workspace.getSelectionModel();
    // An empty workspace selection returns early and leaves the tree's current selection
    // unchanged.
    if (selectionModel.isSelectionEmpty()) {
      skipSelectionEvt = false;
      return;
    }

    List<SheetElement> selectionList = selectionModel
        .getSelectedSheetElementList();
    if (selectionList.isEmpty()) {
      skipSelectionEvt = false;
      return;
    }

    // Selected elements without a tree path, such as disabled ones or members of a group, are
    // dropped; if none remain, the empty array clears the tree selection.
    List<TreePath> treePathList = new ArrayList<TreePath>(selectionList.size());
    for (SheetElement element : selectionList) {
      TreePath treePath = sheetElementPathMap.get(element);
      if (treePath != null) {
        treePathList.add(treePath);
      }
    }
    tree.setSelectionPaths(treePathList.toArray(new TreePath[treePathList
        .size()]));
    skipSelectionEvt = false;
  }

  // 响应状态变化事件
  @Override
  public void stateChanged(StateChangeEvent event) {
    // Events are ignored while the dialog is hidden.
    if (!this.isVisible()) {
      return;
    }

    // Without an active workspace the tree is emptied.
    if (!checkContext()) {
      clearTree();
      return;
    }

    EventType eventType = event.getEventType();

    // These three event types rebuild the tree from scratch from the active workspace's sheet.
    if (eventType == EventType.ALL_STATE
        || eventType == EventType.SHEET_STRUCTURE_CHANGE
        || eventType == EventType.UNDO_REDO) {
      clearTree();

      UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();
      WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
      UserObjectTreeNode newChild = createSheetNode(workspace.getSheet());
      if (newChild != null) {
        rootNode.add(newChild);
      }
      // The map must be rebuilt before updateStructureState and resetSelect, because both look up
      // paths in it.
      updateSheetElementPathMap();
      model.reload();
      expandAll(tree, new TreePath(rootNode), true);

      if (eventType == EventType.SHEET_STRUCTURE_CHANGE) {
        // The cast relies on SHEET_STRUCTURE_CHANGE events being SheetStructureChangeEvent
        // instances.
        SheetStructureChangeEvent structureChangeEvt = (SheetStructureChangeEvent) event;
        Set<SheetElement> set = structureChangeEvt.getParentElementSet();
        updateStructureState(set);
      }

      // Skipped while valueChanged is pushing a tree selection into the workspace, so the tree is
      // not re-selected from its own change.
      if (!skipSelectionEvt) {
        resetSelect();
      }

    } else if (!skipSelectionEvt
        && event.getEventType() == EventType.SELECTION_CHANGE) {
      resetSelect();

    } else if (eventType == EventType.SHEET_ELEMENT_CHANGE) {
      // An element change alters only node labels or icons, so nodeChanged repaints each affected
      // node without rebuilding; elements with no mapped path are ignored.
      DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
      SheetElementChangeEvent evt = (SheetElementChangeEvent) event;
      for (SheetElement element : evt.getParentElementSet()) {
        TreePath treePath = sheetElementPathMap.get(element);
        if (treePath != null) {
          TreeNode node = (TreeNode) treePath.getLastPathComponent();
          model.nodeChanged(node);
        }
      }

    }
  }

  // 更新相应结构变换的图元
  private void updateStructureState(Set<SheetElement> parentElementSet) {
    // Each parent element's subtree is rebuilt on its own through updateSheetElementTree.
    Iterator<SheetElement> iter = parentElementSet.iterator();
    while (iter.hasNext()) {
      SheetElement element = iter.next();
      updateSheetElementTree(element);
    }
  }

  // 创建Sheet对应的树节点
  private UserObjectTreeNode createSheetNode(Sheet sheet) {
    // Returns null if the root element is disabled, in which case the sheet node is returned with
    // no children.
    UserObjectTreeNode newChild = createSheetElementTreeNode(sheet
        .getRootSheetElement());
    UserObjectTreeNode root = new UserObjectTreeNode(sheet);
    if (newChild != null) {
      root.add(newChild);
    }
    return root;
  }

  // 创建图元树节点
  private UserObjectTreeNode createSheetElementTreeNode(final SheetElement element) {
    // Links each visited element to its node so a child can find its parent's node; a child is
    // attached only when that node is already in the map.
    final Map<SheetElement, UserObjectTreeNode> elementNodeMap = new HashMap<SheetElement, UserObjectTreeNode>();
    element.reverseVisit(new SheetElementVisitor() {

      @ImplementsInterface
      public boolean visitSheetElement(SheetElement sheetElement) {
        // A disabled element gets no node, so its descendants also find no parent node and are
        // left out of the tree.
        if (sheetElement.isEnabled()) {
          UserObjectTreeNode node = new SheetElementTreeNode(sheetElement);
          elementNodeMap.put(sheetElement, node);

          if (sheetElement.getParent() != null) {
            UserObjectTreeNode parentNode = elementNodeMap.get(sheetElement
                .getParent());
            if (parentNode != null) {
              parentNode.add(node);
            }
          }
        }
        return true;
      }

      @ImplementsInterface
      public VisitControl startSheetElement(SheetElement sheetElement) {
        // Returning SKIP_CHILDREN for groups keeps a group's members from becoming separate tree
        // nodes.
        if (sheetElement instanceof SheetElementGroup) {
          return VisitControl.SKIP_CHILDREN;
        }
        return VisitControl.CONTINUE;
      }

      @ImplementsInterface
      public void endSheetElement(SheetElement sheetElement) {
      }
    });
    // Returns the node for the start element, or null when that element was disabled and got no
    // node.
    UserObjectTreeNode newChild = elementNodeMap.get(element);
    elementNodeMap.clear();
    return newChild;
  }

  // 更新树节点
  private UserObjectTreeNode updateSheetElementTree(SheetElement element) {
    // Replaces one element's subtree in place at the same child index, then restores its
    // expansion. Returns the parent node, or null when the element has no mapped path or no parent
    // node.
    UserObjectTreeNode parentNode = null;
    TreePath treePath = sheetElementPathMap.get(element);
    if (treePath != null) {
      UserObjectTreeNode sheetElementNode = (UserObjectTreeNode) treePath
          .getLastPathComponent();
      if (sheetElementNode != null && sheetElementNode.getParent() != null) {
        // Expansion is read before the node is removed, while its old path is still valid in the
        // JTree.
        boolean wasExpanded = this.tree.isExpanded(sheetElementPathMap
            .get(element));
        parentNode = (UserObjectTreeNode) sheetElementNode.getParent();
        // The old index is kept so the rebuilt node goes back to the same position among its
        // siblings.
        int index = model.getIndexOfChild(parentNode, sheetElementNode);

        // 删除该图元以及它的所有子图元对应的树节点
        model.removeNodeFromParent(sheetElementNode);

        // 增加由图元转换来的树节点
        UserObjectTreeNode newNode = createSheetElementTreeNode(element);
        model.insertNodeInto(newNode, parentNode, index);
        // The removed subtree's paths are stale and the new nodes are new objects, so the map must
        // be rebuilt before the path is looked up again below.
        updateSheetElementPathMap();
        model.reload(parentNode);
        updateSheetElementPathMap();

        // reload(parentNode) resets expansion below parentNode, so the saved state is reapplied to
        // the element's new path.
        if (wasExpanded) {
          this.tree.expandPath(sheetElementPathMap.get(element));
        }
      }
    }
    return parentNode;
  }

  private void expandSurfaceNode(UserObjectTreeNode surfaceNode) {
    TreePath surfacePath = new TreePath(surfaceNode.getPath());
    expandAll(tree, surfacePath, true);
    tree.updateUI();
  }

  /**
   * Recurses into every descendant before acting on the parent itself, so with expand true every
   * node on the branch ends up expanded, and with false children are collapsed before their
   * parent.
   */
  private void expandAll(JTree tree, TreePath parent, boolean expand) {
    TreeNode node = (TreeNode) parent.getLastPathComponent();
    if (node.getChildCount() >= 0) {
      for (Enumeration<?> childEnum = node.children(); childEnum
          .hasMoreElements();) {
        TreeNode child = (TreeNode) childEnum.nextElement();
        TreePath path = parent.pathByAddingChild(child);
        expandAll(tree, path, expand);
      }
    }
    if (expand) {
      tree.expandPath(parent);
    } else {
      tree.collapsePath(parent);
    }
  }

  @Override
  public void valueChanged(TreeSelectionEvent event) {
    // Ignores selection events caused by resetSelect setting tree paths from the workspace.
    if (skipSelectionEvt) {
      return;
    }

    if (!checkContext()) {
      return;
    }

    // Buttons follow the selection only when an active workspace exists, since the context check
    // above returns first.
    boolean hasSelection = tree.getSelectionCount() > 0;
    enableAction(hasSelection);
    if (!hasSelection) {
      return;
    }

    // Guards stateChanged from calling resetSelect on a SELECTION_CHANGE that setSelectedElements
    // may trigger.
    skipSelectionEvt = true;

    List<SheetElement> sheetElements = new ArrayList<SheetElement>();
    TreePath[] paths = tree.getSelectionPaths();
    for (TreePath path : paths) {
      UserObjectTreeNode userNode = (UserObjectTreeNode) path
          .getLastPathComponent();
      // Only SheetElement nodes are passed on; a selected sheet node is ignored, so the list can
      // be empty.
      if (userNode.getUserObject() instanceof SheetElement) {
        sheetElements.add((SheetElement) userNode.getUserObject());
      }
    }
    WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
    SelectionModel selectionModel = workspace.getSelectionModel();
    selectionModel.setSelectedElements(sheetElements);

    // The canvas is repainted so the new selection shows on both sides.
    workspace.repaintBothSides(); // 刷新画布

    skipSelectionEvt = false;
  }

  private void regListeners() {
    tree.addTreeSelectionListener(this);
    workspaceContext.addStateChangeListener(this);
  }

  private void enableAction(boolean enabled) {
    expandButton.setEnabled(enabled);
    collaspButton.setEnabled(enabled);
  }

  // 折叠Action
  private class CollaspAction extends AbstractAction {
    public CollaspAction() {
      putValue(Action.SMALL_ICON, ResourceLoader
          .getImageIcon("/images/ganging/collasp.png"));
      putValue(Action.SHORT_DESCRIPTION, R.COMMAND_FOLD);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      // Collapses from the last row up to row 0; collapsing a row removes only rows below it, so
      // indices still to be visited stay valid.
      for (int i = tree.getRowCount() - 1; i >= 0; i--) {
        tree.collapseRow(i);
      }
    }
  }

  // 展开Action
  private class ExpandAction extends AbstractAction {
    public ExpandAction() {
      putValue(Action.SMALL_ICON, ResourceLoader
          .getImageIcon("/images/ganging/expand.png"));
      putValue(Action.SHORT_DESCRIPTION, R.COMMAND_UNFOLD);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      TreePath[] selectionPaths = tree.getSelectionPaths();
      if (selectionPaths == null || selectionPaths.length < 1) {
        // With no selection only row 0, the sheet node under the hidden root, is expanded.
        tree.expandRow(0);
      } else {
        for (TreePath treePath : selectionPaths) {
          // Each selected node is expanded together with its whole subtree.
          expandAll(tree, treePath, true);
        }
      }
    }
  }

  // 树节点
  class SheetElementTreeNode extends UserObjectTreeNode implements
      Comparable<UserObjectTreeNode> {
    public SheetElementTreeNode(Object userObject) {
      super(userObject);
    }

    @Override
    public void insert(MutableTreeNode newChild, int childIndex) {
      super.insert(newChild, childIndex);
      // Children of a Paper node are re-sorted with compareTo after every insert, so their order
      // does not depend on insertion order.
      if (getUserObject() instanceof Paper) {
        Collections.sort((List) children);
      }
    }

    // 比较图元节点
    @Override
    public int compareTo(UserObjectTreeNode node) {
      // Both nodes must hold SheetElements. Order is the negated difference of the two indexes in
      // their shared parent: with indexes 2 and 0, diff is 2 and the result is -2, so the later
      // child sorts first. Without a shared parent the result is -1.
      SheetElement element1 = (SheetElement) getUserObject();
      SheetElement element2 = (SheetElement) node.getUserObject();
      SheetElement parentElement = Util
          .getSharedParentElement(Arrays.asList(element1, element2));
      if (parentElement != null) {
        int diff = parentElement.indexOfChildren(element1)
            - parentElement.indexOfChildren(element2);
        return -diff;
      }
      return -1;
    }
  }

  class SheetElementTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * One instance is reused for every cell; each render call swaps the icon it wraps and draws it
     * at a factor of 0.6666667.
     */
    private ScaledIcon markScaledIcon = new ScaledIcon(null, 0.6666667F);

    private String name;

    /**
     * Bilinear interpolation is requested for drawing the scaled icon.
     */
    public SheetElementTreeCellRenderer() {
      this.markScaledIcon.addRenderingHint(RenderingHints.KEY_INTERPOLATION,
          RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    }

    // 按节点对应的Sheet或图元设置显示名称、图标和提示
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      UserObjectTreeNode node = (UserObjectTreeNode) value;
      Object nodeObject = node.getUserObject();
      // toString is the fallback label for nodes holding neither a Sheet nor a SheetElement, such
      // as the placeholder root.
      name = value.toString();

      if (nodeObject instanceof Sheet) {
        Sheet sheet = (Sheet) nodeObject;
        name = sheet.getName();
        markScaledIcon.setIcon(SheetElementIcons.SHEET_ICON24);

      } else if (nodeObject instanceof SheetElement) {
        SheetElement sheetElement = (SheetElement) nodeObject;

        StringBuilder builder = new StringBuilder();
        builder.append(sheetElement.getTypeDisplayName());
        // Pages add their front page number and, unless the sheet is single-sided, the back one:
        // front 3 and back 4 give "(3-4)", single-sided gives "(3)". This reads the active
        // workspace, so rendering needs one.
        if (sheetElement instanceof Page) {
          Page page = (Page) sheetElement;
          builder.append(" (");
          builder.append(page.getFrontPageContent().getPageNo());
          WorkStyle workStyle = workspaceContext.getActiveWorkspace()
              .getSheet().getWorkStyle();
          if (workStyle != WorkStyle.SINGLE_SIDED) {
            builder.append("-");
            builder.append(page.getBackPageContent().getPageNo());
          }
          builder.append(")");
        }
        name = builder.toString();

        markScaledIcon.setIcon(sheetElement.getTypeIcon());
      }
      // The composed name is passed as the value so the superclass uses it as the label text.
      super.getTreeCellRendererComponent(tree, name, sel, expanded, leaf, row,
          hasFocus);
      // Set after the superclass call, which assigns its own default icon.
      setIcon(markScaledIcon);
      setToolTipText(name);
      setOpaque(false);
      return this;
    }

    @Override
    public void paint(Graphics g) {
      // Unselected cells call only paintComponent, skipping the background fill that
      // DefaultTreeCellRenderer.paint adds, so they show the non-opaque tree's background.
      if (selected) {
        super.paint(g);
      } else {
        super.paintComponent(g);
      }
    }
  }
}
