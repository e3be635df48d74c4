/*
 * Shows a Template by its name and other values as they are, using that text as the tooltip too;
 * null gives no tooltip.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.impostpl.template.Template;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 签名模板列表(左侧)的渲染器：显示模板名。
 */
class SignatureListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		Object text = value;
		if (value instanceof Template) {
			text = ((Template) value).getName();
		}
		super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		// Set on every call, because the one renderer component is reused for all cells.
		setToolTipText(text == null ? null : text.toString());
		return this;
	}
}
