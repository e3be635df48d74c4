/*
 * Holds the dot-compare output parameters as public fields and moves them to and from INI
 * sections: loadParam reads every key with a fallback value, and saveParam writes the same section
 * and key names back, so a saved file loads to the same values. Screen selectors, spot screen
 * selectors, the colorant order and custom spot colors are packed into the "ColorSelector" and
 * "ColorantOrder" sections by private helpers. Loading must read the colorant order before the
 * selectors, because each screen selector's output flag is tested against it. reset and
 * setColorModelSelectorOrder put back defaults, and bRet carries a pass/fail flag for the last UI
 * read.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.screen.ScreenParam;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 输出参数数据
 */
public class DotCompareParamData extends JtpParamData {
	/**
	 * Starts true; DotCompareParamProxy sets it true before each UI read and returns it
	 * afterwards, so it is false only if setRet(false) was called during that read.
	 */
	private boolean bRet = true;
	/** JtpType */
	public String jtpType2 = "0";

	/** Device parameters */
	public DeviceResolution resolution = new DeviceResolution(300f, 300f);

	/** Color Mode param */
	public String fz_ProcessColorModel = "DeviceCMYK"; // 过程色模式
	/**
	 * Separation codes joined by '>', as built by getColorOrder and split by setColorOrder;
	 * parseSelector searches it to decide which screens are output.
	 */
	public String colorantOrder = ""; // "C > M > Y" 分色输出顺序
	/**
	 * Saved as ScreenSelector0, ScreenSelector1, ... with SeparationNumber as the count.
	 */
	public Vector<ScreenParam> screenSelector = new Vector<ScreenParam>(); // 分色参数
	/**
	 * Saved as SpotColorSelector0, SpotColorSelector1, ... with SpotNumber as the count; both
	 * modes handled by setColorModelSelectorOrder leave a single "Default spot" entry here.
	 */
	public Vector<ScreenParam> spotColorSelector = new Vector<ScreenParam>();

	/** Screen param */
	public String fz_useEagleFAM2 = "false"; // 是否使用 EagleFAM2 加网
	/**
	 * Like the other fz_ flags, kept as the text read from the INI file and written back
	 * unchanged; nothing here checks that it is "true" or "false".
	 */
	public String fz_overrideJobAngle = "true"; // 网点角度
	public String fz_overrideJobDotType = "true"; // 网点类型
	public String fz_overrideJobFreq = "true"; // 网点线数
	public String fz_usePrecisionScreen = "true"; // 高精度印版输出

	/** Color superposition param */
	public String fz_EnableSpotColor = "true"; // 激活专色
	public String fz_OutputBlankPlane = "false"; // 是否输出空白板 窄带印刷
	public String fz_OverrideStroke = "false"; // 粗细转换为底纹 窄带印刷
	public String fz_StrokeAdjustment = "false";
	public String fz_UserDefinedOverprintParams = "true";
	public String fz_OverprintParams = "DisableBlack"; // 禁止用户设定叠印效果

	/** Quality param */
	public String fz_ShadingQuality = "Mediam"; // 渐变色细致程度
	public String fz_ImageQuality = "Fine"; // 图像输出质量

	/** Media param */
	public String userMediaType = "Default";
	/**
	 * reset puts back the same A1 size, and the "Dimension" fallback in loadParam is this size
	 * rounded to four decimals.
	 */
	public MediaDimension mediaDimension = new MediaDimension("A1",
			1683.779541015625f, 2381.102294921875f);// A1

	/** Rendering param */
	public String fz_ScaleX = "100"; // 倍率
	public String fz_ScaleY = "100";

	/** ImageSetter param */
	public String fz_RotateAngle = "0"; // 转动角度
	public String fz_Mirror = "false";
	public String cutMedia = "false"; // 切纸
	public String punch = "false"; // 打孔
	public String centerAcross = "None";
	public String polarity = "Negative";
	public String fz_CheckLine = "true";

