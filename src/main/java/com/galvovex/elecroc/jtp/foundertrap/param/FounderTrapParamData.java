/*
 * Holds every trap setting in package-visible fields that the tab panes read and write directly,
 * and maps them to and from INI sections. Fractions that the file stores as decimals, such as
 * 0.25, are kept in memory as whole percents, such as 25. Per-color rows live in colorData.
 * saveParam writes the keys that loadParam reads, but FZ_ColorOrder is rebuilt from the colorData
 * names rather than from the loaded array. Field defaults apply only until loadParam overwrites
 * them.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.trap.ColorType;

import java.math.BigDecimal;
import java.util.Vector;

public class FounderTrapParamData extends JtpParamData {

	@Override
	protected String getTestFilePath() {
		return null;
	}

	// 参数设置
	boolean FZ_AreaTrapping = false;
	boolean FZ_GlobalTrapping = false;
	boolean FZ_InkSet = false;
	boolean FZ_Thum = false;
	boolean FZ_SpotPolicy = true;
	String[] FZ_ColorOrder;
	// Rule Param
	int FZ_DefaultStepLimit = 25;
	float FZ_CommonDensity;
	int FZ_BlackColor;
	float FZ_BlackDensity;
	int FZ_Sliding;
	int FZ_DefaultColorScaling;
	String FZ_Placement;
	int FZ_Resolution;
	String FZ_Quality;
	String FZ_AutoSpotPolicy;
	boolean FZ_ImageTOjbject;
	boolean FZ_ImageToImage;
	boolean FZ_Trap1Bit;
	boolean FZ_FineBitmapTrapping = false;
	boolean FZ_ImageInternTrapping = false;
	// gemotry param
	float FZ_Normal;
	float FZ_Black;
	GeometryPane.UnitType FZ_Unit;
	String FZ_End;
	String FZ_Joint;

	// small object param
	float FZ_TextStep;
	float FZ_TextWidth;
	float FZ_LineStep;
	float FZ_LineWidth;

	/**
	 * Each row holds five elements: name, ColorType, Float density, Integer step-limit percent and
	 * Integer color-scaling percent.
	 */
	Vector<Object[]> colorData = new Vector<Object[]>();
	/**
	 * This field is boxed. loadParam passes 0 as the fallback when the key is absent.
	 */
	Float FZ_TimeOut;

	/**
	 * The value goes through Double.toString and BigDecimal so the printed decimal digits are
	 * shifted exactly. "0.29" gives 29, while 0.29 * 100 in double is 28.999999999999996 and would
	 * truncate to 28. intValue then drops any further digits, so "0.255" gives 25. Text that is
	 * not a number throws NumberFormatException.
	 */
	private int changeToPercent(String str) {
		double value = Double.parseDouble(str);
		return new BigDecimal(Double.toString(value)).movePointRight(2).intValue();
	}

	/**
	 * This reverses changeToPercent: 25 gives "0.25", 100 gives "1.0" and 0 gives "0.0".
	 */
	private String changFromPercent(int percent) {
		double value = percent / 100.0;
		return String.valueOf(value);
	}

	@Override
	protected void loadParam(INIFileAccessor iniFile) {

		String setionName = "GeneralParams";
		FZ_AreaTrapping = Boolean.parseBoolean(iniFile.get(setionName, "FZ_AreaTrapping"));
		FZ_GlobalTrapping = Boolean.parseBoolean(iniFile.get(setionName, "FZ_GlobalTrapping"));
		FZ_InkSet = Boolean.parseBoolean(iniFile.get(setionName, "FZ_InkSet"));
		// FZ_Thum comes from PreviewParams with a "false" fallback, while most keys here have no
		// fallback.
		FZ_Thum = Boolean.parseBoolean(iniFile.get("PreviewParams", "FZ_Thum", "false"));
		FZ_TimeOut = iniFile.getFloat(setionName, "FZ_TimeOut", 0);
		FZ_AutoSpotPolicy = iniFile.get(setionName, "FZ_AutoSpotPolicy", "Use Spot Color of Jobs");
		// color Param
		setionName = "ColorParams";
		FZ_SpotPolicy = Boolean.parseBoolean(iniFile.get(setionName, "FZ_SpotPolicy"));
		String colorOrderStr = iniFile.get(setionName, "FZ_ColorOrder");
		// An empty string splits to a one-element array holding "", not to an empty array.
		FZ_ColorOrder = colorOrderStr.split("#");
		// FZ_ColorCount decides how many TrapColorN sections are read, starting at TrapColor0.
		int colorCount = Integer.parseInt(iniFile.get(setionName, "FZ_ColorCount"));
		// The list is cleared first, so a second load replaces the rows instead of adding
		// duplicates.
		colorData.clear();
		for (int i = 0; i < colorCount; i++) {

			Object[] color = new Object[5];
			// setionName is reused here for each color section and is reset to RuleParams after
			// the loop.
			setionName = "TrapColor" + i;
			color[0] = iniFile.get(setionName, "FZ_Name");
			color[1] = ColorType.praseSaveValue(iniFile.get(setionName, "FZ_Type"));
			color[2] = Float.parseFloat(iniFile.get(setionName, "FZ_Density"));

			// The file stores fractions, for example 0.25, which become the percent 25 held in the
			// row.
			color[3] = changeToPercent(iniFile.get(setionName, "FZ_StepLimit"));
			color[4] = changeToPercent(iniFile.get(setionName, "FZ_ColorScaling"));

			colorData.add(color);
		}
		// Rule Param
		setionName = "RuleParams";

		// Step limit, black color, sliding and color scaling are converted to percents, while the
		// densities stay as raw floats.
		FZ_DefaultStepLimit = changeToPercent(iniFile.get(setionName, "FZ_DefaultStepLimit"));
		FZ_CommonDensity = Float.parseFloat(iniFile.get(setionName, "FZ_CommonDensity"));
		FZ_BlackColor = changeToPercent(iniFile.get(setionName, "FZ_BlackColor"));
		FZ_BlackDensity = Float.parseFloat(iniFile.get(setionName, "FZ_BlackDensity"));
		FZ_Sliding = changeToPercent(iniFile.get(setionName, "FZ_Sliding"));
		FZ_DefaultColorScaling = changeToPercent(iniFile.get(setionName, "FZ_DefaultColorScaling"));

		FZ_Placement = iniFile.get(setionName, "FZ_Placement");
		FZ_Resolution = Integer.parseInt(iniFile.get(setionName, "FZ_Resolution"));
		FZ_Quality = iniFile.get(setionName, "FZ_Quality");
		FZ_ImageTOjbject = Boolean.parseBoolean(iniFile.get(setionName, "FZ_ImageTOjbject"));
		FZ_ImageToImage = Boolean.parseBoolean(iniFile.get(setionName, "FZ_ImageToImage"));
		FZ_Trap1Bit = Boolean.parseBoolean(iniFile.get(setionName, "FZ_Trap1Bit"));
		// These two keys fall back to "false" when absent, so older files without them still load.
		FZ_FineBitmapTrapping = Boolean.parseBoolean(iniFile.get(setionName, "FZ_FineBitmapTrapping", "false"));
		FZ_ImageInternTrapping = Boolean.parseBoolean(iniFile.get(setionName, "FZ_ImageInternTrapping", "false"));
		// Geometry param
		setionName = "GeometryParams";
		FZ_Normal = Float.parseFloat(iniFile.get(setionName, "FZ_Normal"));
		FZ_Black = Float.parseFloat(iniFile.get(setionName, "FZ_Black"));
		FZ_Unit = GeometryPane.UnitType.paraseUnitType(iniFile.get(setionName, "FZ_Unit"));
		FZ_End = iniFile.get(setionName, "FZ_End");
		FZ_Joint = iniFile.get(setionName, "FZ_Joint");

		// small Object
		setionName = "SmallObjectParams";
		FZ_TextStep = Float.parseFloat(iniFile.get(setionName, "FZ_TextStep"));
		FZ_TextWidth = Float.parseFloat(iniFile.get(setionName, "FZ_TextWidth"));
		// The file key FZ_LineLimit feeds FZ_LineStep, and saveParam writes it under the same key.
		FZ_LineStep = Float.parseFloat(iniFile.get(setionName, "FZ_LineLimit"));
		FZ_LineWidth = Float.parseFloat(iniFile.get(setionName, "FZ_LineWidth"));

	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {

		// General Param
		String setionName = "GeneralParams";

		iniFile.add(setionName, "FZ_AreaTrapping", String.valueOf(FZ_AreaTrapping));
		iniFile.add(setionName, "FZ_GlobalTrapping", String.valueOf(FZ_GlobalTrapping));
		iniFile.add(setionName, "FZ_InkSet", String.valueOf(FZ_InkSet));
		iniFile.add("PreviewParams", "FZ_Thum", String.valueOf(FZ_Thum));
		iniFile.add(setionName, "FZ_TimeOut", String.valueOf(FZ_TimeOut));
		iniFile.add(setionName, "FZ_AutoSpotPolicy", String.valueOf(FZ_AutoSpotPolicy));
		// color Param
		setionName = "ColorParams";
		iniFile.add(setionName, "FZ_SpotPolicy", String.valueOf(FZ_SpotPolicy));
		// For names Cyan and Magenta the buffer becomes "Cyan#Magenta#". The trailing separator is
		// cut below, and an empty list writes "".
		StringBuffer colorOder = new StringBuffer();
		for (Object[] color : colorData) {
			colorOder.append(color[0]);
			colorOder.append("#");
		}
		// 去掉末尾的分隔符
		iniFile.add(setionName, "FZ_ColorOrder",
				colorOder.length() > 0 ? colorOder.substring(0, colorOder.length() - 1) : "");

		// The count matches the TrapColor0 to TrapColorN-1 sections written next, which is what
		// loadParam loops over.
		iniFile.add(setionName, "FZ_ColorCount", String.valueOf(colorData.size()));
		int index = 0;
		for (Object[] color : colorData) {
			// The post-increment makes the first section TrapColor0.
			setionName = "TrapColor" + index++ + "";
			iniFile.add(setionName, "FZ_Name", color[0].toString());
			iniFile.add(setionName, "FZ_Type", ((ColorType) (color[1])).getSaveValue());
			iniFile.add(setionName, "FZ_Density", color[2].toString());

			// The (int) cast unboxes the element, which must be an Integer or the cast throws.
			iniFile.add(setionName, "FZ_StepLimit", changFromPercent(((int) color[3])));
			iniFile.add(setionName, "FZ_ColorScaling", changFromPercent(((int) color[4])));
		}

		// Rule Param
		setionName = "RuleParams";
		iniFile.add(setionName, "FZ_DefaultStepLimit", changFromPercent(FZ_DefaultStepLimit));// 界面中以0-100数值显示，写出时除以100

		iniFile.add(setionName, "FZ_CommonDensity", String.valueOf(FZ_CommonDensity));
		iniFile.add(setionName, "FZ_BlackColor", changFromPercent(FZ_BlackColor));
		iniFile.add(setionName, "FZ_BlackDensity", String.valueOf(FZ_BlackDensity));
		iniFile.add(setionName, "FZ_Sliding", changFromPercent(FZ_Sliding));

		iniFile.add(setionName, "FZ_DefaultColorScaling", changFromPercent(FZ_DefaultColorScaling));
		iniFile.add(setionName, "FZ_Placement", String.valueOf(FZ_Placement));
		iniFile.add(setionName, "FZ_Resolution", String.valueOf(FZ_Resolution));
		iniFile.add(setionName, "FZ_Quality", String.valueOf(FZ_Quality));
		iniFile.add(setionName, "FZ_ImageTOjbject", String.valueOf(FZ_ImageTOjbject));
		iniFile.add(setionName, "FZ_ImageToImage", String.valueOf(FZ_ImageToImage));
		iniFile.add(setionName, "FZ_Trap1Bit", String.valueOf(FZ_Trap1Bit));
		iniFile.add(setionName, "FZ_FineBitmapTrapping", String.valueOf(FZ_FineBitmapTrapping));
		iniFile.add(setionName, "FZ_ImageInternTrapping", String.valueOf(FZ_ImageInternTrapping));

		// Geometry param
		setionName = "GeometryParams";
		iniFile.add(setionName, "FZ_Normal", String.valueOf(FZ_Normal));
		iniFile.add(setionName, "FZ_Black", String.valueOf(FZ_Black));
		// FZ_Unit must be set, because getSaveValue is called on it directly.
		iniFile.add(setionName, "FZ_Unit", FZ_Unit.getSaveValue());
		iniFile.add(setionName, "FZ_End", String.valueOf(FZ_End));
		iniFile.add(setionName, "FZ_Joint", String.valueOf(FZ_Joint));

		// small Object
		setionName = "SmallObjectParams";
		iniFile.add(setionName, "FZ_TextStep", String.valueOf(FZ_TextStep));
		iniFile.add(setionName, "FZ_TextWidth", String.valueOf(FZ_TextWidth));

		iniFile.add(setionName, "FZ_LineLimit", String.valueOf(FZ_LineStep));
		iniFile.add(setionName, "FZ_LineWidth", String.valueOf(FZ_LineWidth));
	}

	@Override
	public void reset() {

	}
}
