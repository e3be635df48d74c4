/*
 * Keeps one cached set of option lists per jtpID, read from the device INI file returned by the
 * inherited loadDeviceProperties. The lists cover resolutions, tone curves, colour corrections,
 * spot-colour tables, output-colour entries and the unprintable margin, plus an AdvancedProperties
 * object for the device type. getInstance creates an object only once per jtpID but rereads the
 * file on every call, refilling the same list objects. Output-colour entries have the form
 * "value/display", and two lookup methods translate between their parts.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputProperties;
import com.galvovex.elecroc.jtp.proof.advanced.AdvancedProperties;
import com.galvovex.elecroc.model.output.IDeviceType;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类名称：ProofProperties<br>
 * 类功能：存放色彩管理中文件目录的数据List
 */
public class ProofProperties extends OutputProperties {
	/**
	 * Keyed by jtpID alone, so a later call with the same id but another device type reuses the
	 * object, and initialize replaces its advancedProperties.
	 */
	private static HashMap<Integer, ProofProperties> table = new HashMap<Integer, ProofProperties>();
	private ArrayList<String> toneCurveList = new ArrayList<String>();
	private ArrayList<String> colorCorrectionList = new ArrayList<String>();
	private ArrayList<String> spotTabList = new ArrayList<String>();
	private ArrayList<String> resolutionList = new ArrayList<String>();
	private ArrayList<String> outputColorNumList = new ArrayList<String>();
	private String unprintw;
	private String unprinth;

	private AdvancedProperties advancedProperties;

	private ProofProperties(final int jtpID, final ProofDeviceType deviceType) {
		super();
		initialize(jtpID, deviceType);
	}

	private void initialize(final int jtpID, final ProofDeviceType deviceType) {
		// Each call rereads the file. advancedProperties is replaced every time and stays null
		// when AdvancedProperties returns none for the type.
		final INIFileAccessor iniFile = super.loadDeviceProperties(jtpID, "get");
		loadParam(iniFile);
		this.advancedProperties = AdvancedProperties.getInstance(deviceType);
		if (this.advancedProperties != null) {
			this.advancedProperties.loadAdvancedProperties(iniFile);
		}
	}

	public ArrayList<String> getToneCurveList() {
		return toneCurveList;
	}

	public ArrayList<String> getCorrectionList() {
		return colorCorrectionList;
	}

	public ArrayList<String> getSpotTableList() {
		return spotTabList;
	}

	public ArrayList<String> getResoList() {
		return resolutionList;
	}
	
	public ArrayList<String> getOutputColorModeNum(){
		return this.outputColorNumList;
	}
	

	public AdvancedProperties getAdvancedProperties() {
		return this.advancedProperties;
	}

	public static ProofProperties getInstance(final int jtpID, final ProofDeviceType type) {
		ProofProperties prop = table.get(jtpID);
		if (prop == null) {
			// A new instance loads once in its constructor and again through updateData below.
			prop = new ProofProperties(jtpID, type);
			table.put(jtpID, prop);
		}
		prop.updateData(jtpID, type);
		return prop;
	}

	/**
	 * 从设备配置文件中读取分辨率、色调曲线、色彩校正、专色表、输出颜色及不可打印区域
	 */
	@Override
	protected void loadParam(final INIFileAccessor iniFile) {
		super.loadParam(iniFile);

		// Each list is cleared first because loadParam runs on every getInstance call; without the
		// clear, entries would pile up.
		resolutionList.clear();
		// Each section stores a Number and keys suffixed 0 to Number-1; for example, Number=2
		// reads Resolution0 and Resolution1. A missing Number gives 0 and an empty list.
		int count = iniFile.getInt("Resolution", "Number", 0);
		for (int i = 0; i < count; i++) {
			resolutionList.add(iniFile.get("Resolution", "Resolution" + i, ""));
		}

		this.toneCurveList.clear();
		// The tone-curve and colour-correction lists always start with "None", so they are never
		// empty; the other lists can be.
		this.toneCurveList.add("None");
		count = iniFile.getInt("ToneCurve", "Number", 0);
		for (int i = 0; i < count; i++) {
			this.toneCurveList.add(iniFile.get("ToneCurve", "ToneCurve" + i, ""));
		}

		this.colorCorrectionList.clear();
		this.colorCorrectionList.add("None");
		count = iniFile.getInt("ColorCorrection", "Number", 0);
		for (int i = 0; i < count; i++) {
			// Remote defaults to "0"; only entries marked "1" are skipped.
			final String remote=iniFile.get("ColorCorrection", "Remote" + i, "0");
			// 过滤掉远程色彩校正
			if(!remote.equals("1")){
				colorCorrectionList.add(iniFile.get("ColorCorrection", "ColorCorrection" + i, ""));
			}
		}

		this.spotTabList.clear();
		count = iniFile.getInt("SpotColorTable", "Number", 0);
		for (int i = 0; i < count; i++) {
			final String name = iniFile.get("SpotColorTable", "SpotColorTable" + i, "");
			// The ProofLineSpotTable entry is never offered.
			if(!name.equals("ProofLineSpotTable")){
				this.spotTabList.add(name);
			}	
		}

		this.outputColorNumList.clear();
		count = iniFile.getInt("OutputColor", "Number", 0);
		for (int i = 0; i < count; i++) {
			final String str = iniFile.get("OutputColor", "OutputColor"+i, "");
			this.outputColorNumList.add(str);
		}

		// The value is height first, then width: the default "17/6" gives unprinth "17" and
		// unprintw "6".
		String unprint = iniFile.get("Unprint", "Unprint0", "17/6");
		if(unprint != null){
			String[] wh = unprint.split("/");
			this.unprinth = wh[0];
			this.unprintw = wh[1];
		}
	}

	public void reloadCurveList() {

	}

	public void updateData(final int jtpID, final IDeviceType deviceType) {
		this.initialize(jtpID, (ProofDeviceType) deviceType);
	}

	public String getValueFromDisplayName(String display,String type){
		
		ArrayList<String> arraylist = null;
		// An entry "A/Alpha" matches a display of either "A" or "Alpha" and returns "A". No match,
		// or any type other than OutputColorNum, returns "".
		if(type.equals("OutputColorNum")){
			arraylist = outputColorNumList;
			for(int i = 0;i<arraylist.size();i++){
				String str = arraylist.get(i);
				String[] line = str.split("/");
				if(line[0].equals(display))
					return line[0];
				if(line.length > 1 && line[1].equals(display))
					return line[0];
			}
				
		}else{
			return "";
		}
		
		return "";
	}
	
	public String getDisplayNameFromValue(String val,String type){
		
		ArrayList<String> arraylist = null;
		if(type.equals("OutputColorNum")){
			arraylist = outputColorNumList;
			for(int i = 0;i<arraylist.size();i++){
				String str = arraylist.get(i);
				String[] line = str.split("/");
				// This is the reverse lookup: the value "A" returns "Alpha". Entries without a
				// slash never match, so they give "".
				if(line[0].equals(val) && line.length > 1){
					return line[1];
				}
			}	
		}else{
			return "";
		}
		return "";
	}
	
	public String getUnprintw(){
		return this.unprintw;
	}
	
	public String getUnprinth(){
		return this.unprinth;
	}

}
