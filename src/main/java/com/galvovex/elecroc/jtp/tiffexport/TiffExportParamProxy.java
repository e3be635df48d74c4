/*
 * Copies TIFF export settings between the widgets of the export dialog's panel and the single
 * TiffExportParamData object created with the proxy. getParamDataFromUI first runs
 * checkParamDataFromUI, which validates the rename pattern, the three custom paths and the
 * resolution fields, and on the first failure shows a warning dialog and focuses the offending
 * field. Only when every check passes are the widget values written into the data object.
 * setParamDataToUI goes the other way: it fills the widgets from the stored values and sets their
 * enabled and visible states from those values, the licence flags on SystemParam and the locale.
 */
package com.galvovex.elecroc.jtp.tiffexport;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;

import javax.swing.JOptionPane;

/**
 * Moves the TIFF export parameters between the export panel and the parameter data.
 */

public class TiffExportParamProxy extends JtpParamProxy {

	/**
	 * Shared SystemParam singleton, used for the unit type, resource strings and locale check.
	 */
	private SystemParam param = SystemParam.getInstance();

	TiffExport dotExport;

	/**
	 * The one data object this proxy fills and reads; it is created in the constructor and not
	 * reassigned here, so getJTPParam keeps returning the same instance.
	 */
	TiffExportParamData dotExportParam;

	public TiffExportParamProxy(TiffExport export) {
		dotExport = export;
		dotExportParam = new TiffExportParamData();
	}

	/**
	 * Returns the live data object, so values read from the UI by getParamDataFromUI are visible
	 * to any caller holding it.
	 */
	public JtpParamData getJTPParam() {
		return dotExportParam;
	}

	/**
	 * On a failed check this returns false before any field is assigned, so the data object keeps
	 * its previous values rather than a half-updated mix.
	 */
	public boolean getParamDataFromUI() {
		if(!checkParamDataFromUI()) {
			return false;
		}
		// These three delete flags are reset to false on every successful read; no widget feeds
		// them.
		dotExportParam.fz_DeleteAffixInfo = false;
		dotExportParam.fz_DeleteJobNameInfo = false;
		dotExportParam.fz_DeleteNodeIDInfo = false;
		// RENAME is the fallback, so any state where neither the simple nor the complex button is
		// selected is stored as RENAME.
		if (dotExport.dotExportPanel.simpleButton.isSelected())
			dotExportParam.fz_nameRule = TiffExportParamData.SIMPLE;
		else if (dotExport.dotExportPanel.complexButton.isSelected())
			dotExportParam.fz_nameRule = TiffExportParamData.COMPLEX;
		else
			dotExportParam.fz_nameRule = TiffExportParamData.RENAME;
		dotExportParam.fz_OutputName = dotExport.dotExportPanel.renameField
		.getText();
		// Combo index 0 maps to "Replace" and every other index to "AppendSuffix";
		// setParamDataToUI reverses this by testing equals("Replace").
		dotExportParam.fz_DealSameFile = dotExport.dotExportPanel.dealSameFileCombo
			.getSelectedIndex() == 0 ? "Replace" : "AppendSuffix"; //$NON-NLS-1$ //$NON-NLS-2$
		dotExportParam.fz_OutputPathEnable = dotExport.dotExportPanel.customPathBox
				.isSelected();
		dotExportParam.fz_SubDirectoryEnable = dotExport.dotExportPanel.subDirectory.isSelected();
		dotExportParam.fz_OutputPath = dotExport.dotExportPanel.customPathField
				.getText();

		dotExportParam.fz_PPFOutputPathEnable = dotExport.dotExportPanel.customInkPathBox
				.isSelected();
		dotExportParam.fz_PPFOutputPath = dotExport.dotExportPanel.customInkPathField
				.getText();
		dotExportParam.fz_CIPPathEnable = dotExport.dotExportPanel.cipPathBox
				.isSelected();
		dotExportParam.fz_CIPPath = dotExport.dotExportPanel.cipPathField
				.getText();

		dotExportParam.fz_manulModifyCIPEnable = dotExport.dotExportPanel.manulModifyCIPName
		.isSelected();
		dotExportParam.fz_manulDealSameFile = dotExport.dotExportPanel.manulDealSameFileCombo
		.getSelectedIndex();
		dotExportParam.fz_customCIPSizeEnable = dotExport.dotExportPanel.customCIPSize
		.isSelected();
		// Width and height are converted from the current display unit with Unit.parseToSaveData.
		// When custom size is off, both are stored as 0, and setParamDataToUI later converts those
		// zeros back for display.
		if (dotExportParam.fz_customCIPSizeEnable) {
			double value = dotExport.dotExportPanel.widthField.getdoubleValue();
			dotExportParam.fz_width = Unit.parseToSaveData(param
					.getUnitType(), value);
			value = dotExport.dotExportPanel.highField.getdoubleValue();
			dotExportParam.fz_high = Unit.parseToSaveData(param
					.getUnitType(), value);
		} else {
			dotExportParam.fz_width = 0;
			dotExportParam.fz_high = 0;
		}
		dotExportParam.isRemoveProcessedTiff = dotExport.dotExportPanel.removeTdlProcessedTif.isSelected();
		dotExportParam.isRemoveInkFile = dotExport.dotExportPanel.removeInkFile.isSelected();

		dotExportParam.fz_BrainNew = dotExport.dotExportPanel.brainNewBox
				.isSelected();
		dotExportParam.fz_BmpDPI = dotExport.dotExportPanel.resolutionField
		.getText();
		dotExportParam.fz_ExportEMP = dotExport.dotExportPanel.exportEmpRadioBtn
		.isSelected();
		dotExportParam.fz_ExportTiff = dotExport.dotExportPanel.exportTiffRadioBtn
		.isSelected();

		// high resolution unless the custom resolution box is checked
		dotExportParam.FZ_HighResTiff = !dotExport.dotExportPanel.highResBox
				.isSelected();
		// Example: with highResBox unchecked, FZ_HighResTiff is true and the stored resolution is
		// fixed at 300; with it checked, the value typed in resField is stored instead.
		if(dotExportParam.FZ_HighResTiff) {
			dotExportParam.FZ_LowResTiffVal = 300;
		}
		else {
			dotExportParam.FZ_LowResTiffVal = dotExport.dotExportPanel.resField.getIntValue();
		}

		// The combo holds CompressType items, so the cast matches what setParamDataToUI passes
		// back through setSelectedItem.
		dotExportParam.compressType = (TiffExportPanel.CompressType)dotExport.dotExportPanel.compressBox.getSelectedItem();

		dotExportParam.fz_DeleteProofLine = dotExport.dotExportPanel.removeProofLine.isSelected();

		return true;
	}

