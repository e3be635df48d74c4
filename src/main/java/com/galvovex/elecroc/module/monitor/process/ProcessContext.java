/*
 * A mutable holder pairing a job ID with a process ID. The constructor takes the job ID first,
 * then the process ID.
 */
package com.galvovex.elecroc.module.monitor.process;

/**
 * <p>Title: ProcessContext.java</p>
 *
 * <p>Description: 进程上下文</p>
 * 
 */
public class ProcessContext {
	private int processID;
	private int jobID;

	public ProcessContext(int jobID, int processID) {
		this.processID = processID;
		this.jobID = jobID;
	}

	public void setProcessID(int processID) {
		this.processID = processID;
	}

	public int getProcessID() {
		return this.processID;
	}

	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	public int getJobID() {
		return this.jobID;
	}
}
