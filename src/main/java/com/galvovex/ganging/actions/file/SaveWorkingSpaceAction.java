/*
 * Saves the active working sheet with the surface or the template save helper, chosen by the kind
 * of sheet, and then clears the model's dirty flag. updateState enables it on ALL_STATE and
 * UNDO_REDO events when the context check passes, an active sheet has a template and the model is
 * dirty. Template sheets also need the SaveTemplate licence. After saving, actionPerformed calls
 * updateState itself so that the enabled state follows the cleared flag.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.manager.surface.SurfaceSaveHelper;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.service.LicenceService;

import java.awt.Window;
import java.awt.event.ActionEvent;

public class SaveWorkingSpaceAction extends GangingUpdateAction {

	private static final long serialVersionUID = -7079022703915350565L;

	/**
	 * Passed to TemplateSaveHelper.saveTemplate; false for plain Save, and SaveAsTemplateAction
	 * sets it to true.
	 */
	protected boolean isSaveTemplateAs = false;
	
	public SaveWorkingSpaceAction() {
	
		putValue(NAME, COMMAND_SAVE);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/save.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(MNEMONIC_KEY, new Integer('S'));
		putValue(ACTION_COMMAND_KEY, "ganging.file.save");
		UIUtil.installAccelerator(this);
	}

	
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				this.setEnabled(false);
				return;
			}
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
			
			GangingModel gangingModel = workspaceContext.getActiveWorkspace().getGangingModel();

			boolean isEnabled = workingSignature != null && workingSignature.getTemplate() != null && gangingModel.isDirty();
			// Surface sheets skip the licence check; only template sheets are gated by the
			// SaveTemplate licence.
			if (isEnabled && !workingSignature.isSurfaceWorkingSheet()) {
				isEnabled = gangingContext.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SaveTemplate);  
			}
			this.setEnabled(isEnabled);
		}
	}
	
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		
	
		Template tpl = null;
		WorkingSignature workingSignature = gangingContext.getWorkspaceContent()
															.getActiveWorkingSheet();
		if (workingSignature != null) {
			tpl = workingSignature.getTemplate();
		}
		
		// No active sheet, or a sheet without a template, means there is nothing to save.
		if (tpl == null)
			return;

		Window win = UIUtil.windowForEvent(e);
		
		GangingModel gangingModel = workspaceContext.getActiveWorkspace().getGangingModel();

		if (workingSignature.isSurfaceWorkingSheet()) {//是拼版单编辑器
			SurfaceSaveHelper.saveSurface(win, workingSignature, gangingContext, false);//拼版单保存
			// Surface saves clear the dirty flag without any success check.
			gangingModel.setDirty(false);
		} else {//是模板编辑器
			boolean saved = TemplateSaveHelper.saveTemplate(win, workingSignature, gangingContext, isSaveTemplateAs);//模板保存
			// Template saves clear it only when the helper reports success, so a cancelled or
			// failed save keeps Save enabled.
			if(saved) {
				gangingModel.setDirty(false);
			}
		}
		
		// Running the rule again with ALL_STATE disables Save once the model is clean, because
		// isDirty is part of that rule.
		updateState(new StateChangeEvent(gangingModel, EventType.ALL_STATE));
	}

	
}
