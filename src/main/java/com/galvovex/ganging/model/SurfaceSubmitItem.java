/*
 * Pairs a surface with one printed side of one of its sheets, for submitting. The item also holds
 * the result of the checks as a WarnInfo and picks a red warning icon or a green check icon from
 * it. The sheet and the side are both read through the SurfaceSide.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;

import javax.swing.Icon;

/**
 * 版面提交项：版面中一个印张的一个印刷面
 */
public class SurfaceSubmitItem {

	/**
	 * Both icons are loaded once, when the class is first used, and every item shares them.
	 */
	private static final Icon WARN_ICON = ResourceLoader.getImageIcon("/images/common/warning_red16.png");

	private static final Icon GREEN_ICON = ResourceLoader.getImageIcon("/images/common/green_check16.png");

	private Surface surface;

	private SurfaceSide surfaceSide;

	private WarnInfo warnInfo;

	public SurfaceSubmitItem(Surface surface, SurfaceSide surfaceSide) {
		this.surface = surface;
		this.surfaceSide = surfaceSide;
	}

	public Surface getSurface() {
		return surface;
	}

	public String getSurfaceName() {
		return surface.getName();
	}

	public SurfaceSide getSurfaceSide() {
		return surfaceSide;
	}

	public Sheet getSheet() {
		// The sheet comes from the SurfaceSide's own surface, not from the Surface field above.
		return surfaceSide.getSurface().getSheet();
	}

	/**
	 * The side of the printed surface; FRONT_AND_BACK when one surface carries both sides.
	 */
	public Side getSide() {
		return surfaceSide.getSurface().getSide();
	}

	/**
	 * null when the item passed the checks.
	 */
	public WarnInfo getWarnInfo() {
		return warnInfo;
	}

	public void setWarnInfo(WarnInfo warnInfo) {
		this.warnInfo = warnInfo;
	}

	public Icon getStatusIcon() {
		// Any WarnInfo shows the warning icon, even one holding no warning types.
		return warnInfo == null ? GREEN_ICON : WARN_ICON;
	}

	/**
	 * The sheet name and the side, e.g. "Sheet1(Front)".
	 */
	@Override
	public String toString() {
		// Needs the sheet and the side to be available, because the names of both are read.
		return getSheet().getName() + "(" + getSide().getDisplayName() + ")";
	}
}
