/*
 * Redoes the most recently undone edit in the active workspace and repaints both sides. On
 * ALL_STATE and UNDO_REDO events, updateState syncs both the enabled flag and the menu label with
 * the workspace's SheetUndoManager.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

public class RedoAction extends AbstractUpdateAction {

	public RedoAction() {
		super();
		putValue(Action.NAME, R.COMMAND_REDO);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/redo.png"));
		putValue(Action.SHORT_DESCRIPTION, R.GANGING_REDO);
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.redo");
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		SheetUndoManager undoManager = activeWorkspace.getUndoManager();
		// Guards against a stale enabled state, so with nothing to redo the action does nothing.
		if (undoManager.canRedo()) {
			undoManager.redo();
			activeWorkspace.repaintBothSides();
		}
	}

	@ImplementsInterface public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				// Without a usable context the label falls back to the plain redo text, so no
				// description from a previous workspace stays visible.
				putValue(Action.NAME, R.COMMAND_REDO);
				setEnabled(false);
				return;
			}
			WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
			SheetUndoManager undoManager = activeWorkspace.getUndoManager();
			boolean canRedo = undoManager.canRedo();
			setEnabled(canRedo);
			// The label is replaced by the manager's redo presentation name, so the menu names the
			// step that would be redone.
			putValue(Action.NAME, undoManager.getRedoPresentationName());
		}
	}
}
