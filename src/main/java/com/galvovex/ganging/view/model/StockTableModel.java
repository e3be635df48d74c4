/*
 * Table model for paper stocks with columns for name, manufacturer, color, thickness, width and
 * height. The three measurements are wrapped in UnitValueDisplay to match the declared column
 * classes, and their headers carry the system unit. Column 0 is fixed and columns 1 to 3 are
 * listed as hidden.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.common.GangingTableModel;

/**
 * 纸张的表格模型
 * 
 */
public class StockTableModel extends GangingTableModel<Stock> {

	private static final long serialVersionUID = -1685974947924706438L;
	private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] { String.class, String.class, String.class,
			UnitValueDisplay.class, UnitValueDisplay.class, UnitValueDisplay.class };
	/**
	 * The unit suffix in the thickness, width and height headers is fixed when the class
	 * initializes.
	 */
	private static final String[] COLUMN_NAMES = new String[] { WORD_NAME, WORD_FACTORY, GANGING_PAPERWHITE_COLOR,
	        GANGING_PAPERWHITE_THICKNESS + "(" + UnitEnum.getSystemUnit() + ")", COMMON_WIDTH  + "(" + UnitEnum.getSystemUnit() + ")", COMMON_HEIGHT + "(" + UnitEnum.getSystemUnit() + ")" };
	@Override
	protected Class<?>[] getColumnClasss() {
		return COLUMN_CLASSES;
	}

	@Override
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	@Override
	protected Object getValueAtColumn(Stock stock, int col) {
		switch (col) {
		case 0:
			return stock.getName();
		case 1:
			return stock.getManufacturer();
		case 2:
			return stock.getStockColor();
		case 3:
            return new UnitValueDisplay(stock.getThickness());
		case 4:
		    return new UnitValueDisplay(stock.getWidth());
		case 5:
		    return new UnitValueDisplay(stock.getHeight());
		default:
			return null;
		}
	}


	@Override
	public int[] getFixedColumnIndexs() {
		return new int[] { 0 };
	}

	@Override
	public int[] getHiddenColumnIndexs() {
		return new int[] { 1, 2, 3 };
	}

}
