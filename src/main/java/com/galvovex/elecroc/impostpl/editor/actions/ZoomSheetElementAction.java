/*
 * Command that zooms the active workspace so the currently selected sheet elements fill the view.
 * actionPerformed takes the selection from the workspace's SelectionModel and the side from the
 * ganging model's active surface side. It measures the selection's view bounds on that side and
 * passes them to zoomToRect. updateState keeps the action enabled only while the selection is
 * non-empty.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class ZoomSheetElementAction extends AbstractUpdateAction {

	public ZoomSheetElementAction() {
		this.putValue(NAME, R.GANGING_OBJECT_VISIBLE);
		this.putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/zoom_item.png"));
		this.putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOMTO_OBJECT);
		this.putValue(ACTION_COMMAND_KEY, "impostpl.zoom_sheetelement");
		UIUtil.installAccelerator(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
		SurfaceSide surfaceSide = workspace.getGangingModel().getActiveSurfaceSide();
		// Bounds are measured on the active surface's side, so the same selection can produce
		// different rectangles depending on which side is active.
		Side side = surfaceSide.getSide();
		SelectionModel selection = workspace.getSelectionModel();
		List<SheetElement> selectedElementList = selection.getSelectedSheetElementList();
		// This uses the selected list without checking whether it is empty; the enablement rule in
		// updateState is what keeps an empty selection from reaching this point.
		Rectangle2D bounds = Util.getElementViewBounds(selectedElementList, side);
		// The rectangle and the value 40 are passed straight to zoomToRect, which does the scaling
		// and scrolling.
		workspace.zoomToRect(bounds, 40);
	}
	
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType type = event.getEventType();
		// Active-side changes are included because the bounds computed in actionPerformed depend
		// on which side is active.
		if(type == EventType.ALL_STATE || type == EventType.SELECTION_CHANGE || type==EventType.ACTIVE_SURFACE_SIDE_CHANGE){
			if(!this.checkContext()){
				this.setEnabled(false);
				return;
			}
			WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
			// Enabled exactly when at least one element is selected.
			this.setEnabled(!workspace.getSelectionModel().isSelectionEmpty());
		}
	}
}
