package com.galvovex.ganging.common;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model whose selected item is typed and can be selected by index.
 */
public class GangingComboBoxModel<T> extends DefaultComboBoxModel<T> {

	private static final long serialVersionUID = 4611624924474716734L;

	@Override
	@SuppressWarnings("unchecked")
	public T getSelectedItem() {
		// The cast is unchecked, so only items of type T should be selected.
		return (T) super.getSelectedItem();
	}

	/**
	 * -1 when nothing is selected.
	 */
	public int getSelectedIndex() {
		return getIndexOf(getSelectedItem());
	}

	public void setSelectedIndex(int index) {
		// An index out of range gives a null element, which clears the selection; -1 does the
		// same.
		setSelectedItem(getElementAt(index));
	}
}
