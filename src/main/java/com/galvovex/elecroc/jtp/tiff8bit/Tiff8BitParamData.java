/*
 * Holds the settings for an 8-bit TIFF output job, most of them as strings, and moves them between
 * these fields and an INI file through INIFileAccessor. loadParam reads each key with a fallback
 * and normalizes some values on the way in: it strips the colour model prefix, cuts a UNC trapping
 * path down to its file name, and joins the numbered colorant entries into one string. saveParam
 * reverses these steps, so a load followed by a save writes the same keys back. reset puts the
 * fields back to fixed defaults, and clone gives the copy its own media size, resolution and mark
 * settings.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.util.StringTokenizer;

/**
 * Switches are kept as the strings "true" or "false", not booleans, so they can be passed to and
 * from the INI file unchanged.
 */
public class Tiff8BitParamData extends JtpParamData {
	/**
	 * 输出色彩空间
	 */
	String processColorModel = "CMYK";

	/**
	 * 分辨率
	 */
	DeviceResolution resolution = new DeviceResolution(300f, 300f);

	/** 颜色顺序 */
	String colorantOrder = "";

	/** 开启专色 */
	String fz_EnableSpotColor = "true";

	/** 渲染质量 */
	String fz_ShadingQuality = "";
	
	/** 图像分辨率插值 */
	String fz_imgQuality = "Fine";

	/** 传递曲线 */
	String transferCurve = "";

	/** 调整曲线 */
	String tuneCurve = "";

	/**
	 * Stored next to tuneCurve in the TuneCurveSet section under the key Path; saveParam writes
	 * it, but reset does not touch it.
	 */
	String tuneCurvePath = "";

	/**
	 * Intended曲线
	 */
	String intendedCurve = "";

	/** Dot Gain曲线 */
	String dotgainCurve = "";

	/**
	 * The flags from here down to fz_8TiffSpot are all stored as "true"/"false" text, in the
	 * SeparationControl or ImageSetter section.
	 */
	String fz_OutputBlankPlane = "false";

	String fz_StrokeAdjustment = "false";

	String fz_OverrideStroke = "false";

	String fz_OverprintParams = "DisableBlack";

	String fz_UserDefinedOverprintParams = "false";

	String fz_CheckLine = "false";

	String fz_8TiffSpot = "false";
	/**
	 * 加网选项
	 */
	String fz_overrideJobAngle = "true";
	String fz_overrideJobDotType = "true";
	String fz_overrideJobFreq = "true";
	String fz_usePrecisionScreen = "true";
	/**
	 * Default media is named "A1"; loadParam rebuilds it from the Media section's name and its
	 * "width height" pair.
	 */
	MediaDimension mediaDimension = new MediaDimension("A1", 1683.779541015625,
			2381.102294921875);

	/** 裁切介质 */
	String cutMedia = "false";

	/** 穿孔 */
	String punch = "false";

	/** 居中 */
	String centerAcross = "None";

	/** 镜像 */
	String mirrorAround = "None";

	/** 极性 Positive/Negative */
	String polarity = "Negative";

	/** 旋转 */
	String rotate = "false";

	/**
	 * Scale values are copied verbatim under Rendering/FZ_ScaleX and FZ_ScaleY; no numeric parsing
	 * is done here.
	 */
	String scaleX = "100";

	String scaleY = "100";

	String inkZones = "0";

	String fz_Version = "1.0";

	/**
	 * This field and the four below are never read by loadParam or written by saveParam; in this
	 * class only reset assigns them.
	 */
	protected String ignoreSourceFile = "false";

	protected boolean isLoadDevice = false;

	protected boolean isFM = false;

	protected boolean isCellPoint = false;

	String devicecolor = "false";

	/**
	 * Reads and writes its own keys when loadParam and saveParam hand it the same INI accessor,
	 * and clone gives the copy its own instance.
	 */
	MarkParameter markParam = new MarkParameter();

	/** 加陷文件名 */
	String fz_Trapping = "";

	/**
	 * 路径开关
	 */
	String fz_OutputPathEnable = "false";

	/** 输出路径 */
	String fz_OutputPath = "";

