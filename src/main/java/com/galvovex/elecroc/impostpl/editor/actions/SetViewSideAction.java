/*
 * Switches which sheet side the active workspace views (front, back, or both) and keeps one action
 * per side in step with the editor setting. Each instance is fixed to one Side. actionPerformed
 * writes that side to the VIEW_SIDE setting and moves the active surface side to match.
 * updateState works out the effective view side from the sheet's work style and marks only the
 * matching instance selected. Single-sided sheets allow only the front view, and work-and-turn or
 * work-and-tumble sheets allow only the combined view.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * 查看正面、背面或正反面
 */
public class SetViewSideAction extends AbstractUpdateAction
{

	private static final ImageIcon FRONT_SEL_ICON = ResourceLoader.getImageIcon("/images/ganging/front_sel.png");

	private static final ImageIcon BACK_SEL_ICON = ResourceLoader.getImageIcon("/images/ganging/back_sel.png");

	private static final ImageIcon FRONT_AND_BACK_SEL_ICON = ResourceLoader.getImageIcon("/images/ganging/front_and_back_sel.png");

	private static final ImageIcon FRONT_ICON = FRONT_SEL_ICON;

	private static final ImageIcon BACK_ICON = BACK_SEL_ICON;

	private static final ImageIcon FRONT_AND_BACK_ICON = FRONT_AND_BACK_SEL_ICON;

	/**
	 * The side this instance selects; any value other than FRONT or BACK is treated as
	 * front-and-back in the constructor and icon choice.
	 */
	private Side side;

	public SetViewSideAction(Side side)
	{
		this.side = side;
		if (side == Side.FRONT)
		{
			this.putValue(SMALL_ICON, FRONT_ICON);
			this.putValue(NAME, Side.FRONT.getDisplayName());
			this.putValue(ACTION_COMMAND_KEY, "impostpl.viewside.front");
		}
		else if (side == Side.BACK)
		{
			this.putValue(SMALL_ICON, BACK_ICON);
			this.putValue(NAME, Side.BACK.getDisplayName());
			this.putValue(ACTION_COMMAND_KEY, "impostpl.viewside.back");
		}
		else
		{
			this.putValue(SMALL_ICON, FRONT_AND_BACK_ICON);
			this.putValue(NAME, Side.FRONT_AND_BACK.getDisplayName());
			this.putValue(ACTION_COMMAND_KEY, "impostpl.viewside.front_and_back");
		}

		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		EditorSetting editorSetting = activeWorkspace.getEditorSetting();
		editorSetting.put(EditorSetting.VIEW_SIDE, side, true);

		GangingModel gangingModel = activeWorkspace.getGangingModel();
		Side oldActiveSide = gangingModel.getActiveSurfaceSide().getSide();
		// The combined view has no single side to make active, so the previous active side is
		// kept; FRONT or BACK also becomes the active side. For example, with BACK active,
		// choosing FRONT_AND_BACK leaves BACK active.
		Side newActiveSide = (side == Side.FRONT_AND_BACK) ? oldActiveSide : side;
		gangingModel.setActiveSurfaceSide(new SurfaceSide(activeWorkspace.getSurface(), newActiveSide));
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event)
	{
		EventType type = event.getEventType();
		// Only a full refresh or an editor setting change is handled here.
		if (type == EventType.ALL_STATE 
				|| type == EventType.EDITOR_SETTING_CHANG)
		{
			if (!this.checkContext())
			{
				this.setEnabled(false);
				this.setSelected(false);
				return;
			}

			WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
			EditorSetting editorSetting = activeWorkspace.getEditorSetting();
			WorkStyle workStyle = activeWorkspace.getSheet().getWorkStyle();

			Side viewSide = (Side) editorSetting.get(EditorSetting.VIEW_SIDE);
			// The work style overrides the stored setting. On a single-sided sheet the effective
			// view is FRONT even if the setting says BACK, so only the front instance is enabled
			// and selected.
			if (workStyle == WorkStyle.SINGLE_SIDED)
			{
				viewSide = Side.FRONT;
				this.setEnabled(side == Side.FRONT);
			}
			else if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE)
			{
				viewSide = Side.FRONT_AND_BACK;
				this.setEnabled(side == Side.FRONT_AND_BACK);
			}
			else
			{
				// Other work styles enable every instance and use the stored setting as it is.
				this.setEnabled(true);
			}

			// Selection is set through SELECTED_KEY, which Swing buttons bound to the action
			// follow. The icon is then picked from this side's selected or plain pair.
			boolean sel = side == viewSide;
			this.putValue(SELECTED_KEY, sel);
			if (side == Side.FRONT)
			{
				this.putValue(SMALL_ICON, sel ? FRONT_SEL_ICON : FRONT_ICON);
			}
			else if (side == Side.BACK)
			{
				this.putValue(SMALL_ICON, sel ? BACK_SEL_ICON : BACK_ICON);
			}
			else
			{
				this.putValue(SMALL_ICON, sel ? FRONT_AND_BACK_SEL_ICON : FRONT_AND_BACK_ICON);
			}
		}
	}

}
