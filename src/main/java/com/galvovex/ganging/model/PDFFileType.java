/*
 * Lists the PDF file types, each with a display label that getName and toString return.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.R;

/**
 * PDF文件类型：预分色或复合
 */
public enum PDFFileType {

	/**
	 * A type that is neither pre-separated nor composite.
	 */
	UNKNOWN(R.GANGING_TYPE_UNKNOW),

	PRESEPARATION(R.GANGING_SEPARATION),

	COMPOSITE(R.GANGING_COMPOSITE);

	private String name;

	private PDFFileType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
