/*
 * One document color row: a name, a density that defaults to 1.0 and a type that defaults to
 * "Normal". Tables reach these through getValue and setValue, where column 0 is the name, 1 the
 * density and 2 the type.
 */
package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.widget.sort.Indexable;

public class DocumentColor implements Indexable {
	private String colorName;
	private double density = 1.0;
	private String type = "Normal";
	
	public DocumentColor() {
		super();
	}
	public DocumentColor(String colorName) {
		this.colorName = colorName;
	}
	public Object getValue(int iCol)	{
		if(iCol == 0) return colorName;
		if(iCol == 1) return new Double(density);
		if(iCol == 2) return type;
		return null;
	}
	/**
	 * Density is parsed from the value's text, so a Double or numeric text both work, while
	 * non-numeric text throws NumberFormatException. A column outside 0 to 2 is ignored.
	 */
	public void setValue(Object value, int iCol)	{
		if(iCol == 0)	colorName = value.toString();
		else if(iCol == 1)	density = Double.parseDouble(value.toString());
		else if(iCol == 2)	type = value.toString();
	}
	public String getColorName() {
		return colorName;
	}
	public void setColorName(String colorName) {
		this.colorName = colorName;
	}
	public double getDensity() {
		return density;
	}
	public void setDensity(double density) {
		this.density = density;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
