/*
 * Adapts a PantoneSpotColor to IOutSpotColor by reading its stored CMYK fields directly. The id is
 * fixed at -1, the output type at OUTPUT and the replacement name at "". getValue lays these out
 * as columns 0 to 8, with the object itself in column 8.
 */
package com.galvovex.elecroc.model.spot;

public class SystemSpotColor implements IOutSpotColor {
	
	private PantoneSpotColor pantoneSpotColor;
	
	public SystemSpotColor(PantoneSpotColor patoneSpotColor) {
		this.pantoneSpotColor = patoneSpotColor;
	}

	public float getBlack() {
		// The raw CMYK fields are read without Lab conversion, so an entry built from Lab values
		// reports 0 here.
		return pantoneSpotColor.getKVal();
	}

	public float getCyan() {
		return pantoneSpotColor.getCVal();
	}

	public int getId() {
		return -1;
	}

	public float getMagenta() {
		return pantoneSpotColor.getMVal();
	}

	public SpotOutType getOutType() {
		return SpotOutType.OUTPUT;
	}

	public float getYellow() {
		return pantoneSpotColor.getYVal();
	}

	public String getSpotName() {
		return pantoneSpotColor.getSpotName();
	}

	public Object getValue(int index) {
		Object obj = null;
		switch (index) {
		case 0:
			obj = getId();
			break;
		case 1:
			obj = getSpotName();
			break;
		case 2:
			obj = getOutType();
			break;
		case 3:
			obj = getReplaceBy();
			break;
		case 4:
			obj = getCyan();
			break;
		case 5:
			obj = getMagenta();
			break;
		case 6:
			obj = getYellow();
			break;
		case 7:
			obj = getBlack();
			break;
		case 8:
			obj = this;
			break;
		default:
			break;
		}
		return obj;
	}

	/**
	 * Writes are ignored; every value here comes from the wrapped entry or is fixed.
	 */
	public void setValue(Object value, int index) {
		
	}

	public String getReplaceBy() {
		return "";
	}
}
