/*
 * Renders a CheckStatus cell as its icon alone, centered, with empty text.
 */
package com.galvovex.elecroc.framework.check;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 检查状态列的绘制器：只显示状态图标
 * 
 * 
 */
class CheckStatusTableRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public CheckStatusTableRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	protected void setValue(Object value) {
		// A null value clears the icon; any other value is cast to CheckStatus.
		setIcon(value == null ? null : ((CheckStatus) value).getStatusIcon());
		setText("");
	}
}
