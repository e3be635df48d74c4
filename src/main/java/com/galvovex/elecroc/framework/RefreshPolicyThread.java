/*
 * Background thread that reloads job creators, users, roles, the Jtp list and policy data through
 * MainDataManager every 120000 ms (two minutes) until terminated.
 */
package com.galvovex.elecroc.framework;

public class RefreshPolicyThread extends Thread {
	private static final int CHECK_INTERVAL = 120000;

	private boolean running = true;

	public RefreshPolicyThread(ThreadGroup threadGrp) {
		super(threadGrp, "PolicyLoadThread");
	}

	public void terminate() {
		running = false;
	}

	public void run() {
		while (running) {
			try {
				Thread.sleep(CHECK_INTERVAL);
			} catch (InterruptedException ex) {
				return;
			}
			// terminate is seen only after the sleep ends, so the thread may wait up to two
			// minutes before stopping; an interrupt ends it at once.
			if (running)
				ProcessThread();
		}
	}

	private void ProcessThread() {
		MainDataManager.getInstance().LoadJobCreater();
		MainDataManager.getInstance().LoadSysUsers();
		MainDataManager.getInstance().LoadSysCurRoles();
		MainDataManager.getInstance().LoadJtpList();
		MainDataManager.getInstance().LoadUserPolicys();
		MainDataManager.getInstance().LoadPolicyTable();

	}
}
