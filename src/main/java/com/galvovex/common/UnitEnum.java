/*
 * Defines millimetres, centimetres, inches and points, each with a display name and number format.
 * It converts values between them and to pixel counts at a given resolution, and keeps an
 * application-wide current unit. Changing that unit notifies registered listeners, which are held
 * weakly so registration alone does not keep them alive.
 */
package com.galvovex.common;

import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 定义了几种常用的测量单位 
 * 
 */
public enum UnitEnum {
	/**
	 * Each format shows up to three decimals and drops trailing zeros, e.g. 2.5 prints as 2.5 and
	 * 1.23456 as 1.235.
	 */
	MM(R.WORD_MM, new DecimalFormat("0.###")), 
	CM(R.WORD_CM, new DecimalFormat("0.###")), 
	INCH(R.WORD_INCH, new DecimalFormat("0.###")), 
	PT(R.WORD_POUND, new DecimalFormat("0.###"));
	
	/**
	 * Read once when the enum is first loaded, so later changes to the screen resolution are not
	 * picked up.
	 */
	private static int screenDPI = Toolkit.getDefaultToolkit().getScreenResolution();
	
	/** 该测量单位的名称，将在一些选择测量单位的UI中显示 */
	private String name = null;
	/** 在该测量单位下的值显示的默认格式 */
	private NumberFormat defaultFormat;
	
	/** 当前系统使用的测量单位，此处将影响软件界面中显示的默认单位 */
	private static UnitEnum SYS_UNIT = MM;
	
	private static List<WeakReference<ChangeListener>> listenerList = new LinkedList<WeakReference<ChangeListener>>();
	
	UnitEnum(String name, NumberFormat defaultFormat) {
		this.name = name;
		this.defaultFormat = defaultFormat;
	}
	
	/**
	 * @return 该测量单位包含的屏幕点数
	 */
	public float getScreenPixelCountOfUnit() {
		return getPixelCountOfUnit(screenDPI);
	}
	/**
	 * @return 该测量单位包含的像素点数
	 */
	public float getPixelCountOfUnit(int resolution) {
		if (this == MM) {
			// Per-unit pixel counts at 96 dpi: MM about 3.78, CM about 37.8, INCH 96, PT about
			// 1.33.
			return (float)(resolution / 25.4);
		} else if (this == CM) {
			return (float)(resolution / 2.54);
		} else if (this == INCH) {
			return resolution;
		} else {//PT
			return resolution / 72.0f;
		}
	}

	/**
	 * @return 这个测量单位的显示时的默认格式
	 */
	public NumberFormat getDefaultFormat() {
		return defaultFormat;
	}
	/**
	 * @see java.lang.Enum#toString()
	 */
	public String toString() {
		return name;
	}
	
	/**
	 * 将值从该测量单位转换到另一个单位
	 * @param value 
	 * @param unit 转换的目标单位
	 * @return 转换后的值
	 */
	public double toUnitValue(double value, UnitEnum unit) {
		if (unit == this)
			return value;
		
		// Each unit's factor is its size in points (72 per inch, PT itself 1), so the result is
		// value times the source factor over the target factor; e.g. 1 INCH to MM gives 72 /
		// (72/25.4) = 25.4.
		double t1 = 1f;
		if (this == UnitEnum.INCH)
			t1 = 72;
		else if (this == UnitEnum.MM)
			t1 = 72.0 / 25.4;
		else if (this == UnitEnum.CM)
			t1 = 72.0 / 2.54;
		
		double t2 = 1f;
		if (unit == UnitEnum.INCH)
			t2 = 72;
		else if (unit == UnitEnum.MM)
			t2 = 72 / 25.4;
		else if (unit == UnitEnum.CM)
			t2 = 72 / 2.54;
		
		return t1 / t2 * value;
	}
	
	/**
	 * 将字符串转换为UnitEnum的实例
	 * @param unitStr
	 * @return 
	 */
	public static UnitEnum parse(String unitStr) {
		if (unitStr == null)
			return null;
		// An empty string means the current system unit, while null or unrecognised text returns
		// null. English names match case-insensitively, the Chinese names only exactly.
		if (unitStr.equals(""))
			return UnitEnum.getSystemUnit();
		
		if (unitStr.equalsIgnoreCase("mm") || unitStr.equals("毫米"))
			return UnitEnum.MM;
		else if (unitStr.equalsIgnoreCase("cm") || unitStr.equals("厘米"))
			return UnitEnum.CM;
		else if (unitStr.equalsIgnoreCase("inch") || unitStr.equals("英寸"))
			return UnitEnum.INCH;
		else if (unitStr.equalsIgnoreCase("pt") || unitStr.equals("磅"))
			return UnitEnum.PT;
		else
			return null;
	}
	
	public final static UnitEnum getSystemUnit() {
		return SYS_UNIT;
	}
	public final synchronized static void setSystemUnit(UnitEnum unit) {
		SYS_UNIT = unit;
		
		//调用监听器，通知系统使用的测量单位已经改变
		Iterator<WeakReference<ChangeListener>> iter = listenerList.iterator();
		while (iter.hasNext()) {
			WeakReference<ChangeListener> ref = iter.next();
			ChangeListener l = ref.get();
			if (l != null)
				l.stateChanged(new ChangeEvent(UnitEnum.class));
			else
				iter.remove();
		}
	}
	public final synchronized static void addSystemUnitChangeListener(ChangeListener l) {
		listenerList.add(new WeakReference<ChangeListener>(l));
	}
	public final synchronized static void removeSystemUnitChangeListener(ChangeListener l) {
		Iterator<WeakReference<ChangeListener>> iter = listenerList.iterator();
		while (iter.hasNext()) {
			WeakReference<ChangeListener> ref = iter.next();
			ChangeListener listener = ref.get();
			// Matched by identity, and every matching entry is removed, so a listener added twice
			// is fully removed.
			if (listener == l)
				iter.remove();
		}
	}
}
