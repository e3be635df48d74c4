/*
 * Edits ink-zone output settings held in ScreenParamData. An enable checkbox selects among low,
 * medium and high zone values, stored as "0" (off), "25", "50" or "100". A version combo box sets
 * the version field. When the version is "3.0" and ink control is enabled, a separate-CIP checkbox
 * unlocks the separator character ("-" or "_") and the gray mark ("K" or "G"). Further controls
 * cover merging face and back, rotation by 0/90/180/270 and binding face to back. setParamDataToUI
 * loads the fields into the components, getParamDataFromUI writes them back (most flags as
 * "true"/"false" strings), and the registered listeners keep the enabled states consistent.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class InkCtrl extends Control{
	/**
	 * Supplies the resource string for the ink panel's titled border.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	
	@ResAssociated
	private JPanel inkPanel = new JPanel();
	
	@ResAssociated(topContainer="inkPanel")
	private JRadioButton highBtn = new JRadioButton();

	@ResAssociated(topContainer="inkPanel")
	private JRadioButton mediumBtn = new JRadioButton();

	@ResAssociated(topContainer="inkPanel")
	private JRadioButton lowBtn = new JRadioButton();

	/**
	 * Makes the low, medium and high zone buttons mutually exclusive.
	 */
	private ButtonGroup inkZone = new ButtonGroup();
	
	@ResAssociated(topContainer="inkPanel")
	private JComboBox versionBox = new JComboBox();

	@ResAssociated(topContainer="inkPanel")
	private JCheckBox enableInkCtrl = new JCheckBox();

	/**
	 * Registered in getResComponentMap under the key "genCIPFile", not under its field name.
	 */
	@ResAssociated(topContainer="inkPanel")
	private JLabel  genCIPFileBox = new JLabel();

	@ResAssociated(topContainer="inkPanel")
	private JLabel verseionLab = new JLabel();

	@ResAssociated(topContainer="inkPanel")
	private JPanel item4CIP3Panel = new JPanel();

	@ResAssociated(topContainer="item4CIP3Panel")
	private JCheckBox separateCIPCheckBox = new JCheckBox();

	@ResAssociated(topContainer="item4CIP3Panel")
	private JLabel separateCharLabel = new JLabel();

	@ResAssociated(topContainer="item4CIP3Panel")
	private JRadioButton separateChar1 = new JRadioButton();

	@ResAssociated(topContainer="item4CIP3Panel")
	private JRadioButton separateChar2 = new JRadioButton();

	@ResAssociated(topContainer="item4CIP3Panel")
	private JLabel grayMarkLabel = new JLabel();

	@ResAssociated(topContainer="item4CIP3Panel")
	private JRadioButton grayMark1 = new JRadioButton();

	@ResAssociated(topContainer="item4CIP3Panel")
	private JRadioButton grayMark2 = new JRadioButton();

	@ResAssociated(topContainer="item4CIP3Panel")
	private JCheckBox mergeFaceBackBox = new JCheckBox();

	@ResAssociated(topContainer="item4CIP3Panel")
	private JCheckBox rotateBox = new JCheckBox();

	@ResAssociated(topContainer="item4CIP3Panel")
	private JComboBox rotate = new JComboBox();

	@ResAssociated(topContainer="item4CIP3Panel")
	private JCheckBox relFaceBack = new JCheckBox();

	@ResAssociated
	private JPanel genInkFilePane = new JPanel();

	@ResAssociated(topContainer="genInkFilePane")
	private JCheckBox genInkFileBox = new JCheckBox();

	public static void main( String[] args) {

	}
	
	/**
	 * Builds a new map from resource keys to components on each call. Most keys match their field
	 * names. The exceptions are "genCIPFile", "separateCharButton1/2" and "grayMarkButton1/2".
	 */
	protected HashMap<String,Component> getResComponentMap(){
		HashMap<String,Component> map = new HashMap<String,Component>();
		map.put("highBtn", highBtn);
		map.put("mediumBtn", mediumBtn);
		map.put("lowBtn", lowBtn);
		map.put("versionBox", versionBox);
		map.put("enableInkCtrl", enableInkCtrl);
		map.put("genCIPFile", genCIPFileBox);
		map.put("verseionLab", verseionLab);
		
		map.put("inkPanel", inkPanel);
		map.put("separateCIPCheckBox", separateCIPCheckBox);
		map.put("separateCharLabel", separateCharLabel);
		map.put("separateCharButton1", separateChar1);
		map.put("separateCharButton2", separateChar2);
		map.put("grayMarkLabel", grayMarkLabel);
		map.put("grayMarkButton1", grayMark1);
		map.put("grayMarkButton2", grayMark2);
		map.put("item4CIP3Panel", item4CIP3Panel);
		map.put("mergeFaceBackBox", mergeFaceBackBox);
		map.put("rotateBox", rotateBox);
		map.put("rotate", rotate);
		map.put("relFaceBack", relFaceBack);

		map.put("genInkFileBox", genInkFileBox);
		map.put("genInkFilePane", genInkFilePane);
		
		return map;
	}

	/**
	 * Fixes the preferred size at 350 by 340 before the components are grouped and assembled.
	 */
	public InkCtrl(Locale locale) {
		setPreferredSize(new Dimension(350, 340));
		initialize(locale);
		initUI();
	}

	/**
	 * Both character groups start with their first button selected, so a separate-CIP choice
	 * always has a default. The INK pane is titled but kept hidden. The inherited assemble call
	 * comes last, after the groups and borders are set up.
	 */
	private void initialize(Locale locale) {

		inkZone.add(lowBtn);
		inkZone.add(mediumBtn);
		inkZone.add(highBtn);

		ButtonGroup group1 = new ButtonGroup();
		group1.add(separateChar1);
		group1.add(separateChar2);
		separateChar1.setSelected(true);

		ButtonGroup group2 = new ButtonGroup();
		group2.add(grayMark1);
		group2.add(grayMark2);
		grayMark1.setSelected(true);

		inkPanel.setBorder(new TitledBorder(param.getResourceString("output.p3.inkControl")));

		genInkFilePane.setBorder(BorderFactory.createTitledBorder("INK"));
		genInkFilePane.setVisible(false);
		
		assemble(locale);
	}

	private void initUI() {

	}
	
	

	/**
	 * isSelected is true only for version "3.0" with ink control enabled. getSelectedItem must not
	 * be null here, or equals throws. The checkbox's state is saved and then cleared, so the first
	 * refresh disables the six separator and gray-mark controls. It is restored only if the
	 * checkbox stays enabled. The final refresh then enables those controls to match. Example:
	 * switching to any version other than "3.0" leaves the checkbox unchecked and all six controls
	 * disabled.
	 */
	public void updateItem4CIP3() {

		boolean isSelected = versionBox.getSelectedItem().equals("3.0") && enableInkCtrl.isSelected();
		boolean status = separateCIPCheckBox.isSelected();
		separateCIPCheckBox.setSelected(false);

		setSeperateItemsStatus();

		separateCIPCheckBox.setEnabled(isSelected);
		separateCIPCheckBox.setSelected(status);

		if (!separateCIPCheckBox.isEnabled()) {
			separateCIPCheckBox.setSelected(false);
		}
		setSeperateItemsStatus();
	}

	/**
	 * The rotation angle and face/back binding need both this flag and a checked rotateBox. For
	 * example, enabled with rotateBox unchecked leaves both disabled.
	 */
	private void setInkZoneState(boolean isselect) {
		lowBtn.setEnabled(isselect);
		mediumBtn.setEnabled(isselect);
		highBtn.setEnabled(isselect);
		mergeFaceBackBox.setEnabled(isselect);
		rotateBox.setEnabled(isselect);
		boolean b = rotateBox.isSelected();
		rotate.setEnabled(isselect && b);
		relFaceBack.setEnabled(isselect && b);
	}

	/**
	 * paramData must be a ScreenParamData. The separator and gray-mark characters are written only
	 * while separate CIP is checked; otherwise both become empty strings. The combo index is
	 * turned into degrees by getRotate, for example index 2 becomes "180". genInkFile is stored as
	 * a boolean, unlike the string flags.
	 */
	@ImplementsInterface
	public void getParamDataFromUI( IParamData paramData) {
		ScreenParamData sp = (ScreenParamData) paramData;
		sp.inkZones = getInkZone();
		
		sp.fz_Version = versionBox.getSelectedItem().toString();
		boolean b = separateCIPCheckBox.isSelected();
		sp.separateCIP = b ? "true" : "false";
		if (b) {
			if (separateChar1.isSelected()) {
				sp.separateChar = "-";
			} else if (separateChar2.isSelected()) {
				sp.separateChar = "_";
			}
			if (grayMark1.isSelected()) {
				sp.grayMarkChar = "K";
			} else if (grayMark2.isSelected()) {
				sp.grayMarkChar = "G";
			}
		} else {
			sp.separateChar = "";
			sp.grayMarkChar = "";
		}
		sp.mergeFaceBack = mergeFaceBackBox.isSelected() ? "true" : "false";
		sp.CIPRotate = rotateBox.isSelected() ? "true" : "false";
		sp.rotate = getRotate(rotate.getSelectedIndex());
		sp.bindFaceBack = relFaceBack.isSelected() ? "true" : "false";
		sp.genInkFile = genInkFileBox.isSelected();
	}

	/**
	 * The order matters: setInkZone sets enableInkCtrl first, and the "3.0" test below reads its
	 * new state. Every string field compared with equals must be non-null.
	 */
	@ImplementsInterface
	public void setParamDataToUI( IParamData paramData, IProperties properties) {
		ScreenParamData sp = (ScreenParamData) paramData;
		versionBox.setSelectedItem(sp.fz_Version);
		setInkZone(sp.inkZones);

		// When this branch runs, the saved separator and gray-mark characters select their buttons
		// only if separate CIP was stored as "true".
		if (sp.fz_Version.equals("3.0") && enableInkCtrl.isSelected()) {
			separateCIPCheckBox.setEnabled(true);
			boolean b = sp.separateCIP.equals("true");
			separateCIPCheckBox.setSelected(b);
			separateCharLabel.setEnabled(b);
			separateChar1.setEnabled(b);
			separateChar2.setEnabled(b);
			grayMarkLabel.setEnabled(b);
			grayMark1.setEnabled(b);
			grayMark2.setEnabled(b);
			if (b) {
				separateChar1.setSelected(sp.separateChar.equals("-"));
				separateChar2.setSelected(sp.separateChar.equals("_"));
				grayMark1.setSelected(sp.grayMarkChar.equals("K"));
				grayMark2.setSelected(sp.grayMarkChar.equals("G"));
			}
		} else {
			separateCIPCheckBox.setEnabled(false);
			separateCharLabel.setEnabled(false);
			separateChar1.setEnabled(false);
			separateChar2.setEnabled(false);
			grayMarkLabel.setEnabled(false);
			grayMark1.setEnabled(false);
			grayMark2.setEnabled(false);
		}
		
			// rotateBox is enabled or disabled by setInkZone, so the angle and binding controls
			// unlock only when the saved rotation is "true" and ink zones are on. Example:
			// inkZones "0" with CIPRotate "true" shows rotation checked but both dependents
			// disabled.
			boolean merge = sp.mergeFaceBack.equals("true");
			mergeFaceBackBox.setSelected(merge);
			boolean cipRotate = sp.CIPRotate.equals("true");
			rotateBox.setSelected(cipRotate);
			rotate.setSelectedIndex(getIndex(sp.rotate));
			relFaceBack.setSelected(sp.bindFaceBack.equals("true"));
			rotate.setEnabled(cipRotate && rotateBox.isEnabled());
			relFaceBack.setEnabled(cipRotate && rotateBox.isEnabled());
			genInkFileBox.setSelected(sp.genInkFile);

	}

	/**
	 * Four listeners: the enable checkbox toggles the zone controls and refreshes the CIP3 items.
	 * A version change and the separate-CIP checkbox each refresh the dependent controls. The
	 * rotation checkbox enables the angle and binding controls.
	 */
	@ImplementsInterface
	public void regListeners() {
		enableInkCtrl.addItemListener(new ItemListener() {

			public void itemStateChanged( ItemEvent e) {

				boolean b = enableInkCtrl.isSelected();

				setInkZoneState(b);

				if (b) {
					// Picks medium when enabling with no zone chosen. Without this, getInkZone
					// would return "0" even though ink control is checked.
					if (!lowBtn.isSelected() && !mediumBtn.isSelected() && !highBtn.isSelected()) {
						mediumBtn.setSelected(true);
					}
				}

				updateItem4CIP3();
			}

		});

		versionBox.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent event) {
				updateItem4CIP3();
			}
		});

		separateCIPCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent event) {
				setSeperateItemsStatus();
			}
		});

		rotateBox.addActionListener(new ActionListener() {
			public void actionPerformed( java.awt.event.ActionEvent evt) {
				boolean b = rotateBox.isSelected();
				rotate.setEnabled(b);
				relFaceBack.setEnabled(b);
			}
		});

	}

	/**
	 * Passes the version box, the enable checkbox and the separate-CIP checkbox to
	 * UIUtil.removeAllActionListeners.
	 */
	@ImplementsInterface
	public void removeListeners() {

		UIUtil.removeAllActionListeners(versionBox);
		UIUtil.removeAllActionListeners(
				enableInkCtrl,
				separateCIPCheckBox);
	}

	/**
	 * The separator and gray-mark labels and buttons follow the separate-CIP checkbox's current
	 * state.
	 */
	private void setSeperateItemsStatus() {
		boolean status = separateCIPCheckBox.isSelected();
		separateCharLabel.setEnabled(status);
		separateChar1.setEnabled(status);
		separateChar2.setEnabled(status);
		grayMarkLabel.setEnabled(status);
		grayMark1.setEnabled(status);
		grayMark2.setEnabled(status);
	}

	/**
	 * Maps "0" to disabled and "25", "50" and "100" to low, medium and high. Any other string
	 * leaves the controls unchanged, and null throws.
	 */
	private void setInkZone( String numValue) {
		if (numValue.equals("0")) {
			enableInkCtrl.setSelected(false);
			setInkZoneState(false);
		} else if (numValue.equals("25")) {
			enableInkCtrl.setSelected(true);
			setInkZoneState(true);
			lowBtn.setSelected(true);
		} else if (numValue.equals("50")) {
			enableInkCtrl.setSelected(true);
			setInkZoneState(true);
			mediumBtn.setSelected(true);
		} else if (numValue.compareTo("100") == 0) {
			enableInkCtrl.setSelected(true);
			setInkZoneState(true);
			highBtn.setSelected(true);
		}
	}

	/**
	 * Inverse of setInkZone. If ink control is enabled but no button is selected, the result is
	 * still "0".
	 */
	private String getInkZone() {
		String zonevalue = "0";
		if (enableInkCtrl.isSelected()) {
			if (lowBtn.isSelected()) {
				zonevalue = "25";
			} else if (mediumBtn.isSelected()) {
				zonevalue = "50";
			} else if (highBtn.isSelected()) {
				zonevalue = "100";
			}
		} else {
			zonevalue = "0";
		}
		return zonevalue;
	}

	/**
	 * Maps combo indexes 0 to 3 to "0", "90", "180" and "270". Any other index, such as -1 when
	 * nothing is selected, gives "0".
	 */
	private String getRotate( int index) {
		String res = "0";
		switch (index) {
		case 0:
			res = "0";
			break;
		case 1:
			res = "90";
			break;
		case 2:
			res = "180";
			break;
		case 3:
			res = "270";
			break;
		}
		return res;
	}

	/**
	 * Inverse of getRotate, for example "270" gives 3. Any unrecognised string falls back to index
	 * 0.
	 */
	private int getIndex( String s) {
		int res = 0;
		if (s.equals("90")) {
			res = 1;
		} else if (s.equals("180")) {
			res = 2;
		} else if (s.equals("270")) {
			res = 3;
		}

		return res;
	}

}
