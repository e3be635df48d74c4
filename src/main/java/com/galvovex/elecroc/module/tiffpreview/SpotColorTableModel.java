/*
 * Serves a table of spot colors, one row per name in the given list, with columns for the name,
 * the four CMYK values and the color itself for preview. Each row reads its color from the map by
 * name. An edit to the C, M, Y or K cell builds a new CMYKColor and puts it back into the same
 * map, so the caller's map sees the change.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

class SpotColorTableModel extends AbstractTableModel {

	private SystemParam param = SystemParam.getInstance();

	private List<String> colorNameList = new ArrayList<String>();

	private Map<String, CMYKColor> colorMap = new HashMap<String, CMYKColor>();

	private String[] columnNames = { param.getString("spot.name", "Spot name"), "C", "M", "Y", "K",
			param.getString("command.preview", "Preview") };

	/**
	 * Declaring Integer for the CMYK columns lets a JTable use its number renderer and editor for
	 * them.
	 */
	private Class<?>[] columnClasses = { String.class, Integer.class, Integer.class, Integer.class, Integer.class,
			CMYKColor.class };

	/**
	 * Both collections are kept by reference and replace the empty field defaults. The list fixes
	 * the row order, and getValueAt dereferences the color looked up for each listed name.
	 */
	public SpotColorTableModel(List<String> colorNameList, Map<String, CMYKColor> colorMap) {
		this.colorNameList = colorNameList;
		this.colorMap = colorMap;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		return colorNameList.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		String colorName = colorNameList.get(rowIndex);
		CMYKColor color = colorMap.get(colorName);
		switch (columnIndex) {
		case 0:
			return colorName;
		case 1:
			return color.getC();
		case 2:
			return color.getM();
		case 3:
			return color.getY();
		case 4:
			return color.getK();
		case 5:
			return color;
		default:
			return null;
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		String colorName = colorNameList.get(rowIndex);
		CMYKColor color = colorMap.get(colorName);
		// A value that is not an Integer, or an Integer outside 0 to 100, is refused with a beep
		// and the map is left unchanged.
		if (aValue instanceof Integer == false) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		int value = ((Integer) aValue).intValue();
		if (value < 0 || value > 100) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// Only the edited channel changes; for example, a color of 10, 20, 30, 40 edited to 55 in
		// column 2 becomes 10, 55, 30, 40.
		switch (columnIndex) {
		case 1:
			color = new CMYKColor(value, color.getM(), color.getY(), color.getK());
			break;
		case 2:
			color = new CMYKColor(color.getC(), value, color.getY(), color.getK());
			break;
		case 3:
			color = new CMYKColor(color.getC(), color.getM(), value, color.getK());
			break;
		case 4:
			color = new CMYKColor(color.getC(), color.getM(), color.getY(), value);
			break;
		}

		colorMap.put(colorName, color);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The name and preview columns are read-only, so a table editor reaches setValueAt only
		// for columns 1 to 4.
		return columnIndex != 0 && columnIndex != 5;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return columnClasses[column];
	}

}
