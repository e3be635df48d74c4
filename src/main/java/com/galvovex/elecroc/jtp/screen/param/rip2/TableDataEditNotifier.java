/*
 * The method set mirrors the fire methods of Swing's AbstractTableModel, so a subclass of it
 * satisfies this interface without new code.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import javax.swing.event.TableModelEvent;

/**
 * 当model内部某处数据发生变化，可用此接口通知UI刷新数据
 */
public interface TableDataEditNotifier {
	void fireTableDataChanged();

	void fireTableStructureChanged();

	@Deprecated
	void fireTableRowsInserted(int firstRow, int lastRow);

	void fireTableRowsUpdated(int firstRow, int lastRow);

	@Deprecated
	void fireTableRowsDeleted(int firstRow, int endRow);

	/**
	 * SpotDataOperator calls this after each edit, for the edited cell and for any cells computed
	 * from it.
	 */
	void fireTableCellUpdated(int row, int column);

	@Deprecated
	void fireTableChanged(TableModelEvent tme);
}
