/*
 * Shows the values of all charts in one printable table: a first column of key numbers and one
 * column per separation, with a final row for each maximum. The constructor builds a header from
 * the first chart's type and the TIFF name and installs print renderers. It then packs the columns
 * and sizes the table and header to their preferred sizes, so the table can be printed without
 * being placed on screen. getPrintable wraps the table's FIT_WIDTH printable together with that
 * header.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.TableUtil;

import java.awt.Color;
import java.awt.print.Printable;
import java.util.List;

import javax.swing.JTable;

/**
 * 
 * <p>Title: InkHistogramTable</p>
 * <p>Description: 墨斗量统计表格</p>
 */
public class InkHistogramTable extends JTable {

	private String headerText;
	
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * <p>Title: </p>
	 * <p>Description: 墨斗量统计表格的构造函数</p>
	 * @param tiffName 对应的TIFF文件名称
	 * @param graphList 墨斗量图形对象的数组
	 * @param maxKey 墨键最大值
	 */
	public InkHistogramTable(String tiffName, List<InkHistogram> graphList, int maxKey) {
		super(new InkHistogramTableModel(graphList, maxKey));
		// Needs a non-empty list; only the first chart's type is used for the header.
		HistoGramType type = graphList.get(0).getInkHistogramData().getHistogramType();
		this.headerText = type.getTableName() + " " + param.getResourceString("label.fileName") + tiffName;
		this.setGridColor(Color.BLACK);
		this.getTableHeader().setDefaultRenderer(new PrintTableHeaderRenderer());
		this.setDefaultRenderer(Object.class, new PrintCellRenderer());
		TableUtil.packTableColumns(this);
				
		// Gives the table and its header real sizes, because printing uses the component bounds
		// even when the table has never been laid out in a container.
		this.setSize(this.getPreferredSize());
		this.getTableHeader().setSize(this.getTableHeader().getPreferredSize());
				}

	/**
	 * <p>Title: getPrintable</p>
	 * <p>Description: 获得打印对象</p>
	 * @return
	 */
	public Printable getPrintable() {
		return new HeaderPrintableWrapper(this.getPrintable(PrintMode.FIT_WIDTH, null, null), headerText, true);
	}
}
