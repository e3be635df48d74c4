/*
 * Shows the screening-mode combo box in the colour-correction area and keeps its options in step
 * with the chosen colour correction. Three models are used: a fixed FM4/FM5 list for older
 * corrections, a list built in initialize that depends on locale and jtpType, and a
 * Default/FM1–FM5 list indexed by a colour-set file's FmType. With no correction, setParamDataToUI
 * and resetColorCorrection show the editable default list. With a correction, and after
 * setColorCorrection, the box is disabled and shows the stored or file-derived mode.
 * getParamDataFromUI copies the shown item into fz_ScreenMode.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * Type：ScreenModeCtrl
 * Description：<br>
 * 颜色校正加网参数
 */
public class ScreenModeCtrl extends Control {

	private static SystemParam param = SystemParam.getInstance();

	private int jtpType;

	@ResAssociated
	private JLabel screenModeLab = new JLabel();
	@ResAssociated
	private JComboBox screenModeBox = new JComboBox();

	private DefaultComboBoxModel oldComboBoxModel = new DefaultComboBoxModel(new String[] {"FM4","FM5" });//旧的加网模式
	/**
	 * The Chinese locale always gets the Chinese fast entry; other locales add "Fast Screen" for
	 * type 164 and omit it for 165.
	 */
	private DefaultComboBoxModel newComboBoxModel = null;//在initialize中按语言和类型设置
	/**
	 * Positions match FmType values: index 0 is Default and indexes 1 to 5 are FM1 to FM5.
	 */
	private DefaultComboBoxModel newComboBoxModel2 = new DefaultComboBoxModel(new String[] {"Default","FM1","FM2","FM3","FM4","FM5"});

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		// The map keys are the field names of the two ResAssociated components.
		map.put("screenModeLab",screenModeLab);
		map.put("screenModeBox",screenModeBox);
		return map;
	}

	public ScreenModeCtrl(final Locale locale,int jtpType) {
		super();
		this.jtpType = jtpType;
		initialize(locale,jtpType);
	}

	private void initialize(final Locale locale,int jtpType) {
		// 设置边框
		this.setBorder(new TitledBorder(SystemParam.getInstance().getResourceString("param.color.screenMode")));

		// 组装UI
		this.assemble(locale);
		
		if (param.isChineseLocale()) {
			newComboBoxModel = new DefaultComboBoxModel(new String[] {"Default","FM1","FM2","FM3","快速加网"});
		} else {
			if (jtpType == 164) {
				newComboBoxModel = new DefaultComboBoxModel(new String[] {"Default","FM1","FM2","FM3","Fast Screen"});
			} else if(jtpType == 165){
				newComboBoxModel = new DefaultComboBoxModel(new String[] {"Default","FM1","FM2","FM3"});
			}
		}
		
		
	}

	public void getParamDataFromUI(IParamData paramData){
		final ProofParamData pd=(ProofParamData) paramData;
		// Stores the displayed text, so a fast-screen choice is saved in the locale's wording.
		pd.fz_ScreenMode=screenModeBox.getSelectedItem().toString();
	}
	
	@Override
	public void regListeners() {
		
	}

	@Override
	public void removeListeners() {
		
	}

	/**
	 * 重置加网选类型内容
	 */
	private void resetScreenMode(){
		// Switches to the list built in initialize, selects its first item "Default", and
		// re-enables editing.
		screenModeBox.setModel(newComboBoxModel);
		screenModeBox.setSelectedIndex(0);
		screenModeBox.setEnabled(true);
		
	}
	
	public void setParamDataToUI(IParamData paramData, IProperties properties){
		final ProofParamData pd=(ProofParamData) paramData;
		
		// "None" or "default" (any case) means no correction, so the box is reset and editable.
		// Otherwise a saved FM4 or FM5 picks the old list, any other mode picks the new list, and
		// the box is locked.
		if("None".equalsIgnoreCase(pd.fz_ColorCorrection)||"default".equalsIgnoreCase(pd.fz_ColorCorrection)){
			resetScreenMode();
		}else{
			if(isOldColorCorrection(pd.fz_ScreenMode)){
				screenModeBox.setModel(oldComboBoxModel);
			}else{
				screenModeBox.setModel(newComboBoxModel);
			}
			screenModeBox.setSelectedItem(pd.fz_ScreenMode);
			screenModeBox.setEnabled(false);
		}
	}
	/**
	 * 判断该色彩校正线对应的加网方式是否旧的加网方式
	 * @param screenMode 加网方式
	 * @return 是fm4或者fm5类型加网，返回true
	 */
	private boolean isOldColorCorrection(String screenMode) {
		return "FM4".equalsIgnoreCase(screenMode) || "FM5".equalsIgnoreCase(screenMode);
	}
	
	
	private boolean isPostRipCorrection(String screenMode){
		return "快速加网".equalsIgnoreCase(screenMode) || "Fast Screen".equalsIgnoreCase(screenMode);
	}

	/**
	 * 色彩校正时更新加网方式
	 * @param colorSetIniFile
	 * @param tempIniFile
	 * @param jtpType
	 */
	public void setColorCorrection(final INIFileAccessor colorSetIniFile, final INIFileAccessor tempIniFile,int jtpType) {
		// Reads FmType first and falls back to the FMType spelling of the key.
		String fmType = colorSetIniFile.get("General_Infor","FmType");
		if(fmType==null){
			fmType = colorSetIniFile.get("General_Infor","FMType");
		}
		
		
		// The model is switched and the box disabled before branching, so the early-return path
		// also leaves it locked.
		screenModeBox.setModel(newComboBoxModel2);
		screenModeBox.setEnabled(false);
		// A missing, empty or negative FmType selects index 4 (FM4) for type 164 and index 5 (FM5)
		// for type 165.
		if(fmType==null||fmType.equals("")||Integer.parseInt(fmType)<0){
			if (jtpType == 164) {
				screenModeBox.setSelectedIndex(4);
			}
			if (jtpType == 165) {
				screenModeBox.setSelectedIndex(5);
			}
			return;
		}
		
		//加网方式为第5项且为打样时，换用含快速加网的选项
		if(Integer.parseInt(fmType)==4 && jtpType==164){
			screenModeBox.setModel(newComboBoxModel);
			if (param.isChineseLocale()) {
				screenModeBox.setSelectedItem("快速加网");
			} else {
				screenModeBox.setSelectedItem("Fast Screen");
			}
		}else{
			screenModeBox.setSelectedIndex(Integer.parseInt(fmType));
		}
	}

	/**
	 * 色彩校正复位时
	 * @param paramData 指定数据
	 * @param properties 
	 */
	public void resetColorCorrection(IParamData paramData,IProperties properties) {
		// Both arguments are ignored; this only restores the default, editable list.
		resetScreenMode();
		
	}
}
