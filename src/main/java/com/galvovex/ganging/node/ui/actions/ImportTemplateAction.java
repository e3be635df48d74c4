/*
 * Loads a template from a file the user picks, takes a copy of it through CopyHelper, and stores
 * it under a template directory. The directory is the target itself or the target's parent. If a
 * template file with the same display name already exists there, the user must confirm
 * replacement. In that case the old template is closed in the workspace, its element ID passes to
 * the copy, and the copy is saved into the existing node. In both cases the saved template is then
 * opened for editing through EditTemplateAction.editTemplate.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.template.TemplateLoadHelper;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class ImportTemplateAction extends AbstractNodeAction {

	private static final long serialVersionUID = 4712618603848721310L;

	private GangingContext gangingContext;

	public ImportTemplateAction(GangingContext gangingContext) {
		putValue(Action.NAME, GANGING_TEMPLATE_IMPORT);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/template_open.png"));
		this.gangingContext = gangingContext;
	}

	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		TemplateService templateService = serviceFactory.getTemplateService();
		// A null file means the dialog was cancelled.
		File srcFile = TemplateLoadHelper.selectOpenFile(win,
				GANGING_TEMPLATE_IMPORT, GANGING_TEMPLATE_IMPORT,
				serviceFactory);
		Template tpl = null;
		if (srcFile == null) {
			return;
		}
		try {
			Template t = TemplateLoadHelper.loadTemplate(srcFile, serviceFactory);
			CopyHelper copyHelper = new CopyHelper();
			// Only the copy is used from here on. An IOException while loading leaves tpl null,
			// which ends the import below.
			tpl = (Template) copyHelper.copy(t);

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// loading failed, nothing to import
		if (tpl == null) {
			return;
		}

		// A directory target receives the import itself. Any other node contributes its parent,
		// which the cast takes to be a TemplateDirNode.
		TemplateDirNode parentNode = null;
		AbstractNode node = getTargetNode();
		if (node != null) {
			if (node instanceof TemplateDirNode) {
				parentNode = (TemplateDirNode) node;
			} else {
				parentNode = (TemplateDirNode) node.getParent();
			}
		}

		// A non-null result is the existing template file child with the same display name,
		// meaning a name clash.
		TemplateFileNode renameNode = (TemplateFileNode) parentNode
				.checkChildDisplayName(tpl.getName(), TemplateFileNode.class);
		
		if (renameNode != null) {
			String msg = COMMON_TEMPLATE+" (" + tpl.getName() + ")"
					+ GANGING_SOMEONE_EXISTTIP;
			int ret = JOptionPane.showConfirmDialog(win, msg, MESSAGE_WARN,
					JOptionPane.YES_NO_OPTION);
			// Answering No drops the import, and nothing is saved.
			if (ret == JOptionPane.YES_OPTION) {
				// open current template, close it
				// replace template
				Template oldTemplate = templateService.getTemplate(renameNode);
				// The old template is closed first so the workspace no longer holds the version
				// being overwritten.
				gangingContext.getWorkspaceContent().close(oldTemplate);

				// Carrying over the old element ID gives the replacement the identity of the
				// template it overwrites.
				tpl.setElementID(oldTemplate.getElementID());

				templateService.save(renameNode, tpl);
				EditTemplateAction.editTemplate(gangingContext, tpl, renameNode);
			}
		} else {
			// With no clash, a new file node named after the template is created under the
			// resolved directory.
			TemplateFileNode newNode = new TemplateFileNode(parentNode, tpl
					.getName());
			templateService.save(newNode, tpl);
			EditTemplateAction.editTemplate(gangingContext, tpl, newNode);
		}
	}

	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		// Any non-null target qualifies, because actionPerformed can derive a directory from
		// either a directory or a file node.
		boolean isEnabled = node == null ? false : true;
		//权限
		if (isEnabled)
			isEnabled = gangingContext.getServiceFactory().getTemplateService()
					.getPermission().canWrite();
		setEnabled(isEnabled);
	}
}
