package com.galvovex.elecroc.common.widget.sort;

/**
 * 从row 对象中拿到列号col为index值
 */
public interface Indexable {

	/**
	 * 返回列号col为index值.若该类实现该接口,可从自己的内部变量中获取为index值.		<br/>
	 *<br/>
	 * 见{@link SortableTableModel}.
	 * 
	 * @param col
	 * @return
	 */
	public Object getValue(int col);

	/**
	 * 设置第col列的值,若该类实现该接口,可从自己的内部变量中判断col的index值,然后赋值
	 * @param val
	 * @param col
	 */
	public void setValue(Object val, int col);
}
