/*
 * Size-column renderer that turns BigDecimal byte counts into readable sizes before the striped
 * base renderer draws them.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.StripeTableCellRenderer;
import com.galvovex.elecroc.common.util.CalculateUtil;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;

public class SizeColumnRenderer extends StripeTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		String myVal;
		if(value instanceof BigDecimal)
		{
			BigDecimal size = (BigDecimal)value;
			long longVal = size.longValue();
			// longValue truncates, so sizes of -1 and below show " --- ", while a value such as
			// -0.5 becomes 0 and is formatted.
			if(longVal<0)	//indicate undone
				myVal = " --- ";
			else
				myVal = CalculateUtil.getReadableFileSize(size);
		}
		else
			myVal = value.toString();
		return super.getTableCellRendererComponent(table, myVal, isSelected,
				hasFocus, row, column);
	}

}
