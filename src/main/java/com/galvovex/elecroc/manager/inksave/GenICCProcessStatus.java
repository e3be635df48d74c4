/*
 * Parses a slash-separated status line such as "42/false/false" into progress, finished and error
 * values exposed by getters.
 */
package com.galvovex.elecroc.manager.inksave;

import java.util.StringTokenizer;

class GenICCProcessStatus {
	
	private boolean finished = false;
	
	private boolean error   = false;
	
	private int progress    = 0;
	

	/**
	 * 状态行格式: 进度/是否完成/是否出错
	 */
	public GenICCProcessStatus(String statusLine) {
		// Empty tokens are skipped, so a missing field throws NoSuchElementException; flags are
		// false unless the text is "true" in any case.
		StringTokenizer st = new StringTokenizer(statusLine, "/");
		this.progress = Integer.parseInt(st.nextToken());
		this.finished = Boolean.parseBoolean(st.nextToken());
		this.error    = Boolean.parseBoolean(st.nextToken());
	}

	public boolean isFinished() {
		return finished;
	}
	
	public boolean isError() {
		return error;
	}
	
	public int getProgress() {
		return progress;
	}
	
}
