/*
 * Holds the print job settings, mostly as text values, and maps them to and from an INI-style file
 * with one key per field, grouped into sections such as Media, Rendering, ColorantControl,
 * SeparationControl and ImageSetter. loadParam fills each field, using a fallback value when its
 * key is absent, and saveParam writes each field back under the same section and key. reset sets
 * most fields to defaults in memory without touching a file. The colour order lives in memory as
 * one '>'-joined string but is stored as a numbered list of SeparationSpec keys. The mark settings
 * travel through the embedded MarkParameter after all other fields.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.util.StringTokenizer;

/**
 * <p>
 * 描述p打印jtp参数数据类
 * </p>
 */
public class PrintParamData extends JtpParamData {
	/**
	 * Held without the "Device" prefix that the file uses. loadParam falls back to Gray, as does
	 * reset.
	 */
	String processColorModel = "CMYK";

	String mediaDimension = "595.2756 841.8898";

	String paperTag = "";

	int mediaTypeID = 9;

	String scaleX = "100", scaleY = "100";

	String resolution = "600 600";

	/**
	 * A '>'-separated colour order as built by getColorOrder, where an empty string means no
	 * entries.
	 */
	String colorantOrder = "C>M>Y>K";

	String fz_OverprintParams = "DisableBlack";

	String fz_UserDefinedOverprintParams = "false";

	String fz_EnableSpotColor = "false";

	String fz_OutputBlankPlane = "false";

	String centerAcross = "Both";

	String fz_Copies = "1";

	String fz_PrintInk = "5";

	String mirrorAround = "None";

	String polarity = "Negative";

	String fz_Blank = "0 0";

	String fz_IsFitPage = "false";

	String rotate = "false";

	/**
	 * Parsed from its text value by StringUtils.getBoolean and written back with String.valueOf.
	 */
	boolean enableExceedMedia = false;

	String fz_CheckLine = "false";

	String ignoreSourceChar = "IgnoreAll";

	String fz_Landscape = "false";

	String colorantDepth = "1";

	String fz_AntiAliasLevel = "Disable";

	String isEnableSplit = "false";

	String isAutoOverlap = "false";

	String overlapWidth = "0.0";

	String overlapHeight = "0.0";

	boolean isUseTpl = false;

	String tuneCurve = "";

	String tuneCurvePath = "";

	String useCurve = "false";

	/**
	 * Mark options, stored in the same file through loadSavedInstance and saveCurrentInstance.
	 */
	MarkParameter markParam = new MarkParameter();

	public void loadParam(INIFileAccessor iniFile) {
		ignoreSourceChar = iniFile.get("FontPolicy", "FZ_IgnoreAbsentChar", "IgnoreAll");
		mediaDimension = iniFile.get("Media", "Dimension", "595.2756 841.8898");
		paperTag = iniFile.get("Media", "PaperTag", "");
		fz_Landscape = iniFile.get("Media", "FZ_Landscape", "false");
		isUseTpl = iniFile.getBoolean("Media", "isUseTpl", false);
		mediaTypeID = iniFile.getInt("Media", "Type", 9);
		scaleX = iniFile.get("Rendering", "FZ_ScaleX", "100");
		scaleY = iniFile.get("Rendering", "FZ_ScaleY", "100");

		colorantDepth = iniFile.get("Rendering", "ColorantDepth", "1");
		// 抗锯齿参数
		fz_AntiAliasLevel = iniFile.get("Rendering", "FZ_AntiAliasLevel", "Disable");

		tuneCurve = iniFile.get("Rendering", "curveName", "");
		tuneCurvePath = iniFile.get("Rendering", "curvePath", "");
		useCurve = iniFile.get("Rendering", "useCurve", "false");

		resolution = iniFile.get("RenderingResolution", "Resolution", "600 600");
		// The "Device" prefix is dropped, so "DeviceCMYK" is held as "CMYK"; saveParam adds it back.
		processColorModel = iniFile.get("ColorantControl", "ProcessColorModel", "Gray");

		// The literal 6 is the length of "Device". A stored DeviceCurvePropertiesX loads as
		// CurvePropertiesX, and saveParam's else branch turns it back into DeviceCurvePropertiesX.
		if (processColorModel.startsWith("Device")) {
			processColorModel = processColorModel.substring(6);
		}

		colorantOrder = getColorOrder(iniFile);

		fz_OverprintParams = iniFile.get("SeparationControl", "FZ_OverprintParams", "DisableBlack");
		fz_UserDefinedOverprintParams = iniFile.get("SeparationControl", "FZ_UserDefinedOverprintParams", "false");
		fz_EnableSpotColor = iniFile.get("SeparationControl", "FZ_EnableSpotColor", "false");
		fz_OutputBlankPlane = iniFile.get("SeparationControl", "FZ_OutputBlankPlane", "false");

		centerAcross = iniFile.get("ImageSetter", "CenterAcross", "Both");
		fz_Copies = iniFile.get("ImageSetter", "FZ_Copies", "1");
		fz_PrintInk = iniFile.get("ImageSetter", "FZ_PrintInk", "5");
		mirrorAround = iniFile.get("ImageSetter", "MirrorAround", "None");
		fz_CheckLine = iniFile.get("ImageSetter", "FZ_CheckLine", "false");
		polarity = iniFile.get("ImageSetter", "Polarity", "Negative");
		fz_Blank = iniFile.get("ImageSetter", "FZ_Blank", "0 0");
		fz_IsFitPage = iniFile.get("ImageSetter", "FZ_IsFitPage", "false");
		rotate = iniFile.get("ImageSetter", "Rotate", "false");
		enableExceedMedia = StringUtils.getBoolean(iniFile.get("ImageSetter",
				"EnableExceedMedia", "false"));

		isEnableSplit = iniFile.get("ImageSetter", "FZ_EnableSplit", "false");
		isAutoOverlap = iniFile.get("ImageSetter", "AutoOverlap", "false");
		overlapWidth = iniFile.get("ImageSetter", "OverlapX", "0.0");
		overlapHeight = iniFile.get("ImageSetter", "OverlapY", "0.0");

		markParam.loadSavedInstance(iniFile);
	}

