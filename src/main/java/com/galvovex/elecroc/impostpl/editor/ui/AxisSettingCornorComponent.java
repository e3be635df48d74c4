/*
 * An icon button for the upper-left corner of a workspace scroll pane that toggles axis-setting
 * mode. Clicking it while this workspace is already in that mode cancels the mode. Otherwise both
 * workspaces drop to their default mode, each enters its own AxisSettingMode, and keyboard focus
 * moves to the workspace that matches the active surface side.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.mode.AxisSettingMode;
import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;

public class AxisSettingCornorComponent extends JButton
	implements ActionListener
{
	private WorkSpacePane workspace;

	public AxisSettingCornorComponent(WorkSpacePane workspace) {
		super(ResourceLoader.getImageIcon("/images/ganging/axis_setting.png"));
		this.workspace = workspace;
		// A one-pixel line on the bottom and right edges only separates the corner from the row
		// and column headers.
		setBorder(BorderFactory.createMatteBorder(0,0,1,1,UIUtil.BORDER_COLOR));
		setBackground(new Color(238,238,238));
		
		// Not focusable, so a click leaves keyboard focus wherever actionPerformed places it.
		setFocusable(false);
		setContentAreaFilled(false);
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspaceOfOtherSide = workspace.getWorkspaceOfOtherSide();
		WorkspaceEditModeManager modeManager = workspace.getEditModeManager();
		WorkspaceEditModeManager modeManagerOnOtherSide =
			workspaceOfOtherSide == null ? null : workspaceOfOtherSide.getEditModeManager();
		// Acts as a toggle; the cancel branch touches only this side's mode manager.
		if (modeManager.getCurrentMode() instanceof AxisSettingMode){
			modeManager.cancelCurrentMode();
		}
		else {
			modeManager.exitToDefaultModeOnBothSides();
			modeManager.enterMode(new AxisSettingMode());
			if (modeManagerOnOtherSide != null)
				modeManagerOnOtherSide.enterMode(new AxisSettingMode());
			
			Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
			// Focus goes here when the active surface is this side or this pane shows both sides;
			// otherwise it goes to the other pane if one exists.
			if (side == workspace.getSide() || workspace.getSide() ==
				Side.FRONT_AND_BACK)
				workspace.requestFocusInWindow();
			else if (workspaceOfOtherSide != null)
				workspaceOfOtherSide.requestFocusInWindow();
		}
	}
	
	public void addToScrollPaneCorner(JScrollPane scrollPane){
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, this);
	}

}
