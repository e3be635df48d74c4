/*
 * Holds a printer's media type and print quality lists read from an INI file as "value/display"
 * entries, and converts between the two halves.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

public class CannonProperties extends AdvancedProperties
{
	private ArrayList<String> mediaTypeList = new ArrayList<String>();
	private ArrayList<String> printQualityList = new ArrayList<String>();
	
	
	public ArrayList<String> getPaperTypeList()	{return mediaTypeList;}
	public ArrayList<String> getQualityList()	{return printQualityList;}
	
	@Override
	public void loadAdvancedProperties(INIFileAccessor iniFile)
	{
		// Number gives how many keys to read, counting up from MediaType0, and each missing key
		// adds ""; PrintQuality works the same way. The lists are appended to, not cleared.
		int count = iniFile.getInt("MediaType", "Number", 0);
		for(int i=0; i<count; i++)
			mediaTypeList.add(iniFile.get("MediaType", "MediaType"+i, ""));
		
		count = iniFile.getInt("PrintQuality", "Number", 0);
		for(int i=0; i<count; i++)
			printQualityList.add(iniFile.get("PrintQuality", "PrintQuality"+i, ""));
	}

	/**
	 * The lookup goes one way only: it matches the display half and returns the value half. An
	 * entry with no slash never matches.
	 */
	public String getValueFromDisplayName(String display, String list)
	{
		ArrayList<String> arraylist = null;
		if(list.equals("mediaType"))
			arraylist = mediaTypeList;
		else if(list.equals("quality"))
			arraylist = printQualityList;
		else
			return "";

		for(int i=0; i<arraylist.size(); i++)
		{
			String str = arraylist.get(i);
			String line[] = str.split("/");
			if(line.length > 1 && line[1].equals(display))	return line[0];
		}
		return "";
	}
	
	public String getDisplayNameFromValue(String val, String type)
	{
		ArrayList<String> arraylist = null;
		if(type.equals("mediaType"))
			arraylist = mediaTypeList;
		else if(type.equals("quality"))
			arraylist = printQualityList;
		
		for(int i=0; i<arraylist.size(); i++)
		{
			String str = arraylist.get(i);
			String line[] = str.split("/");
			// Only the value half is matched, and an entry without a slash never matches even if
			// its whole text equals val. Example: "2/Fine" turns "2" into "Fine".
			if(line[0].equals(val) && line.length > 1)	return line[1];
		}
		return "";
	}
}
