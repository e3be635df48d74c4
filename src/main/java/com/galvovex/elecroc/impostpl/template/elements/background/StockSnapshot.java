/*
 * A Stock snapshot reads name, manufacturer, colour, thickness, width and height through getters
 * and writes them back through the matching setters. No superclass snapshot is passed, so
 * restoring it touches only these six values.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * 记录着某一个时刻的纸张数据。
 * 
 */
class StockSnapshot extends Snapshot {

	
	private String name;
	private String manufacturer;

	private String stockColor;
	private float thickness;

	private float width;
	private float height;

	public StockSnapshot(Stock stock) {
		
		this.name = stock.getName();
		this.manufacturer = stock.getManufacturer();

		this.stockColor = stock.getStockColor();
		this.thickness = stock.getThickness();
		this.width = stock.getWidth();
		this.height = stock.getHeight();
	}

	@Override
	protected void restoreState(Object target) {
		Stock stock = (Stock) target;

		stock.setName(name);
		stock.setManufacturer(manufacturer);

		stock.setStockColor(stockColor);
		stock.setThickness(thickness);
		stock.setWidth(width);
		stock.setHeight(height);
	}

}
