/*
 * Re-exports the inherited INI reader and writer in this package, passing an optional Reader
 * straight to the parent constructor.
 */
package com.galvovex.common.util;

import java.io.Reader;

/**
 * INI文件的读写; 与 {@link com.galvovex.elecroc.common.util.INIFileAccessor} 相同.
 */
public class INIFileAccessor extends com.galvovex.elecroc.common.util.INIFileAccessor {

	public INIFileAccessor() {
	}

	public INIFileAccessor(Reader reader) {
		super(reader);
	}
}
