/*
 * Holds the PDF color manager settings as two groups, color space conversion and advanced, and
 * treats them as one unit. Loading, saving, reset, clone and equals each act on both groups,
 * conversion first. The proxy fills and reads one instance of this class through the panels.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class PDFColorManagerParamData extends JtpParamData
{
	CSConversionParamData	cscParamData		= new CSConversionParamData();
	AdvancedParamData advancedParamData	= new AdvancedParamData();

	public CSConversionParamData getCSCParamData()
	{
		return cscParamData;
	}

	public AdvancedParamData getAdvancedParamData()
	{
		return advancedParamData;
	}

	protected void loadParam(INIFileAccessor iniFile)
	{
		// A NumberFormatException from either group ends loading at that point and is not passed
		// to the caller; if the conversion group throws, the advanced group is not loaded at all.
		try
		{
			cscParamData.loadParam(iniFile);
			advancedParamData.loadParam(iniFile);

		} catch (NumberFormatException e)
		{

		}
	}

	protected void saveParam(INIFileAccessor iniFile)
	{		
		cscParamData.saveParam(iniFile);
		advancedParamData.saveParam(iniFile);		
	}

	protected String getTestFilePath()
	{
		return "test/jtpparam/PDFColorManager.param";
	}

	public void reset()
	{
		cscParamData.reset();		
		advancedParamData.reset();
	}

	/**
	 * The superclass clone is used, and the two group fields are replaced by their own copies.
	 */
	public Object clone()
	{
		PDFColorManagerParamData param = (PDFColorManagerParamData) super.clone();
		// Without these replacements the clone and the source would share the same group objects.
		param.cscParamData = (CSConversionParamData) cscParamData.clone();
		param.advancedParamData = (AdvancedParamData) advancedParamData.clone();
		
		return param;
	}

	public boolean equals(Object otherObject)
	{
		if (this == otherObject) return true;
		if (otherObject == null) return false;
		// Comparing exact classes means an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != otherObject.getClass()) return false;
		PDFColorManagerParamData other = (PDFColorManagerParamData) otherObject;
		return cscParamData.equals(other.cscParamData)				
            && advancedParamData.equals(other.advancedParamData);
	}
}
