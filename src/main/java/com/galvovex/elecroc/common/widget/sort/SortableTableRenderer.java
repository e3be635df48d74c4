/*
 * Cell renderer that unwraps a ColorValue, taking its color as the foreground and showing its
 * value, and shows any Date, wrapped or not, through DateUtil.parseDateString; all other values go
 * to the striped base renderer.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.ColorValue;
import com.galvovex.elecroc.common.StripeTableCellRenderer;
import com.galvovex.elecroc.common.util.DateUtil;

import java.util.Date;

/**
 * 单元格渲染器,支持带{@link ColorValue}的值和日期.<br>
 */
public class SortableTableRenderer extends StripeTableCellRenderer {
	@Override
	public void setValue(Object value) {
		if(value instanceof ColorValue){
			ColorValue val = (ColorValue)value;
			// The foreground is set only on the ColorValue path.
			setForeground(val.getColor());
			
			Object obj = val.getValue();
			if (obj instanceof Date) {
				Date date = (Date) obj;
				setText(DateUtil.parseDateString(date));
			} else{
				super.setValue(obj);
			}
		} else if (value instanceof Date) {
			Date date = (Date) value;
			setText(DateUtil.parseDateString(date));
		} else{
			super.setValue(value);	
		}
	}
	
}
