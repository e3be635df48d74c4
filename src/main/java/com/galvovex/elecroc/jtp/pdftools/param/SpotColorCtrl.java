/*
 * A Swing panel where the user turns spot-color conversion on or off and picks a suffix from a
 * combo box. The choices are copied to and from PDFToolsParamData as the string fields
 * fz_enableSpot and fz_suffix. Ticking or clearing the checkbox enables or disables the row of
 * labels and the combo box. Choosing a combo item copies its text into desLab. regListeners builds
 * each listener only once and reuses it, so removeListeners detaches the same instances that were
 * attached.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class SpotColorCtrl extends Control {

	@ResAssociated
	private JCheckBox enableSpot = new JCheckBox();
	@ResAssociated
	private JLabel changeFromLab = new JLabel();
	@ResAssociated
	private JLabel changeToLab = new JLabel();
	@ResAssociated
	private JComboBox suffix = new JComboBox();
	@ResAssociated
	private JLabel desLab = new JLabel();

	private ActionListener enableSpotAction;
	private ActionListener changeAction;
	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Each call builds a new map. Its keys are spelled exactly as the field names of the five
		// @ResAssociated components.
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("enableSpot", enableSpot);
		map.put("changeFromLab", changeFromLab);
		map.put("suffix", suffix);
		map.put("changeToLab", changeToLab);
		map.put("desLab", desLab);
		return map;
	}

	public static void main(String[] args) {
	}
	public SpotColorCtrl(Locale locale) {
		initialize(locale);;
	}

	private void initialize(Locale locale) {
		// The components are assembled for the locale before layout. Row 0 holds the checkbox. Row
		// 1 holds the flow pane, indented 30 pixels and anchored NORTHWEST with weight 1.0, so it
		// takes any extra space.
		assemble(locale);
		this.setLayout(new GridBagLayout());
		this.add(enableSpot,new GridBagConstraints(0, 0, 1, 1, 0, 0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10, 10, 5, 10), 0, 0));
		this.add(ControlUtil.createFlowLayoutControlsPane(new Component[] {
				changeFromLab,suffix,changeToLab,desLab
		}),new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0, 30, 10, 10), 0, 0));
	


	}


	//NOSONAR
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		PDFToolsParamData pd = (PDFToolsParamData) paramData;
		// The boolean is stored as the text "true" or "false", which is the form setParamDataToUI
		// compares against.
		pd.fz_enableSpot = enableSpot.isSelected() ? "true" : "false";
		pd.fz_suffix = suffix.getSelectedItem().toString();
	}

	//NOSONAR
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData,
			IProperties properties) {
		PDFToolsParamData pd = (PDFToolsParamData) paramData;
		// Any stored value other than exactly "true" (the match is case-sensitive) leaves the box
		// clear and the row disabled.
		boolean isSelect = pd.fz_enableSpot.equals("true")?true:false;
		enableSpot.setSelected(isSelect);
		suffix.setSelectedItem(pd.fz_suffix);
		// desLab is set directly so it shows the stored suffix even when changeAction is not
		// attached.
		desLab.setText(pd.fz_suffix);
		// The row's enabled state is synced to the loaded value now rather than waiting for a
		// checkbox click.
		setAllEnabled(isSelect);

		

	}

	@ImplementsInterface
	public void regListeners() {
		
		// Each listener is created once and kept in a field, so removeListeners can pass the same
		// object. Calling regListeners twice without removing them in between adds each listener
		// twice.
		if (changeAction == null)
		{
			 changeAction = new ActionListener(){
				 public void actionPerformed(ActionEvent e)
				 {
					 changeSuffix();
				 }
			 };
		}
		suffix.addActionListener(changeAction);
		if(enableSpotAction == null){
			enableSpotAction = new ActionListener(){
				
				@Override
				public void actionPerformed(ActionEvent e) {
					setAllEnabled(enableSpot.isSelected());
					
				}
				
			};
		}
		enableSpot.addActionListener(enableSpotAction);
		
	
	}
	private void changeSuffix(){
		// An index of -1 means no item is selected; in that case desLab keeps its previous text.
		if(suffix.getSelectedIndex()!=-1){
			String selSuffix=suffix.getSelectedItem().toString();
			desLab.setText(selSuffix);	
		}
	}
	private void setAllEnabled(boolean isEnabled){
		// The checkbox itself is left enabled so the user can switch the row back on.
		changeFromLab.setEnabled(isEnabled);
		suffix.setEnabled(isEnabled);
		changeToLab.setEnabled(isEnabled);
		desLab.setEnabled(isEnabled);

	}
	
	@ImplementsInterface
	public void removeListeners() {
	
		suffix.removeActionListener(changeAction);
		enableSpot.removeActionListener(enableSpotAction);

	}



}
