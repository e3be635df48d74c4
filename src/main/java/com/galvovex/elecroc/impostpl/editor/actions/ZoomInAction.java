/*
 * Zoom-in command for the active workspace. Each use raises the zoom scale by one fortieth of the
 * configured min-to-max range, caps it at the maximum, and zooms about the centre point.
 * updateState disables the action once the scale has reached the maximum.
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

public class ZoomInAction extends AbstractUpdateAction {
	public ZoomInAction() {
		this.putValue(NAME, R.COMMON_ZOOMIN);
		this.putValue(SMALL_ICON,ResourceLoader.getImageIcon("/images/ganging/magnifier_zoomin.png"));
		this.putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOM_IN);
		this.putValue(ACTION_COMMAND_KEY, "impostpl.zoomin");
		UIUtil.installAccelerator(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
		float scale = workspace.getZoomScale();
		float minZoomScale = workspace.getEditorSetting().getMinZoomScale();
		float maxZoomScale = workspace.getEditorSetting().getMaxZoomScale();
		// The step depends only on the range, not on the current scale; for example, min 0.1 and
		// max 4.1 give a step of 0.1, so 1.0 becomes 1.1.
		scale = scale + (maxZoomScale - minZoomScale)/40;
		// The cap stops the last step from overshooting: with max 4.1, a scale of 4.05 would
		// become 4.15 and is cut back to 4.1.
		scale = Math.min(maxZoomScale, scale);
		workspace.zoomOnCenterPoint(scale);
		workspace.repaint();
	}
	
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType ev = event.getEventType();
		// Only these three event types cause a refresh; any other event leaves the enabled state
		// unchanged.
		if(ev == EventType.ALL_STATE || ev == EventType.ZOOM_SCALE || ev == EventType.ACTIVE_SURFACE_SIDE_CHANGE){
			if(!this.checkContext()){
				this.setEnabled(false);
				return;
			}
			WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
			float scale = workspace.getZoomScale();
			float max_scale = workspace.getEditorSetting().getMaxZoomScale();
			// Strict comparison, so the action turns off exactly at the maximum scale.
			this.setEnabled(scale < max_scale);
		}
	}
}
