/*
 * Toggles the axis-setting edit mode on the active workspace and, when one exists, on the
 * workspace of the other side. Switching on first resets both sides to their default mode, then
 * puts a new AxisSettingMode on each side. Focus then goes to the pane that matches the model's
 * active surface side. updateState mirrors whether the active workspace is in AxisSettingMode
 * through the button's selected state.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.EditMode;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.mode.AxisSettingMode;
import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * 坐标设置Action类<br>
 * @see com.galvovex.elecroc.impostpl.editor.mode.AxisSettingMode
 */
public class AxisSettingAction extends AbstractUpdateAction {

	private static final long serialVersionUID = -789793841612734820L;

	public AxisSettingAction() {
		super(GANGING_COORDINATE_SETTING_TITLE, 
				ResourceLoader.getImageIcon("/images/ganging/axis_setting.png"));
		putValue(Action.SHORT_DESCRIPTION, GANGING_COORDINATE_SETTING_CUSTOM);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();

    	WorkSpacePane workspaceOfOtherSide = activeWorkspace.getWorkspaceOfOtherSide();
    	WorkspaceEditModeManager modeManager = activeWorkspace.getEditModeManager();
    	// The other side may not exist, so its mode manager stays null and every later use of it
    	// is guarded.
    	WorkspaceEditModeManager modeManagerOnOtherSide = (workspaceOfOtherSide == null) ? null : workspaceOfOtherSide.getEditModeManager();
		
		// Only the active side's current mode decides the toggle, and only the active side's mode
		// is cancelled here.
		if (modeManager.getCurrentMode() instanceof AxisSettingMode) {
			// 结束坐标设置模式
			modeManager.cancelCurrentMode();
		} else {
	    	// 切换到坐标设置模式
	    	modeManager.exitToDefaultModeOnBothSides();
	    	// Each side gets its own AxisSettingMode instance.
	    	modeManager.enterMode(new AxisSettingMode());
	    	
	    	if (modeManagerOnOtherSide != null)
	    		modeManagerOnOtherSide.enterMode(new AxisSettingMode());
	    	
	        // 设置焦点到激活Side对应的WorkspacePane
	    	Side side = activeWorkspace.getGangingModel().getActiveSurfaceSide().getSide();
	    	// A pane showing FRONT_AND_BACK always takes focus itself. Otherwise focus goes to
	    	// whichever pane's side equals the active surface side, and to neither pane if that is
	    	// the missing other side.
	    	if (side == activeWorkspace.getSide() || activeWorkspace.getSide() == Side.FRONT_AND_BACK)
	            activeWorkspace.requestFocusInWindow();
	    	else if (workspaceOfOtherSide != null)
	    		workspaceOfOtherSide.requestFocusInWindow();
		}
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.WORKSPACE_EDIT_MODE) {

			if (!checkContext()) {
				// 非操作可用状态,禁用按钮
				setSelected(false);
				setEnabled(false);
				return;
			}

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			WorkspaceEditModeManager editModeManager = workspace.getEditModeManager();
			EditMode<WorkSpacePane> currentMode = editModeManager.getCurrentMode();
			
			// Whenever the context check passes, the action is enabled whatever the current mode
			// is.
			setEnabled(true);

			if (currentMode instanceof AxisSettingMode) {
				// 当前模式是坐标设置模式,按钮设置为选中状态
				setSelected(true);
			} else {
				// 不是坐标设置模式,按钮设置为非选中状态
				setSelected(false);
			}

		}
	}

}
