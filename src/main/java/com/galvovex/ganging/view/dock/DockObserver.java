/*
 * Callback that DockAction invokes with its stored DockEvent when fired.
 */
package com.galvovex.ganging.view.dock;

public interface DockObserver {

	public void update(DockEvent dockEvent);
}
