/*
 * Takes the layout template out of the current ganging surface and saves it through the template
 * service. checkContext enables the action only when a GANGING surface sheet is current and the
 * Template licence validates. getTemplate copies that surface's template without page content and
 * names the copy after the surface. actionPerformed shows a save dialog preset with that name and
 * the last successful directory, then saves and reports the result.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.manager.template.SaveTemplateDialog;
import com.galvovex.ganging.model.SurfaceType;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.TemplateService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 保存Template到服务器
 */
public class ExtractionTemplateAction extends GangingUpdateAction {

	private static final long serialVersionUID = 3810781377013259111L;

	/**
	 * Directory of the last successful save, offered as the target next time; it stays null until
	 * a save succeeds.
	 */
	private TemplateDirNode lastDirNode = null;

	public ExtractionTemplateAction() {
		putValue(NAME, COMMAND_TEMPLATE_EXTRACT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_submit.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.file.submit_template");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE) {
			if (!checkContext()) {
				this.setEnabled(false);
			} else {
				this.setEnabled(true);
			}
		}
	}

	@Override
	protected boolean checkContext() {
		// All four conditions must hold: a workspace context, a current surface working sheet, a
		// GANGING surface type and a valid Template licence; if any fails, the result stays false.
		boolean result = false;
		if (workspaceContext != null) {
			WorkingSignature workingSignature = getGangingContext().getCurrentWorkingSignature();
			if (workingSignature != null && workingSignature.isSurfaceWorkingSheet()) {
				SurfaceType type = workingSignature.getSurface().getType();
				if (type == SurfaceType.GANGING) {
					if (getGangingContext().getServiceFactory().getLicenceService().validate(LicenceService.TYPE.Template)) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	protected Template getTemplate() {
		Template template = null;
		WorkingSignature workingSignature = getGangingContext().getCurrentWorkingSignature();
		if (workingSignature != null && workingSignature.isSurfaceWorkingSheet()) {
			CopyHelper copyHelper = new CopyHelper();
			// Page content is left out of the copy, and renaming the copy leaves the surface's own
			// template untouched.
			copyHelper.setCopyPageContent(false);
			template = (Template) copyHelper.copy(workingSignature.getSurface().getTemplate());
			template.setName(workingSignature.getSurface().getName());
		}
		// Null when no surface working sheet is current, in which case actionPerformed returns at
		// once.
		return template;
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Template template = getTemplate();
		if (template == null) {
			return;
		}

		Window owner = UIUtil.windowForEvent(e);

		// The parent follows the window the event came from: a Dialog owner gets the Dialog
		// constructor, and any other window is cast to Frame.
		final SaveTemplateDialog saveDialog = (owner instanceof Dialog) ? new SaveTemplateDialog((Dialog) owner, getGangingContext(), (String) getValue(NAME)) : new SaveTemplateDialog(
				(Frame) owner, getGangingContext(), (String) getValue(NAME));
		saveDialog.setDefautTplName(template.getName());
		saveDialog.setTargetDirNode(lastDirNode);
		saveDialog.showMe();

		if (saveDialog.isOkPressed()) {
			TemplateDirNode tplDirNode = saveDialog.getSelectedTemplateDir();
			String tplFileName = saveDialog.getTemplateFileName();
			// The chosen file name replaces the surface-derived name inside the template before
			// the save.
			template.setName(tplFileName);

			TemplateService tplService = getGangingContext().getServiceFactory().getTemplateService();
			TemplateFileNode tplFileNode = new TemplateFileNode(tplDirNode, tplFileName);
			boolean saved = tplService.save(tplFileNode, template);

			String msg = R.GANGING_TEMPLATE_UPLOAD_SUCCEED;
			if (saved) {
				// Only a successful save updates the remembered directory.
				lastDirNode = tplDirNode;
			} else {
				msg = R.GANGING_TEMPLATE_UPLOAD_FAILED;
			}

			// Success and failure are both shown as an information message that differs only in
			// its text.
			JOptionPane.showMessageDialog(owner, msg, (String) getValue(NAME), JOptionPane.INFORMATION_MESSAGE);
		}

	}

}
