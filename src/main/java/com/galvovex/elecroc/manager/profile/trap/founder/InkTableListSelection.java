package com.galvovex.elecroc.manager.profile.trap.founder;

import javax.swing.DefaultListSelectionModel;

/**
 * 油墨表格的选择模型，可一次选中任意多行(例如移动或批量修改之后恢复原来的选择)
 */
public class InkTableListSelection extends DefaultListSelectionModel {

	/**
	 * Selects exactly the given rows; the listeners hear of it once.
	 */
	public void setSelectionInterval(int... rows) {
		// The clear and the adds form one adjusting sequence. An empty argument leaves nothing
		// selected.
		setValueIsAdjusting(true);
		clearSelection();
		for (int row : rows) {
			addSelectionInterval(row, row);
		}
		setValueIsAdjusting(false);
	}
}
