/*
 * Exposes an integer progress value that can be read and set.
 */
package com.galvovex.elecroc.common.util.http;

public interface IProgress {
	public int getCurrentVal();
	public void setCurrentValue(int value);
}
