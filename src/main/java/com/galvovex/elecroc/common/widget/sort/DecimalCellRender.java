/*
 * Renders table cells so numbers show a fixed count of fraction digits, handing the final text to
 * the striped base renderer. Text that already is an unsigned decimal with no more than the set
 * fraction digits is shown unchanged; other numeric values are reformatted, and text that is not a
 * number stays as it is.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.StripeTableCellRenderer;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;

/**
 * 表格单元格渲染器--数字精度<br>
 * 通过表格的cellRender来控制精度<br>
 * <b>该类对于本来就符合精度格式的数据不做处理.</b> 
 */
public class DecimalCellRender extends StripeTableCellRenderer {
	private int maximumFractionDigits ;

	/**
	 * 保留指定位数的小数
	 * @param maximumFractionDigits 小数位数
	 */
	public DecimalCellRender(int maximumFractionDigits){
		this.maximumFractionDigits = maximumFractionDigits;
	}
	
	/**
	 * 默认保留10位小数
	 */
	public DecimalCellRender(){
		this(10);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		String txt = value.toString();
		
		//不符合指定精度的数字格式时,按精度重新格式化
		if(!txt.matches("\\d+(?:\\.\\d{1,"+maximumFractionDigits+"})?")){
			Object num = toFormattable(value, txt);
			if(num != null){
				// With maximumFractionDigits 2, "3.14159" fails the pattern and becomes "3.14",
				// and "-1" (the sign fails the pattern) becomes "-1.00", while "5" and "3.1" pass
				// unchanged.
				txt = String.format("%."+maximumFractionDigits+"f", num);
			}
		}
		return super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);
	}

	/**
	 * 返回可用浮点格式化的值,无法解析为数字时返回null
	 */
	private static Object toFormattable(Object value, String txt){
		// Floating types and BigDecimal go straight to %f; anything else, such as an Integer, is
		// parsed from its text into a BigDecimal.
		if(value instanceof Double || value instanceof Float || value instanceof BigDecimal){
			return value;
		}
		try{
			return new BigDecimal(txt);
		}catch(NumberFormatException e){
			return null;
		}
	}
}
