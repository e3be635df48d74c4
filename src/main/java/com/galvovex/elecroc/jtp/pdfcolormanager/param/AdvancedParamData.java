/*
 * Holds the advanced job settings in three groups (spot color, black preservation and color
 * mapping) and moves them to and from an INI-style parameter file. loadParam and saveParam use the
 * same section and key names. A color pair's values are written with toStringValue and read back
 * through setColorValue(String), so both sides share the space-separated format. reset restores
 * the same defaults as the field initializers, clone copies the pair list deeply, and equals
 * compares every setting and then the pairs in order.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.ColorPair;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColor;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColorFactory;

import java.util.Vector;

/**
 * <p>Description: 高级参数内容作集合，包括各控制的参数值作数值
 */
public class AdvancedParamData extends JtpParamData
{
	/**
	 * 专色对页面应用的启用
	 */
	boolean applySpotColorPage = true;
	/**
	 * 替换表中对象的启用
	 */
	boolean applySpotColorInTable = false;
	/**
	 * 专色替换表
	 */
	String spotColorTable = "None";
	
	/**
	 * 图象CMYK黑色保存的启用
	 */
	boolean imgCMYKPreserve = false;
	/**
	 * 图形CMYK黑色保存的启用
	 */
	boolean grfCMYKPreserve = false;
	/**
	 * 图象RGB黑色保存的启用
	 */
	boolean imgRGBPreserve = false;
	/**
	 * 图形RGB黑色保存的启用
	 */
	boolean grfRGBPreserve = false;
	
	/**
	 * 误差容限
	 */
	int toleranceValColorMap = 1;
	/**
	 * 图象中颜色对映射的启用
	 */
	boolean imgEnabledColorMap = false;
	/**
	 * 图形中的颜色对映射的启用
	 */
	boolean grfEnabledColorMap = true;
	/**
	 * 欲进行映射的颜色对数量
	 */
	int colorPairsCountColorMap = 0;
	/**
	 * 欲映射的颜色对列表
	 */
	Vector<ColorPair> colorMapList = new Vector<ColorPair>();
	
	public boolean isApplySpotColorPageEnabled() {
		return applySpotColorPage;
	}
	
	public void setApplySpotColorPageEnabled(boolean applySpotColorPage) {
		this.applySpotColorPage = applySpotColorPage;
	}
	
	public boolean isApplySpotColorInTableEnabled() {
		return applySpotColorInTable;
	}
	
	public void setApplySpotColorInTableEnabled(boolean applySpotColorInTable) {
		this.applySpotColorInTable = applySpotColorInTable;
	}
	
	public String getSpotColorTable() {
		return spotColorTable;
	}
	
	public void setSpotColorTable(String spotColorTable) {
		this.spotColorTable = spotColorTable;
	}
	
	public boolean isImgCMYKPreserveEnabled() {
		return imgCMYKPreserve;
	}

	public void setImgCMYKPreserveEnabled(boolean imgCMYK) {
		this.imgCMYKPreserve = imgCMYK;
	}
	
	public boolean isGrfCMYKPreserveEnabled() {
		return grfCMYKPreserve;
	}

	public void setGrfCMYKPreserveEnabled(boolean grfCMYK) {
		this.grfCMYKPreserve = grfCMYK;
	}

	public boolean isImgRGBPreserveEnabled() {
		return imgRGBPreserve;
	}

	public void setImgRGBPreserveEnabled(boolean imgRGB) {
		this.imgRGBPreserve = imgRGB;
	}
	
	public boolean isGrfRGBPreserveEnabled() {
		return grfRGBPreserve;
	}

	public void setGrfRGBPreserveEnabled(boolean grfRGB) {
		this.grfRGBPreserve = grfRGB;
	}
	
	public int getToleranceValColorMap() {
		return toleranceValColorMap;
	}

	public void setToleranceValColorMap(int toleranceVal) {
		this.toleranceValColorMap = toleranceVal;
	}

	public boolean isImgEnabledColorMap() {
		return imgEnabledColorMap;
	}

	public void setImgEnabledColorMapEnabled(boolean imgEnabled) {
		this.imgEnabledColorMap = imgEnabled;
	}

	public boolean isGrfEnabledColorMap() {
		return grfEnabledColorMap;
	}

