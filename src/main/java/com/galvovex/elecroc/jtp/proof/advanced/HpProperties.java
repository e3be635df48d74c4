/*
 * Loads the HP media source, media type and print quality choices from an INI file as
 * "value/display" strings and converts between stored values and the labels HpParamCtrl shows.
 * Callers pick a list with one of the keys "mediaType", "mediaSource" or "quality".
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

public class HpProperties extends AdvancedProperties {
	private ArrayList<String>	mediaSourceList		= new ArrayList<String>();
	private ArrayList<String>	mediaTypeList		= new ArrayList<String>();
	private ArrayList<String>	printQualityList	= new ArrayList<String>();

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<String> getMediaSourceList() {
		return mediaSourceList;
	}

	public ArrayList<String> getMediaTypeList() {
		return mediaTypeList;
	}

	public ArrayList<String> getPrintQualityList() {
		return printQualityList;
	}

	@Override
	public void loadAdvancedProperties(INIFileAccessor iniFile) {
		if (iniFile == null)
			return;

		// Each section gives a Number count and keys suffixed 0 to count-1; for example, Number=2
		// reads MediaLocation0 and MediaLocation1. A missing count reads nothing and leaves the
		// list empty, so the control disables that box.
		int count = iniFile.getInt("MediaLocation", "Number", 0);
		for (int i = 0; i < count; i++) {
			mediaSourceList.add(iniFile.get("MediaLocation", "MediaLocation" + i, ""));
		}
		count = iniFile.getInt("MediaType", "Number", 0);
		for (int i = 0; i < count; i++) {
			mediaTypeList.add(iniFile.get("MediaType", "MediaType" + i, ""));
		}
		count = iniFile.getInt("PrintQuality", "Number", 0);
		for (int i = 0; i < count; i++) {
			printQualityList.add(iniFile.get("PrintQuality", "PrintQuality" + i, ""));
		}
	}

	/**
	 * Scans entries in order and returns the part before the first '/' of the first entry whose
	 * second part equals the label; for "A/B", "B" gives "A". No match returns "".
	 */
	public String getValueFromDisplayName(String display, String list) {
		String str = "";
		ArrayList<String> arraylist = null;
		if (list.equals("mediaType"))
			arraylist = mediaTypeList;
		else if (list.equals("mediaSource"))
			arraylist = mediaSourceList;
		else if (list.equals("quality"))
			arraylist = printQualityList;
		for (int i = 0; i < arraylist.size(); i++) {
			str = arraylist.get(i);
			String[] line = str.split("/");
			// An entry without '/' has no line[1] and never matches.
			if (line.length > 1 && line[1].equals(display))
				return line[0];
		}
		return "";
	}

	/**
	 * Works the other way from getValueFromDisplayName: for "A/B", "A" gives "B". An entry without
	 * '/' or a value with no match gives "".
	 */
	public String getDisplayNameFromValue(String val, String type) {
		String str = "";
		ArrayList<String> arraylist = null;
		if (type.equals("mediaType"))
			arraylist = mediaTypeList;
		else if (type.equals("mediaSource"))
			arraylist = mediaSourceList;
		else if (type.equals("quality"))
			arraylist = printQualityList;
		for (int i = 0; i < arraylist.size(); i++) {
			str = arraylist.get(i);
			String[] line = str.split("/");
			if (line[0].equals(val) && line.length > 1)
				return line[1];
		}
		return "";
	}
}
