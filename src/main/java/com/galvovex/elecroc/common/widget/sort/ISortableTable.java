package com.galvovex.elecroc.common.widget.sort;

/**
 * Column indexes here are view indexes except getSortColumn, which SortableTable stores as a model
 * index.
 */
public interface ISortableTable {
	/**
	 * 获取表格的排序列索引.
	 * 
	 * @return Returns the sortColumn.
	 */
	public int getSortColumn();

	/**
	 * 获取表格当前触发排序的列索引(点击了表头).
	 * 
	 * @return 从0开始.
	 */
	public int getPressedColumn();

	/**
	 * 获取表格是否为正排序.
	 * 
	 * @return
	 */
	public boolean isAscent();
	
	/**
	 * 启用cols参数给定的可排序的列.
	 * @param cols
	 */
	public void enableSort(int[] cols);
}
