/*
 * Adds a bulk append to the default list model that adds an array's elements in order.
 */
package com.galvovex.elecroc.importjob;

import javax.swing.DefaultListModel;

/**
 * 可增删元素的列表模型，可一次加入多个元素。
 */
public class MutableListModel extends DefaultListModel {

	private static final long serialVersionUID = 1L;

	/**
	 * 依次将元素加到末尾
	 */
	public void addElements(Object[] objs) {
		for (Object obj : objs) {
			// Each addElement fires its own intervalAdded event.
			addElement(obj);
		}
	}
}
