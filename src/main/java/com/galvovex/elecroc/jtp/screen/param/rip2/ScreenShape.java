/*
 * Represents a screen-shape table cell that adds a numeric id and a group strategy to the
 * inherited name, value and flags. A static id-to-ScreenShapeEnum map, filled once when the class
 * loads, backs the licence lookup, and static helpers let callers test any cell for particular
 * shapes by id.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.model.output.screen.ScreenShapeEnum;

import java.util.HashMap;
import java.util.Map;

public class ScreenShape extends ScreenCellData<String> {
	private int id;
	private ScreenParamConfig.GroupStrategy delegete;

	/**
	 * If two enum constants share an id, the later one in values() order wins.
	 */
	private static Map<Integer, ScreenShapeEnum> ID_MAP = new HashMap<Integer, ScreenShapeEnum>();

	static {
		ScreenShapeEnum[] enums = ScreenShapeEnum.values();
		for (ScreenShapeEnum screenShapeEnum : enums) {
			ID_MAP.put(screenShapeEnum.getId(), screenShapeEnum);
		}
	}

	public ScreenShape(int id, String name, String value, boolean enable, boolean editable,
			ScreenDataType screenDataType, ScreenParamConfig.GroupStrategy strategy) {
		super(name, value, enable, editable, screenDataType);
		this.id = id;
		this.delegete = strategy;
	}

	public ParseConfig.ScreenParamConfig.GroupStrategy getGroupStrategy() {
		return delegete;
	}

	public int getId() {
		return id;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Mixes in the same fields equals compares, with 0 for a null strategy, so equal shapes
		// hash alike.
		result = prime * result + ((delegete == null) ? 0 : delegete.hashCode());
		result = prime * result + id;
		return result;
	}
	
	public boolean isLicense()
	{
		// An id with no matching enum constant counts as unlicensed.
		ScreenShapeEnum screenShapeEnum = ID_MAP.get(this.getId()); 
		return (screenShapeEnum != null) && screenShapeEnum.isLicense();
	}
	

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Requires the exact same class, so instances of different subclasses never compare equal.
		if (getClass() != obj.getClass())
			return false;
		ScreenShape other = (ScreenShape) obj;
		if (delegete == null) {
			if (other.delegete != null)
				return false;
		} else if (!delegete.equals(other.delegete))
			return false;
		if (id != other.id)
			return false;
		return true;
	}

	/**
	 * 判断网形是否为 Quick Press
	 */
	public static boolean isQuickPress(ScreenCellData<?> cellData) {
		return isScreenShape(cellData) && ((ScreenShape) cellData).getId() == 30;
	}

	/**
	 * 判断网形是否为 Luck Cloud
	 */
	public static boolean isLuckCloud(ScreenCellData<?> cellData) {
		return isScreenShape(cellData) && ((ScreenShape) cellData).getId() == 29;
	}

	/**
	 * 判断单元格数据是否为网形
	 */
	public static boolean isScreenShape(ScreenCellData<?> cellData) {
		// instanceof is already false for null, so the helpers return false for null or non-shape
		// cells.
		return cellData != null && cellData instanceof ScreenShape;
	}

}
