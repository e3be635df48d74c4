/*
 * Table UI whose key listener moves the selection to the first or last row when Up or Down is
 * pressed with the meta key held. The current column is kept.
 */
package com.galvovex.elecroc.common.widget.sort;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * 可排序表格的界面代理，提供Mac OS上的表格按键：Command+上箭头、Command+下箭头分别选中第一行和最后一行。
 */
public class SortableTableUI extends BasicTableUI {

	public KeyListener createKeyAdapter(final JTable table) {
		return new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if ((e.getModifiersEx() & InputEvent.META_DOWN_MASK) == 0 || table.getRowCount() == 0) {
					return;
				}
				int row;
				if (e.getKeyCode() == KeyEvent.VK_UP) {
					row = 0;
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					row = table.getRowCount() - 1;
				} else {
					return;
				}
				// A selected column of -1 becomes 0. Consuming the event keeps the table's own
				// arrow key binding from moving the selection again.
				table.changeSelection(row, Math.max(table.getSelectedColumn(), 0), false, false);
				e.consume();
			}
		};
	}
}