	/**
	 * Overwrites every field from the INI file; each read names a fallback value, which for most
	 * keys matches the field's initializer (the "UserMediaType" fallback is "A1", not "Default").
	 */
	protected void loadParam(INIFileAccessor iniFile) {

		/** JtpType */
		jtpType2 = iniFile.get("JtpType", "JtpType2", "0");

		/** Device parameters */
		String res = iniFile.get("RenderingResolution", "Resolution", "300 300");
		// DeviceResolution parses the string; the fallback "300 300" matches the 300 by 300
		// initializer.
		resolution = new DeviceResolution(res);

		/** Color Mode */
		fz_ProcessColorModel = iniFile
				.get("ColorantControl", "ProcessColorModel",
						"DeviceCMYK");
		// Values starting with "DeviceCurveProperties" lose their first six characters, so
		// "DeviceCurveProperties" becomes "CurveProperties"; values such as "DeviceCMYK" are kept
		// as read.
		if (fz_ProcessColorModel.startsWith("DeviceCurveProperties")) {
			fz_ProcessColorModel = fz_ProcessColorModel.substring(6);
		}
		// Must run before loadSelector, because parseSelector tests each screen's separation
		// against colorantOrder to set its output flag.
		colorantOrder = getColorOrder(iniFile);
		loadSelector(iniFile);

		/** Screen param */
		fz_useEagleFAM2 = iniFile.get("ScreeningParams", "FZ_useEagleFAM2",
				"false");
		fz_overrideJobAngle = iniFile.get("ScreeningParams",
				"FZ_overrideJobAngle", "true");
		fz_overrideJobDotType = iniFile.get("ScreeningParams",
				"FZ_overrideJobDotType", "true");
		fz_overrideJobFreq = iniFile.get("ScreeningParams",
				"FZ_overrideJobFreq", "true");
		fz_usePrecisionScreen = iniFile.get("ScreeningParams",
				"FZ_usePrecisionScreen", "true");

		/** Color Selector param */
		int spotCount = iniFile.getInt("ColorSelector", "SpotNumber", 0);
		// A new map for each load, so spots from an earlier load never mix with this file's
		// entries.
		spotInfo = new HashMap<String, CustomSpotColor>();
		for (int i = 0; i < spotCount; i++) {
			String desc = iniFile.get("ColorSelector", "SpotInfo" + i);
			// The default spot screen has no SpotInfo entry, since saveParam writes one per spotInfo.
			if (desc == null) {
				continue;
			}
			CustomSpotColor spot = paserSpotInfo(desc);
			// A later entry with the same spot name replaces the earlier one.
			spotInfo.put(spot.getSpotName(), spot);
		}

		/** Color Superposition */
		fz_EnableSpotColor = iniFile.get("SeparationControlParams",
				"FZ_EnableSpotColor", "true");
		fz_OutputBlankPlane = iniFile.get("SeparationControlParams",
				"FZ_OutputBlankPlane", "false");
		fz_OverrideStroke = iniFile.get("SeparationControlParams",
				"FZ_OverrideStroke", "false");
		fz_StrokeAdjustment = iniFile
				.get("SeparationControlParams", "FZ_StrokeAdjustment",
						"false");
		fz_UserDefinedOverprintParams = iniFile.get(
				"SeparationControlParams", "FZ_UserDefinedOverprintParams",
				"true");
		fz_OverprintParams = iniFile.get("SeparationControlParams",
				"FZ_OverprintParams", "DisableBlack");

		/** Quality */
		fz_ShadingQuality = iniFile.get("SeparationControlParams",
				"FZ_ShadingQuality", "Mediam");
		fz_ImageQuality = iniFile.get("SeparationControlParams",
				"FZ_ImageQuality", "Fine");

		/** Media */
		userMediaType = iniFile.get("Media", "UserMediaType", "A1");
		String strDim = iniFile.get("Media", "Dimension", "1683.7795 2381.1023"); //横版A1默认大小
		mediaDimension = MediaDimension.parseMediaDimension(userMediaType,
				strDim);

		/** Rendering */
		fz_ScaleX = iniFile.get("RenderingParams", "FZ_ScaleX", "100");
		fz_ScaleY = iniFile.get("RenderingParams", "FZ_ScaleY", "100");

		/** ImageSetter */
		fz_RotateAngle = iniFile.get("ImageSetterParams", "Rotate",
				"0");
		fz_Mirror = iniFile.get("ImageSetterParams", "MirrorAround", "false");
		cutMedia = iniFile.get("ImageSetterParams", "CutMedia", "false");
		punch = iniFile.get("ImageSetterParams", "Punch", "false");
		centerAcross = iniFile.get("ImageSetterParams", "CenterAcross",
				"None");
		polarity = iniFile.get("ImageSetterParams", "Polarity", "Negative");
		fz_CheckLine = iniFile.get("ImageSetterParams", "FZ_CheckLine",
				"true");

		// The checksum flags are the only real booleans here, read with getBoolean and saved with
		// String.valueOf.
		fz_ClearChecksum = iniFile.getBoolean("ChecksumParams",
				"FZ_ClearChecksum", false);
		fz_RegenChecksum = iniFile.getBoolean("ChecksumParams",
				"FZ_RegenChecksum", false);
	}

