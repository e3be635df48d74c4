package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 
  * @ClassName: InkHistogramTableModel
  * @Description: 墨斗量表格数据模型
  *               0. 将所有的墨斗量保存至表格模型的数据中
  *               1. 统计表格中最后一行保存最大墨斗量数据，否则保存当前的墨斗量数据
  */
class InkHistogramTableModel extends AbstractTableModel {

	private List<InkHistogramData> inkDataList; //所有的墨斗量统计数据的数组

	private int maxInkKey = 50;//墨斗量的最大值数

	private SystemParam param = SystemParam.getInstance();
	
	/**
      * Description: 墨斗量表格的构造函数
	  * @param graphList 墨斗量图形列表
	  * @param maxKey 墨键最大值
	 */
	public InkHistogramTableModel(List<InkHistogram> graphList, int maxKey) {
		// Takes a snapshot of copies. Data set on a graph later does not reach this model.
		inkDataList = new ArrayList<InkHistogramData>(graphList.size());//创建所有墨斗量数据的数组
		this.maxInkKey = maxKey;
		for (InkHistogram inkHistogram : graphList) {
			inkDataList.add(inkHistogram.getInkHistogramData());
		}
	}

	/**
	 * <p>Title: getColumnClass</p>
	 * <p>Description: 获得每一列的数据类型</p>
	 * @param columnIndex 列号
	 * @return 对应的列的数据类型
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
    @Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}
	
	/**
	 * <p>Title: getColumnCount</p>
	 * <p>Description: 获得墨斗量表格的总列数</p>
	 * @return 墨斗量表格的总列数
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
    @Override
	public int getColumnCount() {
		// One column per separation, plus the label column at index 0.
		return this.inkDataList.size() + 1;//第一列为墨斗量标号
	}

	
	/**
	 * <p>Title: getRowCount</p>
	 * <p>Description: 获得墨斗量表格的总行数</p>
	 * @return 墨斗量表格的总行数
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
    @Override
	public int getRowCount() {
		// Rows come from the first separation, so all separations are read with that length. The
		// extra last row holds the maxima.
		return this.inkDataList.get(0).length() + 1;//最后一行为最大值行
	}

	/**
	 * <p>Description: 获得墨斗量表格的数据</p>
	 * @param rowIndex 行号
	 * @param columnIndex 列号
	 * @return 行号和列号的墨斗量表格数据对象
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
    @Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {//返回的是墨斗量标号
			// Every row but the last is a 1-based key number. The last row is the maximum label.
			if (rowIndex < this.getRowCount() - 1)
				return String.valueOf(rowIndex + 1);
			else
				return param.getResourceString("common.maxvalue");
		}
		InkHistogramData inkData = this.inkDataList.get(columnIndex -1);
		HistoGramType histogramType = inkData.getHistogramType();
		if (histogramType.equals(HistoGramType.SCREEN_PERCENT)) {
			if (rowIndex < this.getRowCount() - 1) 
				return histogramType.getValueFormat().format(inkData.get(rowIndex));
			else
				return histogramType.getValueFormat().format(inkData.getMaxValue());
		} else {
			// Ink-key values are scaled by maxInkKey. For example, 0.4 with maxInkKey 50 gives 20.
			// Percent values are formatted unscaled.
			if (rowIndex < this.getRowCount() - 1) 
				return histogramType.getValueFormat().format((inkData.get(rowIndex) * this.maxInkKey));
			else
				return histogramType.getValueFormat().format(inkData.getMaxValue() * this.maxInkKey);
		}
	}
	
	/**
	 * <p>Title: getColumnName</p>
	 * <p>Description: 获得墨斗量表格指定列号的标题值</p>
	 * @param column 列号 
	 * @return 列号的标题值
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
    @Override
	public String getColumnName(int column) {
		// Column 0 has a blank title. The others are titled with their separation names.
		if (column == 0)
			return " ";//第一列标题为空
		else
		    return this.inkDataList.get(column-1).getSeparationName();
	}	
}
