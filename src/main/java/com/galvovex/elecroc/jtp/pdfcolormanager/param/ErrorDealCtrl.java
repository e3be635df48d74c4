/*
 * Edits how overprint and transparency problems are handled, each as a warn/error radio pair
 * inside a titled panel. The choices live in two int fields, 1 for warn and 2 for error. Radio
 * clicks set these fields, setParamDataToUI loads them from the colour-space conversion parameters
 * and selects the matching buttons, and getParamDataFromUI writes them back. The fields, not the
 * button states, are what gets saved.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class ErrorDealCtrl extends Control {
	@ResAssociated
	private JPanel spotPanel = new JPanel();
	@ResAssociated
	private JLabel overprintLabel = new JLabel();
	@ResAssociated
	private JRadioButton rbtn_OverprintError = new JRadioButton();
	@ResAssociated
	private JRadioButton rbtn_OverprintWarn = new JRadioButton();
	@ResAssociated
	private JLabel transparencyLabel = new JLabel();
	@ResAssociated
	private JRadioButton rbtn_TransparencyError = new JRadioButton();
	@ResAssociated
	private JRadioButton rbtn_TransparencyWarn = new JRadioButton();
	/**
	 * Each group lets only one button of its pair be selected at a time.
	 */
	private ButtonGroup overprintRBtnGroup = new ButtonGroup();
	private ButtonGroup transparencyRBtnGroup = new ButtonGroup();
	private static SystemParam param = SystemParam.getInstance();


	// 预设值全部选择警告（1:警告，2:错误）
	private int overprintMethod = 1;
	private int transparencyMethod = 1;

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();

		map.put("spotPanel", spotPanel);
		map.put("overprintLabel", overprintLabel);
		map.put("rbtn_OverprintError", rbtn_OverprintError);
		map.put("rbtn_OverprintWarn", rbtn_OverprintWarn);
		map.put("transparencyLabel", transparencyLabel);
		map.put("rbtn_TransparencyError", rbtn_TransparencyError);
		map.put("rbtn_TransparencyWarn", rbtn_TransparencyWarn);

		return map;
	}

	public static void main(String[] args) {

	}

	public ErrorDealCtrl(Locale locale) {

		// regListeners is empty; the radio listeners that keep the fields current are added by
		// initListeners.
		initialize(locale);
		regListeners();
		initListeners();
	}

	private void initialize(Locale locale) {
		assemble(locale);

		spotPanel.setBorder(new TitledBorder(SystemParam.getInstance()
				.getResourceString(
						"PDFColorManagerJTP.AdvancedPanel.ErrorDeal")));

		overprintRBtnGroup.add(rbtn_OverprintError);
		overprintRBtnGroup.add(rbtn_OverprintWarn);

		transparencyRBtnGroup.add(rbtn_TransparencyError);
		transparencyRBtnGroup.add(rbtn_TransparencyWarn);
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// The argument must be a PDFColorManagerParamData, or the cast throws ClassCastException.
		// The fields are copied as they stand, so a loaded value that no click has since replaced
		// is written back unchanged.
		CSConversionParamData pd = PDFColorManagerParamData.class.cast(
				paramData).getCSCParamData();
		
		pd.setOverprintDealMethod(overprintMethod);
		pd.setTransparencyDealMethod(transparencyMethod);
	}

	public boolean checkConsistency() {
		return true;
	}

	@ImplementsInterface
	public void regListeners() {
	}

	@ImplementsInterface
	public void removeListeners() {
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		CSConversionParamData pd = PDFColorManagerParamData.class.cast(
				paramData).getCSCParamData();
		// The fields are assigned directly because calling setSelected from code does not fire the
		// buttons' action listeners, so the listeners would not update them.
		overprintMethod  = pd.getOverprintDealMethod();
		rbtn_OverprintError.setSelected(overprintMethod == 2);
		rbtn_OverprintWarn.setSelected(overprintMethod == 1);
		
		transparencyMethod  = pd.getTransparencyDealMethod();
		rbtn_TransparencyError.setSelected(transparencyMethod == 2);
		rbtn_TransparencyWarn.setSelected(transparencyMethod == 1);

	}

	/**
	 * Each click stores the code of the button pressed, 2 for error and 1 for warn, which
	 * getParamDataFromUI later writes out.
	 */
	private void initListeners() {
		rbtn_OverprintError.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				overprintMethod = 2;
			}

		});
		rbtn_OverprintWarn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				overprintMethod = 1;
			}

		});
		rbtn_TransparencyError.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				transparencyMethod = 2;
			}

		});
		rbtn_TransparencyWarn.addActionListener(new ActionListener() {


			public void actionPerformed(ActionEvent e) {				
				transparencyMethod = 1;
			}

		});
	}
}
