/*
 * Exposes a Vector of Printer objects to a JTable, one row per printer and five columns: name,
 * width, height, ink slot count and max slot key value. Reads and writes go straight to the
 * Printer objects in the Vector that was passed in, so edits are visible to whoever holds that
 * Vector. add and remove change the Vector and fire table events so the view refreshes. Every cell
 * is editable. getColumnClass reports String for the name and Integer for the rest, which tells
 * JTable which editor to use and matches the casts in setValueAt.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PrinterTableModel extends AbstractTableModel {

	private Vector<Printer> printers;
	private static SystemParam param = SystemParam.getInstance();
	private final PrinterManageDialog PrinterTableModel;
	
	/**
	 * An instance field that can read the static param, because static fields are initialised
	 * before any instance. The order must match the column switches below.
	 */
	final String[] COLUMNS = {
			param.getString("output.screen.printerName", "Name"),
			param.getString("output.screen.printerWidth", "Width(mm)"),
			param.getString("output.screen.printerHeigth", "Heigth(mm)"),
			param.getString("output.screen.printerInkCount", "Ink Cout"),
			param.getString("output.screen.maxSlotKeyValue", "最大墨键值")};

	public PrinterTableModel(PrinterManageDialog dialog,
			Vector printers) {
		this.PrinterTableModel = dialog;
		this.printers = printers;
	}

	/**
	 * Removes from the last index to the first so that earlier removals don't shift the indices
	 * still to be removed. This relies on ascending input, which JTable.getSelectedRows gives.
	 * Example: for {1,3}, row 3 goes first, then row 1; in forward order the original row 3 would
	 * already sit at 2.
	 */
	public void remove(int... selectedRows) {
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			printers.remove(selectedRows[i]);
		}
		fireTableRowsDeleted(0, printers.size());
	}
	
	public void add(Printer newPrinter) {
		printers.add(newPrinter);
		fireTableRowsInserted(printers.size(), printers.size());
	}
	
	public Vector<Printer> getCurrentPrinters() {
		return printers;
	}

	/**
	 * Integer for columns 1 and above makes JTable use a numeric editor, so setValueAt receives
	 * Integer objects for those columns.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return String.class;
		case 1:
			return Integer.class;
		case 2:
			return Integer.class;
		case 3:
			return Integer.class;	
		default:
			return Integer.class;	
		}
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}
	
	public String getColumnName(int columnIndex) {
		return COLUMNS[columnIndex];
	}

	public int getRowCount() {
		return printers.size();
	}

	/**
	 * The default branch serves column 4, the max slot key value, and any higher index.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return printers.elementAt(rowIndex).getName();
		case 1:
			return printers.elementAt(rowIndex).getWidth();
		case 2:
			return printers.elementAt(rowIndex).getHeight();
		case 3:
			return printers.elementAt(rowIndex).getInkSlotCount();
		default:
			return printers.elementAt(rowIndex).getMaxSlotKeyValue();
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	/**
	 * The casts rely on the classes from getColumnClass. A value of another type would throw
	 * ClassCastException.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			printers.elementAt(rowIndex).setName((String) aValue);
			break;
		case 1:
			printers.elementAt(rowIndex).setWidth((Integer) aValue);
			break;
		case 2:
			printers.elementAt(rowIndex).setHeight((Integer) aValue);
			break;
		case 3:
			printers.elementAt(rowIndex).setInkSlotCount((Integer) aValue);
			break;
		default:
			printers.elementAt(rowIndex).setMaxSlotKeyValue((Integer) aValue);
		}
	}
}