	/**
	 * Mirrors loadParam key for key; the selector counts are written after their numbered entries.
	 */
	protected void saveParam(INIFileAccessor iniFile) {

		/** JtpType */
		iniFile.add("JtpType", "JtpType2", jtpType2);
		/** Device parameters */
		iniFile.add("RenderingResolution", "Resolution", resolution
				.getSavedString());

		/** Color Mode */
		iniFile.add("ColorantControl", "ProcessColorModel",
				fz_ProcessColorModel);
		setColorOrder(iniFile, colorantOrder);
		// saveSelector writes SpotNumber as the spot screen selector count, and loadParam reads
		// that same key as the SpotInfo count, skipping the numbers that have no SpotInfo.
		saveSelector(iniFile);
		// Spots are numbered from 0 in the map's iteration order, which can differ from the order
		// they were read in; loadParam keys them by name, so the numbering carries no meaning.
		int index = 0;
		for (Map.Entry<String, CustomSpotColor> entry : spotInfo.entrySet()) {
			CustomSpotColor spot = entry.getValue();
			String saveValue = genSaveValue(spot);
			iniFile.add("ColorSelector", "SpotInfo" + (index++), saveValue);
		}

		/** Screen param */
		iniFile
				.add("ScreeningParams", "FZ_useEagleFAM2", fz_useEagleFAM2);
		iniFile.add("ScreeningParams", "FZ_overrideJobAngle",
				fz_overrideJobAngle);
		iniFile.add("ScreeningParams", "FZ_overrideJobDotType",
				fz_overrideJobDotType);
		iniFile.add("ScreeningParams", "FZ_overrideJobFreq", fz_overrideJobFreq);
		iniFile.add("ScreeningParams", "FZ_usePrecisionScreen",
				fz_usePrecisionScreen);

		/** Color Control */
		iniFile.add("SeparationControlParams", "FZ_EnableSpotColor",
				fz_EnableSpotColor);
		iniFile.add("SeparationControlParams", "FZ_OutputBlankPlane",
				fz_OutputBlankPlane);
		iniFile.add("SeparationControlParams", "FZ_OverrideStroke",
				fz_OverrideStroke);
		iniFile.add("SeparationControlParams", "FZ_StrokeAdjustment",
				fz_StrokeAdjustment);
		iniFile.add("SeparationControlParams",
				"FZ_UserDefinedOverprintParams",
				fz_UserDefinedOverprintParams);
		iniFile.add("SeparationControlParams", "FZ_OverprintParams",
				fz_OverprintParams);

		/** Quality */
		iniFile.add("SeparationControlParams", "FZ_ShadingQuality",
				fz_ShadingQuality);
		iniFile.add("SeparationControlParams", "FZ_ImageQuality",
				fz_ImageQuality);

		/** Media */
		iniFile.add("Media", "UserMediaType", userMediaType);
		iniFile.add("Media", "Dimension", mediaDimension.toSavedString());

		/** Rendering */
		iniFile.add("RenderingParams", "FZ_ScaleX", fz_ScaleX);
		iniFile.add("RenderingParams", "FZ_ScaleY", fz_ScaleY);

		/** ImageSetter */
		iniFile.add("ImageSetterParams", "Rotate", fz_RotateAngle);
		iniFile.add("ImageSetterParams", "MirrorAround", fz_Mirror);
		iniFile.add("ImageSetterParams", "CutMedia", cutMedia);
		iniFile.add("ImageSetterParams", "Punch", punch);
		iniFile.add("ImageSetterParams", "CenterAcross", centerAcross);
		iniFile.add("ImageSetterParams", "Polarity", polarity);
		iniFile.add("ImageSetterParams", "FZ_CheckLine", fz_CheckLine);

		iniFile.add("ChecksumParams", "FZ_ClearChecksum", String
				.valueOf(fz_ClearChecksum));
		iniFile.add("ChecksumParams", "FZ_RegenChecksum", String
				.valueOf(fz_RegenChecksum));

	}

