/*
 * Shows an ImposeTPL by name, with path, backslash and name as its tooltip; other values show
 * their toString and null an empty cell, both without a tooltip.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.manager.tplmanager.ImposeTPL;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 签名模板列表(左侧)的渲染器：显示模板名，提示为模板的完整路径。
 */
public class SignListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		String text = value == null ? "" : value.toString();
		String tip = null;
		if (value instanceof ImposeTPL) {
			ImposeTPL tpl = (ImposeTPL) value;
			text = tpl.getName();
			tip = tpl.getPath() + "\\" + tpl.getName();
		}
		super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		// Setting null for other values clears a tooltip left over from the previous cell, since
		// this component is reused.
		setToolTipText(tip);
		return this;
	}
}
