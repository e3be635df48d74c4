/*
 * Builds a color-management panel for proof parameters out of sub-controls placed at fixed pixel
 * positions. It passes each parameter load, save, listener and color-correction call on to those
 * sub-controls. setParamDataToUI fills the sub-controls, applies Winprint mode from the data's
 * device type, then resizes the other-parameters control and moves the paper-white editor below
 * it. regListeners connects the sub-controls to each other: color-correction changes and
 * simulate-paper-white changes reach the paper-white editor, and plate-substitution changes reach
 * the color-separation control. removeListeners takes down the same connections.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JPanel;

public class ColorManagePane extends JPanel implements IParamUI {
	private ProofColorSepCtrl colorSepCtrl;
	private ColorCorrectionCtrl colorCorrect;
	private ToneCurveCtrl curveCtrl;
	private SpotManagerCtrl spotCtrl;

	private ScreenModeCtrl screenModeCtrl;

	private OtherParamCtrl otherParamCtrl;
	private PlateSubsCtrl plateSubsCtrl;

	/**
	 * Shared settings instance, used here only to look up the localized warning text.
	 */
	private static SystemParam param = SystemParam.getInstance();

	private PaperWhitePanel paperEditorPane;
	
	private ProofParamProxy proxy;
	/**
	 * Kept so that setParamDataToUI can redo the layout; the value 164 gives a taller
	 * other-parameters area.
	 */
	private int jtpType;

	public ColorManagePane(ProofParamProxy proxy, Locale locale, int jtpType) {
		this.proxy = proxy;
		this.jtpType = jtpType;
		initialize(proxy, locale, jtpType);
	}

	private void initialize(ProofParamProxy proxy, Locale locale, int jtpType) {

		colorSepCtrl = new ProofColorSepCtrl(proxy, locale);
		colorSepCtrl.setBounds(10, 10, 234, 260);
		colorCorrect = new ColorCorrectionCtrl(proxy, locale, jtpType);
		colorCorrect.setBounds(250, 10, 410, 65);
		curveCtrl = new ToneCurveCtrl(locale);
		curveCtrl.setBounds(250, 75, 410, 65);
		spotCtrl = new SpotManagerCtrl(locale);
		spotCtrl.setBounds(250, 140, 410, 75);
		screenModeCtrl = new ScreenModeCtrl(locale, jtpType);
		screenModeCtrl.setBounds(250, 215, 410, 55);

		otherParamCtrl = new OtherParamCtrl(proxy, jtpType, locale);
		// The height depends on jtpType: 116 for type 164, 87 otherwise, so the paper-white editor
		// starts at y 386 or y 357.
		int h = jtpType == 164 ? 116 : 87;
		otherParamCtrl.setBounds(10, 270, 440, h);
		plateSubsCtrl = new PlateSubsCtrl(locale);
		plateSubsCtrl.setBounds(456, 270, 205, 151);
		
		
		paperEditorPane=new PaperWhitePanel(proxy);
		paperEditorPane.setBounds(10, 270+h, 413, 105);
		
		UIUtil.addComponents(this, new Component[] { colorSepCtrl, colorCorrect,
				curveCtrl, spotCtrl, screenModeCtrl, otherParamCtrl,
				plateSubsCtrl, paperEditorPane });
		// Runs after both controls exist, so the spot control has a plate-substitution control to
		// refer to.
		spotCtrl.setPlateCtrl(plateSubsCtrl);

	}

	// 根据是否Winprint直接输出，控制界面
	void setWinprintMode(boolean iswm) {
		// In Winprint mode (iswm true) the color-number setting is hidden, and color correction
		// and plate substitution are disabled.
		colorSepCtrl.setColorNumVisible(!iswm);
		colorCorrect.setEnabled(!iswm);
		plateSubsCtrl.setEnabled(!iswm);
		otherParamCtrl.setWinprintMode(iswm);
	}

	// 检查是否合法
	boolean checkColorParam() {
		// A correction named "None", in any letter case, shows a warning and returns false before
		// the paper-white check runs; otherwise the result is the paper-white editor's own check.
		String colorPackage = colorCorrect.getColorCorrection();
		if (colorPackage.equalsIgnoreCase("None")) {
			String message = param.getString(
					"proofjtp.paramError.colorCorrection",
					"The color correction can't be none!");
			DialogUtil.showWarningDlg(this, message);
			return false;
		}
		return paperEditorPane.checkParam();
	}

	/**
	 * 检查是否满足黑版处理的必要条件
	 */
	public boolean checkBlackRes() {
		// Checks run in order and stop at the first failure, so the plate-substitution check runs
		// only if the other-parameters check passes.
		if (!otherParamCtrl.checkParam())
			return false;
		if (!plateSubsCtrl.checkParam())
			return false;
		return true;
	}

	/**
	 * Left empty; callers must use the two-argument overload, which collects the values.
	 */
	@Deprecated
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}

	public void getParamDataFromUI(IParamData paramData, IProperties properties) {
		// Only the color-separation control is given the properties.
		colorSepCtrl.getParamDataFromUI(paramData, properties);
		colorCorrect.getParamDataFromUI(paramData);
		curveCtrl.getParamDataFromUI(paramData);
		spotCtrl.getParamDataFromUI(paramData);
		plateSubsCtrl.getParamDataFromUI(paramData);
		screenModeCtrl.getParamDataFromUI(paramData);
		otherParamCtrl.getParamDataFromUI(paramData);
		paperEditorPane.getParamDataFromUI(paramData);
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		colorSepCtrl.setParamDataToUI(paramData, properties);

		curveCtrl.setParamDataToUI(paramData, properties);
		spotCtrl.setParamDataToUI(paramData, properties);
		screenModeCtrl.setParamDataToUI(paramData, properties);
		otherParamCtrl.setParamDataToUI(paramData, properties);
		plateSubsCtrl.setParamDataToUI(paramData, properties);
		colorCorrect.setParamDataToUI(paramData, properties);
		
		paperEditorPane.setParamDataToUI(paramData, properties);
		
		// The cast needs a ProofParamData. This runs after every sub-control has loaded, so its
		// enable and visibility changes are the last ones applied.
		setWinprintMode(((ProofParamData) paramData).getDeviceType() == ProofDeviceType.Winprint);
		
		// A coated proof adds 21 pixels. For example, type 164 with coating gives 137, which
		// places the editor at y 407. The width set here is 413.
		int h = jtpType == 164 ? 116 : 87;
		h=proxy.isCoatedProof(jtpType)?h+21:h;
		otherParamCtrl.setBounds(10, 270, 413, h);
		
		paperEditorPane.setBounds(10, 270+h, 413, 105);

	}

	@ImplementsInterface
	public void regListeners() {
		colorCorrect.regListeners();
		colorSepCtrl.regListeners();
		// The paper-white editor is told about changes to the color-correction property.
		colorCorrect.addPropertyChangeListener(
				ColorCorrectionCtrl.COLOR_CORRECTION_PROPERTY, paperEditorPane
						.getColorCorrectListener());
		curveCtrl.regListeners();
		spotCtrl.regListeners();
		screenModeCtrl.regListeners();
		otherParamCtrl.regListeners();
		plateSubsCtrl.regListeners();
		// The color-separation control hears every property change fired by the plate-substitution
		// control.
		plateSubsCtrl.addPropertyChangeListener(colorSepCtrl);

		otherParamCtrl.addPropertyChangeListener(
				OtherParamCtrl.CUSTOM_SIMULATE_PAPER_WHITE_PROPERTY,
				paperEditorPane.getSimulatePaperWhiteListener());
	}

	@ImplementsInterface
	public void removeListeners() {
		colorSepCtrl.removeListeners();
		colorCorrect.removeListeners();
		colorCorrect.removePropertyChangeListener(
				ColorCorrectionCtrl.COLOR_CORRECTION_PROPERTY, paperEditorPane
						.getColorCorrectListener());
		curveCtrl.removeListeners();
		spotCtrl.removeListeners();
		screenModeCtrl.removeListeners();
		otherParamCtrl.removeListeners();
		plateSubsCtrl.removeListeners();
		plateSubsCtrl.removePropertyChangeListener(colorSepCtrl);

		otherParamCtrl.removePropertyChangeListener(
				OtherParamCtrl.CUSTOM_SIMULATE_PAPER_WHITE_PROPERTY,
				paperEditorPane.getSimulatePaperWhiteListener());
	}

	/**
	 * The same INI file goes to three controls; corName goes only to the paper-white editor.
	 */
	public void setColorCorrection(INIFileAccessor iniFile, String corName) {
		otherParamCtrl.setColorCorrection(iniFile);
		colorSepCtrl.setColorCorrection(iniFile);
		paperEditorPane.setColorCorrection(iniFile,corName);		
	}

	public void setColorCorrection(INIFileAccessor colorSetIniFile,
			INIFileAccessor tempIniFile, int jtpType) {
		// Only the screen-mode control receives both INI files and the jtpType.
		screenModeCtrl
				.setColorCorrection(colorSetIniFile, tempIniFile, jtpType);

	}

	public void resetColorCorrection(IParamData paramData,
			IProperties properties) {
		colorSepCtrl.resetColorCorrection(paramData, properties);
		otherParamCtrl.resetColorCorrection(paramData, properties);
		screenModeCtrl.resetColorCorrection(paramData, properties);
		paperEditorPane.resetColorCorrection(paramData, properties);

	}

	public void setColorMode(IParamData paramData, Object object) {
		otherParamCtrl.setColorMode(paramData, object);
	}
	
	// 是否使用涂布打样，根据value的值，调整色彩校正参数的显示
	public void filterCorrectionByCoatedProof(int value)
	{
		// A value of 1 picks the corrections that allow coating; any other value picks the list
		// without coating. The chosen list then replaces the shown list.
		ArrayList<String> lsReset=value==1 ? colorCorrect.getCorrectionWithCoated() :
			colorCorrect.getCorrectionNoCoated();
		colorCorrect.resetCorrectionList(lsReset);
	}
}
