/*
 * Opens the template stored behind a selected template file node in the workspace for editing. The
 * action is enabled only when the target is a TemplateFileNode and the template service grants
 * write permission. actionPerformed fetches the Template from the TemplateService and passes it to
 * the static editTemplate, which other actions also call after they save a template.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.TemplateService;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class EditTemplateAction extends AbstractNodeAction {

	private static final long serialVersionUID = -8358358974717050188L;

	/**
	 * Set once in the constructor; supplies both the service factory and the workspace content.
	 */
	private GangingContext gangingContext;

	public EditTemplateAction(GangingContext gangingContext) {
		putValue(Action.NAME, COMMAND_TEMPLATE_EDIT);
		putValue(Action.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/template_edit.png"));
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		this.gangingContext = gangingContext;
	}

	/**
	 * we need check target node is a TemplateFileNode.
	 */
	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();

		// A null target or a non-file node disables the action at once, and permission is looked
		// up only when the node type already qualifies.
		boolean isEnabled = node == null ? false
				: (node instanceof TemplateFileNode);
		//权限
		if (isEnabled)
			isEnabled = gangingContext.getServiceFactory().getTemplateService()
					.getPermission().canWrite();
		setEnabled(isEnabled);
	}

	public void actionPerformed(ActionEvent e) {
		// The cast relies on updateState having enabled the action only for a TemplateFileNode.
		TemplateFileNode tplFileNode = (TemplateFileNode) getTargetNode();
		TemplateService templateService = gangingContext.getServiceFactory()
				.getTemplateService();
		Template template = templateService.getTemplate(tplFileNode);
		editTemplate(gangingContext, template, tplFileNode);
	}

	public static void editTemplate(GangingContext gangingContext, Template template,
			TemplateFileNode destTplFileNode) {
		// A null template or node makes this a no-op, so callers can pass a lookup result straight
		// in.
		if (template != null && destTplFileNode != null) {
			WorkingSignature workingSignature = gangingContext
					.getWorkspaceContent().open(template);
			// Recording the node on the sheet info links the opened working sheet to the file node
			// it was loaded from.
			workingSignature.getWorkingSheetInfo().setTemplateNodeFile(
					destTplFileNode);
		}
	}
}
