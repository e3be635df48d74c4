package com.galvovex.elecroc.jtp.screen.param.rip2;

/***
 * 提供展档数据的获取和设置的方法，和table 的模型分离
 * 
 */
public abstract interface ScreeenDataOperator {
	/**
	 * 获取列的数量
	 * 
	 * @return 列数量
	 */
	abstract int getColumnCount();

	/**
	 * 获取列的名字
	 * 
	 * @param columnIndex
	 *            列的下标
	 * @return 列的名字
	 */
	abstract String getColumnName(int columnIndex);

	/**
	 * 获取行列数据
	 * 
	 * @param row
	 *            行下标
	 * @param column
	 *            列下标
	 * @return 单元格数据
	 */
	abstract Object getValueAt(int row, int column);

	/**
	 * 单元格是否可编辑
	 * 
	 * @param rowIndex
	 *            行数
	 * @param columnIndex
	 *            列数
	 * @return 可编辑返回true
	 */
	abstract boolean isCellEditable(int rowIndex, int columnIndex);

	/**
	 * 修改单元格的值
	 * 
	 * @param value
	 *            单元格值
	 * @param row
	 *            行数
	 * @param column
	 *            列数
	 */
	abstract void setValueAt(Object value, int row, int column);
}
