package com.galvovex.ganging.common;

/**
 * A step of a long task: its progress value and the message shown for it.
 */
public class ProgressInfo {

	private int progress;

	private String message;

	/**
	 * Both values are fixed at construction.
	 */
	public ProgressInfo(int progress, String message) {
		this.progress = progress;
		this.message = message;
	}

	public int getProgress() {
		return progress;
	}

	public String getMessage() {
		return message;
	}
}
