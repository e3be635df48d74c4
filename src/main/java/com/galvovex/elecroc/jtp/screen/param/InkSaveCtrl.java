/*
 * Swing panel that edits the ink-saving part of the screen parameters: a check box turns ink
 * saving on, and a combo box lists the plans from InkSavePlanManager. setParamDataToUI fills the
 * combo box, restores the selection by plan name and refreshes which controls are enabled.
 * getParamDataFromUI writes the flag and the plan name back. The check box is usable only while
 * the current color mode is CMYK. Every change to it also refreshes the linked IccCtrl and
 * IsNotIccCtrl, which must be set through their setters first.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.manager.inksave.InkSaveParam;
import com.galvovex.elecroc.manager.inksave.InkSavePlan;
import com.galvovex.elecroc.manager.inksave.InkSavePlanManager;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class InkSaveCtrl extends Control {
	
	private SystemParam param = SystemParam.getInstance();
	
	public InkSaveCtrl(Locale locale) {
		this.initialize(locale);		
		this.initUI();
	}
	
	/**
	 * Package-visible so IsNotIccCtrl can read its state when deciding whether its default-method
	 * box is usable.
	 */
	@ResAssociated
	JCheckBox inkSaveCheckBox = new JCheckBox();
	@ResAssociated
	private JComboBox inkSavePlanComboBox = new JComboBox();
	private IccCtrl iccCtrl = null;
	private IsNotIccCtrl isNotIccCtrl;
	
	/**
	 * Color mode text, compared case-insensitively with "cmyk". It is set by setParamDataToUI or
	 * by colorModeChanged.
	 */
	private String currentColorMode;

	protected HashMap<String, Component> getResComponentMap()
	{
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("inkSaveCheckBox", inkSaveCheckBox);
		map.put("inkSavePlanComboBox", inkSavePlanComboBox);
		return map;
	}
	
	public void setIccCtrl(IccCtrl iccCtrl)
	{
		this.iccCtrl = iccCtrl;
	}
	
	public void setIsNotIccCtrl(IsNotIccCtrl isNotIccCtrl)
	{
		this.isNotIccCtrl = isNotIccCtrl;
	}
	
	private void initialize(Locale locale)
	{
		this.assemble(locale);
		this.inkSavePlanComboBox.setRenderer(new ToolTipCellRenderer());
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
	}
	
	private void initUI() {
	}
	
	/**
	 * The plan name is written only when the box is checked and InkSavePlanManager resolves the
	 * selected plan. Otherwise fz_inkSavePlanName keeps whatever value it had.
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
		ScreenParamData sp = (ScreenParamData) paramData;
		sp.fz_useInkSave = inkSaveCheckBox.isSelected();
		if (sp.fz_useInkSave) {
			InkSavePlan inkSavePlan = (InkSavePlan) inkSavePlanComboBox.getSelectedItem();
			if (inkSavePlan != null) {
				InkSaveParam inkSaveParam = InkSavePlanManager.getInkSaveParam(inkSavePlan.getName());
				if (inkSaveParam != null) {
					sp.fz_inkSavePlanName = inkSaveParam.getName();
				}
			}
		}
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		ScreenParamData sp = (ScreenParamData) paramData;
		// Drops the first six characters of the process color model and keeps the rest as the
		// color mode.
		currentColorMode = sp.fz_ProcessColorModel.substring(6);

		inkSavePlanComboBox.removeAllItems();
		Vector inkSavePlanList = InkSavePlanManager.getInkSavePlanList();
		for (Iterator iter = inkSavePlanList.iterator(); iter.hasNext();) {
			InkSavePlan inkSavePlan = (InkSavePlan) iter.next();
			inkSavePlanComboBox.addItem(inkSavePlan);
		}

		inkSaveCheckBox.setSelected(sp.fz_useInkSave);
		// Clearing the selection first means that a saved name matching no plan, even
		// case-insensitively, leaves nothing selected.
		inkSavePlanComboBox.setSelectedItem(null);
		int planCount = inkSavePlanComboBox.getItemCount();
		for (int i = 0; i < planCount; i++) {
			InkSavePlan plan = (InkSavePlan) inkSavePlanComboBox.getItemAt(i);
			if (plan.getName().equalsIgnoreCase(sp.fz_inkSavePlanName)) {
				inkSavePlanComboBox.setSelectedIndex(i);
				break;
			}
		}

		// 手动设置组件状态
		inkSavePlanComboBox.setEnabled(sp.fz_useInkSave);

		// The sibling panels read inkSaveCheckBox, so they are refreshed only after this panel's
		// own state is settled.
		this.updateControlStates();
		iccCtrl.updateControlStates();
		isNotIccCtrl.updateControlStates();
	}

	@ImplementsInterface
	public void regListeners()
	{
		inkSaveCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Checking the box with no plan chosen selects the first plan, so checkInkSavePlan
				// fails only when the plan list is empty.
				if ((inkSavePlanComboBox.getSelectedIndex() == -1) && (inkSavePlanComboBox.getItemCount() > 0)) {
					inkSavePlanComboBox.setSelectedIndex(0);
				}

				updateControlStates();
				iccCtrl.updateControlStates();
				isNotIccCtrl.updateControlStates();
		}});
	}
	
	@ImplementsInterface
	public void removeListeners()
	{
		UIUtil.removeAllActionListeners(new JCheckBox[] { inkSaveCheckBox });
	}
	
	/**
	 * Returns false and shows a warning when ink saving is on but no plan is selected; otherwise
	 * returns true.
	 */
	public boolean checkInkSavePlan()
	{
		if (inkSaveCheckBox.isSelected() && inkSavePlanComboBox.getSelectedItem() == null) {
			DialogUtil.showWarningDlg(UIUtil.getTopDialog(this),
					param.getResourceString("output.inksave.planNotSelectedError"));
			return false;
		}

		return true;
	}
	
	public void colorModeChanged(String colorMode)
	{
		currentColorMode = colorMode;
		updateControlStates();
	}

	private void updateControlStates()
	{
		// Outside CMYK the check box is disabled and cleared. The combo box is enabled only in
		// CMYK with the box checked; for example, mode "rgb" disables both.
		boolean useInkSave = inkSaveCheckBox.isSelected();
		boolean inCmykColorMode = "cmyk".equalsIgnoreCase(currentColorMode);
		inkSaveCheckBox.setEnabled(inCmykColorMode);
		inkSavePlanComboBox.setEnabled(inCmykColorMode && useInkSave);
		if (!inCmykColorMode) {
			inkSaveCheckBox.setSelected(false);
			
		}
		
	}
}
