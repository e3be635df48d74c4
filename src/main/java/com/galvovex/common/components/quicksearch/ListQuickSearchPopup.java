/*
 * Quick search for a JList. Each match method walks the list model and tests items with a
 * case-insensitive prefix match on their toString text. It selects and scrolls to the first hit,
 * and beeps when nothing matches. install must run before any search so the list field is set.
 */
package com.galvovex.common.components.quicksearch;

import java.awt.Toolkit;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * 列表快速搜索气泡
 *
 * @param <T>
 */
public class ListQuickSearchPopup<T> extends QuickSearchPopup {

	private JList list;
	
	/**
	 * 安装
	 * @param list
	 */
	public void install(JList list) {
		super.install(list); 
		this.list = list;
	}
	

	/**
	 * 判断列表某项是否匹配
	 * @param item
	 * @param text
	 */
	@SuppressWarnings("unchecked")
	protected boolean matchListItem(T item, String text) {
		//忽略大小写的前缀匹配
		String itemText = item==null?null:item.toString();
		// Null items and items whose toString yields null never match.
		if (itemText == null) {
			return false;
		} else {
			return itemText.toLowerCase().startsWith(text.toLowerCase());
		}
	}

	@Override
	protected boolean match(String text) {
		ListModel model = list.getModel();
		int size = model.getSize();
		for (int i = 0; i < size; i++) {
			T item = (T) model.getElementAt(i);
			if (matchListItem(item, text)) {
				list.setSelectedIndex(i);
				list.ensureIndexIsVisible(i);
				return true;
			}
		}
		Toolkit.getDefaultToolkit().beep();
		return false;
	}

	@Override
	protected boolean matchNext(String text) {
		ListModel model = list.getModel();
		int size = model.getSize();
		int selIndex = list.getSelectedIndex();
		if (selIndex == -1){
			selIndex = 0;
		}
		
		// Starts one past the current selection, so the selected item itself is not rematched.
		for (int i = selIndex+1; i < size; i ++ ){
			T item = (T) model.getElementAt(i);
			if (matchListItem(item, text)) {
				list.setSelectedIndex(i);
				list.ensureIndexIsVisible(i);
				return true;
			}
		}
		Toolkit.getDefaultToolkit().beep();
		return false;
	}

	@Override
	protected boolean matchPrevious(String text) {
		ListModel model = list.getModel();
		int size = model.getSize();
		int selIndex = list.getSelectedIndex();
		// With no selection selIndex becomes size, so the backward scan starts at the last item,
		// e.g. size 5 starts at index 4.
		if (selIndex == -1) {
			selIndex = size;
		}
		
		for (int i = selIndex - 1; i >= 0; i--) {
			T item = (T) model.getElementAt(i);
			if (matchListItem(item, text)) {
				list.setSelectedIndex(i);
				list.ensureIndexIsVisible(i);
				return true;
			}
		}
		Toolkit.getDefaultToolkit().beep();
		return false;
	}

}
