package com.galvovex.elecroc.common.widget;

import java.util.EventListener;

/**
 * State change event listener interface for the UI environment.
 * 
 */
public interface StateChangeListener extends EventListener {
	/**
	 * Receives the state change event when state has changed.
	 */
	public void stateHasChanged(StateChangeEvent evt);
}
