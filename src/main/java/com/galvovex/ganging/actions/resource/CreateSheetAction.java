/*
 * Adds new sheets to the active signature of the workspace content, normally through a surface
 * editor dialog prefilled with the default surface. On OK the edited surface is passed through
 * CopyHelper and saved as the new default. Each of its sheets is renamed when the name service
 * flags its name, then added. The path without a dialog adds the first sheet of a freshly created
 * default surface. Either way, the current working signature's model is then marked dirty.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.surface.SurfaceEditorDialog;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.SurfaceService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

public class CreateSheetAction extends GangingUpdateAction {
	private static final long serialVersionUID = 6605565525810947636L;

	public CreateSheetAction(GangingContext gangingContext) {
		super(gangingContext);
		putValue(NAME, COMMAND_SHEET_NEW);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
		putValue(SHORT_DESCRIPTION, COMMAND_SHEET_NEW);
		putValue(ACTION_COMMAND_KEY, "ganging.resource.create_sheet");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE) {
			if (!this.checkContext()) {
				this.setEnabled(false);
			} else {
				this.setEnabled(true);
			}
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		// The action always takes the dialog path; the path without a dialog is reached only when
		// createSheet receives false.
		createSheet(owner, true);
	}

	private void createSheet(Window owner, boolean isShowDialog) {
		Surface surface = null;
		// The default surface's first sheet gets a usable name before the dialog shows it. When no
		// default exists, the dialog starts with null.
		if (isShowDialog) {
			Surface defaultSurface = SurfaceUtil.getDefaultSurface(gangingContext);
			if (defaultSurface != null) {
				defaultSurface.getSheetList().get(0).setName(gangingContext.getSheetNameService().getUsableName());
			}
			SurfaceEditorDialog dialog;
			if (owner instanceof Dialog) {
				dialog = new SurfaceEditorDialog((Dialog) owner, COMMAND_SHEET_NEW, gangingContext, defaultSurface, "", false);
			} else {
				dialog = new SurfaceEditorDialog((Frame) owner, COMMAND_SHEET_NEW, gangingContext, defaultSurface, "", false);
			}
			// The surface name field is hidden, so the dialog only edits the sheets and their
			// settings.
			dialog.setNameVisible(false);
			dialog.showMe();
			if (dialog.isOkPressed()) {
				SurfaceService surfaceService = gangingContext.getServiceFactory().getSurfaceService();
				surface = dialog.getSurface();
				// The edited surface goes through CopyHelper before it is saved as the new
				// default, while the sheets added to the signature below come from the edited
				// surface itself.
				defaultSurface = (Surface) (new CopyHelper()).copy(surface);
				surfaceService.saveDefaultSurface(defaultSurface);
			}
		} else {
			surface = SurfaceUtil.createDefaultSurface(gangingContext);
		}
		// surface stays null after a cancelled dialog, so no sheet is added in that case.
		if (surface != null) {
			// add the new Sheet to the project
			if (isShowDialog) {
				List<Sheet> sheets = surface.getTemplate().getSignature().getSheetList();
				for (Sheet sheet : sheets) {
					// rename sheets whose name is already taken
					if (gangingContext.getSheetNameService().checkName(sheet.getName())) {
						sheet.setName(gangingContext.getSheetNameService().getUsableName());
					}
					gangingContext.getWorkspaceContent().getActiveSignature().addSheet(sheet);
				}
			} else {
				// Only sheet 0 of the generated surface is added on this path, and it is not
				// checked against existing names.
				Sheet sheet = surface.getTemplate().getSignature().getSheet(0);
				gangingContext.getWorkspaceContent().getActiveSignature().addSheet(sheet);
			}
		}
		// This runs even after a cancelled dialog, so the model is marked dirty whether or not a
		// sheet was added.
		gangingContext.getCurrentWorkingSignature().getModel().setDirty(true);
	}
}