	/**
	 * Parses the form genSaveValue writes, "(name)/outTypeIndex/replaceBy/c/m/y/k": for
	 * "(Gold)/1/Black/0/0.2/1/0" the name is Gold, the out type comes from index 1, the
	 * replacement is "Black" and CMYK is 0, 0.2, 1, 0. Fields from index 3 on fill cmyk in order,
	 * so a shorter entry leaves the missing components at 0; the first three fields are required,
	 * and a non-numeric number throws NumberFormatException.
	 */
	private CustomSpotColor paserSpotInfo(String desc) {
		String descArrays[] = desc.split("/");

		/**
		 * 按索引建立颜色
		 */
		float cmyk[] = new float[4];
		for (int i = 3; i < descArrays.length; i++) {
			cmyk[i - 3] = Float.parseFloat(descArrays[i]);
		}

		// 去掉名称两侧的括号
		String name = descArrays[0].replaceAll("\\((.*)\\)", "$1");
		CustomSpotColor spot = new CustomSpotColor(null, name, cmyk[0], cmyk[1], cmyk[2], cmyk[3]);

		int outTypeIndex = Integer.parseInt(descArrays[1]);
		spot.setOutType(SpotOutType.paserIndex(outTypeIndex));
		spot.setReplaceBy(descArrays[2]);
		return spot;
	}

	/**
	 * The name goes inside parentheses and the out type is saved as its index, so paserSpotInfo
	 * can rebuild the same spot.
	 */
	private String genSaveValue(CustomSpotColor spot) {
		StringBuffer sb = new StringBuffer();
		sb.append("(").append(spot.getSpotName()).append(")");
		sb.append("/").append(spot.getOutType().getIndex());
		sb.append("/").append(spot.getReplaceBy());
		sb.append("/").append(spot.getCyan());
		sb.append("/").append(spot.getMagenta());
		sb.append("/").append(spot.getYellow());
		sb.append("/").append(spot.getBlack());
		return sb.toString();
	}

