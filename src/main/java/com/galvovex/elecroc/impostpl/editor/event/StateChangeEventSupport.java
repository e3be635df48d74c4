/*
 * Standard implementation of IStateChangeEventSupport built on Swing's EventListenerList. Events
 * are fired by type or as ready-made objects, and each is delivered synchronously to every
 * registered StateChangeListener. Since stateChanged simply refires, an instance registered on
 * another support object relays everything it receives to its own listeners.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import javax.swing.event.EventListenerList;

public class StateChangeEventSupport implements IStateChangeEventSupport {
	//注册的StateChangeListener
	private EventListenerList listenerList;
	
	public StateChangeEventSupport(){
		super();
		listenerList = new EventListenerList();
	}

	public void stateChanged(StateChangeEvent e) {
		this.fireStateChanged(e);
	}

	public void fireStateChanged(EventType evt) {
		// Builds a plain event with this support object as its source.
		this.fireStateChanged(new StateChangeEvent(this, evt));
	}
	
	public void fireStateChanged(StateChangeEvent evt){
		// getListeners returns a fresh array, so a listener can add or remove listeners during
		// dispatch without disturbing the loop in progress.
		StateChangeListener[] listeners = listenerList.getListeners(StateChangeListener.class);
		for(StateChangeListener listener : listeners){
			// An exception thrown by a listener ends the loop, and the listeners that follow do
			// not receive the event.
			listener.stateChanged(evt);
		}
	}

	public void addStateChangeListener(StateChangeListener listener) {
		this.listenerList.add(StateChangeListener.class,listener);
	}

	public void removeStateChangeListener(StateChangeListener listener) {
		this.listenerList.remove(StateChangeListener.class,listener);
	}
}
