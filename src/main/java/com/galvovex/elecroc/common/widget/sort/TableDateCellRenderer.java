/*
 * Default JTable renderer that shows Date values as text from DateUtil.parseDateString and leaves
 * every other value to the base renderer.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.util.DateUtil;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * JTable用渲染器,日期按格式显示
 *
 */
public class TableDateCellRenderer extends DefaultTableCellRenderer 
{   
	@Override
	public void setValue(Object value) {
		if (value instanceof Date) {
			Date date = (Date) value;
			setText(DateUtil.parseDateString(date));
		} else{
			super.setValue(value);
		}
	}
}