	/** 重命名开关 */
	String fz_OutputRename = "false";

	/** 重命名 */
	String fz_OutputName = "";

	/** 开启重置输出文件前缀 */
	String fz_OutputChangePrefix = "false";

	/** 重置输出文件前缀 */
	String fz_OutputPrefix = "";

	/**
	 * 压缩方法
	 */
	String fz_EncodeMethod = "lzw";

	/**
	 * 抗锯齿
	 */
	String fz_AntiAliasLevel = "Normal";

	/**
	 * Stored in the JtpType section under the key JtpType2, with "8" when the key is missing.
	 */
	String jtpType2 = "8";

	/**
	 * Most fallbacks here match the reset values, but not all of them: with no ColorantOrder
	 * section, colorantOrder becomes "" where reset uses "C>M>Y>K".
	 */
	public void loadParam(INIFileAccessor iniFile) {
		jtpType2 = iniFile.get("JtpType", "JtpType2", "8");
		processColorModel = iniFile.get("ColorantControl", "ProcessColorModel",
				"CMYK");
		// The longer prefix must be checked first. "DeviceCurvePropertiesCMYK" loses its 21
		// leading characters and becomes "CMYK". If the "Device" test ran first, it would leave
		// "CurvePropertiesCMYK". A value such as "DeviceGray" loses 6 characters and becomes
		// "Gray".
		if (processColorModel.startsWith("DeviceCurveProperties")) {
			processColorModel = processColorModel.substring(21);
		} else if (processColorModel.startsWith("Device")) {
			processColorModel = processColorModel.substring(6);
		}

		colorantOrder = getColorOrder(iniFile);
		String res = iniFile.get("RenderingResolution", "Resolution",
				"300 300");
		// The stored text is a space-separated pair such as "300 300", which DeviceResolution
		// parses using ' ' as the separator.
		resolution = new DeviceResolution(res, ' ');

		fz_overrideJobAngle = iniFile.get("Screening", "FZ_overrideJobAngle",
				"true");
		fz_overrideJobDotType = iniFile.get("Screening",
				"FZ_overrideJobDotType", "true");
		fz_overrideJobFreq = iniFile.get("Screening", "FZ_overrideJobFreq",
				"true");
		fz_usePrecisionScreen = iniFile.get("Screening",
				"FZ_usePrecisionScreen", "true");
		transferCurve = iniFile.get("TransferCurveSet", "Name", "");
		tuneCurve = iniFile.get("TuneCurveSet", "Name", "");
		tuneCurvePath = iniFile.get("TuneCurveSet", "Path", "");
		intendedCurve = iniFile.get("IntendedCurveSet", "Name", "");
		dotgainCurve = iniFile.get("DotGainCurveSet", "Name", "");

		fz_EnableSpotColor = iniFile.get("SeparationControl",
				"FZ_EnableSpotColor", "true");

		fz_OutputBlankPlane = iniFile.get("SeparationControl",
				"FZ_OutputBlankPlane", "false");

		fz_StrokeAdjustment = iniFile.get("SeparationControl",
				"FZ_StrokeAdjustment", "false");

		fz_OverrideStroke = iniFile.get("SeparationControl",
				"FZ_OverrideStroke", "false");

		fz_CheckLine = iniFile.get("ImageSetter", "FZ_CheckLine", "false");

		fz_8TiffSpot = iniFile.get("ImageSetter", "FZ_8TiffSpot", "false");

		fz_ShadingQuality = iniFile.get("SeparationControl",
				"FZ_ShadingQuality", "Mediam");

		fz_imgQuality = iniFile
				.get("SeparationControl", "FZ_ImageQuality", "Fine");

		fz_OverprintParams = iniFile.get("SeparationControl",
				"FZ_OverprintParams", "DisableBlack");

		fz_UserDefinedOverprintParams = iniFile.get("SeparationControl",
				"FZ_UserDefinedOverprintParams", "false");

		fz_Trapping = iniFile.get("SeparationControl", "FZ_Trapping", "");
		// A UNC path that starts with two backslashes is cut down to the text after its last
		// backslash, so "\\host\...\trap\a.trp" becomes "a.trp". saveParam builds the full path
		// again from the host name.
		if (fz_Trapping.startsWith("\\\\")) {
			int index = fz_Trapping.lastIndexOf('\\');
			if (index > 0) {
				fz_Trapping = fz_Trapping.substring(index + 1);
			}
		}

		fz_OutputPathEnable = iniFile.get("SeparationControl",
				"FZ_OutputPathEnable", "false");

		fz_OutputPath = iniFile.get("SeparationControl", "FZ_OutputPath", "");

		fz_OutputRename = iniFile.get("SeparationControl", "FZ_OutputRename",
				"false");

		fz_OutputName = iniFile.get("SeparationControl", "FZ_OutputName", "");

		fz_OutputChangePrefix = iniFile.get("SeparationControl",
				"FZ_OutputChangePrefix", "false");

		fz_OutputPrefix = iniFile.get("SeparationControl", "FZ_OutputPrefix",
				"");

		fz_EncodeMethod = iniFile.get("Rendering", "FZ_EncodeMethod", "lzw");

		fz_AntiAliasLevel = iniFile.get("Rendering", "FZ_AntiAliasLevel",
				"Normal");
		// The name and the two sizes are joined into one string, such as "A1 1683.7795 2381.1023",
		// and parsed with ' ' as the separator.
		String strDim = iniFile.get("Media", "Dimension", "1683.7795 2381.1023");
		String mediaName = iniFile.get("Media", "UserMediaType", "A1");
		mediaDimension = MediaDimension.parseMediaDimension(mediaName + ' '
				+ strDim, ' ');

		scaleX = iniFile.get("Rendering", "FZ_ScaleX", "100");
		scaleY = iniFile.get("Rendering", "FZ_ScaleY", "100");

		cutMedia = iniFile.get("ImageSetter", "CutMedia", "false");
		punch = iniFile.get("ImageSetter", "Punch", "false");
		centerAcross = iniFile.get("ImageSetter", "CenterAcross", "None");
		mirrorAround = iniFile.get("ImageSetter", "MirrorAround", "None");
		polarity = iniFile.get("ImageSetter", "Polarity", "Negative");
		rotate = iniFile.get("ImageSetter", "Rotate", "false");

		inkZones = iniFile.get("InkZoneCalculation", "Zones", "0");
		fz_Version = iniFile.get("InkZoneCalculation", "FZ_Version", "1.0");

		markParam.loadSavedInstance(iniFile);
	}

