/*
 * Saves a copy of the active working sheet as a new named surface. For a surface sheet the surface
 * itself is copied; for a template sheet a new Surface is built around a copy of the template and
 * named after it. The user is asked for a name until the name service reports it free, or the
 * prompt is cancelled. The copy is then saved through the surface service, and the active model
 * fires a structure-change event.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SurfaceNameService;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.JOptionPane;

/**
 * 另存拼版单
 */
public class SaveAsSurfaceAction extends AbstractUpdateAction {

	private static final long serialVersionUID = -3681165157630024697L;

	private GangingContext gangingContext;

	public SaveAsSurfaceAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		putValue(NAME, COMMAND_SIGNATURE_SAVEAS);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/surface_saveas.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {

		EventType eventType = event.getEventType();
		// Only ALL_STATE and UNDO_REDO events are handled; the action needs the inherited context
		// check to pass and an active working sheet.
		if (eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				this.setEnabled(false);
				return;
			}
			WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
			boolean isEnabled = workingSignature != null;
			this.setEnabled(isEnabled);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// Precondition: an active sheet exists, which updateState requires before enabling the
		// action.
		WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
		Window win = UIUtil.windowForEvent(e);

		ServiceFactory serviceFactory = gangingContext.getServiceFactory();

		Surface saveSurface = null;

		if (workingSignature.isSurfaceWorkingSheet()) {
			Surface curSurface = workingSignature.getSurface();
			CopyHelper copyHelper = new CopyHelper(true);
			// The copy is what gets renamed and saved, so the open sheet keeps its own surface and
			// name.
			saveSurface = (Surface) copyHelper.copy(curSurface);
		} else {
			CopyHelper copyHelper = new CopyHelper(true);
			Template curTemplate = workingSignature.getTemplate();
			Template saveTemplate = (Template) copyHelper.copy(curTemplate);

			// A template sheet has no surface, so a new one is built around the template copy and
			// takes its name.
			saveSurface = new Surface();
			saveSurface.setTemplate(saveTemplate);
			saveSurface.setName(saveTemplate.getName());
		}

		String newName = saveSurface.getName();

		while (true) {
			// Each prompt is pre-filled with the last name tried, starting with the copy's own
			// name.
			newName = UIUtil.inputName(win, GANGING_SIGNATURENAME_NULLTIP, COMMAND_SIGNATURE_SAVEAS, newName, 100);

			// Null means the prompt was cancelled, so nothing is saved.
			if (newName == null)
				return;

			// A name already in use shows an error and loops back to the prompt.
			if (checkName(newName, win))
				break;
		}

		if (newName != null) {
			saveSurface.setName(newName);
			serviceFactory.getSurfaceService().save(saveSurface);

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			// After the save, listeners of the active workspace model get a structure-change event
			// with an empty change list.
			workspace.getGangingModel().fireStateChanged(
					new SheetStructureChangeEvent(workspace.getGangingModel(), Collections.EMPTY_LIST));
		}
	}

	private boolean checkName(String name, Component comp) {
		SurfaceNameService nameService = gangingContext.getSurfaceNameService();
		// The name service answers true when the name already exists, so the return value is
		// inverted: true means the name is free.
		boolean exists = nameService.checkName(name);

		if (exists) {
			JOptionPane.showMessageDialog(comp, GANGING_SIGNATURENAME_EXISTTIP, COMMAND_SIGNATURE_SAVEAS, JOptionPane.ERROR_MESSAGE);
		}

		return !exists;
	}

}
