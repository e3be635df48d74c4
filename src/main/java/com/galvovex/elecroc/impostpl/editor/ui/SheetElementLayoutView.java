/*
 * Shows the active workspace's sheet as a Swing tree of its enabled sheet elements and keeps the
 * tree selection and the workspace selection in step in both directions. Events from the workspace
 * context either rebuild the whole tree, re-create the subtrees of changed parents, repaint
 * changed nodes, or copy the workspace selection into the tree. Tree selection events go the other
 * way and push the chosen elements into the workspace's selection model. The skipSelectionEvt flag
 * is raised while either side is being updated so the change does not bounce back. A map from
 * element to tree path links model objects to nodes and is rebuilt after every structural change.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.ScaledIcon;
import com.galvovex.common.SplitPaneDividerDragEventHandler;
import com.galvovex.common.UserObjectTreeNode;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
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
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.RenderingHints;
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

public class SheetElementLayoutView extends JPanel implements TreeSelectionListener, StateChangeListener {
	private static final long serialVersionUID = 1582808646187619404L;

	private ViewToolBar controlToolBar;
	private JButton expandButton;
	private JButton collaspButton;

	private ExpandAction expandAction;
	private CollaspAction collaspAction;

	private JTree tree;
	private DefaultTreeModel model;
	/**
	 * Holds the path from the current root to each node whose user object is a sheet element;
	 * lookups for elements with no node, such as disabled elements or group members, return null
	 * and every caller skips them.
	 */
	private Map<SheetElement, TreePath> sheetElementPathMap = new HashMap<SheetElement, TreePath>();

	private WorkspaceContext workspaceContext;
	// 是否屏蔽树节点的选择更改事件
	private boolean skipSelectionEvt = false;

	public SheetElementLayoutView(WorkspaceContext workspaceContext) {
		this.workspaceContext = workspaceContext;
		init();
	}

	/**
	 * Actions must exist before initComponents adds them to the toolbar, and listeners need the
	 * tree that initComponents creates.
	 */
	private void init() {
		initActions();
		initComponents();
		regListeners();
	}

	private void initComponents() {
		this.controlToolBar = new ViewToolBar(ViewTypeEnum.SheetLayout.getName());
		controlToolBar.add(Box.createHorizontalGlue());
		expandButton = controlToolBar.add(expandAction);
		collaspButton = controlToolBar.add(collaspAction);
		// Expand and collapse stay disabled until the tree has a selection; valueChanged switches
		// them.
		enableAction(false);

		new SplitPaneDividerDragEventHandler().install(controlToolBar);

		// Placeholder root, replaced by a node holding the Sheet on the first full rebuild in
		// stateChanged.
		UserObjectTreeNode rootNode = new UserObjectTreeNode("SurfaceRootPath");
		model = new DefaultTreeModel(rootNode);
		tree = new JTree(model);
		tree.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		tree.setCellRenderer(new SheetElementTreeCellRenderer());
		// With the root hidden and root handles shown, the root element's node appears as the top
		// visible row with its own expand handle.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.setOpaque(false);
		// Registration is required for the renderer's setToolTipText to produce tooltips.
		ToolTipManager.sharedInstance().registerComponent(tree);

		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UIUtil.BORDER_COLOR));

		setLayout(new BorderLayout());
		add(controlToolBar, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
	}

	private void initActions() {
		collaspAction = new CollaspAction();
		expandAction = new ExpandAction();
	}

	public void installPopupMenu(PopupMenuAction popupMenuAction) {
		popupMenuAction.installPopupMenuOnComponent(tree);
	}

	/**
	 * Only replaces the context consulted by later calls; the state listener registered in
	 * regListeners stays on the context given to the constructor.
	 */
	public void setWorkspaceContext(WorkspaceContext workspaceContext) {
		this.workspaceContext = workspaceContext;
	}

	/**
	 * True only when a context and an active workspace both exist; stateChanged and valueChanged
	 * check this before touching the workspace.
	 */
	protected boolean checkContext() {
		if ((workspaceContext != null)
				&& (workspaceContext.getActiveWorkspace() != null)) {
			return true;
		}
		return false;
	}

	private void updateSheetElementPathMap() {
		sheetElementPathMap.clear();

		UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();
		// The walk starts at the root, so every stored path begins with the node holding the
		// Sheet.
		visitAllChildNodes(new TreePath(rootNode), sheetElementPathMap);
	}

	/**
	 * Pre-order recursion in which each child's path is its parent's path plus one node, so an
	 * element two levels below the root element has a path of length four; the Sheet node itself
	 * is not stored.
	 */
	private void visitAllChildNodes(TreePath treePath,
			Map<SheetElement, TreePath> sheetElementNodeMap) {
		UserObjectTreeNode node = (UserObjectTreeNode) treePath
				.getLastPathComponent();
		Object object = node.getUserObject();
		if (object instanceof SheetElement) {
			sheetElementNodeMap.put((SheetElement) object, treePath);
		}

		if (node.getChildCount() >= 0) {
			for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
				TreeNode child = (TreeNode) e.nextElement();
				TreePath path = treePath.pathByAddingChild(child);
				visitAllChildNodes(path, sheetElementNodeMap);
			}
		}
	}

	/**
	 * 移除所有节点
	 * 
	 */
	private void clearTree() {
		UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();
		// Clears the current root's children and reloads the model so the view drops all rows.
		rootNode.removeAllChildren();
		model.reload();
	}

	/**
	 * 选择对应状态设置
	 * 
	 */
	private void resetSelect() {
		// Raised so that valueChanged ignores the selection changes made here; it is lowered again
		// on each of the three exits.
		skipSelectionEvt = true;
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		if (selectionModel.isSelectionEmpty()) {
			tree.clearSelection();
			skipSelectionEvt = false;
			return;
		}

		List<SheetElement> selectionList = selectionModel.getSelectedSheetElementList();
		if (selectionList.isEmpty()) {
			tree.clearSelection();
			skipSelectionEvt = false;
			return;
		}

		// Elements with no path in the map are dropped, so a workspace selection holding only such
		// elements ends up as an empty array, which clears the tree selection.
		List<TreePath> treePathList = new ArrayList<TreePath>(selectionList.size());
		for (SheetElement element : selectionList) {
			TreePath treePath = sheetElementPathMap.get(element);
			if (treePath != null) {
				treePathList.add(treePath);
			}
		}
		tree.setSelectionPaths(treePathList.toArray(new TreePath[treePathList.size()]));
		skipSelectionEvt = false;
	}

	public void stateChanged(StateChangeEvent e) {
		// 如果当前控件不是处于可见状态，则不需要更新
		if (!isVisible()) {
			return;
		}

		// Without an active workspace the tree is emptied and the title falls back to the view's
		// type name.
		if (!checkContext()) {
			clearTree();
			controlToolBar.setTitle(ViewTypeEnum.SheetLayout.getName());
			return;
		}

		EventType eventType = e.getEventType();
		if ((eventType == EventType.ALL_STATE)
				|| (eventType == EventType.SHEET_STRUCTURE_CHANGE)
				|| (eventType == EventType.UNDO_REDO)) {
			// 幅面结构重整
			clearTree();
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			Sheet sheet = workspace.getSheet();
			controlToolBar.setTitle(sheet.getName());
			UserObjectTreeNode rootNode = createSheetNode(sheet);
			// A new root replaces the old one, so every previous path is invalid until the map is
			// rebuilt on the next line.
			model.setRoot(rootNode);
			// The map must be current before the structure patch and resetSelect, both of which
			// look up paths through it.
			updateSheetElementPathMap();

			model.reload();
			expandAll(tree, new TreePath(rootNode), true);
			// After the full rebuild, each parent named by the event has its subtree re-created in
			// place with its expansion kept.
			if (eventType == EventType.SHEET_STRUCTURE_CHANGE) {
				SheetStructureChangeEvent structureChangeEvt = (SheetStructureChangeEvent) e;
				Set<SheetElement> set = structureChangeEvt.getParentElementSet();
				updateStructureState(set);
			}
			// Skipped when the event was caused by valueChanged pushing the tree selection, so the
			// tree's own selection is not overwritten.
			if (!skipSelectionEvt) {
				resetSelect();
			}
		}
		// 选择状态改变，如果外部选择该组件和该组件TreeList选择状态一致情况，则不需要进行设置
		else if (!skipSelectionEvt && e.getEventType() == EventType.SELECTION_CHANGE) {
			resetSelect();
		}
		// 版面元素状态改变
		else if (eventType == EventType.SHEET_ELEMENT_CHANGE) {
			//只更新元素状态即可
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			SheetElementChangeEvent evt = (SheetElementChangeEvent) e;
			for (SheetElement element : evt.getParentElementSet()) {
				TreePath treePath = sheetElementPathMap.get(element);
				if (treePath != null) {
					TreeNode node = (TreeNode) treePath.getLastPathComponent();
					// nodeChanged only re-renders the node's label and icon; children and
					// structure are left alone.
					model.nodeChanged(node);
				}
			}
		}

	}

	private void updateStructureState(Set<SheetElement> parentElementSet) {
		Iterator<SheetElement> iter = parentElementSet.iterator();
		while (iter.hasNext()) {
			SheetElement element = iter.next();
			updateSheetElementTree(element);
		}
	}

	/**
	 * 创建幅面树
	 */
	private UserObjectTreeNode createSheetNode(Sheet sheet) {
		// Null when the root element is disabled, which leaves the Sheet node without children.
		UserObjectTreeNode newChild = createSheetElementTreeNode(sheet.getRootSheetElement());
		UserObjectTreeNode root = new UserObjectTreeNode(sheet);
		if (newChild != null) {
			root.add(newChild);
		}

		return root;
	}

	/**
	 * 创建版面元素树
	 */
	private UserObjectTreeNode createSheetElementTreeNode(SheetElement element) {
		// Builds nodes while the visitor walks the elements; a node is attached only when its
		// parent's node is already in the map, so an element whose parent is disabled or not yet
		// visited gets no place in the tree.
		final Map<SheetElement, UserObjectTreeNode> elementNodeMap = new HashMap<SheetElement, UserObjectTreeNode>();

		element.reverseVisit(new SheetElementVisitor() {
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				// 禁用状态的元素不在树中显示
				if (sheetElement.isEnabled()) {
					UserObjectTreeNode node = new SheetElementTreeNode(sheetElement);
					elementNodeMap.put(sheetElement, node);

					if (sheetElement.getParent() != null) {
						UserObjectTreeNode parentNode = elementNodeMap.get(sheetElement.getParent());
						if (parentNode != null) {
							parentNode.add(node);
						}
					}
				}
				return true;
			}

			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				// Groups skip their children, so a group shows as a single node and its members
				// never get nodes or map entries.
				if (sheetElement instanceof SheetElementGroup) {
					return VisitControl.SKIP_CHILDREN;
				}

				return VisitControl.CONTINUE;
			}

			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}
		});

		// The node for the starting element itself, or null when that element is disabled; the
		// temporary map is cleared before returning.
		UserObjectTreeNode newChild = elementNodeMap.get(element);
		elementNodeMap.clear();

		return newChild;
	}

	/**
	 * Replaces the element's node with a freshly built one at the same child index and returns the
	 * parent node, or null when the element has no node or its node has no parent.
	 */
	private UserObjectTreeNode updateSheetElementTree(SheetElement element) {
		UserObjectTreeNode parentNode = null;
		TreePath treePath = sheetElementPathMap.get(element);
		if (treePath != null) {
			UserObjectTreeNode sheetElementNode = (UserObjectTreeNode) treePath.getLastPathComponent();
			if ((sheetElementNode != null) && (sheetElementNode.getParent() != null)) {
				// Expansion is read before removal because the old path no longer exists
				// afterwards.
				boolean expanded = tree.isExpanded(sheetElementPathMap.get(element));

				parentNode = (UserObjectTreeNode) sheetElementNode.getParent();
				// The index keeps the new node in the old position, though under a Paper node the
				// sorting insert reorders the children anyway.
				int index = model.getIndexOfChild(parentNode, sheetElementNode);
				model.removeNodeFromParent(sheetElementNode);
				UserObjectTreeNode newNode = createSheetElementTreeNode(element);
				model.insertNodeInto(newNode, parentNode, index);
				updateSheetElementPathMap();
				model.reload(parentNode);
				// Rebuilt after the reload so the expansion lookup below finds the path to the new
				// node rather than the removed one.
				updateSheetElementPathMap();
				if (expanded) {
					tree.expandPath(sheetElementPathMap.get(element));
				}
			}
		}
		return parentNode;
	}

	/**
	 * Expands every node below the given node and refreshes the tree's UI.
	 */
	private void expandSurfaceNode(UserObjectTreeNode surfaceNode) {
		TreePath surfacePath = new TreePath(surfaceNode.getPath());
		expandAll(tree, surfacePath, true);
		tree.updateUI();
	}

	/**
	 * 展开树节点下的所有
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		// Recurses into all descendants before handling the given path; for a root with children A
		// and B, where A has A1, the order is A1, A, B, then the root.
		if (node.getChildCount() >= 0) {
			for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
				TreeNode child = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(child);
				expandAll(tree, path, expand);
			}
		}

		// Expansion or collapse must be done bottom-up
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}

	/**
	 * Pushes the tree selection into the workspace unless the change came from resetSelect.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		if (!skipSelectionEvt && checkContext()) {

			// The expand and collapse buttons follow whether anything is selected.
			boolean hasSelection = (tree.getSelectionCount() > 0);
			enableAction(hasSelection);
			if (!hasSelection) {
				return;
			}

			// Raised so that a selection-change event arriving while the workspace selection is
			// set does not copy it back into the tree.
			skipSelectionEvt = true;

			List<SheetElement> sheetElements = new ArrayList<SheetElement>();
			TreePath[] paths = tree.getSelectionPaths();
			for (TreePath path : paths) {
				UserObjectTreeNode userNode = (UserObjectTreeNode) path.getLastPathComponent();
				// Only nodes holding sheet elements are passed on; the Sheet node is ignored, so
				// selecting only it sends an empty list.
				if (userNode.getUserObject() instanceof SheetElement) {
					sheetElements.add(((SheetElement) userNode.getUserObject()));
				}
			}

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			selectionModel.setSelectedElements(sheetElements);
			// Repainted so both sides of the workspace show the new selection.
			workspace.repaintBothSides();
			skipSelectionEvt = false;
		}
	}

	private void regListeners() {
		tree.addTreeSelectionListener(this);
		workspaceContext.addStateChangeListener(this);
	}

	private void enableAction(boolean enabled) {
		expandButton.setEnabled(enabled);
		collaspButton.setEnabled(enabled);
	}

	// ------------------操作类---------------------

	/**
	 * 全部折叠
	 */
	private class CollaspAction extends AbstractAction {
		private static final long serialVersionUID = 6461189815092829308L;

		public CollaspAction() {
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/collasp.png"));
			putValue(Action.SHORT_DESCRIPTION, R.COMMAND_FOLD);
		}

		public void actionPerformed(ActionEvent e) {
			// 逐个折叠
			for (int i = tree.getRowCount() - 1; i >= 0; i--) {
				tree.collapseRow(i);
			}
		}

	}

	/**
	 * 展开选中节点
	 */
	private class ExpandAction extends AbstractAction {
		private static final long serialVersionUID = 628738955925343702L;

		public ExpandAction() {
			putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/expand.png"));
			putValue(Action.SHORT_DESCRIPTION, R.COMMAND_UNFOLD);
		}

		public void actionPerformed(ActionEvent e) {
			TreePath[] selectionPaths = tree.getSelectionPaths();
			// Without a selection only row 0, the root element's node, is expanded by one level;
			// otherwise each selected subtree is fully expanded.
			if(selectionPaths == null || selectionPaths.length < 1){
				tree.expandRow(0);
			}else{
				for (TreePath treePath : selectionPaths) {
					expandAll(tree, treePath, true);
				}
			}
		}
	}

	// ---------------------- 树节点和渲染类 ---------------------
	/**
	 * 树节点
	 */
	class SheetElementTreeNode extends UserObjectTreeNode implements
			Comparable<UserObjectTreeNode> {
		private static final long serialVersionUID = 3411075639726169977L;

		public SheetElementTreeNode(Object userObject) {
			super(userObject);
		}

		/**
		 * Children of a Paper node are re-sorted after every insert, so the given index decides
		 * only the position under other parents.
		 */
		@Override
		public void insert(MutableTreeNode newChild, int childIndex) {
			super.insert(newChild, childIndex);

			// 对于纸张节点，子节点重新排序
			Object o = this.getUserObject();
			if (o instanceof Paper) {
				Collections.sort((List) children);
			}
		}

		/**
		 * 按版面元素在同级中的顺序倒序排列
		 */
		public int compareTo(UserObjectTreeNode node) {
			// Sorts siblings in reverse of their order in the shared parent: with indices 0 and 2
			// the difference is -2 and the result 2, so the element at index 2 comes first. Both
			// user objects must be sheet elements for the casts, and elements with no shared
			// parent always give -1.
			SheetElement element1 = (SheetElement) this.getUserObject();
			SheetElement element2 = (SheetElement) node.getUserObject();
			SheetElement parentElement = Util.getSharedParentElement(Arrays
					.asList(element1, element2));
			if (parentElement != null) {
				int indexDiff = parentElement.indexOfChildren(element1)
						- parentElement.indexOfChildren(element2);
				return -indexDiff;
			}

			return -1;
		}
	}

	/**
	 * 渲染器
	 */
	class SheetElementTreeCellRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = -1854184288087467945L;

		/**
		 * One icon instance is reused for every cell and draws the assigned icon at about
		 * two-thirds size.
		 */
		private ScaledIcon markScaledIcon = new ScaledIcon(null, 0.6666667f);
		private String name;

		public SheetElementTreeCellRenderer() {
			// Bilinear interpolation smooths the reduced icon.
			markScaledIcon.addRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			UserObjectTreeNode node = (UserObjectTreeNode) value;
			Object nodeObject = node.getUserObject();

			// Nodes holding neither a Sheet nor a sheet element keep their toString text as the
			// label.
			name = value.toString();
			if (nodeObject instanceof Sheet) {
				Sheet sheet = (Sheet) nodeObject;
				name = sheet.getName();

				markScaledIcon.setIcon(SheetElementIcons.SHEET_ICON24);
			} else if (nodeObject instanceof SheetElement) {
				SheetElement sheetElement = (SheetElement) nodeObject;
				StringBuilder builder = new StringBuilder();
				builder.append(sheetElement.getTypeDisplayName());
				// Pages show the front page number, and for any work style other than single-sided
				// also the back one, giving labels such as "<type name> (3-4)".
				if (sheetElement instanceof Page) {
					Page page = (Page) sheetElement;
					builder.append(" (");
					builder.append(page.getFrontPageContent().getPageNo());
					// Reads the active workspace while rendering, so a page node can only be drawn
					// while a workspace is active.
					WorkStyle workStyle = workspaceContext.getActiveWorkspace().getSheet().getWorkStyle();
					if (workStyle != WorkStyle.SINGLE_SIDED) {
						builder.append("-");
						builder.append(page.getBackPageContent().getPageNo());
					}
					builder.append(")");
				}

				name = builder.toString();
				markScaledIcon.setIcon(sheetElement.getTypeIcon());
			}

			// The computed label is passed as the value so the default renderer sets the text and
			// selection colours; its icon is then replaced by the scaled icon.
			super.getTreeCellRendererComponent(tree, name, sel, expanded, leaf, row, hasFocus);
			setIcon(markScaledIcon);

			setToolTipText(name);
			setOpaque(false);

			return this;
		}

		@Override
		public void paint(Graphics g) {
			if (selected) {
				super.paint(g);
			} else {
				super.paintComponent(g);
			}
		}
	}
}
