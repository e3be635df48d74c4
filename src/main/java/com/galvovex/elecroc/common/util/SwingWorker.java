/*
 * Runs construct on a thread created in the constructor, stores its result, then queues finished
 * on the event dispatch thread. The thread field is the shared signal that get waits on, read and
 * cleared only through synchronized accessors.
 */
package com.galvovex.elecroc.common.util;

import javax.swing.SwingUtilities;

/**
 * 在后台线程中执行耗时操作的工具类.
 * <p>
 * 子类在 {@link #construct()} 中完成后台工作并返回结果; 之后在事件派发线程中调用
 * {@link #finished()}, 其中可用 {@link #get()} 取得该结果. 调用 {@link #start()} 开始执行.
 */
public abstract class SwingWorker {

	/** construct()的结果 */
	private Object value;

	/** 执行construct()的线程, 结束后为null */
	private Thread thread;

	public SwingWorker() {
		final Runnable doFinished = new Runnable() {
			public void run() {
				finished();
			}
		};

		Runnable doConstruct = new Runnable() {
			public void run() {
				try {
					// The value is stored before the field is cleared, so when construct finishes
					// get finds the result ready; if construct throws, the field is still cleared
					// but finished is not queued.
					setValue(construct());
				} finally {
					clearThread();
				}
				SwingUtilities.invokeLater(doFinished);
			}
		};

		thread = new Thread(doConstruct);
	}

	/**
	 * 在后台线程中执行的工作
	 *
	 * @return 结果, 由get()取得
	 */
	public abstract Object construct();

	/**
	 * construct()结束后在事件派发线程中调用
	 */
	public void finished() {
	}

	/**
	 * 开始执行
	 */
	public void start() {
		Thread t = getThread();
		if (t != null) {
			t.start();
		}
	}

	/**
	 * 中断后台线程
	 */
	public void interrupt() {
		Thread t = getThread();
		if (t != null) {
			t.interrupt();
		}
		// Clearing the field makes get return at once with whatever value is stored, and makes a
		// later start do nothing.
		clearThread();
	}

	/**
	 * 等待后台工作结束并返回construct()的结果; 等待被中断时返回null.
	 */
	public Object get() {
		while (true) {
			Thread t = getThread();
			if (t == null) {
				return getValue();
			}
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}

	private synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object x) {
		value = x;
	}

	private synchronized Thread getThread() {
		return thread;
	}

	private synchronized void clearThread() {
		thread = null;
	}
}
