/*
 * Runs the check items in order on a background thread and reports progress through the Observable
 * mechanism. For each item, observers first get a CheckEvent marked "checking", then a bare
 * notification after the item's check has run. A "finish" event follows only when a run is not
 * cancelled. The context built from server, user name and password is passed to each item, so an
 * item can leave data in it, such as the user id, for later ones.
 */
package com.galvovex.elecroc.framework.check;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

public class CheckService extends Observable {

	private CheckContext context;

	private List<CheckItem> checkItems;

	private boolean running = false;

	/**
	 * Goes up with each check() call; a run keeps going only while its own id is still the latest.
	 */
	private int runId = 0;

	private Thread worker;

	public CheckService(String server, String userName, String pwd) {
		context = new CheckContext(server, userName, pwd);
	}

	/**
	 * Built lazily from the default item list; reset() clears it, so the next call starts again
	 * from fresh default items.
	 */
	public List<CheckItem> getCheckItems() {
		if (checkItems == null) {
			checkItems = new ArrayList<CheckItem>();
			checkItems.addAll(CheckItem.getDefaultCheckItemList());
		}
		return checkItems;
	}

	public synchronized void stopRunning() {
		this.running = false;
	}

	public synchronized boolean isRunning() {
		return running;
	}

	public synchronized void reset() {
		stopRunning();
		checkItems = null;
	}

	/**
	 * Each call starts a new thread, which first waits for the thread of the previous call. Only
	 * the latest call's run goes on: stopRunning() or a newer call cancels a run at the next item
	 * boundary.
	 */
	public synchronized void check() {
		running = true;
		final int id = ++runId;
		final Thread previous = worker;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				if (previous != null) {
					try {
						previous.join();
					} catch (InterruptedException e) {
						return;
					}
				}
				logStartCheck();
				for (final CheckItem item : getCheckItems()) {
					if (!isCurrentRun(id)) {
						logCancelCheck();
						return;
					}
					// Observable delivers a notification only after setChanged(), so each notify
					// is preceded by one.
					setChanged();
					notifyObservers(new CheckEvent(item, "checking"));
					item.check(context);
					setChanged();
					notifyObservers();
					try {
						// A 100 ms pause between items; an interrupt during it is ignored and the
						// loop goes on.
						Thread.sleep(100L);
					} catch (InterruptedException e) {
					}
				}
				if (isCurrentRun(id)) {
					setChanged();
					notifyObservers(new CheckEvent("finish"));
					stopRunning();
					logFinishCheck();
				}
			}
		});
		worker.start();
	}

	private synchronized boolean isCurrentRun(int id) {
		return running && id == runId;
	}
	
	private void logStartCheck() {
		System.out.println("************* Start Check Time "
				+ new Date(System.currentTimeMillis()).toString() + " *************");
	}

	private void logCancelCheck() {
		System.out.println("************* Cancel Check Time "
				+ new Date(System.currentTimeMillis()).toString() + " *************");
	}

	private void logFinishCheck() {
		System.out.println("************* Finish Check Time "
				+ new Date(System.currentTimeMillis()).toString() + " *************");
	}
}
