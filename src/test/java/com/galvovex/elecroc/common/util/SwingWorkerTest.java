/*
 * Runs a SwingWorker whose construct() reports which thread it ran on. It checks that get()
 * returns construct's result and that finished() runs on the event dispatch thread, where it can
 * see the same result.
 */
package com.galvovex.elecroc.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The preview loaders compute in construct() and hand the result to finished() on the event
 * thread.
 */
public class SwingWorkerTest {

	@Test
	public void finishedSeesTheResultOfConstructOnTheEventThread() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// The anonymous subclass can only write to effectively final holders, so the results
		// travel through this array.
		final Object[] seen = new Object[2];
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				// If construct ran on the event thread, its result would not match "image" and the
				// later assertions would fail.
				return SwingUtilities.isEventDispatchThread() ? "wrong thread" : "image";
			}

			public void finished() {
				seen[0] = get();
				seen[1] = SwingUtilities.isEventDispatchThread();
				done.countDown();
			}
		};
		worker.start();
		// get() waits only for construct's result, while finished() may still be queued on the
		// event thread, hence the latch.
		assertEquals("image", worker.get());
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("image", seen[0]);
		assertEquals(Boolean.TRUE, seen[1]);
	}
}
