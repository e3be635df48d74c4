/*
 * Reads a job's device limits and choice lists (resolution range, color modes, media sizes, cut
 * and punch flags) from the INI file that loadDeviceProperties returns, and caches one instance
 * per job ID in a static table. The constructor sets default resolution limits before loadParam
 * overrides them. Because updateData does nothing, a cached instance keeps what it read when it
 * was first built.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputProperties;
import com.galvovex.elecroc.model.output.IDeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * 输出参数与控件关系的数据
 */

public class DotCompareParamProperties extends OutputProperties {
	
	/**
	 * Job ID to instance; getInstance adds an entry on the first request for each ID.
	 */
	private static HashMap<Integer, DotCompareParamProperties> table = new HashMap<Integer, DotCompareParamProperties>();
	
	private ArrayList<String> deviceColorModeList;
	
	private float maxRes;
	
	private float minRes;
	
	private float resStep;
	
	private int resolutionDefault;
	
	private int processColorModelDefault;
	
	private boolean isCustomResolution;
	
	private boolean userCutMedia;
	
	private boolean userPunch;

	
	/**
	 * These limits of 10 to 10000 in steps of 1 stay in force when no resolution entry has the
	 * min/max/step form.
	 */
	private DotCompareParamProperties(int jtpID) {
		deviceColorModeList = new ArrayList<String>();
		maxRes = 10000;
		minRes = 10;
		resStep = 1;
		
		INIFileAccessor iniFile = loadDeviceProperties(jtpID, "get");
		loadParam(iniFile);
	}
	
	public static DotCompareParamProperties getInstance(int jtpID) {
		DotCompareParamProperties instance = table.get(new Integer(jtpID));
		if (instance == null) {
			instance = new DotCompareParamProperties(jtpID);
			table.put(new Integer(jtpID), instance);
		} else {
			instance.updateData(jtpID, null);
		}
		return instance;
	}

	protected void loadParam(INIFileAccessor iniFile) {
		int count = 0;
		StringTokenizer token = null;
		String temp = null;
		
		userCutMedia = StringUtils.getBoolean(iniFile.get("Parameters",
				"CutMedia", "false"));
		userPunch = StringUtils.getBoolean(iniFile
				.get("Parameters", "Punch", "false"));

		/** Resolution */
		this.resolutionDefault = StringUtils.getInteger(iniFile.get(
				"Resolution", "Default", "0"));
		count = StringUtils.getInteger(iniFile.get(
				"Resolution", "Number", "0"));
		isCustomResolution = false;
		// Only entries containing '/' are used, split as min/max/step: "72/2400/1" gives min 72,
		// max 2400, step 1. When several match, the last one wins; one with fewer than three
		// pieces throws NoSuchElementException.
		for (int i = 0; i < count; i++) {
			temp = iniFile.get(
					"Resolution", "Resolution" + i, "");
			// "min/max/step" 形式表示自定义分辨率
			if (temp.indexOf('/') != -1) {
				token = new StringTokenizer(temp, "/");
				minRes = StringUtils.getFloat(token.nextToken());
				maxRes = StringUtils.getFloat(token.nextToken());
				resStep = StringUtils.getFloat(token.nextToken());
				isCustomResolution = true;
			}
		}
		/** Color Mode, 默认输出模式index= 0 */
		count = StringUtils.getInteger(iniFile.get("ProcessColorModel",
				"Number", "0"));
		this.processColorModelDefault = StringUtils.getInteger(iniFile.get(
				"ProcessColorModel", "Default", "0"));
		
		// Keeps the text before the first '/', so the fallback "Gray/Gray" adds "Gray"; the list
		// is created in the constructor and only appended to here.
		for (int i = 0; i < count; i++) {
			temp = iniFile
					.get("ProcessColorModel", "ProcessColorModel" + i,
							"Gray/Gray");
			token = new StringTokenizer(temp, "/");
			deviceColorModeList.add(token.nextToken());
		}
		
		mediaList = new ArrayList<MediaDimension>();
		String unitLabel = iniFile.get("Media", "Unit", "mm");
		int unitType = Unit.getUnitTypeByLabel(unitLabel);
		
		/** Media */
		count = iniFile.getInt("Media", "Number", 0);
		// Each entry has the form "first/second/width height"; with unit type 2 the width and
		// height are passed on as text, otherwise Unit.parseToTrueValue converts them from the
		// "Unit" label, which falls back to "mm". An entry with fewer than three '/' pieces or no
		// space in the size throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < count; i++) {
			String str = iniFile.get("Media", "Media" + i, "");
			String[] sa = str.split("/");
			String[] wh = sa[2].split(" ");
			MediaDimension dim;
			if (unitType == 2) {
				dim = new MediaDimension(sa[0], sa[1], wh[0], wh[1]);
			} else {
				double w = Unit.parseToTrueValue(unitType, wh[0]);
				double h = Unit.parseToTrueValue(unitType, wh[1]);
				dim = new MediaDimension(sa[0], sa[1], w, h);
			}
			mediaList.add(dim);
		}
	}

	protected void updateData(int jtpID, IDeviceType deviceType) {
		// 属性无需更新
	}
	
	public float getMaxResolution() {
		return maxRes;
	}
	
	public float getMinResolution() {
		return minRes;
	}
	
	public float getResolutionStep() {
		return resStep;
	}
	
	public ArrayList<String> getColorModeList() {
		return deviceColorModeList;
	}
	
	public int getDefaultResolution() {
		return this.resolutionDefault;
	}
	
	public int getDefaultColorMode() {
		return this.processColorModelDefault;
	}

	/**
	 * 是否为自定义分辨率
	 */
	public boolean isCustomResolution() {
		return this.isCustomResolution;
	}
	
	/**
	 * 获得媒体的剪切标记
	 * @return 配置中CutMedia为true时返回true
	 */
	public boolean isCutMedia() {
		return this.userCutMedia;
	}
	
	/**
	 * 获得媒体的打孔标记
	 * @return 配置中Punch为true时返回true
	 */
	public boolean isPunch() {
		return this.userPunch;
	}

}
