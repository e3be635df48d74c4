/*
 * Zoom-out counterpart of the zoom-in command. Each use lowers the active workspace's scale by one
 * fortieth of the configured min-to-max range and floors it at the minimum before zooming about
 * the centre point. updateState disables the action once the minimum is reached.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

public class ZoomOutAction extends AbstractUpdateAction {
	
	public ZoomOutAction(){
		this.putValue(NAME,R.COMMON_ZOOMOUT);
		this.putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/magnifier_zoomout.png"));
		this.putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOM_OUT);
		this.putValue(ACTION_COMMAND_KEY, "impostpl.zoomout");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
		float scale = workspace.getZoomScale();
		float minZoomScale = workspace.getEditorSetting().getMinZoomScale();
		float maxZoomScale = workspace.getEditorSetting().getMaxZoomScale();
		// Same step size as zoom in; for example, min 0.1 and max 4.1 give a step of 0.1, so 1.0
		// becomes 0.9.
		scale = scale - (maxZoomScale - minZoomScale)/40;
		// The floor stops undershooting: a scale of 0.15 would drop to 0.05 and is raised back to
		// 0.1.
		scale = Math.max(minZoomScale, scale);
		workspace.zoomOnCenterPoint(scale);
		workspace.repaint();
	}
	
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType ev = event.getEventType();
		// Refreshes only for all-state, zoom-scale and active-surface-side events.
		if(ev == EventType.ALL_STATE || ev == EventType.ZOOM_SCALE || ev == EventType.ACTIVE_SURFACE_SIDE_CHANGE){
			if(!this.checkContext()){
				this.setEnabled(false);
				return;
			}
			WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
			float scale = workspace.getZoomScale();
			float min_scale = workspace.getEditorSetting().getMinZoomScale();
			// Strict comparison, so the action is disabled when the scale equals the minimum.
			this.setEnabled(scale > min_scale);
		}
	}
}