	/**
	 * Puts back the CMYK selectors and the device, screen, quality, media, rendering, image setter
	 * and checksum defaults; jtpType2, the two overprint settings and spotInfo are left as they
	 * are, and userMediaType becomes "A4", not the initializer's "Default".
	 */
	public void reset() {
		// "CMYK"：有五个分色选择器对应起来
		setColorModelSelectorOrder("CMYK");

		/** Device parameters */
		resolution = new DeviceResolution(300f, 300f);

		/** Screen param */
		fz_useEagleFAM2 = "false"; // 是否使用 EagleFAM2 加网
		fz_overrideJobAngle = "true"; // 网点角度
		fz_overrideJobDotType = "true"; // 网点类型
		fz_overrideJobFreq = "true"; // 网点线数
		fz_usePrecisionScreen = "true"; // 高精度印版输出

		/** Color superposition param */
		fz_EnableSpotColor = "true"; // 激活专色
		fz_OutputBlankPlane = "false"; // 是否输出空白板 窄带印刷
		fz_OverrideStroke = "false"; // 粗细转换为底纹 窄带印刷
		fz_StrokeAdjustment = "false";

		/** Quality param */
		fz_ShadingQuality = "Mediam"; // 渐变细致程度
		fz_ImageQuality = "Fine"; // 图像质量

		/** Media param */
		userMediaType = "A4";
		mediaDimension = new MediaDimension("A1", 1683.779541015625, 2381.102294921875);

		/** Rendering param */
		fz_ScaleX = "100";
		fz_ScaleY = "100";

		/** ImageSetter param */
		fz_RotateAngle = "0";
		fz_Mirror = "false";
		cutMedia = "false";
		punch = "false";
		centerAcross = "None";
		polarity = "Negative";
		fz_CheckLine = "true";
		fz_ClearChecksum = false;
		fz_RegenChecksum = false;
	}

	protected String getTestFilePath() {
		return "test/jtpparam/Output.param";
	}

	/*
	 * 应该将分色信息的读取放在IProperties中，这样可能更合理. 但这样会影响到默认参的数读取， 修改起来比较麻烦，目前只能暂时放在这里.
	 */
	private void loadSelector(INIFileAccessor iniFile) {
		// Both lists are cleared and refilled to exactly the stored counts, so they reflect the
		// file rather than adding to earlier entries.
		screenSelector.removeAllElements();
		int count = StringUtils.getInteger(iniFile.get("ColorSelector",
				"SeparationNumber", "0"));
		for (int i = 0; i < count; i++) {
			ScreenParam val = parseSelector(iniFile.get("ColorSelector",
					"ScreenSelector" + i));
			screenSelector.addElement(val);
		}

		spotColorSelector.removeAllElements();
		count = StringUtils.getInteger(iniFile.get("ColorSelector",
				"SpotNumber", "0"));
		for (int i = 0; i < count; i++) {
			// Spot screens are created as read; unlike process screens they get no output flag
			// here.
			ScreenParam val = ScreenParam.createScreenParam(iniFile.get(
					"ColorSelector", "SpotColorSelector" + i));
			spotColorSelector.addElement(val);
		}
	}

	/**
	 * For both lists, entries are written from 0 using ScreenParam.toString and then their count,
	 * which loadSelector uses to read back exactly that many.
	 */
	private void saveSelector(INIFileAccessor iniFile) {
		for (int i = 0; i < screenSelector.size(); i++) {
			ScreenParam val = screenSelector.elementAt(i);
			iniFile.add("ColorSelector", "ScreenSelector" + i, val.toString());
		}
		iniFile.add("ColorSelector", "SeparationNumber", String
				.valueOf(screenSelector.size()));

		for (int i = 0; i < spotColorSelector.size(); i++) {
			ScreenParam val = spotColorSelector.elementAt(i);
			iniFile.add("ColorSelector", "SpotColorSelector" + i, val
					.toString());
		}
		iniFile.add("ColorSelector", "SpotNumber", String
				.valueOf(spotColorSelector.size()));
	}

	/**
	 * Marks the screen for output when the order code of its separation name occurs in
	 * colorantOrder; indexOf is a substring test, not a match on whole '>'-separated codes.
	 */
	private ScreenParam parseSelector(String desc) {
		ScreenParam val = ScreenParam.createScreenParam(desc);

		String order = ColorMode.getColorOrderByName(val.getSepName());
		if (colorantOrder.indexOf(order) != -1) {
			val.setIsOutput(true);
		} else {
			val.setIsOutput(false);
		}
		return val;
	}

