/*
 * Four-component color: setColorOrder splits the type string, e.g. "CMYK", into the labels C, M, Y
 * and K.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.color;

/**
 * <p>Description: CMYK颜色类</p>
 */
class CMYKColor extends FColor
{
	/**
	 * 
	 * @param	colorSpaceType 颜色空间类型
	 */
	public CMYKColor(String colorSpaceType) {
		super(colorSpaceType);
	}

	protected void initialize()
	{
		colorOrder = new String[4];
		colorValues = new int[4];
		setColorOrder();
	}	
}