	/**
	 * saveParam writes the same sections and keys that loadParam reads, plus TuneCurveSet/Path,
	 * and adds back the prefixes that loadParam removed.
	 */
	public void saveParam(INIFileAccessor iniFile) {
		iniFile.add("JtpType", "JtpType2", jtpType2);
		iniFile.add("ColorantControl", "ProcessColorModel", processColorModel);
		// A model without the prefix gets "Device" added, so "CMYK" is saved as "DeviceCMYK". A
		// model loaded as "DeviceCurveProperties…" is therefore saved with only the plain "Device"
		// prefix.
		if (processColorModel.startsWith("Device")) {
			iniFile.add("ColorantControl", "ProcessColorModel",
					processColorModel);
		} else {
			iniFile.add("ColorantControl", "ProcessColorModel",
					"Device" + processColorModel);
		}

		// Splits colorantOrder into numbered SeparationSpec entries plus a Number count.
		setColorOrder(iniFile, colorantOrder);
		iniFile.add("RenderingResolution", "Resolution",
				resolution.getSavedString(" "));
		iniFile.add("Screening", "FZ_overrideJobAngle", fz_overrideJobAngle);
		iniFile.add("Screening", "FZ_overrideJobDotType", fz_overrideJobDotType);
		iniFile.add("Screening", "FZ_overrideJobFreq", fz_overrideJobFreq);
		iniFile.add("Screening", "FZ_usePrecisionScreen", fz_usePrecisionScreen);

		iniFile.add("Media", "UserMediaType", mediaDimension.getMediaName());
		// Width and height are joined with one space, the format that loadParam passes to
		// parseMediaDimension.
		iniFile.add("Media", "Dimension", mediaDimension.getWidth() + " "
				+ mediaDimension.getHeight());
		iniFile.add("Rendering", "FZ_ScaleX", scaleX);
		iniFile.add("Rendering", "FZ_ScaleY", scaleY);

		iniFile.add("TransferCurveSet", "Name", transferCurve);
		iniFile.add("TuneCurveSet", "Name", tuneCurve);
		iniFile.add("TuneCurveSet", "Path", tuneCurvePath);
		iniFile.add("IntendedCurveSet", "Name", intendedCurve);
		iniFile.add("DotGainCurveSet", "Name", dotgainCurve);

		iniFile.add("SeparationControl", "FZ_EnableSpotColor", fz_EnableSpotColor);
		iniFile.add("SeparationControl", "FZ_OutputBlankPlane",
				fz_OutputBlankPlane);
		iniFile.add("SeparationControl", "FZ_StrokeAdjustment",
				fz_StrokeAdjustment);
		iniFile.add("SeparationControl", "FZ_OverrideStroke", fz_OverrideStroke);
		iniFile.add("ImageSetter", "FZ_CheckLine", fz_CheckLine);
		iniFile.add("ImageSetter", "FZ_8TiffSpot", fz_8TiffSpot);
		iniFile.add("SeparationControl", "FZ_ShadingQuality", fz_ShadingQuality);
		iniFile.add("SeparationControl", "FZ_ImageQuality", fz_imgQuality);

		iniFile.add("SeparationControl", "FZ_OverprintParams",
				fz_OverprintParams);
		iniFile.add("SeparationControl", "FZ_UserDefinedOverprintParams",
				fz_UserDefinedOverprintParams);
		// A non-empty bare file name is turned into a UNC path under the local host's trap folder,
		// so "a.trp" becomes "\\<host>\Elecroc\Resources\Profile\trap\a.trp". The field itself is
		// overwritten, so a second save finds the leading backslashes and leaves the path alone.
		if (!fz_Trapping.startsWith("\\\\") && !fz_Trapping.equals("")) {
			fz_Trapping = "\\\\"
					+ SystemParam.getInstance().getHostName()
					+ "\\Elecroc\\Resources\\Profile\\trap\\" + fz_Trapping;
		}
		iniFile.add("SeparationControl", "FZ_Trapping", fz_Trapping);

		iniFile.add("SeparationControl", "FZ_OutputPathEnable",
				fz_OutputPathEnable);
		iniFile.add("SeparationControl", "FZ_OutputPath", fz_OutputPath);
		iniFile.add("SeparationControl", "FZ_OutputRename", fz_OutputRename);
		iniFile.add("SeparationControl", "FZ_OutputName", fz_OutputName);
		iniFile.add("SeparationControl", "FZ_OutputChangePrefix",
				fz_OutputChangePrefix);
		iniFile.add("SeparationControl", "FZ_OutputPrefix", fz_OutputPrefix);
		iniFile.add("Rendering", "FZ_EncodeMethod", fz_EncodeMethod);
		iniFile.add("Rendering", "FZ_AntiAliasLevel", fz_AntiAliasLevel);

		iniFile.add("ImageSetter", "CutMedia", cutMedia);
		iniFile.add("ImageSetter", "Punch", punch);
		iniFile.add("ImageSetter", "CenterAcross", centerAcross);
		iniFile.add("ImageSetter", "MirrorAround", mirrorAround);
		iniFile.add("ImageSetter", "Polarity", polarity);
		iniFile.add("ImageSetter", "Rotate", rotate);

		iniFile.add("InkZoneCalculation", "Zones", inkZones);
		iniFile.add("InkZoneCalculation", "FZ_Version", fz_Version);

		markParam.saveCurrentInstance(iniFile);
	}

