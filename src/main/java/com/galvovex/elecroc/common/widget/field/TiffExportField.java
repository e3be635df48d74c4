/*
 * Text field refusing *, ", <, > and ?, while allowing colon and slash.
 */
package com.galvovex.elecroc.common.widget.field;

public class TiffExportField extends FilterField {
	char[] illegalChars = { '*', '"', '<', '>', '?' };

	public TiffExportField() {
		super(true);
		super.setIllegalChars(illegalChars);
	}
}
