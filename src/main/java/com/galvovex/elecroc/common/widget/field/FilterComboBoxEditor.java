/*
 * Combo box editor whose text component is a FilterField in place of the default field, with a
 * one-pixel matte border on every side but the right, in the Metal dark shadow colour.
 */
package com.galvovex.elecroc.common.widget.field;

import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.metal.MetalLookAndFeel;

// 定义本类,继承BasicComboBoxEditor类
public class FilterComboBoxEditor extends BasicComboBoxEditor
{

	public FilterComboBoxEditor(char[] illegalChars)
	{
		FilterField filterField = new FilterField();
		filterField.setIllegalChars(illegalChars);
		this.editor = filterField;
		editor.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0,
				MetalLookAndFeel.getControlDarkShadow()));
	}

	public FilterComboBoxEditor(String illegalChars)
	{
		// The string is split into its characters; a null string throws.
		this(illegalChars.toCharArray());
	}

	// 默认构造函数
	public FilterComboBoxEditor()
	{
		// 重新定义编辑组件editor,使它可以过滤非法字符
		FilterField filterField = new FilterField(true);
		this.editor = filterField;
		// 设置编辑组件的边框
		editor.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0,
				MetalLookAndFeel.getControlDarkShadow()));
	}
}
