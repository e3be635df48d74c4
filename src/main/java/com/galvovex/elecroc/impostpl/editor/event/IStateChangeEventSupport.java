/*
 * Contract for an object that dispatches state-change events to registered listeners. Because it
 * also extends StateChangeListener, one support object can be registered on another and pass its
 * events on.
 */
package com.galvovex.elecroc.impostpl.editor.event;

public interface IStateChangeEventSupport extends StateChangeListener {
	public void fireStateChanged(EventType evt);
	public void fireStateChanged(StateChangeEvent evt);
	public void addStateChangeListener(StateChangeListener listener);
	public void removeStateChangeListener(StateChangeListener listener);
}
