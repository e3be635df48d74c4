/*
 * Save-as variant of the save action for template sheets. It sets the inherited isSaveTemplateAs
 * flag, so the inherited actionPerformed asks the template save helper for a save-as. It overrides
 * updateState with its own enabling rule.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.service.LicenceService;

public class SaveAsTemplateAction extends SaveWorkingSpaceAction{

	private static final long serialVersionUID = 2473829264049736907L;

	public SaveAsTemplateAction(){
		putValue(NAME, COMMAND_SAVEAS);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_saveas.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.file.saveas");
		UIUtil.installAccelerator(this);
		
		// Runs after the parent constructor, so the name, icon and command key set here replace
		// those of plain Save.
		isSaveTemplateAs = true;
	}
	

	@Override
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				this.setEnabled(false);
				return;
			}
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent()
																.getActiveWorkingSheet();
			// Unlike Save there is no dirty check: it is enabled for any active sheet that has a
			// template and is not a surface sheet.
			boolean isEnabled = workingSignature != null && workingSignature.getTemplate() != null && !workingSignature.isSurfaceWorkingSheet();
			// The SaveAsTemplate licence must also validate.
			isEnabled = isEnabled && gangingContext.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SaveAsTemplate);  
			this.setEnabled(isEnabled);
		}
	}
	
}