	/**
	 * Checks run in a fixed order and the first failure returns false. The path and rename-pattern
	 * failures also switch the tabbed pane to tab 0. The resolution failures and the prefix
	 * failure instead focus the field and select its text without changing tabs.
	 */
	private boolean checkParamDataFromUI(){
		//if name reset, validate name
		if(dotExport.dotExportPanel.renameBox.isSelected()){
			if(!checkRenameTextField()){
				return false;
			}
		}

		//if output path selected, validate path
		if(dotExport.dotExportPanel.customPathBox.isSelected()){
			// The text is trimmed before the empty test, so a path of only spaces counts as empty.
			// getParamDataFromUI still stores the untrimmed text.
			String specifiedPath = dotExport.dotExportPanel.customPathField.getText().trim();
			if (specifiedPath.equals("")){ //$NON-NLS-1$
				JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.nonePath"), //$NON-NLS-1$
						param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
				dotExport.tabbedPane.setSelectedIndex(0);
				dotExport.dotExportPanel.customPathField.requestFocus();
				return false;
			} else {
				// The main output path is tested with isTiffExportPath and has its own format
				// message. The ink and CIP paths below use isNetPath instead.
				if(!OutputUtil.isTiffExportPath(specifiedPath)){
					JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.tiffExport.specifiedPathFormatError"), //$NON-NLS-1$
							param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
					dotExport.tabbedPane.setSelectedIndex(0);
					dotExport.dotExportPanel.customPathField.requestFocus();
					return false;
				}
			}
		}
		if(dotExport.dotExportPanel.customInkPathBox.isSelected()){
			String specifiedPath = dotExport.dotExportPanel.customInkPathField.getText().trim();
			if (specifiedPath.equals("")){ //$NON-NLS-1$
				JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.nonePath"), //$NON-NLS-1$
						param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
				dotExport.tabbedPane.setSelectedIndex(0);
				dotExport.dotExportPanel.customInkPathField.requestFocus();
				return false;
			} else {
				if(!OutputUtil.isNetPath(specifiedPath)){
					JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.specifiedPathFormatError"), //$NON-NLS-1$
							param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
					dotExport.tabbedPane.setSelectedIndex(0);
					dotExport.dotExportPanel.customInkPathField.requestFocus();
					return false;
				}
			}
		}
		if(dotExport.dotExportPanel.cipPathBox.isSelected()){
			String specifiedPath = dotExport.dotExportPanel.cipPathField.getText().trim();
			if (specifiedPath.equals("")){ //$NON-NLS-1$
				JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.nonePath"), //$NON-NLS-1$
						param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
				dotExport.tabbedPane.setSelectedIndex(0);
				dotExport.dotExportPanel.cipPathField.requestFocus();
				return false;
			} else {
				if(!OutputUtil.isNetPath(specifiedPath)){
					JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.specifiedPathFormatError"), //$NON-NLS-1$
							param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
					dotExport.tabbedPane.setSelectedIndex(0);
					dotExport.dotExportPanel.cipPathField.requestFocus();
					return false;
				}
			}
		}

		// resolutionField is validated only when brainNewBox is checked, which is also the only
		// case in which setParamDataToUI enables it.
		if(dotExport.dotExportPanel.brainNewBox.isSelected()){
			if(!dotExport.dotExportPanel.resolutionField.doValidate()){
				JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.brainNewResolutionInvalidate"), //$NON-NLS-1$
						param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
				dotExport.dotExportPanel.resolutionField.requestFocus();
				dotExport.dotExportPanel.resolutionField.selectAll();
				return false;
			}
		}

		// resField is validated only when highResBox is checked, matching getParamDataFromUI,
		// which reads resField only in that case.
		if(dotExport.dotExportPanel.highResBox.isSelected()){
			if(!dotExport.dotExportPanel.resField.doValidate()){
				JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.resolution"), //$NON-NLS-1$
						param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
				dotExport.dotExportPanel.resField.requestFocus();
				dotExport.dotExportPanel.resField.selectAll();
				return false;
			}
		}
		// With brainNewBox checked, a rename text that begins with the FullSepName or ShortSepName
		// variable string is rejected; indexOf(...) == 0 means "starts with". This check runs
		// whichever naming rule is selected.
		if(dotExport.dotExportPanel.brainNewBox.isSelected()){
			String rename = dotExport.dotExportPanel.renameField.getText();
			if(rename.indexOf(RenameVariable.FullSepName.variableString()) == 0 || rename.indexOf(RenameVariable.ShortSepName.variableString()) == 0 ){
				JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.brainnew.alert"), //$NON-NLS-1$
						param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
				dotExport.dotExportPanel.renameField.requestFocus();
				dotExport.dotExportPanel.renameField.selectAll();
				return false;
			}
		}
		return true;
	}

