/*
 * Holds the Epson2 advanced settings as strings and moves them to and from the INI section
 * Proof2_AdvancedParams. loadParam reads the choice codes with an empty default and the offsets
 * with a default of 0. saveParam writes those values plus the four selection indices and the
 * device tag Epson2. reset sets fixed defaults without touching the indices. Both loadParam and
 * saveParam let the superclass handle its own fields first.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * 参数数据文件对应的类
 */
public class Epson2ParamData extends AdvancedParam {

	public String fz_PaperType;// 媒介类型
	public String fz_InputPaper;// 送纸类型
	public String fz_OutputPaper;// 出纸类型
	public String fz_BindSide;// 装订位置
	public String fz_EconomyInk;// 省墨模式
	public String fz_Duplex;// 双面打印
	
	public String fz_LeftFacePos;// 正面打印偏移的左
	public String fz_UpFacePos;// 正面打印偏移的上
	
	public String fz_LeftBackPos;// 反面打印偏移的左
	public String fz_UpBackPos;// 反面打印偏移的上
	
	/**
	 * The index fields are filled only by Epson2ParamCtrl.getParamDataFromUI; neither loadParam
	 * nor reset assigns them, so they stay null until the panel has been read.
	 */
	public String fz_PaperTypeIndex;// 媒介类型下拉列表当前选择的序号
	public String fz_InputPaperIndex;// 送纸类型下拉列表当前选择的序号
	public String fz_OutputPaperIndex;// 出纸类型下拉列表当前选择的序号
	public String fz_BindSideIndex;// 装订位置下拉列表当前选择的序号

	/**
	 * 用于保存样本参数文件的路径
	 * @return 参数样本文件路径
	 */
	protected String getTestFilePath() {
		// Returns null, so this class supplies no sample parameter file path.
		return null;
	}
	
	/**
	 * 根据不同的type，从不同的section下载入参数
	 * @param iniFile INI文件对象
	 */
	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		super.loadParam(iniFile);
		
		// A missing key gives an empty code. On load the panel then shows the undefine media
		// label, automatic feed, face-down output and short-edge binding, and leaves the check
		// boxes unchecked.
		fz_PaperType = iniFile.get("Proof2_AdvancedParams", "FZ_MediaType", "");
		fz_InputPaper = iniFile.get("Proof2_AdvancedParams", "FZ_InputPaper", "");
		fz_OutputPaper = iniFile.get("Proof2_AdvancedParams", "FZ_OutputPaper", "");
		fz_BindSide = iniFile.get("Proof2_AdvancedParams", "FZ_BindSide", "");
		fz_EconomyInk = iniFile.get("Proof2_AdvancedParams", "FZ_EconomyInk", "");
		fz_Duplex = iniFile.get("Proof2_AdvancedParams", "FZ_Duplex", "");
		
		// Offsets default to the text 0, so the offset fields never load empty from a missing key.
		fz_LeftFacePos = iniFile.get("Proof2_AdvancedParams", "FZ_FrontLeftOffset", "0");
		fz_UpFacePos = iniFile.get("Proof2_AdvancedParams", "FZ_FrontTopOffset", "0");
		
		fz_LeftBackPos = iniFile.get("Proof2_AdvancedParams", "FZ_BackLeftOffset", "0");
		fz_UpBackPos = iniFile.get("Proof2_AdvancedParams", "FZ_BackTopOffset", "0");
	}

	/**
	 * 重置高级参数
	 */
	public void reset() {
		
		// None is not one of the codes the panel writes, so it displays as the undefine entry. The
		// 0 codes below select automatic feed, face-up output and long-edge binding.
		fz_PaperType = "None";
		fz_InputPaper = "0";
		fz_OutputPaper = "0";
		fz_BindSide = "0";
		fz_EconomyInk = "false";
		fz_Duplex = "false";
		
		fz_LeftFacePos = "0";
		fz_UpFacePos = "0";
		
		fz_LeftBackPos = "0";
		fz_UpBackPos = "0";
	}
	
	/**
	 * 保存参数到INI文件对象中
	 */
	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);

		// Tags the section as Epson2 under FZ_DeviceType, the same key that EpsonParamData fills
		// with Epson.
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "Epson2");
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaType", fz_PaperType);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaTypeIndex", fz_PaperTypeIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_InputPaper", fz_InputPaper);
		iniFile.add("Proof2_AdvancedParams", "FZ_InputPaperIndex", fz_InputPaperIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_OutputPaper", fz_OutputPaper);
		iniFile.add("Proof2_AdvancedParams", "FZ_OutputPaperIndex", fz_OutputPaperIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_BindSide", fz_BindSide);
		iniFile.add("Proof2_AdvancedParams", "FZ_BindSideIndex", fz_BindSideIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_EconomyInk", fz_EconomyInk);
		iniFile.add("Proof2_AdvancedParams", "FZ_Duplex", fz_Duplex);

		iniFile.add("Proof2_AdvancedParams", "FZ_FrontLeftOffset", fz_LeftFacePos);
		iniFile.add("Proof2_AdvancedParams", "FZ_FrontTopOffset", fz_UpFacePos);
		
		iniFile.add("Proof2_AdvancedParams", "FZ_BackLeftOffset", fz_LeftBackPos);
		iniFile.add("Proof2_AdvancedParams", "FZ_BackTopOffset", fz_UpBackPos);
	}
}
