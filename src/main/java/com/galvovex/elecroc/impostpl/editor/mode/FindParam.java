/*
 * Value key combining an element view with a column and a row count. equals and hashCode both
 * compare all three fields, so two instances built from the same view and counts are
 * interchangeable as keys in hash-based sets or maps.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.impostpl.template.elements.ElementView;

class FindParam{
	/**
	 * 附着元素
	 */
	private ElementView elementView;
	/**
	 * 第几行
	 */
	private int rowCount;
	/**
	 * 第几列
	 */
	private int columnCount;

	/**
	 * Takes the column count before the row count, the reverse of the field order.
	 */
	public FindParam(ElementView elementView, int columnCount, int rowCount) {
		this.elementView = elementView;
		this.columnCount = columnCount;
		this.rowCount = rowCount;
	}
	public ElementView getElementView() {
		return elementView;
	}
	public int getRowCount() {
		return rowCount;
	}
	public int getColumnCount() {
		return columnCount;
	}
	/**
	 * Mixes column, view and row in that order with factor 31; a null view contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + columnCount;
		result = prime * result + ((elementView == null) ? 0 : elementView.hashCode());
		result = prime * result + rowCount;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FindParam other = (FindParam) obj;
		if (columnCount != other.columnCount)
			return false;
		// Two null views count as equal; otherwise the view's own equals decides.
		if (elementView == null) {
			if (other.elementView != null)
				return false;
		} else if (!elementView.equals(other.elementView))
			return false;
		if (rowCount != other.rowCount)
			return false;
		return true;
	}
	
	
}