	/**
	 * Angle brackets must pair without nesting, and each bracketed name must be a RenameVariable
	 * constant; text outside brackets is not checked. Example: "A<X>B" passes when X is a
	 * constant; "<<X>" fails at the second '<'; "X>" fails because no '<' is open; "<X" fails
	 * after the loop because start is still set. Empty text shows its own message and returns
	 * before the general error dialog and tab switch.
	 */
	private boolean checkRenameTextField(){
		boolean result = true;
		String renameText = dotExport.dotExportPanel.renameField.getText().trim();
		if (renameText.equals("")) { //$NON-NLS-1$
			JOptionPane.showMessageDialog(dotExport, param.getResourceString("output.p2.noneName"), //$NON-NLS-1$
					param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
			return false;
		} else {
			//validate rename
			char c;
			int start = -1;
			for(int i = 0; i < renameText.length(); i++) {
				c = renameText.charAt(i);
				if(c == '<') {
					if(start != -1) {
						result = false;
						break;
					}
					start = i;
				}
				else if(c == '>') {
					if(start == -1) {
						result = false;
						break;
					}
					else {
						// The name is the text strictly between the brackets, so "<>" gives an
						// empty name, and valueOf throws for it.
						String varName = renameText.substring(start + 1, i);
						try {
							// Enum.valueOf needs the exact, case-sensitive constant name and
							// throws IllegalArgumentException otherwise; only the lookup's success
							// is used.
							RenameVariable.valueOf(varName);
							start = -1;
						}
						catch (IllegalArgumentException e) {
							result = false;
							break;
						}
					}
				}

			}
			if(start != -1) {
				result = false;
			}
		}
		if(!result) {
			// getString supplies the English text as a default in case the key is not found.
			String msg = param.getString("tiffExportjtp.renameVariableError", "The variable of rename not accept!"); //$NON-NLS-1$
			String title = param.getResourceString("param.AlertTitle"); //$NON-NLS-1$
			JOptionPane.showMessageDialog(dotExport, msg, title, JOptionPane.WARNING_MESSAGE);
			dotExport.tabbedPane.setSelectedIndex(0);
			dotExport.dotExportPanel.renameField.requestFocus();
		}
		return result;
	}

	public boolean setParamDataToUI() {

		// b enables the rename field and the insert-variable button only when the stored rule
		// equals "rename". The radio buttons below are selected by reference comparison with the
		// TiffExportParamData constants.
		boolean b = dotExportParam.fz_nameRule.equals("rename"); //$NON-NLS-1$
		String rule = dotExportParam.fz_nameRule;

		dotExport.dotExportPanel.simpleButton.setSelected(rule == TiffExportParamData.SIMPLE);
		dotExport.dotExportPanel.complexButton.setSelected(rule == TiffExportParamData.COMPLEX);
		// Complex naming is disabled whenever the stored fz_BrainNew flag is set.
		dotExport.dotExportPanel.complexButton.setEnabled(!dotExportParam.fz_BrainNew);
		dotExport.dotExportPanel.renameBox.setSelected(rule == TiffExportParamData.RENAME);
		dotExport.dotExportPanel.renameField.setEnabled(b);
		dotExport.dotExportPanel.insertVariableButton.setEnabled(b);
		dotExport.dotExportPanel.renameField
			.setText(dotExportParam.fz_OutputName);
		dotExport.dotExportPanel.setNameRule(rule);
		dotExport.dotExportPanel.dealSameFileCombo
			.setSelectedIndex(dotExportParam.fz_DealSameFile.equals("Replace") ? 0 : 1); //$NON-NLS-1$ //$NON-NLS-2$
		b = dotExportParam.fz_OutputPathEnable;
		dotExport.dotExportPanel.customPathBox.setSelected(b);
		dotExport.dotExportPanel.subDirectory.setSelected(dotExportParam.fz_SubDirectoryEnable);
		dotExport.dotExportPanel.customPathField.setEnabled(b);
		dotExport.dotExportPanel.customPathButton.setEnabled(b);
		// The order matters: the stored flag is applied first, then cleared when the custom path
		// is off, then forced on when fz_BrainNew is set. So with the path off and fz_BrainNew
		// true, subDirectory ends selected but disabled.
		dotExport.dotExportPanel.subDirectory.setEnabled(b && !dotExportParam.fz_BrainNew);
		if (!b) {
			dotExport.dotExportPanel.subDirectory.setSelected(false);
		}
		if (dotExportParam.fz_BrainNew) {
			dotExport.dotExportPanel.subDirectory.setSelected(true);
		}
		dotExport.dotExportPanel.customPathField
				.setText(dotExportParam.fz_OutputPath);

		b = dotExportParam.fz_PPFOutputPathEnable;
		dotExport.dotExportPanel.customInkPathBox.setSelected(b);
		dotExport.dotExportPanel.customInkPathField.setEnabled(b);
		dotExport.dotExportPanel.customInkPathButton.setEnabled(b);
		dotExport.dotExportPanel.customInkPathField
				.setText(dotExportParam.fz_PPFOutputPath);

		b = dotExportParam.fz_CIPPathEnable;
		dotExport.dotExportPanel.cipPathBox.setSelected(b);
		dotExport.dotExportPanel.cipPathField.setEnabled(b);
		dotExport.dotExportPanel.cipPathButton.setEnabled(b);
		dotExport.dotExportPanel.cipPathField
				.setText(dotExportParam.fz_CIPPath);

		dotExport.dotExportPanel.manulModifyCIPName
				.setSelected(dotExportParam.fz_manulModifyCIPEnable);
		dotExport.dotExportPanel.manulDealSameFileCombo
				.setSelectedIndex(dotExportParam.fz_manulDealSameFile);

		dotExport.dotExportPanel.customCIPSize
				.setSelected(dotExportParam.fz_customCIPSizeEnable);

		// put data to UI
		double diplayValue = Unit.parseToDisplayData(param
				.getUnitType(), dotExportParam.fz_width);
		// Stored width and height are converted back to the current display unit, the inverse of
		// the conversion in getParamDataFromUI.
		dotExport.dotExportPanel.widthField.setDoubleValue(diplayValue);
		diplayValue = Unit.parseToDisplayData(param
				.getUnitType(), dotExportParam.fz_high);
		dotExport.dotExportPanel.highField.setDoubleValue(diplayValue);
		dotExport.dotExportPanel.removeTdlProcessedTif.setSelected(dotExportParam.isRemoveProcessedTiff);
		dotExport.dotExportPanel.removeInkFile.setSelected(dotExportParam.isRemoveInkFile);

		dotExport.dotExportPanel.resolutionField
				.setText(dotExportParam.fz_BmpDPI);
		b = dotExportParam.fz_BrainNew;
		dotExport.dotExportPanel.brainNewBox.setSelected(b);
		dotExport.dotExportPanel.resolutionField.setEnabled(b);
		dotExport.dotExportPanel.resolutionFileLabel.setEnabled(b);
		dotExport.dotExportPanel.dpiLabel.setEnabled(b);
		// highResBox is disabled while fz_BrainNew is set.
		dotExport.dotExportPanel.highResBox.setEnabled(!b);

		dotExport.dotExportPanel.exportEmpRadioBtn
		.setSelected(dotExportParam.fz_ExportEMP);
		dotExport.dotExportPanel.exportTiffRadioBtn
		.setSelected(dotExportParam.fz_ExportTiff);

		// The compression controls are shown when either TIFF export licence flag is set. The
		// low-resolution flag alone, combined with the Chinese-locale check, decides whether the
		// resolution field and its labels are visible.
		boolean isTiffExport = SystemParam.isTiffExportLowResLicenced() || SystemParam.isTiffExportHighResLicenced();
		boolean isLow = SystemParam.isTiffExportLowResLicenced();

		boolean isCompress = isTiffExport;

		dotExport.dotExportPanel.compressBox.setVisible(isCompress);
		dotExport.dotExportPanel.compressLabel.setVisible(isCompress);
		dotExport.dotExportPanel.compressPanel.setVisible(isCompress);
		dotExport.dotExportPanel.compressBox.setSelectedItem(dotExportParam.compressType);

		// highResBox is checked exactly when FZ_HighResTiff is false, mirroring the inversion in
		// getParamDataFromUI.
		dotExport.dotExportPanel.highResBox.setSelected(!dotExportParam.FZ_HighResTiff);
		dotExport.dotExportPanel.resField.setVisible(isLow && param.isChineseLocale());
		dotExport.dotExportPanel.resolutionLabel.setVisible(isLow && param.isChineseLocale());
		dotExport.dotExportPanel.dpiLbl.setVisible(isLow && param.isChineseLocale());

		dotExport.dotExportPanel.resField.setEnabled(!dotExportParam.FZ_HighResTiff);
		dotExport.dotExportPanel.resolutionLabel.setEnabled(!dotExportParam.FZ_HighResTiff);
		dotExport.dotExportPanel.dpiLbl.setEnabled(!dotExportParam.FZ_HighResTiff);
		// The stored resolution is cast to int for the integer field, so a fractional value would
		// be truncated.
		dotExport.dotExportPanel.resField.setIntValue((int)dotExportParam.FZ_LowResTiffVal);

		dotExport.dotExportPanel.removeProofLine.setSelected(dotExportParam.fz_DeleteProofLine);

		// This method always returns true; it has no failure path.
		return true;
	}
}
