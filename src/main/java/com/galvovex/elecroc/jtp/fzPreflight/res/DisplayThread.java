package com.galvovex.elecroc.jtp.fzPreflight.res;

import org.eclipse.swt.widgets.Display;

/**
 * Owns an SWT Display: the display is created on this thread and its events are dispatched here,
 * so other threads reach it through syncExec/asyncExec on getDisplay().
 */
class DisplayThread extends Thread {

	private Display display;

	private final Object lock = new Object();

	DisplayThread() {
		super("SWT Display");
		// The event loop never ends on its own, so the thread must not keep the VM alive.
		setDaemon(true);
	}

	public void run() {
		synchronized (lock) {
			display = new Display();
			// Wakes every caller waiting in getDisplay, now that display is set.
			lock.notifyAll();
		}
		while (!display.isDisposed()) {
			try {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			} catch (Throwable t) {
				// A failing event handler is only printed. The loop keeps dispatching until the
				// display is disposed.
				t.printStackTrace();
			}
		}
	}

	/**
	 * Waits until run has created the display; the thread must have been started.
	 */
	public Display getDisplay() {
		synchronized (lock) {
			while (display == null) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					// The interrupt flag is restored and null is returned, so callers must handle
					// a null display.
					return null;
				}
			}
			return display;
		}
	}
}
