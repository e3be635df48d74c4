package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * JTP类型编号在两个版本之间的对应表，供恢复旧版本的归档和备份时使用。
 * <p>
 * The tables are read from ../conf/archive/jtpmap.ini, one section per pair of versions named
 * "旧版本-新版本" (e.g. [4.5-5.0]), each line "旧类型=新类型". A type the section leaves out keeps
 * its number.
 */
public class JTPMap {
	private static final String MAP_FILE = "../conf/archive/jtpmap.ini";

	private Map<Integer, Integer> typeMap = new HashMap<Integer, Integer>();

	private JTPMap() {
	}

	/**
	 * @return 两个版本间的对应表，没有时为null
	 */
	public static JTPMap getInstace(String oldVersion, String newVersion) {
		// The file is read again on every call. Its path is relative to the working directory.
		INIFileAccessor ini = new INIFileAccessor(MAP_FILE, true);
		INIFileAccessor.Section section = ini.getSection(oldVersion + "-" + newVersion);
		if (section == null) {
			return null;
		}
		JTPMap map = new JTPMap();
		for (Map.Entry<String, String> e : section.entrySet()) {
			// Keys and values must be integers. One non-numeric entry throws
			// NumberFormatException, and no map is returned.
			map.typeMap.put(Integer.valueOf(e.getKey().trim()), Integer.valueOf(e.getValue().trim()));
		}
		return map;
	}

	/**
	 * @return 旧版本类型在新版本中的编号
	 */
	public int getJtpTypeId(int oldType) {
		Integer newType = typeMap.get(oldType);
		// A type that the section leaves out maps to itself; for example, 7 stays 7.
		return newType == null ? oldType : newType.intValue();
	}
}
