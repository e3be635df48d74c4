/*
 * Shows each ColorPair in the inherited data vector as a row with three columns: the Using flag,
 * then the source and destination colors as text. Only the Using column can be changed, either by
 * editing a cell or through selectAll. setData swaps in a new vector and fires a full data change
 * so the table reloads.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.ColorPair;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColor;

import java.util.Iterator;
import java.util.Vector;

public class FColorMapTableModel extends SortableTableModel
{
	private SystemParam sysParam = SystemParam.getInstance();

	private String[] columnNames;
	private Class<?>[] columnTypes;

	public FColorMapTableModel(Vector<?> data)
	{
		super();
		this.data = data;
		initTableColumnName();
	}
	
	public void setData(Vector<?> data)
	{
		super.data = data;
		this.fireTableDataChanged();
	}

	@ImplementsInterface
	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return data.size();
	}

	// title of column
	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	/**
	 * Rows outside 0 to size-1, and null entries, give null instead of throwing.
	 */
	public Object getValueAt(int row, int col)
	{
		if((row < data.size()) && (row >= 0))
		{
			ColorPair colorPair = (ColorPair) data.elementAt(row);

			if(colorPair == null)
				return null;
			
			switch(col)
			{
				case 0:
					return colorPair.IsUsing();
				case 1:
					return colorPair.from.toString();
				case 2:
					return colorPair.to.toString();
				default:
					return null;
			}
		}
		else
			return null;
	}

	private void initTableColumnName()
	{
		String using = sysParam.getResourceString("PDFColorManagerJTP.ColorMap.ColorPair.Using");
		String from = sysParam.getResourceString("PDFColorManagerJTP.ColorMap.ColorPair.From");
		String to = sysParam.getResourceString("PDFColorManagerJTP.ColorMap.ColorPair.To");

		columnNames = new String[] { using, from, to };
		columnTypes = new Class<?>[] { Boolean.class, FColor.class, FColor.class };
	}

	public boolean isCellEditable(int row, int col)
	{
		if(col == 0)
			return true;
		else
			return false;
	}

	/**
	 * Only column 0 changes; the value's text is parsed, so Boolean.TRUE or "true" in any letter
	 * case sets the flag and anything else clears it.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		ColorPair colorPair = (ColorPair) data.elementAt(row);

		if(col == 0)
			colorPair.SetUsing(Boolean.parseBoolean(value.toString()));

		fireTableRowsUpdated(row, row);
		fireTableRowsUpdated(row, getColumnCount() - 1);
	}

	public Class<?> getColumnClass(int c)
	{
		return columnTypes[c];
	}

	/**
	 * Sets the Using flag of every row when col is 0; any other column only triggers a refresh.
	 */
	public void selectAll(boolean isSelected, int col)
	{
		int rowIndex = 0;
		Iterator<?> iter = data.iterator();
		while(iter.hasNext())
		{
			ColorPair colorPair = (ColorPair) iter.next();
			if(col == 0)
				colorPair.SetUsing(isSelected);
		}
		this.fireTableDataChanged();
	}
}
