/*
 * Command that calls fitViewport on the active workspace, and whose enabled state follows the
 * context check alone.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

public class ZoomPlateAction extends AbstractUpdateAction {

	public ZoomPlateAction(){
		this.putValue(NAME, R.COMMAND_ZOOM_FIT);
		this.putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/zoom_plate.png"));
		this.putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOMTO_LAYOUT);
		this.putValue(ACTION_COMMAND_KEY, "impostpl.zoom_plate");
		UIUtil.installAccelerator(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
		workspace.fitViewport();
	}
	
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		// Unlike the zoom-in and zoom-out actions, this runs for every event type, and enablement
		// depends only on checkContext, not on the current zoom scale.
		this.setEnabled(this.checkContext());
	}

}
