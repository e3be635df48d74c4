/*
 * One-component gray color; setColorOrder is overridden to label it "G", because the
 * four-character type "Gray" would overrun the one-slot array.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.color;

/**
 * <p>Description: 灰度颜色类</p>
 */
class GrayColor extends FColor
{

	public GrayColor(String colorSpaceType)
	{
		super(colorSpaceType);
	}
	
	protected void initialize()
	{
		colorOrder = new String[1];
		colorValues = new int[1];
		setColorOrder();
	}
	protected void setColorOrder()
	{
		colorOrder[0] = "G";
	}
}
