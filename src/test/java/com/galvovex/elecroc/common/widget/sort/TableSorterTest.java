/*
 * Checks how SortableTableModel.sortByColumn orders the rows, using a two-column model of Object[]
 * rows. Text in the first column is ordered by the value of its embedded numbers, ignoring case,
 * with null first when ascending. The second column uses natural order. Wrapping the model in a
 * SortableTable leaves the row order unchanged.
 */
package com.galvovex.elecroc.common.widget.sort;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Clicking a header of a SortableTable sorts its model through TableSorter.
 */
public class TableSorterTest {

	/**
	 * JUnit creates a new instance for each test, so each test starts with a fresh model.
	 */
	private SortableTableModel<Object[]> model = new SortableTableModel<Object[]>() {
		public int getColumnCount() {
			return 2;
		}
	};

	private String names() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < model.getRowCount(); i++) {
			sb.append(model.getValueAt(i, 0)).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void sortsNumbersInTextByValueAndNullsFirst() {
		model.setData(Arrays.asList(new Object[] { "page10", 3 }, new Object[] { null, 1 },
				new Object[] { "Page2", 2 }, new Object[] { "page1", 4 }));

		model.sortByColumn(0, true);
		// page1 < Page2 < page10: the numbers are compared by value, so 2 comes before 10, and the
		// case of "Page2" does not affect where it sorts.
		assertEquals("null page1 Page2 page10", names());

		model.sortByColumn(0, false);
		// Descending order reverses the whole order, so null ends up last.
		assertEquals("page10 Page2 page1 null", names());
	}

	@Test
	public void sortsOtherColumnsByNaturalOrder() {
		model.setData(Arrays.asList(new Object[] { "a", 3 }, new Object[] { "b", 10 }, new Object[] { "c", 2 }));
		model.sortByColumn(1, true);
		// Sorted as integers 2, 3, 10; sorting them as text would put "10" first.
		assertEquals("c a b", names());
	}

	@Test
	public void aNewTableLeavesItsModelUnsorted() {
		model.setData(Arrays.asList(new Object[] { "a", 1 }, new Object[] { "b", 2 }));
		// The table is built only for its effect on the model, which must keep the order set by
		// setData.
		new SortableTable<Object[]>(model);
		assertEquals("a b", names());
	}
}
