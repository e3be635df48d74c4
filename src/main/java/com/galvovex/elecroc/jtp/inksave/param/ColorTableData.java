/*
 * Wraps one Vector, starting empty, that callers read or replace whole.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import java.util.Vector;

public class ColorTableData {
	Vector data = new Vector();

	public Vector getData() {
		return data;
	}

	public void setData(Vector data) {
		this.data = data;
	}

}
