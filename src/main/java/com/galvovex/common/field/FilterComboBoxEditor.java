/*
 * Combo box editor whose text component is a FilterField, so that field limits what the user can
 * type. Each constructor builds the field and applies maxLength only when it is positive. It then
 * gives the field a one-pixel border in the Metal dark-shadow colour on every side except the
 * right.
 */
package com.galvovex.common.field;

import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * 约束ComboBox不能输入的字符集合
 */
public class FilterComboBoxEditor extends BasicComboBoxEditor {

	public FilterComboBoxEditor(char[] illegalChars, int maxLength) {
		FilterField fld = new FilterField();
		fld.setIllegalChars(illegalChars);
		if(maxLength > 0) {
			fld.setMaxLength(maxLength);
		}
		editor = fld;
		editor.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0,
				MetalLookAndFeel.getControlDarkShadow()));

	}

	public FilterComboBoxEditor(String illegalChars, int maxLength) {
		// toCharArray is called directly, so a null string throws NullPointerException before any
		// field is built.
		this(illegalChars.toCharArray(), maxLength);
	}
	
	public FilterComboBoxEditor(int maxLength) {
		FilterField fld = new FilterField(true);
		if(maxLength > 0) {
			fld.setMaxLength(maxLength);
		}
		editor = fld;
		editor.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0,
				MetalLookAndFeel.getControlDarkShadow()));
	}
}
