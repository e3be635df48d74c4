/*
 * Holds the advanced settings for the Epson device as strings in the INI section
 * Proof2_AdvancedParams. It also stores the indices of the media type and source selections, and
 * tags the section with Epson. Most values default to an empty string when their key is missing.
 * The indices, the vacuum strength and the print quality default to 0.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * 参数数据文件对应的类
 */
public class EpsonParamData extends AdvancedParam {

	public String fz_inkType;// 墨水类型
	/**
	 * Starts as 0 and is reloaded with 0 as its default, so it is never null after loadParam.
	 */
	public String fz_PrintQuality = "0";
	public String fz_bkInkType;// 黑色墨水类型
	public String fz_mediaSource;// 介质来源
	public String fz_strength;// 强度
	public String fz_autoCut;// 切纸器自动切纸
	public String fz_biDirection;// 双向打印
	public String fz_nozzleCheck;// 每页之后执行喷头检查
	public String fz_noMargin;// 无边框打印
	public String fz_mediaType;// 介质类型
	/**
	 * Empty until loadParam runs, which then falls back to 0 when the key is absent.
	 */
	public String fz_mediaTypeIndex = "";// 介质类型在下拉列表里面的序号
	public String fz_mediaSourceIndex = "";// 介质来源在下拉列表里面的序号
	public String fz_bestResult;// 指定进纸次数

	/**
	 * 用于保存样本参数文件的路径
	 * @return 参数样本文件路径
	 */
	protected String getTestFilePath() {
		// Returns null, so no sample parameter file path is supplied.
		return null;
	}
	
	/**
	 * 根据不同的type，从不同的section下载入参数
	 * @param iniFile INI文件对象
	 */
	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		// The superclass reads its own fields first; the keys below live in the same shared
		// section.
		super.loadParam(iniFile);
		
		fz_inkType = iniFile.get("Proof2_AdvancedParams", "FZ_InkType", "");
		fz_bkInkType = iniFile.get("Proof2_AdvancedParams", "FZ_BKInkType", "");
		fz_mediaSource = iniFile.get("Proof2_AdvancedParams", "FZ_MediaSource", "");
		fz_mediaSourceIndex = iniFile.get("Proof2_AdvancedParams", "FZ_MediaSourceIndex", "0");
		// fz_strength is stored under the key FZ_Vacuum, and fz_bestResult below under FZ_FeedNum,
		// so the field names and INI keys differ.
		fz_strength = iniFile.get("Proof2_AdvancedParams", "FZ_Vacuum", "0");
		fz_autoCut = iniFile.get("Proof2_AdvancedParams", "FZ_AutoCut", "");
		fz_biDirection = iniFile.get("Proof2_AdvancedParams", "FZ_Bidirection", "");
		
		fz_nozzleCheck = iniFile.get("Proof2_AdvancedParams", "FZ_NozzleCheck", "");
		fz_noMargin = iniFile.get("Proof2_AdvancedParams", "FZ_NoMargin", "");
		fz_mediaType = iniFile.get("Proof2_AdvancedParams", "FZ_MediaType", "");
		fz_mediaTypeIndex = iniFile.get("Proof2_AdvancedParams", "FZ_MediaTypeIndex", "0");
		fz_bestResult = iniFile.get("Proof2_AdvancedParams", "FZ_FeedNum", "");
		
		fz_PrintQuality = iniFile.get("Proof2_AdvancedParams", "FZ_PrintQuality", "0");
	}

	/**
	 * 重置高级参数
	 */
	public void reset() {
		
	}
	
	/**
	 * 保存参数到INI文件对象中
	 */
	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		// The superclass writes first, then this device's keys are added to the same section.
		super.saveParam(iniFile);

		// Writes Epson as the device tag under the key that Epson2ParamData fills with Epson2.
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "Epson");
		iniFile.add("Proof2_AdvancedParams", "FZ_InkType", fz_inkType);
		iniFile.add("Proof2_AdvancedParams", "FZ_BKInkType", fz_bkInkType);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaSource", fz_mediaSource);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaSourceIndex", fz_mediaSourceIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_Vacuum", fz_strength);
		iniFile.add("Proof2_AdvancedParams", "FZ_AutoCut", fz_autoCut);
		iniFile.add("Proof2_AdvancedParams", "FZ_Bidirection", fz_biDirection);

		iniFile.add("Proof2_AdvancedParams", "FZ_NozzleCheck", fz_nozzleCheck);
		iniFile.add("Proof2_AdvancedParams", "FZ_NoMargin", fz_noMargin);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaType", fz_mediaType);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaTypeIndex", fz_mediaTypeIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_FeedNum", fz_bestResult);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintQuality", fz_PrintQuality);
	}
}
