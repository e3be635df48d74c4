/*
 * Sets each cell's tooltip to its rendered text after the superclass sets the value. A null or
 * empty text gets no tooltip.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.StripeTableCellRenderer;

/**
 * 单元格的提示文本即其显示文本，用于显示列宽不够时被截去的内容。
 */
public class ToolTipableTableRenderer extends StripeTableCellRenderer {

	@Override
	protected void setValue(Object value) {
		super.setValue(value);
		String text = getText();
		setToolTipText(text == null || text.length() == 0 ? null : text);
	}
}
