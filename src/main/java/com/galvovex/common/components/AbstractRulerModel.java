/*
 * Base ruler model that holds change listeners and turns a subclass's zoom factor into a pixel
 * scale and a label format. getTransformScale multiplies getZoomScale by the pixel count UnitEnum
 * gives for the current unit at getResolution. getLabelFormat picks a shared format for that same
 * unit. Subclasses may override getUnit and getResolution, which default to the system unit and
 * the screen DPI read once at class load.
 */
package com.galvovex.common.components;

import com.galvovex.common.UnitEnum;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public abstract class AbstractRulerModel implements RulerModel {
	private static final int SCREEN_DPI = Toolkit.getDefaultToolkit().getScreenResolution();
	
	/**
	 * Shared by every model instance; a unit outside these four gets null from getLabelFormat.
	 */
	private static Map<UnitEnum, NumberFormat> unitFormatMap = new HashMap<UnitEnum, NumberFormat>();
	static {
		unitFormatMap.put(UnitEnum.PT, new DecimalFormat("0.0 pt  "));
		unitFormatMap.put(UnitEnum.CM, new DecimalFormat("0.0 cm  "));
		unitFormatMap.put(UnitEnum.MM, new DecimalFormat("0.0 mm  "));
		unitFormatMap.put(UnitEnum.INCH, new DecimalFormat("0.00 in  "));
	}
	
	private EventListenerList listenerList = new EventListenerList();
	

	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}
	
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
	
	public void fireRulerModelChanged() {
		ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(new ChangeEvent(this));
		}
	}

	
	public NumberFormat getLabelFormat() {
		return unitFormatMap.get(getUnit());
	}	
	
	/**
	 * Final, so subclasses change the scale only through getZoomScale, getUnit and getResolution.
	 */
	public final float getTransformScale() {
		return getZoomScale()*getUnit().getPixelCountOfUnit(getResolution());
	}
	
	
	protected int getResolution() {
		return SCREEN_DPI;
	}
	
	protected UnitEnum getUnit() {
		return UnitEnum.getSystemUnit();
	}

	protected abstract float getZoomScale();
}
