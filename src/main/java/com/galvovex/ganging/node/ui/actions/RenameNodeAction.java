/*
 * Prompts for a new display name for the target node. The prompt repeats until the user cancels,
 * keeps the current name, or enters a name that passes checkName. The node is then renamed. For a
 * template file node, the stored template's name is also changed, saved, and refreshed in the
 * workspace. A RuntimeException in any of these steps is reported with the old name. updateState
 * enables the action for a non-root target with write permission and extends its label with the
 * node type.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class RenameNodeAction extends AbstractNodeAction {

	private static final long serialVersionUID = 8140451202912931873L;

	private GangingContext gangingContext;

	public RenameNodeAction(GangingContext gangingContext) {
		putValue(Action.NAME, WORD_RENAME);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/rename.png"));
		this.gangingContext = gangingContext;
	}

	public void actionPerformed(ActionEvent e) {
		AbstractNode node = getTargetNode();
		if (node == null) {
			return;
		}
		Window win = UIUtil.windowForEvent(e);
		String oldName = node.getDisplayName();
		String tip = GANGING_RENAME_ALERT;
		tip = tip.replaceFirst("%1", AbstractNode.getTypeName(node));

		int maxwidth = node instanceof TemplateFileNode ? 100 : 30;

		// continue re-prompts after a rejected name, while break ends the loop after one rename
		// attempt, whether it succeeded or failed.
		while (true) {
			String newName = UIUtil.inputName(win, tip, WORD_RENAME,
					oldName, maxwidth);
			// Cancelling or submitting the unchanged name ends the action silently, with no
			// rename.
			if (newName == null || newName.equals(node.getDisplayName())) {
				return;
			}

			// checkName has already shown its warning, and the next prompt starts again from
			// oldName.
			if (!checkName(newName, win)) {
				continue;
			}

			try {
				node.rename(newName);
				// The template's own name is kept equal to the node name, then saved and pushed to
				// any open working sheet.
				if (node instanceof TemplateFileNode) {
					TemplateService templateService = gangingContext
							.getServiceFactory().getTemplateService();
					Template template = templateService
							.getTemplate((TemplateFileNode) node);
					template.setName(newName);
					templateService.save((TemplateFileNode) node, template);
					gangingContext.getWorkspaceContent().update(template);
				}

			} catch (RuntimeException ex) {
				ex.printStackTrace();
				tip = GANGING_RENAME_FAIL;
				tip = tip.replaceFirst("%1", oldName);

				JOptionPane.showMessageDialog(win, tip, WORD_RENAME,
						JOptionPane.ERROR_MESSAGE);
			}
			break;
		}
	}

	private boolean checkName(String name, Component comp) {
		AbstractNode targetNode = getTargetNode();
		// Whitespace-only input such as "  " trims to an empty string and is rejected.
		if (name.trim().equals("")) {
			JOptionPane.showMessageDialog(comp,
					GANGING_SIGNATURENAME_EMPTYALERT, WORD_RENAME,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// Only siblings of the same node class count as clashes, and the name is checked as typed,
		// without trimming.
		if (targetNode.getParent().checkChildDisplayName(name,
				targetNode.getClass()) != null) {
			String tip;
			tip = GANGING_SAME_ALERT;
			tip = tip.replaceFirst("%1", AbstractNode.getTypeName(targetNode));
			JOptionPane.showMessageDialog(comp, tip, WORD_RENAME,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		// The root node, which has no parent, cannot be renamed.
		boolean isEnabled = node == null ? false : node.getParent() != null;
		//权限
		if (isEnabled)
			isEnabled = gangingContext.getServiceFactory().getTemplateService()
					.getPermission().canWrite();
		setEnabled(isEnabled);

		String name = WORD_RENAME;
		// The type name is appended only while the action is enabled, as in the delete action.
		if (isEnabled()) {
			name += " " + AbstractNode.getTypeName(getTargetNode());
		}
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, name);
	}
}
