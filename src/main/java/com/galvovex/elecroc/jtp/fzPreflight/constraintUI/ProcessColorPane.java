/*
 * Edits the process-colour preflight rules: six action buttons for colour spaces in use and one
 * for ink coverage above a percentage typed into a field. setParamDataToUI and getParamDataFromUI
 * walk a button array and a key array in parallel, so the i-th button is read from and written to
 * the i-th key of the "ProcessColor" section; the ink value is stored as raw text. checkParam2
 * validates only the ink field, and firePreflightAtionChanged sends one message per button with
 * indexes counting up from 0.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.DoubleField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ProcessColorPane extends ConstraintUI {
	private DoubleField ink = new DoubleField();
	private JLabel perLab = new JLabel();
	private JLabel graphic = new JLabel();

	private ActionButton rgbAct = new ActionButton();
	private ActionButton calibraAct = new ActionButton();
	private ActionButton labAct = new ActionButton();
	private ActionButton iccAct = new ActionButton();
	private ActionButton indexAct = new ActionButton();
	private ActionButton nchanelAct = new ActionButton();
	private ActionButton inkAct = new ActionButton();
	private SystemParam param = SystemParam.getInstance();

	public ProcessColorPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
		regListeners();
	}

	private void init() {

		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("processColorPane.enable", "Enable Process Color"));

		rgbAct.setname(param.getString("processColorPane.rgbAct", "RGB is used"));
		calibraAct.setname(param.getString("processColorPane.calibraAct", "Calibrated Gray or Calibrated RGB is used"));
		labAct.setname(param.getString("processColorPane.labAct", "Lab color is used"));
		iccAct.setname(param.getString("processColorPane.iccAct", "ICC based color is used"));
		indexAct.setname(param.getString("processColorPane.indexAct", "Indexed color is used"));
		nchanelAct.setname(param.getString("processColorPane.nchanelAct", "Nchannel color space is used"));
		
		inkAct.setname(param.getString("processColorPane.inkAct", "Ink coverage is higher than"));
		// The default threshold text is "310".
		ink.setText("310");
		ink.setColumns(5);
		ink.setMaximumFractionDigits(3);

		perLab.setText("%");
		graphic.setText("(Graphic)");

		setBorder(new TitledBorder(""));

		// One column with any number of rows and 10 pixels between rows, one row per rule.
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));
		pane.setOpaque(false);
		pane.add(createFlowPane(rgbAct));
		pane.add(createFlowPane(calibraAct));
		pane.add(createFlowPane(labAct));
		pane.add(createFlowPane(iccAct));
		pane.add(createFlowPane(indexAct));
		pane.add(createFlowPane(nchanelAct));
		// Only the ink row holds extra widgets after its button.
		pane.add(createFlowPane(inkAct,ink, perLab, graphic));


		setLayout(new GridBagLayout());
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 20, 0), 0, 0));
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 20, 0, 0), 0, 0));

	}

	/**
	 * Sets the enabled state of every button in the given array.
	 */
	public static void setActionEnable(ActionButton[] dbs, boolean b) {
		for (int i = 0; i < dbs.length; i++) {
			dbs[i].setEnabled(b);
		}
	}

	protected boolean checkParam2() {
		boolean result = true;
		// The ink field is required only while its rule is not Ignore; a blank field shows the
		// warning later on the event thread, moves focus to the field and returns false.
		if (inkAct.getPreflightAction() != PreflightAction.Ignore) {
			if (ink.getText().equals("")) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						DialogUtil.showWarningDlg(UIUtil.getTopDialog(ProcessColorPane.this),
								param.getString("processColorPane.ink.blankError", "the value of ink coverage can't be blank"));
						ink.requestFocus();
					}
				});
				result = false;
			}
		}
		return result;
	}
	
	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "ProcessColor";
		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
		// Both arrays must keep the same length and order, because the loop pairs them by index.
		ActionButton[] btns = {rgbAct, calibraAct, labAct, iccAct, indexAct, nchanelAct, inkAct};
		String[] actionKey = { "FZ_RGBUsed", "FZ_CalibratedGrayRGBUsed", "FZ_LabUsed", "FZ_IccbasedUsed", 
				"FZ_IndexedUsed", "FZ_NChannelUsed", "FZ_InkCoverageHigherThan"};
		for(int i = 0; i < actionKey.length; i++){
			ini.add(section, actionKey[i], btns[i].getPreflightAction().getSaveValue());
		}
		String action = "FZ_InkCoverageHigherThanValue";
		// Saved as the field text, with no unit conversion, so a blank field stores an empty
		// value.
		ini.add(section, action, ink.getText());
	}
	@Override
	public void regListeners() {
		// Only the ink rule has dependent widgets, so it is the only button with a listener.
		inkAct.addPropertyChangeListener(new ActionBtnPropertyListener(ink, perLab, graphic));
		
	}
	
	@Override
	public void removeListeners() {
		
	}
	
	@Override
	public void firePreflightAtionChanged() {
		int actionIndex = 0;
		// Messages get indexes 0 to 5 in this array's order; the ink rule follows as index 6.
		ActionButton[] btns = {rgbAct, calibraAct, labAct, iccAct, nchanelAct, indexAct};
		for(int i = 0; i < btns.length; i ++){
			ConstraintUI.ActionMessage msg = new ConstraintUI.ActionMessage(btns[i].isEnabled(), btns[i].getPreflightAction(), nodeName, groupNodeName, btns[i].getname(), actionIndex++);
			fireAtionChanged(msg);
		}
			
		ActionButton actionBtn = inkAct;
		// For example the ink name, WORD_SEPERARTOR, then "310%(Graphic)" with no spaces.
		String value = actionBtn.getname() + WORD_SEPERARTOR  + ink.getText() + perLab.getText()+ graphic.getText();
		ConstraintUI.ActionMessage msg = new ConstraintUI.ActionMessage(actionBtn.isEnabled(), actionBtn
				.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
		fireAtionChanged(msg);
	}
	@Override
	public void setParamDataToUI(IParamData paramData, IProperties ips) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "ProcessColor";
		// A missing FZ_Enable entry leaves the pane unchecked.
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));
		ActionButton[] btns = {rgbAct, calibraAct, labAct, iccAct, indexAct, nchanelAct, inkAct};
		String[] actionKey = { "FZ_RGBUsed", "FZ_CalibratedGrayRGBUsed", "FZ_LabUsed", "FZ_IccbasedUsed", 
				"FZ_IndexedUsed", "FZ_NChannelUsed", "FZ_InkCoverageHigherThan"};
		for(int i = 0; i < actionKey.length; i++){
			// A missing or unrecognised entry gives null, which is passed unchanged to the button.
			PreflightAction act = PreflightAction.parseSaveValue(ini.get(section, actionKey[i]));
			btns[i].setPreflightAction(act);
		}
		String action = "FZ_InkCoverageHigherThanValue";
		ink.setText(ini.get(section, action));
	}

	@Override
	public void toggleSelect() {
		enable.setSelected(!enable.isSelected());		
	}

}
