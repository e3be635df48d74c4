/*
 * Decides whether a response line is kept in the result.
 */
package com.galvovex.elecroc.common.util.http;

public interface ICondition {
	public boolean match(String str);
}
