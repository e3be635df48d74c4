/*
 * Read-only bundle of the container component, the face being painted and the zoom scale; it
 * exposes only getters.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import java.awt.Component;

public class PaintContext {
	
	private Component component;
	private boolean onFrontFace;
	private float zoomScale;

	public Component getTemplateContainer() {
		return component;
	}

	public boolean isOnFrontFace() {
		return onFrontFace;
	}

	public float getZoomScale() {
		return zoomScale;
	}

}
