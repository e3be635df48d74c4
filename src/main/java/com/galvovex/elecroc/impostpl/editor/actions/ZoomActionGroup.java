/*
 * Builds a popup-menu action whose entries are fixed zoom ratios, listed from largest (2:1) to
 * smallest (1:10), followed by a separator and a custom entry. Each entry is a SetZoomScaleAction
 * carrying its scale factor, a display label and a command key.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;

/**
 * 这个Action中，持有一组缩放比例的Action,以菜单的形式显示。
 */
public class ZoomActionGroup extends PopupMenuAction {
	private static final long serialVersionUID = -8928238791219536123L;
	
	public ZoomActionGroup() {
		// Each factor matches its label, for example 0.125f for 1:8 and 0.1f for 1:10.
		super(new SetZoomScaleAction(2.0f, "2:1", "impostpl.zoom.2_1"),
		new SetZoomScaleAction(1.0f, "1:1", "impostpl.zoom.1_1"),
		new SetZoomScaleAction(0.5f, "1:2", "impostpl.zoom.1_2"),
		new SetZoomScaleAction(0.25f, "1:4", "impostpl.zoom.1_4"),
		new SetZoomScaleAction(0.125f, "1:8", "impostpl.zoom.1_8"),
		new SetZoomScaleAction(0.1f, "1:10", "impostpl.zoom.1_10"),
		SEPARATOR,
		new SetZoomScaleAction(-2.0f, R.WORD_CUSTOM + "...",  "impostpl.zoom.custom"));
		
		this.putValue(NAME, R.COMMAND_ZOOM);
		this.putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOM);
		this.putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/magnifier.png"));
	}
	
	
	
}
