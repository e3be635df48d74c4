/*
 * Pairs a polled progress value with its return code; only this package can construct one.
 */
package com.galvovex.elecroc.common.util.http;

public class ReturnStruct {
	String retCode;
	int progress;

	ReturnStruct(int progress, String retCode) {
		this.progress = progress;
		this.retCode = retCode;
	}

	public String getRetCode() {
		return retCode;
	}

	public int getProgress() {
		return progress;
	}
}
