package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSignatureInfo;
import com.galvovex.ganging.manager.template.TemplateEditorDialog;
import com.galvovex.ganging.manager.template.TemplateParamPane;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Action that creates a template from the default surface's template and opens it for editing;
 * with a selected template directory the template is saved there first.
 */
public class CreateTemplateAction extends AbstractNodeAction {

	private static final long serialVersionUID = -2613920366985212711L;

	/**
	 * Base of the proposed name; getUsableName adds "_1", "_2" and so on to it.
	 */
	private static final String DEFAULT_NAME = "Template";

	private GangingContext gangingContext;

	public CreateTemplateAction(GangingContext gangingContext) {
		putValue(Action.NAME, GANGING_TEMPLATE_NEW);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/tab_template.png"));
		this.gangingContext = gangingContext;
	}

	public void actionPerformed(ActionEvent e) {
		// A selected file creates the template beside it.
		AbstractNode node = getTargetNode();
		TemplateDirNode dirNode = null;
		if (node instanceof TemplateDirNode) {
			dirNode = (TemplateDirNode) node;
		} else if (node != null) {
			// A selected file's parent is taken as its directory. With nothing selected, dirNode
			// stays null and the template opens unsaved.
			dirNode = (TemplateDirNode) node.getParent();
		}
		createTemplate(UIUtil.windowForEvent(e), gangingContext, dirNode, true);
	}

	/**
	 * Creates a template and opens it. With a directory the template is saved in a new file of it
	 * and stays bound to that file; without one it is opened unsaved and the first save asks for a
	 * file.
	 * 
	 * @param dirNode
	 *            the directory to save the template in, may be null
	 * @param isShowDialog
	 *            true lets the user set the template up in the template dialog; false takes the
	 *            default template as it is
	 */
	public static void createTemplate(Window owner, GangingContext gangingContext,
			TemplateDirNode dirNode, boolean isShowDialog) {
		// The name is chosen before the dialog so it can be proposed there. With no directory it
		// is always "Template".
		String name = getUsableName(dirNode);
		Template template = null;
		if (isShowDialog) {
			Template defaultTemplate = SurfaceUtil.getDefaultTemplate(gangingContext);
			TemplateEditorDialog dialog;
			// Any owner that is not a Dialog is taken as a Frame.
			if (owner instanceof Dialog) {
				dialog = new TemplateEditorDialog((Dialog) owner, GANGING_TEMPLATE_NEW,
						gangingContext, dirNode, defaultTemplate, name, true);
			} else {
				// A null owner also takes this branch.
				dialog = new TemplateEditorDialog((Frame) owner, GANGING_TEMPLATE_NEW,
						gangingContext, dirNode, defaultTemplate, name, true);
			}
			dialog.showMe();
			// Cancel leaves template null, and the method returns below without opening anything.
			if (dialog.isOkPressed()) {
				template = dialog.getTemplate();
			}
		} else {
			template = SurfaceUtil.getDefaultTemplate(gangingContext);
			// Fallback when the default surface has no template.
			if (template == null) {
				template = TemplateParamPane.createDefaultPaperTemplate(gangingContext.getServiceFactory());
			}
			template.setName(name);
		}
		if (template == null) {
			return;
		}

		if (dirNode != null) {
			TemplateService templateService = gangingContext.getServiceFactory().getTemplateService();
			// The file is named after the template's name, which the dialog may have changed from
			// the proposed one.
			TemplateFileNode fileNode = new TemplateFileNode(dirNode, template.getName());
			// When the save fails, an error is shown and the template is not opened.
			if (!templateService.save(fileNode, template)) {
				JOptionPane.showMessageDialog(owner, GANGING_TEMPLATE_SAVE_FAILED, GANGING_TEMPLATE_NEW,
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			EditTemplateAction.editTemplate(gangingContext, template, fileNode);
		} else {
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().open(template);
			// PATH_NONE leaves the template without a file, so the first save asks for one.
			workingSignature.getWorkingSheetInfo().setSavePath(null, WorkingSignatureInfo.PATH_NONE);
		}
	}

	/**
	 * "Template", or "Template_1", "Template_2", ... when the directory holds that name.
	 */
	private static String getUsableName(TemplateDirNode dirNode) {
		String name = DEFAULT_NAME;
		// Tries names until none of the directory's template files uses it, e.g. with "Template"
		// and "Template_1" taken the result is "Template_2". A null dirNode skips the loop.
		for (int i = 1; dirNode != null
				&& dirNode.checkChildDisplayName(name, TemplateFileNode.class) != null; i++) {
			name = DEFAULT_NAME + "_" + i;
		}
		return name;
	}

	@Override
	public void updateState() {
		// A target in the template tree needs write permission; without one the template is only
		// opened.
		boolean isEnabled = getTargetNode() == null
				|| gangingContext.getServiceFactory().getTemplateService().getPermission().canWrite();
		setEnabled(isEnabled);
	}
}
