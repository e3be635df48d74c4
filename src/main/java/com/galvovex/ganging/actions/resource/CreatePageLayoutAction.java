/*
 * Builds an imposition layout from a dialog and adds it to the paper of the active sheet as one
 * undoable step. The dialog is seeded with the editor's default bleed, content origin and
 * white-substrate setting, plus the sheet and the service factory. On OK the resulting Impose gets
 * white substrate and impose marks, then is positioned, added, selected and repainted. updateState
 * reacts only to ALL_STATE events and enables the action when the context check passes.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeCreationParams;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.manager.surface.CreatePageLayoutDialog;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

public class CreatePageLayoutAction extends GangingUpdateAction {
	private static final long serialVersionUID = -7575531083421668005L;

	/**
	 * The superclass receives the label and icon, and the tooltip repeats the label.
	 */
	public CreatePageLayoutAction(PreferencesService prefService) {
		super(R.COMMAND_LAYOUT_CREATE, ResourceLoader.getImageIcon("/images/ganging/layout_create.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.resource.create_layout");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		ServiceFactory serviceFactory = this.getGangingContext().getServiceFactory();
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		EditorSetting editorSetting = workspaceContext.getActiveWorkspace().getEditorSetting();
		// These defaults are read from the active workspace's editor settings. They seed the
		// dialog and are applied again after OK: refPoint anchors the Impose, and the
		// white-substrate flag goes to its pages.
		float defaultPageBleed = editorSetting.getFloat(EditorSetting.DEFAULT_PAGE_BLEED);
		ReferencePoint refPoint = (ReferencePoint) editorSetting.get(EditorSetting.PAGECONTENT_ORIGIN);
		boolean defaultWhiteSubstrate = editorSetting.getBoolean(EditorSetting.ADD_PAGE_WHITESUBSTRATE);

		Sheet sheet = workspace.getSheet();
		CreatePageLayoutDialog dialog;
		if (owner instanceof Dialog)
			dialog = new CreatePageLayoutDialog((Dialog) owner, R.COMMAND_LAYOUT_CREATE, defaultPageBleed, refPoint,
					defaultWhiteSubstrate, sheet, serviceFactory);
		else
			dialog = new CreatePageLayoutDialog((Frame) owner, R.COMMAND_LAYOUT_CREATE, defaultPageBleed, refPoint,
					defaultWhiteSubstrate, sheet, serviceFactory);
		dialog.showMe();
		if (dialog.isOkPressed()) {
			// The paper is taken from the same sheet that was passed to the dialog.
			Paper paper = sheet.getPaper();
			ImposeCreationParams params = dialog.getImposeParams();
			Impose impose = new Impose(params, refPoint);
			impose.setWhiteSubstrateForPages(defaultWhiteSubstrate);
			// add internal imposemark
			Preferences userRootNode = serviceFactory.getPreferencesService().userRootNode();
			boolean isGanging = serviceFactory.getLicenceService().isGanging();
			// Mark parameters depend on user preferences and on whether the licence is ganging.
			// The impose marks they create become children of the impose before it is positioned.
			MarkParams markParams = new MarkParams(userRootNode, isGanging);
			impose.addChildSheetElements(markParams.createImposeMarks(impose));
			// Positioning uses the dialog's position parameters against this paper. It runs before
			// the undo operation begins, so only the addition and selection fall inside that
			// operation.
			CreatePageLayoutDialog.positionImpose(paper, impose, dialog.getImposePositionParams());
			// add imposement to sheet, with undo support
			SelectionModel selectionModel = workspace.getSelectionModel();
			// The snapshot is taken before the impose is added, so one undo step removes it and
			// restores the prior selection state.
			workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, paper, selectionModel);
			paper.addChildSheetElement(impose);
			selectionModel.setSelectedElements(impose);
			workspace.getUndoManager().finishUndoableOperation(R.COMMAND_LAYOUT_CREATE);
			// Both sides of the sheet view are redrawn after the structural change.
			workspace.repaintBothSides();
			// focus workspace
			workspace.requestFocusInWindow();
		}
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		// Any other event type leaves the enabled state unchanged.
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE) {
			if(!this.checkContext()) {
				this.setEnabled(false);
				return;
			}
			this.setEnabled(true);
		}
	}
}
