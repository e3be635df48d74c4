/*
 * Rule panel with five action buttons, one per font type (TrueType, Type 1, Type 3, double byte,
 * Multiple Master), all saved in the single INIData section FontType. Load and save build the
 * button array and the key array in the same order, so index i pairs a button with its key.
 * Message indexes 0 to 4 follow that same order. No listeners tie the buttons to other controls,
 * and checkParam2 always passes.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class FontTypePane extends ConstraintUI {

	private ActionButton trueAct = new ActionButton();
	private ActionButton type1Act = new ActionButton();
	private ActionButton type3Act = new ActionButton();
	private ActionButton douByteAct = new ActionButton();
	private ActionButton multipleAct = new ActionButton();
	private SystemParam param = SystemParam.getInstance();

	public FontTypePane(String groupNodeName, String nodeName) {
		super(groupNodeName, nodeName);
		init();
		regListeners();
	}

	private void init() {
		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("fontTypePane.enable", "Enable Font Type"));
		trueAct.setname(param.getString("fontTypePane.trueAct", "TrueType font"));
		type1Act.setname(param.getString("fontTypePane.type1Act", "Type 1 font"));
		type3Act.setname(param.getString("fontTypePane.type3Act", "Type 3 font"));
		douByteAct.setname(param.getString("fontTypePane.douByteAct", "Double byte font"));
		multipleAct.setname(param.getString("fontTypePane.multipleAct", "Multiple Master font"));
		
		
		// Titled border with an empty title, which only draws a frame around the panel.
		setBorder(new TitledBorder(""));
		JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));
		pane.setOpaque(false);
		// Buttons are added straight into the grid rather than through createFlowPane, so they get
		// no extra indent.
		pane.add(trueAct);
		pane.add(type1Act);
		pane.add(type3Act);
		pane.add(douByteAct);
		pane.add(multipleAct);
		setLayout(new GridBagLayout());
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 20, 0), 0, 0));
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 20, 0, 0), 0, 0));
	}

	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "FontType";
		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));

		// This order must match actionKey below and the arrays in setParamDataToUI and
		// firePreflightAtionChanged.
		ActionButton[] btns = new ActionButton[] { trueAct, type1Act, type3Act,
				douByteAct, multipleAct, };
		String[] actionKey = new String[] { "FZ_TrueTypeUsed", "FZ_Type1Used",
				"FZ_Type3Used", "FZ_DoubleBytesFontUsed",
				"FZ_MultiMasterFontUsed" };

		// The loop runs over actionKey, so btns must be at least as long.
		for (int i = 0; i < actionKey.length; i++) {
			ini.add(section, actionKey[i], btns[i].getPreflightAction()
					.getSaveValue());
		}
	}


	/**
	 * No button has dependent controls, so nothing is registered.
	 */
	public void regListeners() {
	}

	public void removeListeners() {
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "FontType";
		// A missing key loads as disabled.
		enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));

		ActionButton[] btns = new ActionButton[] { trueAct, type1Act, type3Act,
				douByteAct, multipleAct, };
		String[] actionKey = new String[] { "FZ_TrueTypeUsed", "FZ_Type1Used",
				"FZ_Type3Used", "FZ_DoubleBytesFontUsed",
				"FZ_MultiMasterFontUsed" };

		// The same key order as in saving restores each button's action.
		for (int i = 0; i < actionKey.length; i++) {
			PreflightAction act = PreflightAction.parseSaveValue(ini.get(
					section, actionKey[i]));
			btns[i].setPreflightAction(act);
		}
	}

	protected boolean checkParam2() {
		return true;
	}

	@Override
	public void firePreflightAtionChanged() {
		ActionButton[] btns = new ActionButton[] { trueAct, type1Act, type3Act,
				douByteAct, multipleAct };
		for (int i = 0; i < btns.length; i++) {			
				// The message text is just the button's name, and index i keeps each message id
				// distinct.
				ActionMessage msg= new ActionMessage(btns[i].isEnabled(), btns[i].getPreflightAction(), nodeName, groupNodeName, btns[i].getname(),i );
				fireAtionChanged(msg);			 
			 
		}

	}

	@Override
	public void toggleSelect() {
		// Flipping the box fires its item listener, which runs synchronEnable.
		enable.setSelected(!enable.isSelected());
	}
}
