/*
 * Table cell renderer that forces left horizontal alignment before each value is set.
 */
package com.galvovex.elecroc.manager.policy;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

//左对齐
public class LeftAlignCellRenderer extends DefaultTableCellRenderer{
	@Override
	public void setValue(Object value){
		super.setHorizontalAlignment(SwingConstants.LEFT);
		super.setValue(value);
	}
}
