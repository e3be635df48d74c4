/*
 * Builds the template browsing panel: a NodeStructureTree over a TemplateRootNode, plus a toolbar
 * and a popup menu that share the same node actions. Every selection change passes the selected
 * nodes to each action and updates the preview. The popup repeats that action update just before
 * it opens, so enabled states match the selection at that moment. refresh clears the template
 * service cache and installs a model with a new root, so the tree is read again from the folders.
 */
package com.galvovex.ganging.node.ui;

import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.actions.AbstractNodeAction;
import com.galvovex.ganging.node.ui.actions.CreateTemplateAction;
import com.galvovex.ganging.node.ui.actions.CreateTemplateDirAction;
import com.galvovex.ganging.node.ui.actions.EditTemplateAction;
import com.galvovex.ganging.node.ui.actions.ExportTemplateAction;
import com.galvovex.ganging.node.ui.actions.ImportTemplateAction;
import com.galvovex.ganging.node.ui.actions.RemoveNodeAction;
import com.galvovex.ganging.node.ui.actions.RenameNodeAction;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;
import com.galvovex.ganging.view.AbstractGangingView;
import com.galvovex.ganging.view.TemplatePreviewView;
import com.galvovex.ganging.view.ViewToolBar;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree of the template directories and files. The selected template is shown in the preview view,
 * a double click opens it for editing, and the node actions work on the selected nodes.
 */
public class TemplateTreeView extends AbstractGangingView {

	private static final long serialVersionUID = 4735001418512624521L;

	private TemplatePreviewView previewView;

	private NodeStructureTree tree;

	private CreateTemplateAction createTemplateAction;
	private CreateTemplateDirAction createTemplateDirAction;
	private EditTemplateAction editTemplateAction;
	private RenameNodeAction renameNodeAction;
	private RemoveNodeAction removeNodeAction;
	private ImportTemplateAction importTemplateAction;
	private ExportTemplateAction exportTemplateAction;

	/**
	 * Only the actions in this array receive the selected nodes in updateActionStates; an action
	 * left out would never get targets or updated state.
	 */
	private AbstractNodeAction[] nodeActions;

	public TemplateTreeView(TemplatePreviewView previewView, GangingContext gangingContext) {
		super(ViewTypeEnum.Template, gangingContext);
		this.previewView = previewView;
		// The actions must exist before initComponents adds them to the toolbar and popup, and the
		// tree must exist before updateActionStates reads its selection.
		initActions();
		initComponents();
		installPopupMenu();
		updateActionStates();
	}

	private void initActions() {
		GangingContext gangingContext = getGangingContext();
		createTemplateAction = new CreateTemplateAction(gangingContext);
		createTemplateDirAction = new CreateTemplateDirAction(gangingContext);
		editTemplateAction = new EditTemplateAction(gangingContext);
		renameNodeAction = new RenameNodeAction(gangingContext);
		removeNodeAction = new RemoveNodeAction(gangingContext);
		importTemplateAction = new ImportTemplateAction(gangingContext);
		exportTemplateAction = new ExportTemplateAction(gangingContext);
		nodeActions = new AbstractNodeAction[] { createTemplateAction, createTemplateDirAction,
				editTemplateAction, renameNodeAction, removeNodeAction, importTemplateAction,
				exportTemplateAction };
	}

	private void initComponents() {
		tree = new NodeStructureTree(createTreeModel());
		tree.setOpaque(false);
		// Each selection change retargets every node action first, then updates the preview.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				updateActionStates();
				updatePreview();
			}
		});
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A double click on a template opens it for editing.
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2
						&& getSelectedFileNode() != null && editTemplateAction.isEnabled()) {
					// Only a selected template file with the edit action enabled reacts; a double
					// click on a directory does nothing here.
					editTemplateAction.actionPerformed(new ActionEvent(tree,
							ActionEvent.ACTION_PERFORMED, null));
				}
			}
		});

		ViewToolBar toolBar = new ViewToolBar();
		// The glue is added before the buttons so the spare toolbar space sits to their left.
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(createTemplateAction);
		toolBar.add(createTemplateDirAction);
		toolBar.add(removeNodeAction);

		JScrollPane scrollPane = new JScrollPane(tree);
		// The viewport, the scroll pane and the tree are all made non-opaque so the view's
		// background shows through.
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setOpaque(false);
		UIUtil.setFullScrollBarBorder(scrollPane.getVerticalScrollBar());
		UIUtil.setFullScrollBarBorder(scrollPane.getHorizontalScrollBar());

		contentPane.add(toolBar, BorderLayout.NORTH);
		contentPane.add(scrollPane, BorderLayout.CENTER);
	}

	private void installPopupMenu() {
		// The popup offers all seven actions, while the toolbar shows only three of them.
		Action[] actions = { createTemplateAction, createTemplateDirAction, editTemplateAction,
				renameNodeAction, removeNodeAction, importTemplateAction, exportTemplateAction };
		OptionPopupMenuAction popupMenuAction = new OptionPopupMenuAction(actions) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean prePopup(ActionEvent e) {
				// States are recomputed right before the menu opens, so its items match the
				// current selection.
				updateActionStates();
				return true;
			}

			@Override
			protected boolean prePopup(MouseEvent e) {
				updateActionStates();
				return true;
			}
		};
		popupMenuAction.installPopupMenuOnComponent(tree);
		addAction(popupMenuAction);
	}

	private NodeTreeModel createTreeModel() {
		ServiceFactory serviceFactory = getServiceFactory();
		// Each call builds a new root node, and refresh relies on this to replace the whole tree.
		return new NodeTreeModel(new TemplateRootNode(serviceFactory.getFileSystemService(),
				serviceFactory.getTemplateService()));
	}

	private void updateActionStates() {
		// With no selection this is an empty array, never null, so every action sees no target
		// node.
		AbstractNode[] nodes = tree.getSelectedNodes();
		for (AbstractNodeAction action : nodeActions) {
			action.setTargetNodes(nodes);
			action.updateState();
		}
	}

	/**
	 * Shows the selected template; with a folder selected the last template stays shown.
	 */
	private void updatePreview() {
		TemplateFileNode fileNode = getSelectedFileNode();
		if (fileNode != null) {
			TemplateService templateService = getServiceFactory().getTemplateService();
			// If the service returns no template, the previous preview stays shown.
			Template template = templateService.getTemplate(fileNode);
			if (template != null) {
				previewView.setTemplate(template);
			}
		}
	}

	public NodeStructureTree getNodeStructureTree() {
		return tree;
	}

	/**
	 * The selected template file, or null.
	 */
	public TemplateFileNode getSelectedFileNode() {
		AbstractNode node = tree.getSelectedNode();
		return node instanceof TemplateFileNode ? (TemplateFileNode) node : null;
	}

	/**
	 * The selected directory, the directory of the selected file, or the root when nothing is
	 * selected.
	 */
	public AbstractNode getSelectedDirNode() {
		AbstractNode node = tree.getSelectedNode();
		if (node == null) {
			return tree.getRootNode();
		}
		// For example, a selected template file node "A4" gives the directory node that holds it.
		return node.isDir() ? node : node.getParent();
	}

	/**
	 * Reads the template folders again; the template service's cache is cleared first.
	 */
	public void refresh() {
		// The service is refreshed first, because the new model and the preview both read
		// templates through it.
		getServiceFactory().getTemplateService().refresh();
		tree.setModel(createTreeModel());
		// Replacing the model clears the selection, so the actions are retargeted to nothing and
		// the preview keeps its last template.
		updateActionStates();
		updatePreview();
	}
}
