/*
 * Deletes the selected tree nodes after a confirmation that states how many nodes there are and
 * what type they are. For each node, closeNodeInWorkspaceContent walks the subtree: it removes
 * every template file through the template service and closes its template in the workspace. The
 * node is then detached from its parent. A failure on one node is reported, and the loop continues
 * with the rest. updateState enables the action only for a target that has a parent and the delete
 * permission, and it relabels the action with the node's type name.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class RemoveNodeAction extends AbstractNodeAction {

	private static final long serialVersionUID = -2190724719046140241L;

	private GangingContext gangingContext;

	public RemoveNodeAction(GangingContext gangingContext) {
		putValue(Action.NAME, COMMAND_DEL);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/remove.png"));

		this.gangingContext = gangingContext;
	}

	public void actionPerformed(ActionEvent e) {
		// targetNodes is inherited from the base action; null or empty means there is nothing to
		// delete.
		if (targetNodes == null || targetNodes.length == 0) {
			return;
		}
		Window win = UIUtil.windowForEvent(e);
		String message;
		// For three selected nodes, %1 becomes "3" and %2 becomes the type name of the first node.
		// The type of the first node stands for the whole selection.
		if (targetNodes.length == 1) {
			// es: you want delete this xxx directory?
			message = GANGING_DEL_TIP1;
			message = message.replaceFirst("%1", AbstractNode
					.getTypeName(targetNodes[0]));
		} else {
			// es: you want delete theses xxx directories?
			message = GANGING_DEL_TIP2;
			message = message.replaceFirst("%1", String
					.valueOf(targetNodes.length));
			message = message.replaceFirst("%2", AbstractNode
					.getTypeName(targetNodes[0]));
		}

		int r = JOptionPane.showConfirmDialog(win, message, COMMAND_DEL,
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		if (r == JOptionPane.OK_OPTION) {
			// The close and the detach share one try per node, so a RuntimeException on one node
			// leaves the remaining nodes to be processed.
			for (AbstractNode node : targetNodes) {
				try {
					// Templates are cleaned up before the node leaves the tree, while its children
					// are still reachable through it.
					closeNodeInWorkspaceContent(node);

					AbstractNode parentNode = node.getParent();
					parentNode.removeNode(node);

				} catch (RuntimeException ex) {
					ex.printStackTrace();
					String tip = GANGING_DEL_FAIL;
					// The failure message names the node without its extension.
					tip = tip.replaceFirst("%1", node.getNameWithoutExt());
					JOptionPane.showMessageDialog(win, tip, COMMAND_DEL,
							JOptionPane.ERROR_MESSAGE);
				}

			}

		}
	}

	/**
	 * close working signature depending on node type.
	 * 
	 * 并删除文件
	 */
	private void closeNodeInWorkspaceContent(AbstractNode node) {
		if (node instanceof TemplateFileNode) {
			ServiceFactory serviceFactory = gangingContext.getServiceFactory();
			TemplateService templateService = serviceFactory.getTemplateService();
			TemplateFileNode tplFileNode = (TemplateFileNode) node;
			// The template is read before removeTemplate so there is still a Template object to
			// pass to close afterwards.
			Template template = templateService.getTemplate(tplFileNode);
			templateService.removeTemplate(tplFileNode);
			gangingContext.getWorkspaceContent().close(template);

		} else if (node instanceof TemplateDirNode) {
			TemplateDirNode templateDirNode = (TemplateDirNode) node;
			// Directories recurse into every child, and other node types are left alone. For
			// example, a directory holding two template files and a subdirectory with one more
			// results in three templates removed and closed.
			int n = templateDirNode.getChildCount();
			for (int i = 0; i < n; i++) {
				AbstractNode child = templateDirNode.getChild(i);
				closeNodeInWorkspaceContent(child);
			}
		}
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();

		// The root, which has no parent, can never be deleted.
		boolean isEnabled = node == null ? false : (node.getParent() != null);
		//权限
		if (isEnabled)
			isEnabled = gangingContext.getServiceFactory().getTemplateService()
					.getPermission().canDelete();
		setEnabled(isEnabled);

		String name = COMMAND_DEL;
		// isEnabled() reads back the state just set, so the type name is appended only when the
		// action is usable.
		if (isEnabled()) {
			name += " " + AbstractNode.getTypeName(getTargetNode());
		}
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
	}
}
