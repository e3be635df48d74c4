/*
 * Shows a modal dialog where the user ticks media, stock and template resources and gets them back
 * by type, with import, export and close buttons beside a split pane. Construction lays out the
 * split pane with a loading label on the left and an empty list on the right, then starts
 * LoadResourceTreeWorker. The worker builds the tree models in the background and, on the event
 * thread, installs the media tree, the stock tree and, when the template licence validates, the
 * template tree. Selecting a tree row fills the right-hand list, and every checkbox, in a tree or
 * in the list, reads and writes the single shared set selectedFileNodeSet. That set drives the
 * tri-state tree checkboxes, the export button's enabled state and the typed getters.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.common.UserObjectTreeNode;
import javax.swing.SwingWorker;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.actions.resource.ExportResourceAction;
import com.galvovex.ganging.actions.resource.ImportResourceAction;
import com.galvovex.ganging.common.checkboxtree.CheckBoxCellRenderer;
import com.galvovex.ganging.common.checkboxtree.SelectionState;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.template.TemplateItemPane;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.NodeVisitor;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.NodeTreeModel;
import com.galvovex.ganging.node.ui.TemplateDirTreeModel;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The resources browser dialog, permit you import from file system or export to
 * file system from templates package the resource (media or stock).
 */
public class ResourceManagerDialog extends JDialog {
	private static final long serialVersionUID = 5314456136025451676L;

	/**
	 * The lookup is by exact runtime class, because HashMap.get needs an equal key; a subclass of
	 * a mapped class gets null, and the renderers pass that null to setIcon, so the cell shows no
	 * icon.
	 */
	private static Map<Class<?>, Icon> classIconMap = new HashMap<Class<?>, Icon>();
	static {
		classIconMap.put(Media.class, SheetElementIcons.MEDIA_ICON16);
		classIconMap.put(Stock.class, SheetElementIcons.STOCK_ICON16);
		classIconMap.put(MediaRootNode.class, SheetElementIcons.MEDIA_ICON16);
		classIconMap.put(StockRootNode.class, SheetElementIcons.STOCK_ICON16);

		classIconMap.put(Template.class, SheetElementIcons.TEMPLATE_ICON16);
		classIconMap.put(TemplateFileNode.class,
				SheetElementIcons.TEMPLATE_ICON16);
		classIconMap.put(TemplateRootNode.class,
				SheetElementIcons.TEMPLATE_ICON16);
	}

	/**
	 * Holds Media, Stock and TemplateFileNode objects side by side, so membership depends on each
	 * type's equals and hashCode. Each renderer's selection state is derived from this set, and so
	 * is the export button's state.
	 */
	private Set<Object> selectedFileNodeSet = new HashSet<Object>();

	/**
	 * Lazily filled caches: null means not yet loaded. refreshResource resets both to null, and
	 * getStocks and getMedias reload them on next use.
	 */
	private List<Stock> stocks = null;
	private List<Media> medias = null;

	/**
	 * Both stay null until LoadResourceTreeWorker.done() assigns them. The renderers' repaint
	 * calls can only run once the list or trees exist, which happens after that point.
	 */
	private JTree mediaTree;
	private JTree stockTree;
	/**
	 * Starts as a tree over a model with a null root. done() replaces it only when the template
	 * licence validates; otherwise this instance stays, so repaint, clearSelection and setModel on
	 * tplTree never hit a null field.
	 */
	private NodeStructureTree tplTree = new NodeStructureTree(
			new NodeTreeModel(null));

	private JScrollPane resTreeScrollPane;

	private JList fileList;
	private JScrollPane fileListScrollPane;

	private JSplitPane splitPane;

	private JLabel selectLabel;

	private JButton importButton;
	private JButton exportButton;
	private JButton cancelButton;

	private GangingContext gangingContext;
	private ServiceFactory serviceFactory;

	/**
	 * Opens the dialog as modal, titled R.COMMAND_EXPLORER; it is owned by a frame here and by a
	 * dialog in the other constructor, and both take the service factory from the context.
	 */
	public ResourceManagerDialog(Frame owner, GangingContext gangingContext) {
		super(owner, R.COMMAND_EXPLORER, true);
		this.gangingContext = gangingContext;
		this.serviceFactory = gangingContext.getServiceFactory();
		initDialog();
	}

