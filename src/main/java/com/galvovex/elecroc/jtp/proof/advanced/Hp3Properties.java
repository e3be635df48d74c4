/*
 * Loads a device's media-type and pass choices from numbered INI keys and translates between
 * stored values and display names. Media entries are written value/display and pass entries
 * display/value, so the two pairs of lookups split each entry the same way but read opposite
 * halves.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

public class Hp3Properties extends AdvancedProperties {

	private ArrayList<String> mediaTypeList = new ArrayList<String>();
	private ArrayList<String> passList = new ArrayList<String>();

	@Override
	public void loadAdvancedProperties(INIFileAccessor iniFile) {

		if (iniFile == null) {
			return;
		}

		// Number gives the count, and entries are read from MediaType0 through
		// MediaType(Number-1); a missing entry adds an empty string. The lists are only appended
		// to, so loading twice duplicates entries, and each lookup returns the first match.
		int count = iniFile.getInt("MediaType", "Number", 0);
		for (int i = 0; i < count; i++) {
			mediaTypeList.add(iniFile.get("MediaType", "MediaType" + i, ""));
		}
		count = iniFile.getInt("Pass", "Number", 0);
		for (int i = 0; i < count; i++) {
			passList.add(iniFile.get("Pass", "Pass" + i, ""));
		}
	}

	/**
	 * Returns the list field itself, so callers see later loads.
	 */
	public ArrayList<String> getMediaTypeList() {
		return mediaTypeList;
	}

	public ArrayList<String> getPassList() {
		return passList;
	}

	/**
	 * 由mediatype的显示名称获得其值
	 */
	public String getMediaValueFromDisplayName(String display) {
		for (int i = 0; i < mediaTypeList.size(); i++) {
			String str = mediaTypeList.get(i);
			String[] line = str.split("/");
			// Each entry needs a slash, or line[1] is out of range. Example: "PM/Photo Matte" with
			// display "Photo Matte" returns "PM".
			if (line[1].equals(display)) {
				return line[0];
			}
		}
		return ""; //如果没有找到该名称，则返回空字符串
	}

	/**
	 * 由值获得mediatype的名称
	 */
	public String getDisplayNameFromMediaValue(String val) {
		for (int i = 0; i < mediaTypeList.size(); i++) {
			String str = mediaTypeList.get(i);
			String[] line = str.split("/");
			if (line[0].equals(val)) {
				return line[1];
			}
		}
		return ""; //如果没有找到该值，则返回空字符串
	}

	/**
	 * 由显示名称得到pass的值
	 */
	public String getPassValueFromDisplayName(String display) {
		for (int i = 0; i < passList.size(); i++) {
			String str = passList.get(i);
			String[] line = str.split("/");
			// Pass entries reverse the order: "8 Pass Bidir/8" with display "8 Pass Bidir" returns
			// "8"; "" means not found.
			if (line[0].equals(display)) {
				return line[1];
			}
		}
		return "";
	}

	/**
	 * 由值得到pass的显示名称
	 */
	public String getDisplayNameFromPassValue(String val) {
		for (int i = 0; i < passList.size(); i++) {
			String str = passList.get(i);
			String[] line = str.split("/");
			if (line[1].equals(val)) {
				return line[0];
			}
		}
		return "";
	}
}
