/*
 * Holds the ink-saving job settings and moves them to and from the InkSaveParams section of an INI
 * file. saveParam writes each field as text under a fixed key, and loadParam reads the same keys
 * back, supplying a default for each missing key. reset restores the field-initializer values.
 * InkSaveParamProxy reads and writes these package-private fields directly when it fills or reads
 * the UI.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public  class InkSaveParamData extends JtpParamData {
	/**
	 * Plan name; the proxy selects the first listed plan whose name this string ends with.
	 */
	String fz_inkSavePlanName = "";
	String rgbProVal = ""; // RGB转CMYK设备链接路径
	String cmykProVal = ""; // CMYK转CMYK设备链接路径
	/**
	 * Whether the custom colour table and tolerance are in use; when false the UI shows no colours
	 * and a tolerance of 0.
	 */
	boolean saveValue = false;
	/**
	 * Custom colours as entries of four comma-separated numbers, each ending in '|', e.g.
	 * "10,20,30,40|". It is set to an empty string whenever the UI is read with custom colours
	 * off.
	 */
	String colorTableDate = ""; // 自定义颜色信息
	int tolerance = 0; // 容差
	boolean imageSize = true; // 图像尺寸：小于
	double imageSizeLess = 15; // 图像尺寸的值
	boolean imageWH = true;// 宽高比：大于
	float imageWHMore = 10; // 宽高比的值
	boolean imageHW = true;// 高宽比：大于
	float imageHWMore = 10; // 高宽比的值
	boolean stepByStep = true; // 包括渐变的颜色
	boolean applyToSpot = false; // 处理专色通道

	String overprint = "0"; // 叠印：0-报错 1-警告
	String transparent = "0"; // 透明：0-报错 1-警告
	
	
	/**
	 * Writes every field as text, so loadParam() must parse each key back with the same name.
	 */
	protected void saveParam(INIFileAccessor ini) {
		ini.add("InkSaveParams" , "fz_inkSavePlanName" , fz_inkSavePlanName);
		ini.add("InkSaveParams" , "RGBProVal" , rgbProVal);
		ini.add("InkSaveParams" , "CMYKProVal" , cmykProVal);
		ini.add("InkSaveParams" , "SaveValue" , String.valueOf(saveValue));
		ini.add("InkSaveParams" , "ColorTableDate" , colorTableDate);
		ini.add("InkSaveParams" , "Tolerance" , tolerance);
		ini.add("InkSaveParams" , "ImageSize" , String.valueOf(imageSize));
		ini.add("InkSaveParams" , "ImageSizeLess" , Double.toString(imageSizeLess));
		ini.add("InkSaveParams" , "ImageWH" , String.valueOf(imageWH));
		ini.add("InkSaveParams" , "ImageWHMore" , String.valueOf(imageWHMore));
		ini.add("InkSaveParams" , "ImageHW" , String.valueOf(imageHW));
		ini.add("InkSaveParams" , "ImageHWMore" , String.valueOf(imageHWMore));
		ini.add("InkSaveParams" , "StepByStep" , String.valueOf(stepByStep));
		ini.add("InkSaveParams" , "ApplyToSpot" , String.valueOf(applyToSpot));
		ini.add("InkSaveParams" , "Overprint" , overprint);
		ini.add("InkSaveParams" , "Transparent" , transparent);
		System.out.println(ini.dumpObject());
	}

	protected String getTestFilePath() {
		return null;
	}

	/**
	 * Missing keys fall back to defaults that are not all the initializer values: ImageSize,
	 * ImageWH and ImageHW become false, and Overprint and Transparent become "1". ImageSizeLess
	 * goes through Double.parseDouble, so a stored non-numeric value throws NumberFormatException.
	 */
	protected void loadParam(INIFileAccessor iniFile) {
		fz_inkSavePlanName = iniFile.get("InkSaveParams" , "fz_inkSavePlanName" , "商业省油墨方案");
		rgbProVal = iniFile.get("InkSaveParams" , "RGBProVal" , "");
		cmykProVal = iniFile.get("InkSaveParams" , "CMYKProVal" , "");
		saveValue = StringUtils.getBoolean(iniFile.get("InkSaveParams" , "SaveValue" , "false"));
		colorTableDate = iniFile.get("InkSaveParams" , "ColorTableDate" , "");
		tolerance = StringUtils.getInteger(iniFile.get("InkSaveParams" , "Tolerance" , "0"));
		imageSize = StringUtils.getBoolean(iniFile.get("InkSaveParams" , "ImageSize" , "false"));
		imageSizeLess = Double.parseDouble(iniFile.get("InkSaveParams" , "ImageSizeLess" , "15.0"));
		imageWH = StringUtils.getBoolean(iniFile.get("InkSaveParams" , "ImageWH" , "false"));
		imageWHMore = StringUtils.getFloat(iniFile.get("InkSaveParams" , "ImageWHMore" , "10"));
		imageHW = StringUtils.getBoolean(iniFile.get("InkSaveParams" , "ImageHW" , "false"));
		imageHWMore = StringUtils.getFloat(iniFile.get("InkSaveParams" , "ImageHWMore" , "10"));
		stepByStep = StringUtils.getBoolean(iniFile.get("InkSaveParams" , "StepByStep" , "true"));
		applyToSpot = StringUtils.getBoolean(iniFile.get("InkSaveParams" , "ApplyToSpot" , "false"));	
		overprint = iniFile.get("InkSaveParams" , "Overprint" , "1");	
		transparent = iniFile.get("InkSaveParams" , "Transparent" , "1");	
	}
	
	/**
	 * Returns every field to the same values as the field initializers, not to loadParam's
	 * missing-key defaults.
	 */
	public void reset(){
		fz_inkSavePlanName = ""; // 省油墨方案
		rgbProVal = ""; // RGB转CMYK设备链接路径
		cmykProVal = ""; // CMYK转CMYK设备链接路径
		saveValue = false;
		colorTableDate = ""; // 自定义颜色信息
		tolerance = 0; // 容差
		imageSize = true; // 图像尺寸：小于
		imageSizeLess = 15; // 图像尺寸的值
		imageWH = true;// 宽高比：大于
		imageWHMore = 10; // 宽高比的值
		imageHW = true;// 高宽比：大于
		imageHWMore = 10; // 高宽比的值
		stepByStep = true;
		applyToSpot = false; // 处理专色通道
		overprint = "0";
		transparent = "0";
	}

	/**
	 * Every field is a primitive or an immutable String, so the cast result needs no per-field
	 * copying here.
	 */
	@Override
	public Object clone(){
		InkSaveParamData obj = null;
		obj = (InkSaveParamData)super.clone();
		return obj;
	}
}
