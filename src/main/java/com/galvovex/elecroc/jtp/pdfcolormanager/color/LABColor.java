/*
 * Three-component color labeled by the characters of its type string, e.g. L, A, B.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.color;

/**
 * Description: LAB颜色类
 */
class LABColor extends FColor
{
	public LABColor(String colorSpaceType)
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
