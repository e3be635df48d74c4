/*
 * Loads four lists of option labels for the Epson2 panel (feed location, media type, output paper
 * and binding) from INI sections that share one layout: a Number key holds the count, and the
 * entries are numbered from zero.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

/**
 * 用于存储<选项>对应的内容
 */
public class Epson2Properties extends AdvancedProperties {

	private ArrayList<String> paperTypeList = new ArrayList<String>();// 媒介类型
	private ArrayList<String> feedPaperList = new ArrayList<String>();// 送纸位置
	private ArrayList<String> outputPaperList = new ArrayList<String>();// 出纸位置
	private ArrayList<String> bindingList = new ArrayList<String>();// 装订位置
	
	/**
	 * 从INI文件中加载<选项>对应的内容
	 * @param iniFile INI文件对象
	 */
	@Override
	public void loadAdvancedProperties(INIFileAccessor iniFile) {
		// For example, Number=2 in MediaLocation reads MediaLocation0 and MediaLocation1. A
		// missing count gives 0 and an empty list, and a missing entry is added as an empty
		// string. The lists are appended to and never cleared, so loading twice adds the entries
		// again.
		int count = iniFile.getInt("MediaLocation", "Number", 0);
		for (int i = 0; i < count; i++) {
			feedPaperList.add(iniFile.get("MediaLocation", "MediaLocation"+i, ""));
		}
		
		count = iniFile.getInt("MediaType", "Number", 0);
		for (int i = 0; i < count; i++) {
			paperTypeList.add(iniFile.get("MediaType", "MediaType"+i, ""));
		}
		
		count = iniFile.getInt("OutputPaper", "Number", 0);
		for (int i = 0; i < count; i++) {
			outputPaperList.add(iniFile.get("OutputPaper", "OutputPaper"+i, ""));
		}
		
		count = iniFile.getInt("Binding", "Number", 0);
		for (int i = 0; i < count; i++) {
			bindingList.add(iniFile.get("Binding", "Binding"+i, ""));
		}
	}

	/**
	 * Returns the live list held by this object, not a copy, so changes made by a caller show up
	 * here.
	 */
	public ArrayList<String> getPaperTypeList() {
		return paperTypeList;
	}

	public ArrayList<String> getFeedPaperList() {
		return feedPaperList;
	}

	public ArrayList<String> getOutputPaperList() {
		return outputPaperList;
	}

	public ArrayList<String> getBindingList() {
		return bindingList;
	}
}
