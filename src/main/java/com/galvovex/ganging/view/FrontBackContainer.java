package com.galvovex.ganging.view;

/**
 *	正反面组合的容器接口 
 */
public interface FrontBackContainer<T, E> {
	
	/**
	 * 获取选中的数据
	 */
	T[] getSelectedData();
	
	/**
	 * 是否可以导入需要判断的对象
	 */
	boolean canImport(E[] data);
	
	/**
	 * 导入数据动作，请先调用canImport方法判断
	 */
	void importData(E[] data);
	
	/**
	 * 删除对象动作
	 */
	void removeData(T[] data);
}
