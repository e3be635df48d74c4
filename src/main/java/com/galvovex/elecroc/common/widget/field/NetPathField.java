/*
 * Text field that refuses the characters listed in illegalChars, including colon and slash.
 */
package com.galvovex.elecroc.common.widget.field;

/**
 * 输入网络路径的输入框。参考文件路径的输入框功能。
 * 
 */
public class NetPathField extends FilterField {

	char[] illegalChars = { '*', '"', ':', '<', '>', '?', '/' };

	/**
	 * Constructs a NetPathField object.
	 */
	public NetPathField() {
		super(true);
		super.setIllegalChars(illegalChars);
	}
}
