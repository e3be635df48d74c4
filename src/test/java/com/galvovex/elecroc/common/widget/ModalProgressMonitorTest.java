package com.galvovex.elecroc.common.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Export and submit jobs show a ModalProgressMonitor from the event thread and report progress
 * from a worker. Opens a window, so it runs under Xvfb.
 */
public class ModalProgressMonitorTest {

	private static boolean dialogShowing() throws Exception {
		final boolean[] showing = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					// Other windows may be open, so only a showing modal dialog counts.
					showing[0] |= w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal();
				}
			}
		});
		return showing[0];
	}

	private static boolean waitFor(boolean showing) throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, since the dialog opens and closes
		// asynchronously.
		for (int i = 0; i < 100; i++) {
			if (dialogShowing() == showing) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void popsUpWithoutBlockingTheCallerAndClosesAtTheMaximum() throws Exception {
		final ModalProgressMonitor[] monitor = new ModalProgressMonitor[1];
		// Called on the event thread as the jobs do; it must return although the dialog is modal.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				monitor[0] = new ModalProgressMonitor(null, "Exporting", " ", 0, 2);
				// Zero delays make the dialog pop up at once rather than after the usual decision
				// time.
				monitor[0].setMillisToDecideToPopup(0);
				monitor[0].setMillisToPopup(0);
				monitor[0].setProgress(0);
			}
		});
		assertTrue(waitFor(true));

		// Called off the event thread, as a worker reports progress.
		monitor[0].setNote("item 1");
		monitor[0].setProgress(1);
		// Reaching the maximum of 2 closes the dialog without cancelling it.
		monitor[0].setProgress(2);
		assertTrue(waitFor(false));
		assertFalse(monitor[0].isCanceled());
	}
}
