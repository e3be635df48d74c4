/*
 * Passes both constructors through to the common FilterField and adds no behavior of its own.
 */
package com.galvovex.elecroc.common.widget.field;

/**
 * 过滤非法字符并限制长度的编辑框，即{@link com.galvovex.common.field.FilterField}。
 */
public class FilterField extends com.galvovex.common.field.FilterField {

	public FilterField() {
		super();
	}

	public FilterField(boolean useDefaultIllegalChars) {
		super(useDefaultIllegalChars);
	}
}