	public void saveParam(INIFileAccessor iniFile) {
		iniFile.add("FontPolicy", "FZ_IgnoreAbsentChar", ignoreSourceChar);
		iniFile.add("Media", "Dimension", mediaDimension);
		iniFile.add("Media", "PaperTag", paperTag);
		iniFile.add("Media", "FZ_Landscape", fz_Landscape);
		iniFile.add("Media", "isUseTpl", String.valueOf(isUseTpl));

		// The media type is the one int field: it is read with getInt and written with the int
		// form of add.
		iniFile.add("Media", "Type", mediaTypeID);
		iniFile.add("Rendering", "FZ_ScaleX", scaleX);
		iniFile.add("Rendering", "FZ_ScaleY", scaleY);
		iniFile.add("Rendering", "ColorantDepth", colorantDepth);
		// 抗锯齿参数
		iniFile.add("Rendering", "FZ_AntiAliasLevel", fz_AntiAliasLevel);
		iniFile.add("Rendering", "curveName", tuneCurve);
		iniFile.add("Rendering", "curvePath", tuneCurvePath);
		iniFile.add("Rendering", "useCurve", useCurve);

		iniFile.add("RenderingResolution", "Resolution", resolution);

		// Values that already carry the DeviceCurveProperties prefix are written unchanged. Every
		// other model gets "Device" prepended, so Gray is stored as DeviceGray.
		if (processColorModel.startsWith("DeviceCurveProperties")) {
			iniFile.add("ColorantControl", "ProcessColorModel", processColorModel);
		} else {
			iniFile.add("ColorantControl", "ProcessColorModel", "Device" + processColorModel);
		}
		// Writes SeparationSpec0 to n-1 plus a Number count, the layout getColorOrder reads back.
		setColorOrder(iniFile, colorantOrder);
		iniFile.add("SeparationControl", "FZ_OverprintParams", fz_OverprintParams);
		iniFile.add("SeparationControl", "FZ_UserDefinedOverprintParams",
				fz_UserDefinedOverprintParams);
		iniFile.add("SeparationControl", "FZ_EnableSpotColor", fz_EnableSpotColor);
		iniFile.add("SeparationControl", "FZ_OutputBlankPlane", fz_OutputBlankPlane);

		iniFile.add("ImageSetter", "CenterAcross", centerAcross);
		iniFile.add("ImageSetter", "FZ_Copies", fz_Copies);
		iniFile.add("ImageSetter", "FZ_PrintInk", fz_PrintInk);
		iniFile.add("ImageSetter", "MirrorAround", mirrorAround);
		iniFile.add("ImageSetter", "Polarity", polarity);
		iniFile.add("ImageSetter", "FZ_CheckLine", fz_CheckLine);
		iniFile.add("ImageSetter", "FZ_Blank", fz_Blank);
		iniFile.add("ImageSetter", "FZ_IsFitPage", fz_IsFitPage);
		iniFile.add("ImageSetter", "Rotate", rotate);
		iniFile.add("ImageSetter", "EnableExceedMedia", String.valueOf(enableExceedMedia));

		// String.valueOf on these String fields returns the same text, or "null" if a field is
		// null.
		iniFile.add("ImageSetter", "FZ_EnableSplit", String.valueOf(isEnableSplit));
		iniFile.add("ImageSetter", "AutoOverlap", String.valueOf(isAutoOverlap));
		iniFile.add("ImageSetter", "OverlapX", String.valueOf(overlapWidth));
		iniFile.add("ImageSetter", "OverlapY", String.valueOf(overlapHeight));

		markParam.saveCurrentInstance(iniFile);
	}

