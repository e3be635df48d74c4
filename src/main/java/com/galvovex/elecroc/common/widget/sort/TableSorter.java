/*
 * Reorders a SortableTableModel's data list by one column. It reads all the column's values first,
 * sorts row indexes with a comparator over those values, then rebuilds the list in the new order.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.ColorValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * SortableTableModel的排序器：按某一列的值对模型的数据行重新排列。
 * 字符串按{@link StringWithNumberComparator}（其中的数字按数值）比较，其他可比较的值按其自然顺序比较，
 * {@link ColorValue}按其包装的值比较；null排在最前。
 */
public class TableSorter {

	private static final Comparator<String> STRING_COMPARATOR = new StringWithNumberComparator(true);

	private SortableTableModel<?> model;

	public TableSorter(SortableTableModel<?> model) {
		this.model = model;
	}

	/**
	 * 按列排序，排序稳定（值相同的行保持原来的先后）。
	 * 
	 * @param column	- 模型的列索引
	 * @param isAscent	- 是否正序
	 */
	public void sort(final int column, final boolean isAscent) {
		int n = model.getRowCount();
		final Object[] values = new Object[n];
		Integer[] rows = new Integer[n];
		for (int i = 0; i < n; i++) {
			values[i] = model.getValueAt(i, column);
			rows[i] = i;
		}

		// Arrays.sort on objects is stable, and negating the result for descending order leaves
		// equal rows at 0, so they also keep their order.
		Arrays.sort(rows, new Comparator<Integer>() {
			public int compare(Integer r1, Integer r2) {
				int result = compareValues(values[r1], values[r2]);
				return isAscent ? result : -result;
			}
		});

		sortData(model, rows);
	}

	/**
	 * Generic so the element type of the wildcard model can be named while copying rows.
	 */
	private static <T> void sortData(SortableTableModel<T> model, Integer[] rows) {
		List<T> sorted = new ArrayList<T>(rows.length);
		for (Integer row : rows) {
			sorted.add(model.data.get(row));
		}
		model.data.clear();
		model.data.addAll(sorted);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compareValues(Object v1, Object v2) {
		if (v1 instanceof ColorValue) {
			v1 = ((ColorValue) v1).getValue();
		}
		if (v2 instanceof ColorValue) {
			v2 = ((ColorValue) v2).getValue();
		}
		if (v1 == null || v2 == null) {
			// null sorts first, so comparing null with "a" gives -1; a ColorValue wrapping null
			// counts as null.
			return v1 == null ? (v2 == null ? 0 : -1) : 1;
		}
		if (v1 instanceof String && v2 instanceof String) {
			return STRING_COMPARATOR.compare((String) v1, (String) v2);
		}
		// Natural order is used only when v2 is an instance of v1's class; mixed types are
		// compared by their strings.
		if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
			return ((Comparable) v1).compareTo(v2);
		}
		return STRING_COMPARATOR.compare(v1.toString(), v2.toString());
	}
}
