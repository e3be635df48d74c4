/*
 * Toggle actions that switch both workspace sides together between layout editing, hand dragging
 * and drag zooming. actionPerformed first returns both sides to default mode. It then enters the
 * chosen mode on the active side, and on the other side when there is one. updateState derives
 * each button's selected state from the active side's current mode. It keeps hand mode enabled
 * only while the workspace is larger than its viewport.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.EditMode;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.mode.DefaultMode;
import com.galvovex.elecroc.impostpl.editor.mode.DragMode;
import com.galvovex.elecroc.impostpl.editor.mode.DragSelectMode;
import com.galvovex.elecroc.impostpl.editor.mode.DragZoomMode;
import com.galvovex.elecroc.impostpl.editor.mode.MoveMode;
import com.galvovex.elecroc.impostpl.editor.mode.ResizeMode;

import java.awt.event.ActionEvent;

/** 
 * 
 * 切换工作区编辑模式（默认、拖拽、拖拉放大）的动作
 *
 */
public class SetEditModeAction extends AbstractUpdateAction {
	/**
	 * 默认模式
	 */
	public static final int DEFAULT_MODE = 0;
	/**
	 * 拖拽模式
	 */
	public static final int DRAG_MODE = 1;
	/**
	 * 拖拉放大模式
	 */
	public static final int DRAG_ZOOM_MODE = 2;

	/**
	 * One of DEFAULT_MODE, DRAG_MODE or DRAG_ZOOM_MODE. Any other value gets no name or icon, and
	 * invoking it only returns both sides to default mode.
	 */
	private int type;

	public SetEditModeAction(int type) {
		this.type = type;
		if (type == DEFAULT_MODE) {
			putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/default_mode.png"));
			putValue(NAME, R.COMMAND_TOOLS_LAYOUT);
			putValue(SHORT_DESCRIPTION, R.COMMAND_TOOLS_LAYOUT + "(S)");
			putValue(ACTION_COMMAND_KEY, "impostpl.editmode.default");
		} else if (type == DRAG_MODE) {
			putValue(NAME, R.COMMAND_TOOLS_BROWSING);
			putValue(SHORT_DESCRIPTION, R.COMMAND_TOOLS_BROWSING + "(H)");
			putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/hand_mode.png"));
			putValue(ACTION_COMMAND_KEY, "impostpl.editmode.drag");
		} else if (type == DRAG_ZOOM_MODE) {
			putValue(NAME, R.COMMAND_TOOLS_ZOOM);
			putValue(SHORT_DESCRIPTION, R.COMMAND_TOOLS_ZOOM + "(Z)");
			putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/zoom_mode.png"));
			putValue(ACTION_COMMAND_KEY, "impostpl.editmode.zoom");
		}
		UIUtil.installAccelerator(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane activeWorkspace = workspaceContext
				.getActiveWorkspace();
		WorkSpacePane workspaceOfOtherSide = activeWorkspace
				.getWorkspaceOfOtherSide();
		WorkspaceEditModeManager modeManager = activeWorkspace
				.getEditModeManager();
		// A workspace may have no opposite side, in which case only the active side changes mode.
		WorkspaceEditModeManager modeManagerOnOtherSide = workspaceOfOtherSide == null ? null
				: workspaceOfOtherSide.getEditModeManager();
		// Leaving the current mode first means DEFAULT_MODE needs no further step beyond marking
		// its button selected.
		modeManager.exitToDefaultModeOnBothSides();
		if (type == DEFAULT_MODE) {
			setSelected(true);
		} else if (type == DRAG_MODE) {
			// Each side gets its own mode instance.
			modeManager.enterMode(new DragMode());
			if (modeManagerOnOtherSide != null) {
				modeManagerOnOtherSide.enterMode(new DragMode());
			}
		} else if (type == DRAG_ZOOM_MODE) {
			modeManager.enterMode(new DragZoomMode());
			if (modeManagerOnOtherSide != null) {
				modeManagerOnOtherSide.enterMode(new DragZoomMode());
			}
		}
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// 模式改变事件,视图缩放事件,方面切换事件,全局事件
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.WORKSPACE_EDIT_MODE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE
				|| eventType == EventType.ZOOM_SCALE) {
			// Without a usable context the button is both disabled and deselected.
			if (!checkContext()) {
				setEnabled(false);
				setSelected(false);
				return;
			}
			WorkSpacePane activeWorkspace = workspaceContext
					.getActiveWorkspace();
			WorkspaceEditModeManager modeManager = activeWorkspace
					.getEditModeManager();
			EditMode<WorkSpacePane> currentMode = modeManager.getCurrentMode();
			setEnabled(true);

			if (type == DEFAULT_MODE) {
				// The layout button stays selected during drag-select, resize and move as well as
				// in DefaultMode, so those modes count as layout editing.
				boolean b = (currentMode instanceof DefaultMode
						|| currentMode instanceof DragSelectMode
						|| currentMode instanceof ResizeMode || currentMode instanceof MoveMode);

				putValue(SELECTED_KEY, b);
			} else if (type == DRAG_MODE) {
				putValue(SELECTED_KEY,
						(currentMode instanceof DragMode ? Boolean.TRUE
								: Boolean.FALSE));
				// Hand mode is enabled only when the workspace exceeds its viewport. After a zoom
				// that makes everything fit, an active DragMode on this side falls back to
				// default, while the other side is left as it is.
				if (activeWorkspace.isSizeExceedViewport()) {
					setEnabled(true);
				} else {
					setEnabled(false);
					if (modeManager.getCurrentMode() instanceof DragMode) {
						modeManager.exitToDefaultMode();
					}
				}
			} else if (type == DRAG_ZOOM_MODE) {
				putValue(SELECTED_KEY, (currentMode instanceof DragZoomMode)
						? Boolean.TRUE : Boolean.FALSE);
			}
		}
	}
}
