/*
 * Swing action that undoes the latest edit in the active workspace and keeps its own label and
 * enabled state in step with that workspace's SheetUndoManager. actionPerformed carries out the
 * undo and repaints. updateState receives state-change events and, for undo/redo or all-state
 * events only, rereads the undo manager to decide whether the action is enabled and what text it
 * shows.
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

public class UndoAction extends AbstractUpdateAction{
	
	public UndoAction(){
		this.putValue(NAME, R.COMMAND_UNDO);
		this.putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/undo.png"));
		this.putValue(SHORT_DESCRIPTION, R.GANGING_UNDO);
		this.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_U));		
		this.putValue(ACTION_COMMAND_KEY, "impostpl.undo");
		UIUtil.installAccelerator(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
		SheetUndoManager undoManager = workspace.getUndoManager();
		// Checked again at call time, so triggering the action when nothing can be undone changes
		// nothing and skips the repaint.
		if(undoManager.canUndo()){
			undoManager.undo();
			workspace.repaintBothSides();
		}
	}
	
	@ImplementsInterface
	public void updateState(StateChangeEvent event){
		EventType eventType = event.getEventType();
		if(eventType == EventType.ALL_STATE || eventType == EventType.UNDO_REDO){
			if(!this.checkContext()){
				// The generic label is put back here; otherwise the presentation name of some
				// earlier edit would remain on the disabled item.
				this.putValue(NAME,R.COMMAND_UNDO);
				this.setEnabled(false);
				return;
			}
			WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
			SheetUndoManager undoManager = workspace.getUndoManager();
			boolean enable = undoManager.canUndo();
			this.setEnabled(enable);
			// The label is taken from the undo manager, so the menu or button text names the edit
			// that the next undo will revert.
			String presentationName = undoManager.getUndoPresentationName();
			this.putValue(NAME, presentationName);
		}
	}

}
