/*
 * Checks that the dispatcher runs its post-step only after every task in the list is over, even
 * when one task fails at once. The list holds a failing task that returns at once and a task that
 * sleeps one second. Each SleepTask sets a volatile flag when it ends. The post-step copies the
 * slow task's flag and counts down a latch, and the test thread waits on that latch for up to ten
 * seconds.
 */
package com.galvovex.elecroc.manager.backup.task;

import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The dispatcher runs a list of tasks together and the post-steps once they are over.
 */
public class TaskDispatcherTest {

	/**
	 * A task that sleeps, marks itself finished and reports success unless it was built as an
	 * error. Its other ITask methods do nothing.
	 */
	private static class SleepTask implements ITask {
		private final long millis;
		private final boolean error;
		/**
		 * Volatile because a dispatcher thread sets it and the post-step reads it, possibly on
		 * another thread.
		 */
		volatile boolean finished;

		SleepTask(long millis, boolean error) {
			this.millis = millis;
			this.error = error;
		}

		public Boolean call() throws Exception {
			Thread.sleep(millis);
			finished = true;
			return !error;
		}

		public boolean executeCommond() { return true; }
		public void cancel() { }
		public long getCount() { return 0; }
		public boolean isError() { return error; }
		// The dispatcher keeps its tasks in a Hashtable, which visits the higher hash first: the
		// failing task is seen before the slow one.
		public int hashCode() { return error ? 1 : 0; }
	}

	@Test
	public void postStepsWaitForTheOtherTasksAfterAnError() throws Exception {
		final SleepTask failing = new SleepTask(0, true);
		final SleepTask slow = new SleepTask(1000, false);
		// Written in the post-step and read by the test thread after the latch, which makes the
		// write visible.
		final boolean[] slowFinishedFirst = new boolean[1];
		final CountDownLatch postRan = new CountDownLatch(1);
		Callable<Boolean> post = new Callable<Boolean>() {
			public Boolean call() {
				slowFinishedFirst[0] = slow.finished;
				postRan.countDown();
				return true;
			}
		};
		// A pane whose callbacks do nothing, since only the order of task end and post-step is
		// under test.
		TaskProcessingPane pane = new TaskProcessingPane() {
			public void setDone(boolean flag) { }
			public void setCancel(boolean flag) { }
			public void setError(boolean flag) { }
			public void cancelProcessing() { }
		};
		@SuppressWarnings("unchecked")
		List<ITask>[] lists = new List[] { Arrays.<ITask>asList(failing, slow) };
		new TaskDispatcher(new BigDecimal(1), null, lists, Collections.singletonList(post), pane).startProcess();

		// Ten seconds leaves room for the one-second task. A false result means the post-step
		// never ran.
		assertTrue(postRan.await(10, TimeUnit.SECONDS));
		assertTrue(slowFinishedFirst[0]);
	}
}
