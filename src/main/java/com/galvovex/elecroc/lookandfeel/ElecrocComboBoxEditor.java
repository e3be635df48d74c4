/*
 * Turns off opacity on the text field the basic editor creates, so the field does not fill its own
 * background.
 */
package com.galvovex.elecroc.lookandfeel;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * 可编辑下拉框的编辑器。编辑框透明且无边框，值区域的背景和边框由ElecrocComboBoxUI按样式绘制。
 */
class ElecrocComboBoxEditor extends BasicComboBoxEditor.UIResource {

	@Override
	protected JTextField createEditorComponent() {
		JTextField field = super.createEditorComponent();
		field.setOpaque(false);
		return field;
	}
}
