/*
 * Holds one parameter table cell: a display name, a typed value, enabled and editable flags and a
 * ScreenDataType, plus an optional Condition that Match delegates to. valueOf builds a cell of the
 * same kind from user text, converting it to the value's type through the value class's
 * valueOf(String). equals and hashCode cover the name, value, flags and type but leave out the
 * condition.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.Condition;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 展档参数单元格的抽象，主要用于参数框的显示。
 * name为界面显示单元格的内容，value为单元格的内容，enable为单元格是否可用，editable为用户是否可修改，
 * condition描述该单元格的匹配条件，Match方法委托给condition。
 */
public class ScreenCellData<K> implements Condition, Serializable {
	private String name;// 界面显示单元格的内容
	private K value;// 单元格的内容
	private boolean enable;// 该单元格是否可用
	private boolean editable;// 用户是否可修改
	private ScreenDataType screenDataType;
	/**
	 * Only the six-argument constructor sets this; with the five-argument one it stays null.
	 */
	private Condition condition;

	public ScreenCellData(String name, K value, boolean isEnable,
			boolean isEditable, ScreenDataType screenDataType) {
		this.name = name;
		this.value = value;
		enable = isEnable;
		editable = isEditable;
		this.screenDataType = screenDataType;
	}

	public ScreenCellData(String name, K value, boolean isEnable,
			boolean isEditable, ScreenDataType screenDataType,
			Condition condition) {
		this(name, value, isEnable, isEditable, screenDataType);
		this.condition = condition;
	}

	public ScreenDataType getScreenDataType() {
		return screenDataType;
	}

	public String toString() {
		return name;
	}

	/**
	 * Empty text returns this cell unchanged; a String value is replaced by the text itself; any
	 * other value is converted reflectively, e.g. an Integer cell given "12" yields a new cell
	 * named "12" holding Integer 12.
	 */
	@SuppressWarnings("unchecked")
	public ScreenCellData<K> valueOf(String v) {
		if ("".equals(v)) {
			return this;
		}
		if (value instanceof String) {
			return new ScreenCellData<K>(v, (K) v, enable, editable,
					screenDataType);
		}
		Method method;
		// A missing valueOf method, a text the conversion rejects or a null value all land in the
		// catch block, so the result is null.
		try {
			method = value.getClass().getMethod("valueOf",
					new Class[] { String.class });
			K newValue = (K) method.invoke(value, new Object[] { v });
			return new ScreenCellData<K>(v, newValue, enable, editable,
					screenDataType);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (editable ? 1231 : 1237);
		result = prime * result + (enable ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((screenDataType == null) ? 0 : screenDataType.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ScreenCellData other = (ScreenCellData) obj;
		if (editable != other.editable)
			return false;
		if (enable != other.enable)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (screenDataType == null) {
			if (other.screenDataType != null)
				return false;
		} else if (!screenDataType.equals(other.screenDataType))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	@Override
	public boolean Match(Map<ScreenDataType, ScreenCellData<?>> constrainst) {
		// A null constraint map matches every cell without consulting the condition.
		return constrainst == null ? true : condition.Match(constrainst);
	}

	public String getName() {
		return name;
	}

	public K getValue() {
		return value;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isEditable() {
		return editable;
	}
}
