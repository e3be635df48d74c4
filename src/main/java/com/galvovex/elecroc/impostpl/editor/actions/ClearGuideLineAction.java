/*
 * Removes every guide line of the active workspace as one undoable step. The action stays enabled
 * only while at least one guide line exists.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

public class ClearGuideLineAction extends AbstractUpdateAction {

	public ClearGuideLineAction() {
		putValue(SMALL_ICON,
				ResourceLoader.getImageIcon("/images/ganging/clear_guideline.png"));
		putValue(NAME, R.COMMAND_GUIDES_CLEAR);
		putValue(SHORT_DESCRIPTION, R.COMMAND_GUIDES_CLEAR);
		putValue(ACTION_COMMAND_KEY, "impostpl.clearguideline");
		UIUtil.installAccelerator(this);
	}

	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Selection changes are ignored; the guide line count is rechecked only on full refreshes,
		// undo/redo and sheet structure changes.
		if (eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			GuideLineManager m = workspace.getGuideLineManager();
			if (m.getGuildLineCount() < 1) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		GuideLineManager GuideLineManager = workspace.getGuideLineManager();
		// The guide line manager itself is the undo target, so undo restores the removed lines.
		workspace.getUndoManager().beginUndoableOperation(GuideLineManager);
		GuideLineManager.removeAll();
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_GUIDES_CLEAR);
		// The model is marked dirty so that the cleared guides count as an unsaved change.
		workspace.getGangingModel().setDirty(true);
		workspace.repaintBothSides();
	}
}