	public ResourceManagerDialog(Dialog owner, GangingContext gangingContext) {
		super(owner, R.COMMAND_EXPLORER, true);
		this.gangingContext = gangingContext;
		this.serviceFactory = gangingContext.getServiceFactory();
		initDialog();
	}

	/**
	 * The order matters: done() writes into resTreeScrollPane and splitPane, so those components
	 * must exist before the worker starts.
	 */
	private void initDialog() {
		initComponents();
		regListeners();
		new LoadResourceTreeWorker().execute();
	}

	/**
	 * Until the worker finishes, the left pane holds an opaque white label reading the loading
	 * text. done() later replaces the viewport with the tree panel.
	 */
	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		resTreeScrollPane = new JScrollPane();
		fileListScrollPane = new JScrollPane();

		resTreeScrollPane.setPreferredSize(new Dimension(150, 380));
		fileListScrollPane.setPreferredSize(new Dimension(320, 380));

		splitPane = new JSplitPane();
		splitPane.setDividerLocation(200);
		splitPane.setDividerSize(10);

		JLabel intLabe = new JLabel();
		intLabe.setBackground(Color.white);
		intLabe.setText(R.GANGING_DIRECTOR_LOADING + "...");
		intLabe.setVerticalAlignment(SwingConstants.TOP);
		intLabe.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		intLabe.setOpaque(true);
		resTreeScrollPane.setViewportView(intLabe);
		splitPane.setLeftComponent(resTreeScrollPane);

		fileList = new JList();
		fileList.setCellRenderer(new FileListCheckBoxRenderer());
		fileList.setOpaque(false);
		fileListScrollPane.setViewportView(fileList);
		splitPane.setRightComponent(fileListScrollPane);

		selectLabel = new JLabel(R.GANGING_RESOURCES_EXPORT, SwingConstants.LEFT);

