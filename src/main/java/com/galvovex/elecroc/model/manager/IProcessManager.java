/*
 * Contract for starting and cancelling a process; ProgressDialog calls cancelProcess.
 */
package com.galvovex.elecroc.model.manager;

public interface IProcessManager {
	
	public void startProcess();
	
    public void cancelProcess();
}
