package com.galvovex.ganging.etools;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.ganging.model.JobResource;

/**
 * A color mode load for one resource, queued in ColorModeManager. The color mode stays null until
 * it is loaded.
 */
public class ColorModeLoader {

	private JobResource resource;

	private int priority;

	/**
	 * Null means the load has not finished.
	 */
	private ColorModeEnum colorMode = null;

	public ColorModeLoader(JobResource resource, int priority) {
		this.resource = resource;
		this.priority = priority;
	}

	public JobResource getResource() {
		return resource;
	}

	public int getPriority() {
		return priority;
	}

	public ColorModeEnum getColorMode() {
		return colorMode;
	}

	public void setColorMode(ColorModeEnum colorMode) {
		this.colorMode = colorMode;
	}

	/**
	 * Works the color mode out of the resource's dot colors, which may have to be fetched, so it
	 * runs on the loader thread.
	 */
	public ColorModeEnum loadColorMode() {
		// The result is not stored; the caller must pass it to setColorMode.
		return ColorModeEnum.parseFromDotColors(resource.getDotColorList());
	}
}