	/**
	 * Unlike loadParam, reset also clears the five fields that are never loaded or saved, and it
	 * asks markParam to reset itself.
	 */
	public void reset() {
		processColorModel = "CMYK";
		resolution = new DeviceResolution(300f, 300f);
		colorantOrder = "C>M>Y>K";

		fz_EnableSpotColor = "true";
		fz_ShadingQuality = "Mediam";
		fz_imgQuality = "Fine";
		transferCurve = "";
		tuneCurve = "";
		intendedCurve = "";
		dotgainCurve = "";

		fz_OutputBlankPlane = "false";
		fz_StrokeAdjustment = "false";
		fz_OverrideStroke = "false";
		fz_CheckLine = "false";
		fz_8TiffSpot = "false";

		fz_OverprintParams = "DisableBlack";
		fz_UserDefinedOverprintParams = "false";

		fz_overrideJobAngle = "true";
		fz_overrideJobDotType = "true";
		fz_overrideJobFreq = "true";
		fz_usePrecisionScreen = "true";
		mediaDimension = new MediaDimension("A1", 1683.779541015625,
				2381.102294921875);
		cutMedia = "false";
		punch = "false";
		centerAcross = "None";
		mirrorAround = "None";
		polarity = "Negative";
		rotate = "false";
		scaleX = "100";
		scaleY = "100";
		inkZones = "0";
		fz_Version = "1.0";
		ignoreSourceFile = "false";
		isLoadDevice = false;
		isFM = false;
		isCellPoint = false;
		devicecolor = "false";
		markParam.reset();
		fz_Trapping = "";
		fz_OutputPathEnable = "false";
		fz_OutputPath = "";
		fz_OutputRename = "false";
		fz_OutputName = "";
		fz_OutputChangePrefix = "false";
		fz_OutputPrefix = "";
		fz_EncodeMethod = "lzw";
		fz_AntiAliasLevel = "Normal";
	}

