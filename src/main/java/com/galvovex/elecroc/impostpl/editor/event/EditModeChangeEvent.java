/*
 * State-change event of type WORKSPACE_EDIT_MODE that carries the workspace whose edit mode
 * changed.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

public class EditModeChangeEvent extends StateChangeEvent {
	private WorkSpacePane workspace;
	
	public EditModeChangeEvent(Object source, WorkSpacePane workspace) {
		super(source, EventType.WORKSPACE_EDIT_MODE);
		this.workspace = workspace;
	}
	
	public WorkSpacePane getWorkspace(){
		return this.workspace;
	}

}
