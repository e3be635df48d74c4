/*
 * A smaller IParamUI panel for ink settings: an enable checkbox, low/medium/high zone buttons and
 * a rotation checkbox. It reads and writes only the inkZones and CIPRotate fields of
 * ScreenParamData, using the string values "0", "25", "50" and "100" for the zones. Labels come
 * from SystemParam by key. The only listener is attached once in jbInit, because regListeners and
 * removeListeners are empty. That listener therefore stays active for the panel's whole lifetime.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class InkPanel extends JPanel implements IParamUI {
	/**
	 * Bordered inner container holding every control; it is the only child added to this panel.
	 */
	private JPanel saveInkInfoJPanel;
	private SystemParam param = SystemParam.getInstance();

	private JCheckBox enableInkCtrl;

	private ButtonGroup inkZone;

	private JLabel btnJLabel;

	private JRadioButton highBtn, mediumBtn, lowBtn;

	private JCheckBox rotateBox;

	public InkPanel() {
		jbInit();
	}

	/**
	 * Medium is selected before grouping, so a fresh panel has a zone choice. The inner panel uses
	 * a single-column grid with 5-pixel gaps, and the outer flow layout aligns it left with
	 * 10-pixel gaps.
	 */
	private void jbInit() {

		saveInkInfoJPanel = new JPanel();

		enableInkCtrl = new JCheckBox(param.getString("ink.inkThumb", "\u6cb9\u58a8\u9884\u7f6e\u7f29\u7565\u56fe"));
		btnJLabel = new JLabel(param.getString("ink.Resolution", "\u5206\u8fa8\u7387"));

		inkZone = new ButtonGroup();
		mediumBtn = new JRadioButton(param.getString("ink.middle", "\u4e2d"));
		mediumBtn.setSelected(true);
		highBtn = new JRadioButton(param.getString("ink.high", "\u9ad8"));
		lowBtn = new JRadioButton(param.getString("ink.low", "\u4f4e"));
		inkZone.add(highBtn);
		inkZone.add(mediumBtn);
		inkZone.add(lowBtn);
		rotateBox = new JCheckBox(param.getString("ink.rotate", "\u8ddf\u968f\u70b9\u9635\u65cb\u8f6c"));

		saveInkInfoJPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(param.getString("ink.inkControl", "\u6cb9\u58a8\u63a7\u5236")), BorderFactory.createEmptyBorder(5,
				5, 5, 5)));

		saveInkInfoJPanel.setLayout(new GridLayout(0, 1, 5, 5));
		saveInkInfoJPanel.add(enableInkCtrl);

		// The resolution label and the three zone buttons share one grid row through a flow-layout
		// pane.
		saveInkInfoJPanel.add(ControlUtil.createFlowLayoutControlsPane(new Component[] { btnJLabel, lowBtn,
				mediumBtn, highBtn }));
		saveInkInfoJPanel.add(rotateBox);

		this.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		this.add(saveInkInfoJPanel);
		// Enables or disables the zone buttons and the rotation checkbox as the enable checkbox
		// changes.
		enableInkCtrl.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent arg0) {
				boolean b = enableInkCtrl.isSelected();
				setInkZoneState(b);
			}
		});

	}

	/**
	 * paramData must be a ScreenParamData. All fields other than inkZones and CIPRotate are left
	 * untouched.
	 */
	public void getParamDataFromUI( IParamData paramData) {
		ScreenParamData sp = (ScreenParamData) paramData;
		sp.inkZones = getInkZone();
		sp.CIPRotate = rotateBox.isSelected() ? "true" : "false";
	}

	/**
	 * Returns "0" when ink control is off, and also when it is on but no button is selected.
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

	public void regListeners() {

	}

	public void removeListeners() {

	}

	/**
	 * CIPRotate must be non-null. If setInkZone has disabled rotateBox (inkZones "0"), the box can
	 * still show a saved "true" as checked.
	 */
	public void setParamDataToUI( IParamData paramData, IProperties properties) {
		ScreenParamData sp = (ScreenParamData) paramData;
		setInkZone(sp.inkZones);
		boolean cipRotate = sp.CIPRotate.equals("true");
		rotateBox.setSelected(cipRotate);
	}

	/**
	 * Any string other than "0", "25", "50" or "100" leaves the checkbox and buttons as they were.
	 * Null throws.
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
	 * Unlike the zone buttons, rotateBox is disabled here but keeps its checked state.
	 */
	private void setInkZoneState(boolean isselect){
		lowBtn.setEnabled(isselect);
		mediumBtn.setEnabled(isselect);
		highBtn.setEnabled(isselect);
		rotateBox.setEnabled(isselect);
	}
}