	public void loadCurve() {

	}

	/**
	 * 获取ColorOrder
	 */
	private static final String getColorOrder(INIFileAccessor iniFile) {
		StringBuffer buf = new StringBuffer();
		// Number tells how many SeparationSpec entries to read. Zero or a negative value returns
		// "" without reading any of them.
		int number = StringUtils.getInteger(iniFile.get("ColorantOrder",
				"Number", "0"));
		if (number <= 0) {
			return buf.toString();
		}

		// The first entry is added without a separator and each later one with a leading '>', so
		// three entries come out as "a>b>c". A missing entry is read as "Gray" before ColorMode
		// maps it.
		String sep = iniFile.get("ColorantOrder", "SeparationSpec" + 0, "Gray");

		buf.append(ColorMode.getColorOrderByName(sep));

		for (int i = 1; i < number; i++) {
			String sep2 = iniFile.get("ColorantOrder", "SeparationSpec" + i,
					"Gray");
			buf.append('>').append(ColorMode.getColorOrderByName(sep2));
		}

		return buf.toString();
	}

	/**
	 * 设置ColorOrder
	 */
	private static final void setColorOrder(INIFileAccessor iniFile,
			String order) {
		// StringTokenizer skips empty tokens, so "" writes only Number=0, and "C>M>Y>K" writes
		// SeparationSpec0 to SeparationSpec3 and Number=4. Entries left over from a longer earlier
		// order are not removed; only Number limits how many getColorOrder reads back.
		StringTokenizer token = new StringTokenizer(order, ">");
		int count = 0;
		while (token.hasMoreTokens()) {
			String colorName = ColorMode.getColorNameByOrder(token.nextToken());
			iniFile.add("ColorantOrder", "SeparationSpec" + count, colorName);
			count++;
		}
		iniFile.add("ColorantOrder", "Number", String.valueOf(count));
	}

	@Override
	public Object clone() {
		Tiff8BitParamData obj = null;
		// The String fields stay shared with the original after super.clone; Strings cannot
		// change, so only the three mutable objects below need copies.
		obj = (Tiff8BitParamData) super.clone();
		// The media size, resolution and mark settings are replaced with copies, so that changing
		// them on the clone does not change this object.
		obj.mediaDimension = (MediaDimension) mediaDimension.clone();
		obj.resolution = (DeviceResolution) resolution.clone();
		obj.markParam = (MarkParameter) markParam.clone();

		return obj;
	}

	/**
	 * Returns a fixed relative path to a parameter file; where it resolves depends on how the
	 * caller opens it.
	 */
	protected String getTestFilePath() {
		return "test/jtpparam/Output.param";
	}
}
