/*
 * Contract for actions that are bound to a WorkspaceContext and refresh themselves from
 * state-change events.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

public interface UpdateAction{
	public void setWorkspaceContext(WorkspaceContext context);
	public void updateState(StateChangeEvent event);
}
