/*
 * Table of spot color names and their CMYK values, drawing CMYKColor cells as samples and editing
 * Integer cells with a CMYK value editor.
 */
package com.galvovex.elecroc.module.tiffpreview;

import java.util.List;
import java.util.Map;

import javax.swing.JTable;

/**
 * 专色表格，JTable子类
 */
public class SpotColorTable extends JTable{

	/***
	 * 专色表格构造器
	 * @param colorNameList 专色名称列表
	 * @param colorMap 专色名称到CMYK值的映射
	 */
	public SpotColorTable(List<String> colorNameList, Map<String, CMYKColor> colorMap){
		//设置ColorTableModel
		super(new SpotColorTableModel(colorNameList, colorMap));
		//设置行高，方便查看
		setRowHeight(24);
		//设置默认的TableCellRender
		setDefaultRenderer(CMYKColor.class, new SampleCellRenderer());
		setDefaultEditor(Integer.class, new CMYKValueCellEditor());
		getColumnModel().getColumn(0).setPreferredWidth(200);
	}
	
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		super.setValueAt(aValue, row, column);
		// Repaints the whole table after each stored value, not only the edited cell.
		repaint();
	}
}
