/*
 * State-change event with the fixed type ACTIVE_SURFACE_SIDE_CHANGE, recording both the surface
 * side that was active before and the one active now.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.template.SurfaceSide;

public class ActiveSurfaceSideChangeEvent extends StateChangeEvent {
	
	private SurfaceSide oldActiveSurface;
	private SurfaceSide newActiveSurface;

	public ActiveSurfaceSideChangeEvent(Object source,SurfaceSide oldSurfaceSide,SurfaceSide surfaceSide) {
		super(source, EventType.ACTIVE_SURFACE_SIDE_CHANGE);
		// Stored as given; either side may be null if the caller passes null.
		this.oldActiveSurface = oldSurfaceSide;
		this.newActiveSurface = surfaceSide;
	}
	
	public SurfaceSide getOldActiveSurfaceSide(){
		return this.oldActiveSurface;
	}
	
	public SurfaceSide getNewActiveSurfaceSide(){
		return this.newActiveSurface;
	}
}
