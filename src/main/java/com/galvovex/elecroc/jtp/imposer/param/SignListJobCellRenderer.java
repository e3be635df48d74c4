/*
 * Shows each SignatureJobLabel as its number or number range, two spaces and the template name,
 * with location plus name as the tooltip; other values show as they are, without a tooltip.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 签名列表(右侧)的渲染器：显示签名的序号和模板名。
 * 序号是该签名第一次出现的位置，重复多次的签名显示序号范围，如重复3次、序号为4时显示"4-6"。
 */
public class SignListJobCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		Object text = value;
		String tip = null;
		if (value instanceof SignatureJobLabel) {
			SignatureJobLabel label = (SignatureJobLabel) value;
			int first = label.getId();
			// For a label seen once, last equals first, so id 2 shows just "2".
			int last = first + label.getRepeatedDegree() - 1;
			String ids = last > first ? first + "-" + last : String.valueOf(first);
			text = ids + "  " + label.getName();
			tip = label.getLocation() + label.getName();
		}
		super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		setToolTipText(tip);
		return this;
	}
}
