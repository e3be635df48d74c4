/*
 * Unchecked exception carrying an object; LoadHelper.loadFromElement rethrows it instead of
 * returning null.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

public class LoadResourceException extends RuntimeException {
	Object obj = null;
	public LoadResourceException(Object obj) {
		this.obj = obj;
	}
	public Object getLoadResource() {
		return obj;
	}
}
