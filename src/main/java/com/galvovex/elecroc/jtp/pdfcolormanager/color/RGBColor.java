/*
 * Three-component color labeled by the characters of its type string, e.g. R, G, B.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.color;

/**
 * <p>Description: RGB颜色类</p>
 */
class RGBColor extends FColor
{

	public RGBColor(String colorSpaceType)
	{
		super(colorSpaceType);
	}

	protected void initialize()
	{
		colorOrder = new String[3];
		colorValues = new int[3];
		setColorOrder();
	}

}