	/**
	 * Both processColorModel and colorantOrder become Gray here. The tune-curve, split and overlap
	 * fields keep their current values.
	 */
	public void reset() {
		processColorModel = "Gray";
		mediaDimension = "595.2756 841.8898";
		paperTag = "";
		isUseTpl = false;
		mediaTypeID = 9;
		scaleX = "100";
		scaleY = "100";
		resolution = "600 600";
		colorantOrder = "Gray";
		fz_OverprintParams = "DisableBlack";
		fz_UserDefinedOverprintParams = "false";
		fz_EnableSpotColor = "false";
		fz_OutputBlankPlane = "false";
		centerAcross = "Both";
		fz_Copies = "1";
		fz_PrintInk = "5";
		mirrorAround = "None";
		polarity = "Negative";
		fz_CheckLine = "false";
		fz_Blank = "0 0";
		fz_IsFitPage = "false";
		rotate = "false";
		enableExceedMedia = false;
		ignoreSourceChar = "IgnoreAll";
		fz_Landscape = "false";
		colorantDepth = "1";
		fz_AntiAliasLevel = "Disable";
		markParam.reset();
	}

	public Object clone() {
		PrintParamData obj = null;
		// Delegates the copy to JtpParamData.clone and narrows the result to this type.
		obj = (PrintParamData) super.clone();
		return obj;
	}

	/**
	 * Reads Number and, when it is positive, each SeparationSpec key from 0 to Number-1, maps
	 * every name with ColorMode.getColorOrderByName and joins the results with '>'. A missing
	 * entry falls back to Gray. With Number 3 the result has the form a>b>c, built from
	 * SeparationSpec0, 1 and 2. With Number 0, a negative value or a missing key it is the empty
	 * string.
	 */
	private static final String getColorOrder(INIFileAccessor iniFile) {
		StringBuffer buf = new StringBuffer();
		int number = StringUtils.getInteger(iniFile.get("ColorantOrder", "Number", "0"));
		if (number <= 0)
			return buf.toString();

		String sep = iniFile.get("ColorantOrder", "SeparationSpec0", "Gray");
		buf.append(ColorMode.getColorOrderByName(sep));
		for (int i = 1; i < number; i++) {
			String sep1 = iniFile.get("ColorantOrder", "SeparationSpec" + i, "Gray");
			buf.append('>').append(ColorMode.getColorOrderByName(sep1));
		}
		return buf.toString();
	}

	/**
	 * Splits the order on '>' and writes each token, mapped by ColorMode.getColorNameByOrder, to
	 * SeparationSpec0, SeparationSpec1 and so on, then records in Number how many were written. An
	 * empty order yields no tokens and Number 0, which getColorOrder turns back into an empty
	 * string. Keys at indices from the new count upward are not touched here.
	 */
	private static final void setColorOrder(INIFileAccessor iniFile, String order) {
		StringTokenizer token = new StringTokenizer(order, ">");
		String colorName;
		int count = 0;
		while (token.hasMoreTokens()) {
			colorName = ColorMode.getColorNameByOrder(token.nextToken());
			iniFile.add("ColorantOrder", "SeparationSpec" + count, colorName);
			count++;
		}
		iniFile.add("ColorantOrder", "Number", String.valueOf(count));
	}

	/**
	 * A relative path, so it resolves against the process working directory.
	 */
	protected String getTestFilePath() {
		return "test/jtpparam/Print.param";
	}
}