		JPanel contentPane = new JPanel(new BorderLayout(10, 0));
		contentPane.add(selectLabel, BorderLayout.NORTH);
		contentPane.add(splitPane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.EAST);
		UIUtil.installHeaderAndContentPane(this, contentPane);
		UIUtil.setAllTransparent(getContentPane(), false);
	}

	/**
	 * Export starts disabled and only updateButtonState changes it. The DisposeAction is installed
	 * on the dialog itself as well as wired to the close button.
	 */
	private JPanel createCtrlPane() {

		importButton = new JButton(new ImportResourceAction(gangingContext,
				this));
		exportButton = new JButton(new ExportResourceAction(gangingContext,
				this));
		exportButton.setEnabled(false);
		DisposeAction disposeAction = new DisposeAction();
		disposeAction.installOnDialog(this);
		cancelButton = new JButton(R.COMMAND_CLOSE);
		cancelButton.addActionListener(disposeAction);

		JPanel ctrlPane = new JPanel(null);
		ctrlPane.setLayout(new BoxLayout(ctrlPane, BoxLayout.Y_AXIS));
		ctrlPane.add(importButton);
		ctrlPane.add(Box.createVerticalStrut(5));
		ctrlPane.add(exportButton);
		ctrlPane.add(Box.createVerticalStrut(5));
		ctrlPane.add(cancelButton);
		ctrlPane.add(Box.createVerticalStrut(5));
		UIUtil.setRoundButtonStyle(importButton, exportButton, cancelButton);

		return ctrlPane;
	}

	private void regListeners() {
	}

	/**
	 * Any member of the shared set, whether media, stock or template file, enables export;
	 * clearing the last tick disables it again.
	 */
	private void updateButtonState() {

		if (this.selectedFileNodeSet.isEmpty()) {
			exportButton.setEnabled(false);
		} else {
			exportButton.setEnabled(true);
		}
	}

	/**
	 * Loads through the stock service on the first call and returns the same cached list after
	 * that. Synchronized, so the null check and the assignment run under the dialog's lock.
	 */
	private synchronized List<Stock> getStocks() {

		if (stocks == null) {
			stocks = serviceFactory.getStockService().findAll();
		}
		return stocks;
	}

	private synchronized List<Media> getMedias() {

		if (medias == null) {
			medias = serviceFactory.getMediaService().findAll();
		}
		return medias;
	}

	public void showMe() {

		this.pack();
		this.setLocationRelativeTo(getParent());
		this.setVisible(true);
	}

	/**
	 * Drops both caches and gives tplTree a new template root model. The media and stock tree
	 * models are left in place, and the right-hand list keeps its current model until the next
	 * tree selection event rebuilds it.
	 */
	public void refreshResource() {

		this.stocks = null;
		this.medias = null;

		FileSystemService fsService = serviceFactory.getFileSystemService();
		TemplateService tplService = serviceFactory.getTemplateService();
		tplTree.setModel(new TemplateDirTreeModel(new TemplateRootNode(
				fsService, tplService)));
	}

	/**
	 * Returns null for any class not put in the static block above.
	 */
	public static final Icon getResourceTypeIcon(Class<?> resClass) {
		return classIconMap.get(resClass);
	}

	/**
	 * Filters the shared set by instanceof into a new set on each call, so a caller who changes
	 * the result does not change the dialog's selection. The two getters below work the same way.
	 */
	public Set<Media> getSelectedMediaSet() {

		HashSet<Media> selectedMediaFileSet = new HashSet<Media>();
		for (Object fileNode : selectedFileNodeSet) {
			if (fileNode instanceof Media) {
				selectedMediaFileSet.add((Media) fileNode);
			}
		}
		return selectedMediaFileSet;
	}

	public Set<Stock> getSelectedStockSet() {

		HashSet<Stock> selectedStockFileSet = new HashSet<Stock>();
		for (Object fileNode : selectedFileNodeSet) {
			if (fileNode instanceof Stock) {
				selectedStockFileSet.add((Stock) fileNode);
			}
		}
		return selectedStockFileSet;
	}

	public Set<TemplateFileNode> getSelectedTemplateFileSet() {

		HashSet<TemplateFileNode> tplFileSet = new HashSet<TemplateFileNode>();
		for (Object fileNode : selectedFileNodeSet) {
			if (fileNode instanceof TemplateFileNode) {
				tplFileSet.add((TemplateFileNode) fileNode);
			}
		}
		return tplFileSet;
	}

	/**
	 * These are scratch flags for every tri-state computation: the template visitor and both root
	 * nodes use them. They are fields rather than locals because the anonymous visitor must assign
	 * them, and each computation resets them before it scans.
	 */
	private boolean selectedAll;
	private boolean selectedNone;

	/**
	 * Dispatches on the kind of tree node. Any other value falls through to UNSELECTED.
	 */
	private SelectionState getSelectionState(Object value) {

		if (value instanceof AbstractNode) {
			return getNodeSelectionState((AbstractNode) value);
		} else if (value instanceof MediaRootNode) {
			MediaRootNode node = (MediaRootNode) value;
			return node.getNodeSelectionState();
		} else if (value instanceof StockRootNode) {
			StockRootNode node = (StockRootNode) value;
			return node.getNodeSelectionState();
		}
		return SelectionState.UNSELECTED;
	}

	/**
	 * Any node without children returns UNSELECTED before the walk. Otherwise each visited
	 * TemplateFileNode clears one flag: with three files below a directory and two of them in the
	 * set, both flags end false, giving PARTLY_SELECTED.
	 */
	private SelectionState getNodeSelectionState(AbstractNode node) {

		if (node.getChildCount() == 0) {
			return SelectionState.UNSELECTED;
		}

		selectedAll = true;
		selectedNone = true;

		// wantVisit admits TemplateDirNode and its subclasses, plus the exact class
		// TemplateFileNode. Only file nodes touch the flags; directories are admitted so their
		// contents can be reached.
		node.visit(new NodeVisitor() {
			@Override
			public boolean visitNode(AbstractNode node) {

				if (node instanceof TemplateFileNode) {

					if (selectedFileNodeSet.contains(node)) {
						selectedNone = false;

					} else {
						selectedAll = false;
					}
				}

				return true;
			}

			@Override
			public boolean wantVisit(Class<? extends AbstractNode> nodeClass) {

				return TemplateDirNode.class.isAssignableFrom(nodeClass)
						|| nodeClass == TemplateFileNode.class;
			}
		});

		// selectedAll is tested before selectedNone, so a walk that left both flags true reports
		// SELECTED.
		if (selectedAll) {
			return SelectionState.SELECTED;
		}
		if (selectedNone) {
			return SelectionState.UNSELECTED;
		}
		return SelectionState.PARTLY_SELECTED;
	}

	/*
	 * The handler of checkbox tree
	 */
	class ResourceTreeCheckBoxRenderer extends CheckBoxCellRenderer {

		/**
		 * One instance is made for each of the three trees. Each wraps a DirTreeNodeRenderer for
		 * the icon and label, and asks the dialog for the tri-state value of every row.
		 */
		public ResourceTreeCheckBoxRenderer() {
			super(new DirTreeNodeRenderer(), true);
		}

		@Override
		protected SelectionState getSelectionState(Object value) {

			return ResourceManagerDialog.this.getSelectionState(value);
		}

		@Override
		protected void setValueSelected(Object value, final boolean select) {

			if (value instanceof AbstractNode) {
				AbstractNode node = (AbstractNode) value;
				node.visit(new NodeVisitor() {
					@Override
					public boolean visitNode(AbstractNode node) {

						if (node instanceof TemplateFileNode) {
							if (select) {
								selectedFileNodeSet.add(node);
							} else {
								selectedFileNodeSet.remove(node);
							}
						}
						return true;
					}

					@Override
					public boolean wantVisit(
							Class<? extends AbstractNode> nodeClass) {

						return TemplateDirNode.class
								.isAssignableFrom(nodeClass)
								|| nodeClass == TemplateFileNode.class;
					}
				});
				tplTree.repaint();
			} else if (value instanceof MediaRootNode) {
				MediaRootNode node = (MediaRootNode) value;
				node.setValueSelected(select);
				mediaTree.repaint();
			} else if (value instanceof StockRootNode) {
				StockRootNode node = (StockRootNode) value;
				node.setValueSelected(select);
				stockTree.repaint();
			}

			fileList.repaint();

			updateButtonState();
		}
	}

	/**
	 * Chooses the icon by the value's class and keeps the label transparent over the tree.
	 */
	private class DirTreeNodeRenderer extends DefaultTreeCellRenderer {

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);

			Icon icon = getResourceTypeIcon(value.getClass());

			setIcon(icon);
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

	class FileListCheckBoxRenderer extends CheckBoxCellRenderer {
		
		/**
		 * The list checkbox is flat: an item is either in the shared set or not, so there is no
		 * partly selected state.
		 */
		public FileListCheckBoxRenderer() {

			super(new FileListCellRenderer(), true);
		}

		@Override
		protected SelectionState getSelectionState(Object value) {

			return selectedFileNodeSet.contains(value) ? SelectionState.SELECTED
					: SelectionState.UNSELECTED;
		}

		@Override
		protected void setValueSelected(Object value, boolean select) {

			if (select) {
				selectedFileNodeSet.add(value);
			} else {
				selectedFileNodeSet.remove(value);
			}

			fileList.repaint();
			tplTree.repaint();
			mediaTree.repaint();
			stockTree.repaint();

			updateButtonState();
		}
	}

	/**
	 * Gives list rows the same per-class icons as the trees, through getResourceTypeIcon.
	 */
	class FileListCellRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			Icon icon = getResourceTypeIcon(value.getClass());

			setIcon(icon);
			return this;
		}
	}

	/**
	 * One handler is shared by all three trees, so selecting a row in one tree clears the other
	 * two and the list follows the last tree used.
	 */
	class ResourceTreeEventHandler implements TreeSelectionListener {

		/**
		 * Calling clearSelection on another tree fires that tree's own selection event back into
		 * this handler. The flag makes those nested calls return at once, so they cannot overwrite
		 * the model being built.
		 */
		private boolean skipEvent = false;

		@Override
		public void valueChanged(TreeSelectionEvent e) {

			if (skipEvent) {

				return;
			}

			skipEvent = true;

			// A fresh model is built on every event. If the source matches no branch, or the
			// template tree has nothing selected, the list becomes empty.
			DefaultListModel model = new DefaultListModel();

			if (e.getSource() == mediaTree) {
				stockTree.clearSelection();
				tplTree.clearSelection();

				List<Media> medias = getMedias();
				for (Media media : medias) {
					model.addElement(media);
				}
			} else if (e.getSource() == stockTree) {
				mediaTree.clearSelection();
				tplTree.clearSelection();

				List<Stock> stocks = getStocks();
				for (Stock stock : stocks) {
					model.addElement(stock);
				}
			} else if (e.getSource() == tplTree) {
				mediaTree.clearSelection();
				stockTree.clearSelection();

				// Lists only the direct TemplateFileNode children of the selected node. Files
				// deeper in subdirectories are not listed, although ticking the directory still
				// selects them.
				AbstractNode node = tplTree.getSelectedNode();
				if (node != null) {
					int n = node.getChildCount();
					for (int i = 0; i < n; i++) {
						AbstractNode childNode = node.getChild(i);
						if (childNode instanceof TemplateFileNode) {
							model.addElement(childNode);
						}
					}
				}
			}
			fileList.setModel(model);

			skipEvent = false;
		}
	}

	/**
	 * The root row of the media tree. Its checkbox covers every cached Media object, not any child
	 * nodes.
	 */
	class MediaRootNode extends UserObjectTreeNode {

		public MediaRootNode() {
			super(TemplateItemPane.SheetMode.PLATE);
		}

		/**
		 * Works like the template computation, but over the cached media list. For example, four
		 * media with none in the set give UNSELECTED, and an empty list returns UNSELECTED before
		 * the scan.
		 */
		private SelectionState getNodeSelectionState() {

			List<Media> medias = getMedias();
			if (medias.size() == 0) {
				return SelectionState.UNSELECTED;
			}

			selectedAll = true;
			selectedNone = true;

			for (Media media : medias) {
				if (selectedFileNodeSet.contains(media)) {
					selectedNone = false;
				} else {
					selectedAll = false;
				}
			}

			if (selectedAll) {
				return SelectionState.SELECTED;
			}
			if (selectedNone) {
				return SelectionState.UNSELECTED;
			}
			return SelectionState.PARTLY_SELECTED;
		}

		/**
		 * Adds every cached medium to the shared set, or removes every one, in a single pass.
		 */
		private void setValueSelected(boolean select) {

			List<Media> medias = getMedias();
			for (Media media : medias) {
				if (select) {
					selectedFileNodeSet.add(media);
				} else {
					selectedFileNodeSet.remove(media);
				}
			}
		}
	}

	/**
	 * The root row of the stock tree; it mirrors MediaRootNode, with the cached stock list in
	 * place of media.
	 */
	class StockRootNode extends UserObjectTreeNode {

		public StockRootNode() {
			super(TemplateItemPane.SheetMode.PAPER);
		}

		private SelectionState getNodeSelectionState() {

			List<Stock> stocks = getStocks();
			if (stocks.size() == 0) {
				return SelectionState.UNSELECTED;
			}

			selectedAll = true;
			selectedNone = true;

			for (Stock stock : stocks) {
				if (selectedFileNodeSet.contains(stock)) {
					selectedNone = false;
				} else {
					selectedAll = false;
				}
			}

			if (selectedAll) {
				return SelectionState.SELECTED;
			}
			if (selectedNone) {
				return SelectionState.UNSELECTED;
			}
			return SelectionState.PARTLY_SELECTED;
		}

		private void setValueSelected(boolean select) {

			List<Stock> stocks = getStocks();
			for (Stock stock : stocks) {
				if (select) {
					selectedFileNodeSet.add(stock);
				} else {
					selectedFileNodeSet.remove(stock);
				}
			}
		}
	}

	/**
	 * doInBackground creates the root nodes and the template tree model off the event thread.
	 * done() runs on the event thread and builds the JTrees and the panel from the returned array.
	 */
	class LoadResourceTreeWorker extends SwingWorker<TreeModel[], Object> {

		/**
		 * Set in doInBackground and read in done(); get() in done() waits for doInBackground to
		 * finish, so done() sees the value it wrote.
		 */
		private boolean isTemplateManage = false;

		@Override
		protected TreeModel[] doInBackground() throws Exception {

			// The array always has three slots. Slot 2 stays null when the licence check fails, so
			// in done() isTemplateManage decides alone and the length test always passes.
			TreeModel[] models = new TreeModel[3];

			UserObjectTreeNode mediaRootNode = new MediaRootNode();
			UserObjectTreeNode stockRootNode = new StockRootNode();

			models[0] = new DefaultTreeModel(mediaRootNode);
			models[1] = new DefaultTreeModel(stockRootNode);

			// The template tree is only built when the licence service validates the Template
			// type.
			isTemplateManage = gangingContext.getServiceFactory()
					.getLicenceService()
					.validate(LicenceService.TYPE.Template);

			if (isTemplateManage) {

				FileSystemService fsService = serviceFactory
						.getFileSystemService();
				TemplateService tplService = serviceFactory
						.getTemplateService();
				TemplateRootNode tplRootNode = new TemplateRootNode(fsService,
						tplService);
				TreeModel tplTreeModel = new TemplateDirTreeModel(tplRootNode);

				models[2] = tplTreeModel;
			}

			return models;
		}

		@Override
		protected void done() {

			try {
				TreeModel[] treeModels = get();

				TreeModel mediaModel = treeModels[0];
				TreeModel stockModel = treeModels[1];

				mediaTree = new JTree(mediaModel);
				mediaTree.setShowsRootHandles(true);

				mediaTree.getSelectionModel().setSelectionMode(
						TreeSelectionModel.SINGLE_TREE_SELECTION);
				mediaTree.setOpaque(false);
				mediaTree.setCellRenderer(new ResourceTreeCheckBoxRenderer());

				stockTree = new JTree(stockModel);
				stockTree.setShowsRootHandles(true);

				stockTree.getSelectionModel().setSelectionMode(
						TreeSelectionModel.SINGLE_TREE_SELECTION);
				stockTree.setOpaque(false);
				stockTree.setCellRenderer(new ResourceTreeCheckBoxRenderer());

				ResourceTreeEventHandler treeEventHandler = new ResourceTreeEventHandler();

				mediaTree.addTreeSelectionListener(treeEventHandler);
				stockTree.addTreeSelectionListener(treeEventHandler);

				// keep the divider where it is while the viewport is replaced
				int dividerLoc = splitPane.getDividerLocation();

				// The media and stock trees sit in rows 0 and 1 with zero weight, so they keep
				// their preferred height. Row 2 has weight 1.0 and takes all extra space, with
				// either the template tree or glue, which keeps the two small trees at the top.
				JPanel treePanel = new JPanel(new GridBagLayout());
				treePanel.add(mediaTree, new GridBagConstraints(0, 0, 1, 1,
						0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH,
						new Insets(5, 5, 0, 5), 0, 0));

				treePanel.add(stockTree, new GridBagConstraints(0, 1, 1, 1,
						0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH,
						new Insets(5, 5, 0, 5), 0, 0));

				if (isTemplateManage && treeModels.length == 3) {
					TemplateDirTreeModel tplTreeModel = (TemplateDirTreeModel) treeModels[2];

					// Replaces the field's earlier tree; refreshResource later calls setModel on
					// this new instance.
					tplTree = new NodeStructureTree(tplTreeModel);
					tplTree.setBorder(BorderFactory.createEmptyBorder());
					tplTree.setCellRenderer(new ResourceTreeCheckBoxRenderer());
					tplTree.setOpaque(false);
					tplTree.setRowHeight(25);

					tplTree.addTreeSelectionListener(treeEventHandler);

					treePanel.add(tplTree, new GridBagConstraints(0, 2, 1, 1,
							1.0, 1.0, GridBagConstraints.NORTHWEST,
							GridBagConstraints.BOTH,
							new Insets(5, 5, 5, 5), 0, 0));
				} else {
					treePanel.add(Box.createGlue(),
							new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
									GridBagConstraints.NORTHWEST,
									GridBagConstraints.BOTH,
									new Insets(5, 5, 5, 5), 0, 0));
				}

				resTreeScrollPane.setViewportView(treePanel);
				treePanel.revalidate();

				splitPane.setDividerLocation(dividerLoc);

				// Selecting the media root fires the shared handler, which fills the list with all
				// media, so the right pane is populated when the trees first appear.
				mediaTree.setSelectionRow(0);

			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}
}