	/**
	 * Reads Number entries SeparationSpec0, SeparationSpec1, ..., turns each name into its order
	 * code and joins them with '>', giving the form "a>b>c" for Number 3. Number 0 or less gives
	 * "", and a missing SeparationSpec counts as "Gray".
	 */
	private String getColorOrder(INIFileAccessor iniFile) {
		StringBuffer buf = new StringBuffer();
		int number = StringUtils.getInteger(iniFile.get("ColorantOrder",
				"Number", "0"));

		if (number <= 0) {
			return buf.toString();
		}

		// 第一条
		String sep = iniFile.get("ColorantOrder", "SeparationSpec0", "Gray");
		buf.append(ColorMode.getColorOrderByName(sep));

		for (int i = 1; i < number; i++) {
			String sep2 = iniFile.get("ColorantOrder", "SeparationSpec" + i,
					"Gray");
			buf.append('>').append(ColorMode.getColorOrderByName(sep2));
		}

		return buf.toString();
	}

	/**
	 * Inverse of getColorOrder: each '>'-separated code becomes a SeparationSpec name numbered
	 * from 0, then Number gets the count; StringTokenizer skips empty pieces, so "" writes Number
	 * 0 and "C>>M" writes two entries.
	 */
	private void setColorOrder(INIFileAccessor iniFile, String order) {
		StringTokenizer token = new StringTokenizer(order, ">");
		int count = 0;
		while (token.hasMoreTokens()) {
			String colorName = ColorMode.getColorNameByOrder(token.nextToken());
			iniFile.add("ColorantOrder", "SeparationSpec" + count, colorName);
			count++;
		}
		iniFile.add("ColorantOrder", "Number", String.valueOf(count));
	}

	/**
	 * Only "CMYK" and "Gray" change anything; any other mode leaves the process color model, the
	 * order and both selector lists as they were. Each branch clears both lists first, so repeated
	 * calls do not pile up entries.
	 */
	public void setColorModelSelectorOrder(String colorMode) {
		if ("CMYK".equals(colorMode)) {
			fz_ProcessColorModel = "Device" + colorMode; // 过程色模式
			colorantOrder = "C>M>Y>K"; // "C > M > Y" 分色输出顺序

			screenSelector.removeAllElements();
			// 添加默认分色参数 for PS
			screenSelector.addElement(ScreenParam
					.createScreenParam("(Cyan)/Round/1024/15/175/0"));
			screenSelector.addElement(ScreenParam
					.createScreenParam("(Magenta)/Round/1024/45/175/0"));
			screenSelector.addElement(ScreenParam
					.createScreenParam("(Yellow)/Round/1024/90/175/0"));
			screenSelector.addElement(ScreenParam
					.createScreenParam("(Black)/Round/1024/75/175/0"));
			spotColorSelector.removeAllElements();
			spotColorSelector.addElement(ScreenParam
					.createScreenParam("(Default spot)/Round/1024/75/175/0"));
		} else if ("Gray".equals(colorMode)) {
			fz_ProcessColorModel = "Device" + colorMode; // 过程色模式
			colorantOrder = "Gray"; // "C > M > Y" 分色输出顺序

			screenSelector.removeAllElements();
			// 添加默认分色参数 for PS
			screenSelector.addElement(ScreenParam
					.createScreenParam("(Gray)/Round/1024/45/175/0"));
			spotColorSelector.removeAllElements();
			spotColorSelector.addElement(ScreenParam
					.createScreenParam("(Default spot)/Round/1024/75/175/0"));
		}
	}

	/**
	 * Returns the live Vector rather than a copy, so a caller's edits change what saveSelector
	 * writes.
	 */
	public Vector getSpotColorSelector() {
		return spotColorSelector;
	}

	public Vector getScreenSelector() {
		return screenSelector;
	}

	public void setRet(boolean b) {
		this.bRet = b;
	}

	public boolean getRet() {
		return bRet;
	}

	/**
	 * False on construction; reset sets false, and loadParam uses false as the fallback.
	 */
	public boolean fz_ClearChecksum;
	public boolean fz_RegenChecksum;
	/**
	 * Starts as the immutable empty map; loadParam replaces it with a HashMap, and saveParam
	 * writes no SpotInfo keys while it is empty.
	 */
	public Map<String, CustomSpotColor> spotInfo = Collections.emptyMap();
}
