/*
 * Sortable table for color pairs with 20-pixel rows, sorting on the source and destination columns
 * and a fixed column order.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.ColorPair;

import java.util.Vector;

public class FColorMapTable extends SortableTable
{
	private SystemParam sysParam = SystemParam.getInstance();

	/**
	 * Wraps the given vector in a new FColorMapTableModel.
	 */
	public FColorMapTable(Vector<ColorPair> data)
	{
		this(new FColorMapTableModel(data));
	}

	public FColorMapTable(FColorMapTableModel model)
	{
		setModel(model);
		initialize();
	}

	private void initialize()
	{
		setRowHeight(20);
		int[] cols = { 1, 2 };
		enableSort(cols);

		// With reordering off, the Using column stays at view index 0.
		getTableHeader().setReorderingAllowed(false);
	}
}
