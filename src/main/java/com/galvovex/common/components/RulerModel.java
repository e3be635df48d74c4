/*
 * Supplies a Ruler's geometry and label format. Ruler reads the whole length for sizing, and the
 * zero position, scale, direction and view span on each paint, and it registers as a change
 * listener.
 */
package com.galvovex.common.components;

import java.text.NumberFormat;

import javax.swing.event.ChangeListener;

public interface RulerModel {

	//Listener methods
	public abstract void addChangeListener(ChangeListener changelistener);

	public abstract void removeChangeListener(ChangeListener changelistener);

	public abstract float getWholeLength();
	
	public abstract float getViewOffset();

	public abstract float getViewLength();

	public abstract float getZeroPosition();

	public abstract float getTransformScale();

	public abstract boolean isReversed();

	public abstract NumberFormat getLabelFormat();

}
