/*
 * Callback for receiving state-change events from a state-change event support object.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import java.util.EventListener;

public interface StateChangeListener extends EventListener {
	public void stateChanged(StateChangeEvent e);
}
