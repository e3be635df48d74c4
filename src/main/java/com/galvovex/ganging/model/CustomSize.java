package com.galvovex.ganging.model;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 用户保存的页面尺寸
 */
public class CustomSize implements XMLSerializable {

	public static final String TAG_NAME = "CustomSize";

	/**
	 * Stays null until setElementID is called; the two-argument constructor does not set it.
	 */
	private UUID id;

	private UnitValue width;

	private UnitValue height;

	/**
	 * Used for XML loading.
	 */
	public CustomSize() {
	}

	public CustomSize(UnitValue width, UnitValue height) {
		this.width = width;
		this.height = height;
	}

	public UnitValue getWidthValue() {
		return width;
	}

	public UnitValue getHeightValue() {
		return height;
	}

	/**
	 * The size in the width's unit, e.g. "210 × 297 mm"; sizes are found by this name.
	 */
	public String getName() {
		// The height's own unit is not used: both values go in as points and are shown in the
		// width's unit. So a 10 cm height next to a width in mm is shown as 100.
		return UnitValue.toDisplayString(0, " \u00d7 ", width.getUnit(), width.toPtValue(),
				height.toPtValue());
	}

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	/**
	 * Sizes are stored as "210 mm"; one that can't be read becomes 0 in the system unit.
	 */
	public void loadFromElement(Element element, LoadHelper helper) {
		width = UnitValue.parse(element.getAttribute("Width"));
		height = UnitValue.parse(element.getAttribute("Height"));
		// A value that can't be parsed falls back to zero, so getName and saveToElement get a
		// value instead of null.
		if (width == null) {
			width = UnitValue.ZERO;
		}
		if (height == null) {
			height = UnitValue.ZERO;
		}
	}

	public void saveToElement(Element element, SaveHelper helper) {
		// Needs width and height to be set. The no-argument constructor leaves them null until
		// loadFromElement runs.
		element.setAttribute("Width", width.toEnString());
		element.setAttribute("Height", height.toEnString());
	}

	@Override
	public String toString() {
		return getName();
	}
}
