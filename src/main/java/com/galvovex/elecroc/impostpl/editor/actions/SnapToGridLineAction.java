/*
 * A snap-to-grid-line toggle built on VisibleAction. After the base update, it allows snapping
 * only while grid lines are visible in the active workspace's editor setting. When grid lines are
 * hidden, or the context check fails, the action is both disabled and deselected.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.actions.view.VisibleAction;

public class SnapToGridLineAction extends VisibleAction
{

	public SnapToGridLineAction()
	{
		super(VisibleTypeEnum.SnapToGridLine);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event)
	{
		// The base update runs first, so the checks below win over any enabled or selected state
		// it sets.
		super.updateState(event);

		EventType type = event.getEventType();
		if (type == EventType.ALL_STATE 
				|| type == EventType.EDITOR_SETTING_CHANG)
		{
			if (!this.checkContext())
			{
				this.setEnabled(false);
				this.setSelected(false);
				return;
			}

			final WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
			final EditorSetting editorSetting = activeWorkspace.getEditorSetting();
			// The value is read again on each settings event, so showing grid lines again
			// re-enables the action on the next such event.
			final boolean gridLineVisible = editorSetting.getBoolean(RSKey.GRIDLINE_VISIBLE);

			if (gridLineVisible)
				this.setEnabled(true);
			else
			{
				this.setEnabled(false);
				this.setSelected(false);
			}

		}
	}

}
