/*
 * Moves ink-saving settings between one InkSaveParamData instance and the widgets of the InkSave
 * advanced panel. setParamDataToUI fills checkboxes, text fields, the plan list, radio buttons and
 * the colour table from the data. getParamDataFromUI first validates through checkData, then
 * writes widget state back, rebuilding the colour string and the device-link paths from the chosen
 * plan. Both methods share the paramData object that getJTPParam hands out, so whatever is loaded
 * into it is what the UI shows next.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.manager.inksave.InkSavePlan;
import com.galvovex.elecroc.manager.inksave.InkSavePlanManager;

import java.util.Vector;

/**
 * 省油墨JTP--参数代理 1.从UI中获取参数信息； 2.从JTPParamData获取参数值放入对应的UI组件中；
 * 
 */

public class InkSaveParamProxy extends JtpParamProxy {
	/** 省油墨UI */
	private InkSave inkSave;
	private InkSaveParamData paramData;

	public InkSaveParamProxy(InkSave inkSave) {
		this.inkSave = inkSave;
		paramData = new InkSaveParamData();
	}

	public JtpParamData getJTPParam() {
		return paramData;
	}

	/**
	 * Parses colorData into InkCustomSpotColor rows appended to data. The count of '|' characters
	 * fixes how many entries are read, so text after the last '|' is ignored. For
	 * "10,20,30,40|5,0,0,0|" there are 2 bars: the first pass cuts "10,20,30,40" and sets cyan 10,
	 * magenta 20, yellow 30 and black 40. It then drops everything through the first bar, leaving
	 * "5,0,0,0|". Null or empty input adds nothing.
	 */
	private void getTableFromString(String colorData, Vector data) {
		int sc = 0;
		if (colorData != null && !colorData.isEmpty()) {
			// 先判断自定义颜色值中有多少个竖线
			for (int i = 0; i < colorData.length(); i++) {
				String insertString = String.valueOf(colorData.charAt(i));
				if (insertString.equals("|")) {
					sc++;
				}
			}
			for (int j = 0; j < sc; j++) {
				InkCustomSpotColor color = new InkCustomSpotColor(0, 0, 0, 0);
				String ss = colorData.substring(0, colorData.indexOf("|"));
				// 给颜色表赋值
				color.setCyan(Float.valueOf(ss.substring(0, ss.indexOf(","))));
				ss = ss.substring(ss.indexOf(",") + 1);
				color.setMagenta(Float.valueOf(ss.substring(0, ss.indexOf(","))));
				ss = ss.substring(ss.indexOf(",") + 1);
				color.setYellow(Float.valueOf(ss.substring(0, ss.indexOf(","))));
				ss = ss.substring(ss.indexOf(",") + 1);
				color.setBlack(Float.valueOf(ss.substring(0)));
				colorData = colorData.substring(colorData.indexOf("|") + 1);
				data.add(color);
			}
		}

	}

	public boolean setParamDataToUI() {
		// Stays empty unless saveValue is set, so the table is cleared when custom colours are
		// off.
		Vector data = new Vector();
		
		if (paramData.saveValue) {
			String colorData = paramData.colorTableDate;
			getTableFromString(colorData, data);
			inkSave.advancedParamsPanel.saveSpeValueBox.setSelected(true);
			inkSave.advancedParamsPanel.setButton.setEnabled(true);
			inkSave.advancedParamsPanel.setToleranceIntField(paramData.tolerance);
		} else {
			// Only the field shows 0; paramData.tolerance itself is left unchanged.
			inkSave.advancedParamsPanel.saveSpeValueBox.setSelected(false);
			inkSave.advancedParamsPanel.setButton.setEnabled(false);
			inkSave.advancedParamsPanel.setToleranceIntField(0);
		}
		inkSave.advancedParamsPanel.setData(data);
		
		Vector<InkSavePlan> inkSavePlanList = InkSavePlanManager.getInkSavePlanList();
		// The list is rebuilt from InkSavePlanManager on every call. The first plan whose name is
		// a suffix of the stored name is then selected; with no match no index is set here.
		inkSave.advancedParamsPanel.inkSavePlanComboBox.removeAllItems();
		for(InkSavePlan inkSavePlan:inkSavePlanList){
			inkSave.advancedParamsPanel.inkSavePlanComboBox.addItem(inkSavePlan);
		}
		for(int i=0;i<inkSavePlanList.size();i++){
			if(paramData.fz_inkSavePlanName.endsWith(inkSavePlanList.get(i).getName())){
				inkSave.advancedParamsPanel.inkSavePlanComboBox.setSelectedIndex(i);
				break;
			}
		}
		if (paramData.imageSize) {
			inkSave.advancedParamsPanel.imageSizeBox.setSelected(true);
			// The stored size goes through Unit with the current system unit type before display;
			// getParamDataFromUI applies the reverse conversion.
			inkSave.advancedParamsPanel.imageSizeText.setText(Unit.parseToDisplayData2(SystemParam.getInstance()
					.getUnitType(), paramData.imageSizeLess, 2));
			inkSave.advancedParamsPanel.imageSizeText.setEnabled(true);
		} else {
			inkSave.advancedParamsPanel.imageSizeBox.setSelected(false);
			inkSave.advancedParamsPanel.imageSizeText.setEnabled(false);
			inkSave.advancedParamsPanel.imageSizeText.setText("");
		}
		
		if(paramData.imageHW){
			inkSave.advancedParamsPanel.imageHWBox.setSelected(true);
			inkSave.advancedParamsPanel.imageHWText.setFloatValue(paramData.imageHWMore);
			inkSave.advancedParamsPanel.imageHWText.setEnabled(true);
		}else{
			inkSave.advancedParamsPanel.imageHWBox.setSelected(false);
			inkSave.advancedParamsPanel.imageHWText.setEnabled(false);
			inkSave.advancedParamsPanel.imageHWText.setText("");
		}
		
		if (paramData.imageWH) {
			inkSave.advancedParamsPanel.imageWHBox.setSelected(true);
			inkSave.advancedParamsPanel.imageWHText.setFloatValue(paramData.imageWHMore);
			inkSave.advancedParamsPanel.imageWHText.setEnabled(true);
		} else {
			inkSave.advancedParamsPanel.imageWHBox.setSelected(false);
			inkSave.advancedParamsPanel.imageWHText.setEnabled(false);
			inkSave.advancedParamsPanel.imageWHText.setText("");
		}
		
		if (paramData.stepByStep) {
			inkSave.advancedParamsPanel.includeChangeBox.setSelected(true);
		} else {
			inkSave.advancedParamsPanel.includeChangeBox.setSelected(false);
		}
		
		inkSave.advancedParamsPanel.applyToSpotCheckBox.setSelected(paramData.applyToSpot);
		
		// Only "0" selects the error radio; any other value selects the warning radio.
		if(paramData.overprint.equals("0")){
			inkSave.advancedParamsPanel.overprintErrorRadio.setSelected(true);
		}else{
			inkSave.advancedParamsPanel.overprintWarnRadio.setSelected(true);
		}
		
		if(paramData.transparent.equals("0")){
			inkSave.advancedParamsPanel.transparentErrorRadio.setSelected(true);
		}else{
			inkSave.advancedParamsPanel.transparentWarnRadio.setSelected(true);
		}
		
		return true;
	}

