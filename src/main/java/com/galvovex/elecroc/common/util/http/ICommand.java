/*
 * Turns one response line into the value stored in the result.
 */
package com.galvovex.elecroc.common.util.http;

public interface ICommand {
	public String execute(String str);
}