	public void setGrfEnabledColorMapEnabled(boolean grfEnabled) {
		this.grfEnabledColorMap = grfEnabled;
	}

	/**
	 * Reports the list size rather than the stored count field, which only loadParam and saveParam
	 * refresh.
	 */
	public int getColorPairsCountColorMap() {
		return colorMapList.size();
	}

	/**
	 * Returns the live list, so callers that add or remove pairs change this object directly.
	 */
	public Vector<ColorPair> getColorPairs() {
		return colorMapList;
	}

	/**
	 * 指定参数的读入的方法
	 * 
	 * @param	iniFile 参数文件句柄
	 */
	protected void loadParam(INIFileAccessor iniFile)
	{
		// A NumberFormatException from any parse, such as a color value in setColorValue, ends
		// loading at once. Settings read before it keep their new values, and the pair list holds
		// only the pairs completed so far.
		try{
			//专色系
			String sectionName = "PCSpotColorParams";
			applySpotColorPage = StringUtils.getBoolean(iniFile.get(sectionName, "ApplySpotColorPage", "true"));
			applySpotColorInTable = StringUtils.getBoolean(iniFile.get(sectionName, "ApplySpotColorInTable", "true"));
			spotColorTable = iniFile.get(sectionName, "SpotColorTable", "None");
		
			//黑色保存系
			sectionName = "PCPreserveBlackParams";
			imgCMYKPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "ImgCMYK", "false"));
			grfCMYKPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "GrfCMYK", "false"));
			imgRGBPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "ImgRGB", "false"));
			grfRGBPreserve = StringUtils.getBoolean(iniFile.get(sectionName, "GrfRGB", "false"));
			
			//颜色影射页面
			sectionName = "PCColorMapParams";
			// Tolerance is read as an integer; the two flags below enable mapping for images and
			// for graphics separately.
			toleranceValColorMap = StringUtils.getInteger(iniFile.get(sectionName, "ToleranceVal", "0"));
			imgEnabledColorMap = StringUtils.getBoolean(iniFile.get(sectionName, "ImgEnabled", "false"));
			grfEnabledColorMap = StringUtils.getBoolean(iniFile.get(sectionName, "GrfEnabled", "false"));
			//颜色对列表
			colorPairsCountColorMap = StringUtils.getInteger(iniFile.get(sectionName, "ColorPairsCount", "0"));
			// The list is replaced, not cleared, so a list obtained earlier from getColorPairs
			// keeps its old pairs.
			colorMapList = new Vector<ColorPair>(colorPairsCountColorMap);
			// Pairs live in numbered sections; e.g. a count of 2 reads PCColorPair0 and
			// PCColorPair1, each with FromModel, ToModel, FromVal, ToVal and Using.
			for (int i=0; i<colorPairsCountColorMap; ++i)
			{
				sectionName = "PCColorPair"+i;
				// The model name, such as "CMYK", picks the color class through FColorFactory
				// before the values are parsed into it.
				FColor colorFrom = FColorFactory.CreateColor(iniFile.get(sectionName, "FromModel"));
				FColor colorTo = FColorFactory.CreateColor(iniFile.get(sectionName, "ToModel"));
				
				colorFrom.setColorValue(iniFile.get(sectionName, "FromVal"));
				colorTo.setColorValue(iniFile.get(sectionName, "ToVal"));
				boolean bUsing = StringUtils.getBoolean(iniFile.get(sectionName, "Using"));
				
				colorMapList.add(new ColorPair(colorFrom, colorTo, bUsing));
			}
			return;
		}catch (NumberFormatException ex){
			return;
		}
	}

	/**
	 * 指定参数的保存的方法
	 * 
	 * @param   iniFile 参数文件句柄
	 */
	protected void saveParam(INIFileAccessor iniFile)
	{
		//专色系
		String sectionName = "PCSpotColorParams";
		iniFile.add(sectionName, "ApplySpotColorPage", String.valueOf(applySpotColorPage));
		iniFile.add(sectionName, "ApplySpotColorInTable", String.valueOf(applySpotColorInTable));
		iniFile.add(sectionName, "SpotColorTable", spotColorTable);
	
		//黑色保存系
		sectionName = "PCPreserveBlackParams";
		iniFile.add(sectionName, "ImgCMYK", String.valueOf(imgCMYKPreserve));
		iniFile.add(sectionName, "GrfCMYK", String.valueOf(grfCMYKPreserve));
		iniFile.add(sectionName, "ImgRGB", String.valueOf(imgRGBPreserve));
		iniFile.add(sectionName, "GrfRGB", String.valueOf(grfRGBPreserve));
		
		//颜色影射页面
		sectionName = "PCColorMapParams";
		iniFile.add(sectionName, "ToleranceVal", String.valueOf(toleranceValColorMap));
		iniFile.add(sectionName, "ImgEnabled", String.valueOf(imgEnabledColorMap));
		iniFile.add(sectionName, "GrfEnabled", String.valueOf(grfEnabledColorMap));
		// The count written is taken from the list size, and the field is brought in line with it.
		colorPairsCountColorMap = colorMapList.size();
		iniFile.add(sectionName, "ColorPairsCount", String.valueOf(colorPairsCountColorMap));
		ColorPair pair;
		// Each pair gets its own section in list order, so loading restores the same order.
		for (int i=0; i<colorPairsCountColorMap; ++i)
		{
			sectionName = "PCColorPair"+i;
			pair = colorMapList.get(i);
			iniFile.add(sectionName, "FromModel", pair.from.getColorModel());
			iniFile.add(sectionName, "ToModel", pair.to.getColorModel());
			// Values are written as space-separated numbers, e.g. "0 100 50 0", the format
			// setColorValue(String) parses on load.
			iniFile.add(sectionName, "FromVal", pair.from.toStringValue());
			iniFile.add(sectionName, "ToVal", pair.to.toStringValue());
			iniFile.add(sectionName, "Using", String.valueOf(pair.IsUsing()));
		}
	}

	/**
	 * 参数文件路径
	 * 
	 * @return	返回本参数文件的名称
	 */
	protected String getTestFilePath()
	{
		return "test/jtpparam/PDFColorManager.param";
	}

	/**
	 * 将参数进行复位
	 */
	public void reset()
	{
		// Restores the same values as the field initializers.
		applySpotColorPage = true;
		applySpotColorInTable = false;
		spotColorTable = "None";
		
		imgCMYKPreserve = false;
		grfCMYKPreserve = false;
		imgRGBPreserve = false;
		grfRGBPreserve = false;
		
		toleranceValColorMap = 1;
		imgEnabledColorMap = false;
		grfEnabledColorMap = true;
		colorPairsCountColorMap = 0;
		// Cleared in place, so a list obtained earlier from getColorPairs also becomes empty.
		colorMapList.clear();
	}
	

	public Object clone()
	{
		// The color pair list and its pairs are copied so the clone does not share them with
		// this object.
		AdvancedParamData param = (AdvancedParamData) super.clone();
		// Sized to the source list, then filled with cloned pairs; ColorPair.clone copies both of
		// their colors as well.
		param.colorMapList = new Vector<ColorPair>(colorMapList.size());
		for (ColorPair pair : colorMapList)
		{
			param.colorMapList.add(pair.clone());
		}
		return param;
	}	
	
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final AdvancedParamData other = (AdvancedParamData) obj;
		
		// The pair count is compared by list size, so lists of different length are unequal before
		// the loop runs. That is what lets the loop index the other list without going past its
		// end.
		if ((applySpotColorPage != other.applySpotColorPage)
				|| (applySpotColorInTable != other.applySpotColorInTable)
				|| !spotColorTable.equals(other.spotColorTable)
				|| (imgCMYKPreserve != other.imgCMYKPreserve)
				|| (grfCMYKPreserve != other.grfCMYKPreserve)
				|| (imgRGBPreserve != other.imgRGBPreserve)
				|| (grfRGBPreserve != other.grfRGBPreserve)
				|| (toleranceValColorMap != other.toleranceValColorMap)
				|| (imgEnabledColorMap != other.imgEnabledColorMap)
				|| (grfEnabledColorMap != other.grfEnabledColorMap)
				|| (getColorPairsCountColorMap() != other.getColorPairsCountColorMap()) )
			return false; 
		for (int i=0; i<colorMapList.size(); ++i)
		{
			// Pairs match by position through ColorPair.equals, which compares the model and
			// component values of both colors but not the enabled flag. For example, the same
			// pairs in another order are unequal.
			if (!colorMapList.get(i).equals(other.colorMapList.get(i)))
				return false;
		}	
		return true;	
	}

}
