/*
 * Plain mutable holder for a printing press: its name, largest sheet size and ink key settings.
 * toString returns the name.
 */
package com.galvovex.elecroc.module.inkhistogram;

/**
 * 印刷机：名称、最大印刷幅面（宽、高，单位毫米）、墨斗（墨键）数及墨键最大值。
 * 保存在../conf/inkHitogram/printers.xml中，见{@link PrinterManageDialog}。
 */
public class Printer {

	private String name;

	private int width;

	private int height;

	private int inkSlotCount;

	/**
	 * Upper bound for an ink key value on this press, as stored in the printer list.
	 */
	private int maxSlotKeyValue;

	/**
	 * Stores the values as given, with no checks for zero, negative or inconsistent sizes; the
	 * setters below behave the same.
	 */
	public Printer(String name, int width, int height, int inkSlotCount, int maxSlotKeyValue) {
		this.name = name;
		this.width = width;
		this.height = height;
		this.inkSlotCount = inkSlotCount;
		this.maxSlotKeyValue = maxSlotKeyValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getInkSlotCount() {
		return inkSlotCount;
	}

	public void setInkSlotCount(int inkSlotCount) {
		this.inkSlotCount = inkSlotCount;
	}

	public int getMaxSlotKeyValue() {
		return maxSlotKeyValue;
	}

	public void setMaxSlotKeyValue(int maxSlotKeyValue) {
		this.maxSlotKeyValue = maxSlotKeyValue;
	}

	/**
	 * The printer combo box lists the printers by name.
	 */
	public String toString() {
		return name;
	}
}