	/**
	 * Runs the panel's own checks first, then requires a selected plan, because getParamDataFromUI
	 * casts the selection to InkSavePlan to build paths.
	 */
	private boolean checkData() {
		if (!inkSave.advancedParamsPanel.checkParam()) {
			return false;
		}

		if (inkSave.advancedParamsPanel.inkSavePlanComboBox.getSelectedItem() == null) {
			DialogUtil.showErrorDlg(UIUtil.getTopFrame(inkSave.advancedParamsPanel), SystemParam.getInstance()
					.getString("PDFInkSaveJTP.Message.ErrorInkSavePlan", "请选择正确的省油墨方案！"));
			return false;
		}

		return true;
	}

	public boolean getParamDataFromUI() {
		if (!checkData()) {
			return false;
		}

		// Each table row's toString is followed by '|', the layout getTableFromString parses back;
		// with the box cleared the string stays empty.
		String colorTableData = "";
		paramData.saveValue = false;
		if (inkSave.advancedParamsPanel.saveSpeValueBox.isSelected()) {
			paramData.saveValue = true;
			Vector data = inkSave.advancedParamsPanel.getData();
			for (int i = 0; i < data.size(); i++) {
				colorTableData = colorTableData + data.get(i).toString();
				colorTableData = colorTableData + "|";
			}
			// Tolerance is read only when custom colours are on and setValuePanel exists;
			// otherwise the previous value is kept.
			if (inkSave.advancedParamsPanel.setValuePanel != null) {
				paramData.tolerance = inkSave.advancedParamsPanel.getToleranceIntField();
			}
		}
		paramData.colorTableDate = colorTableData;

		HostUtil.getInstance().getHostName();
		// For a plan named P the links become
		// Elecroc\Resources\Profile\icc\inksave\P\rgbcmykdevicelink and the same folder with
		// cmykcmykdevicelink, built with backslash separators.
		String pathName = "Elecroc\\Resources\\Profile\\icc\\inksave\\"+
				 ((InkSavePlan) inkSave.advancedParamsPanel.inkSavePlanComboBox.getSelectedItem()).getName();

		paramData.rgbProVal = pathName + "\\" + "rgbcmykdevicelink";
		paramData.cmykProVal = pathName + "\\" +"cmykcmykdevicelink";
		paramData.fz_inkSavePlanName = ((InkSavePlan) inkSave.advancedParamsPanel.inkSavePlanComboBox.getSelectedItem()).getName();;
		paramData.imageSize = inkSave.advancedParamsPanel.imageSizeBox.isSelected();
		// The size field is parsed only when its box is checked, since setParamDataToUI leaves it
		// empty when unchecked and Double.parseDouble rejects an empty string.
		if (paramData.imageSize){
			paramData.imageSizeLess = Double.parseDouble(Unit.parseToSaveData(SystemParam.getInstance()
				.getUnitType(), inkSave.advancedParamsPanel.imageSizeText.getText()));
		}
		paramData.imageHW = inkSave.advancedParamsPanel.imageHWBox.isSelected();
		paramData.imageHWMore = inkSave.advancedParamsPanel.imageHWText.getFloatValue();
		paramData.imageWH = inkSave.advancedParamsPanel.imageWHBox.isSelected();
		paramData.imageWHMore = inkSave.advancedParamsPanel.imageWHText.getFloatValue();
		
		paramData.stepByStep = inkSave.advancedParamsPanel.includeChangeBox.isSelected();
		paramData.applyToSpot = inkSave.advancedParamsPanel.applyToSpotCheckBox.isSelected();
		
		if(inkSave.advancedParamsPanel.overprintErrorRadio.isSelected()){
			paramData.overprint = "0";
		}else{
			paramData.overprint = "1";
		}
		if(inkSave.advancedParamsPanel.transparentErrorRadio.isSelected()){
			paramData.transparent = "0";
		}else{
			paramData.transparent = "1";
		}

		return true;
	}
}
