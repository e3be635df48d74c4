/*
 * Lists fixed page sizes by name, storing the width and height of each as millimetre UnitValues.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;

/**
 * 固定页面尺寸，宽度小于高度（竖向）
 */
public enum SizeEnum {

	/**
	 * 210 mm wide and 297 mm high.
	 */
	A4("A4", 210, 297);

	private String name;

	private UnitValue width;

	private UnitValue height;

	private SizeEnum(String name, float mmWidth, float mmHeight) {
		this.name = name;
		// The size is kept in millimetres as given. Converting it to points is left to UnitValue.
		this.width = new UnitValue(mmWidth, UnitEnum.MM);
		this.height = new UnitValue(mmHeight, UnitEnum.MM);
	}

	public UnitValue getWidth() {
		return width;
	}

	public UnitValue getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return name;
	}
}
