/*
 * A tone curve is chosen from the names supplied by ProofProperties and stored in ProofParamData.
 * The first entry of the list acts as "no curve": when it is selected, isColorToneCurve is written
 * as "false", and any later entry writes "true". setParamDataToUI refills the box and restores the
 * saved name. The registered listener keeps the tooltip in step with the selection.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * 色调曲线控制类.
 */
public class ToneCurveCtrl extends Control {

    @ResAssociated
    private JLabel tuneCurveLab = new JLabel();
    
    @ResAssociated
    private JComboBox tuneCurveBox = new JComboBox();
    private static SystemParam param = SystemParam.getInstance();
    
    @Override
    protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("tuneCurveLab", tuneCurveLab);
		map.put("tuneCurveBox", tuneCurveBox);
		return map;
	}
    
    /**
     * @param args args
     */
    public static void main(String[] args) {
    	ResTools.createRes(ToneCurveCtrl.class, "src");
    }

    /**
     * Constructor.
     * 
     * @param locale
     *            locale
     */
    public ToneCurveCtrl(Locale locale) {
        initialize(locale);
    }
    
    private void initialize(Locale locale) {
    	// The border title is the localized string for param.curve.tuneCurve.
    	setBorder(new TitledBorder(param.getResourceString("param.curve.tuneCurve")));
        assemble(locale);
        tuneCurveBox.setRenderer(new ToolTipCellRenderer());
        
        
	}
    
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData) paramData;
		// The displayed name is saved even for the first entry, so the flag below decides whether
		// a curve applies.
		pd.fz_ColorToneCurve = tuneCurveBox.getSelectedItem().toString();
		boolean b = (tuneCurveBox.getSelectedIndex() == 0);
        
        
       
		// Index 0 gives "false"; index 2 gives "true".
		pd.isColorToneCurve = b ? "false" : "true";
		
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
        ProofProperties prop = (ProofProperties) properties;
        
        // Clearing first keeps repeated calls from duplicating entries.
        tuneCurveBox.removeAllItems();
        ArrayList<String> curveList = prop.getToneCurveList();
        for (String item : curveList) {
			tuneCurveBox.addItem(item);
		}   
        
        // If the saved name is missing, the first added curve stays selected, because adding to an
        // empty box selects that item.
        boolean b = curveList.contains(pd.fz_ColorToneCurve);
        
        if(b)
        {
        	tuneCurveBox.setSelectedItem(pd.fz_ColorToneCurve);
        }
        
        // With an empty list nothing is selected, and the tooltip becomes "".
        Object item = tuneCurveBox.getSelectedItem();
        tuneCurveBox.setToolTipText(item == null ? "" : item.toString());
	}
	
	@Override
	@ImplementsInterface
	public void regListeners() {
		tuneCurveBox.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// The index is -1 while the box is empty, for example during a refill, so the
				// tooltip is updated only when the box is enabled and has a selection.
				if(tuneCurveBox.isEnabled() && (tuneCurveBox.getSelectedIndex() != -1)){
					Object item = tuneCurveBox.getSelectedItem();
					tuneCurveBox.setToolTipText(item == null ? "" : item.toString());
				}
			}
			
		});

	}

	@Override
	@ImplementsInterface
	public void removeListeners() {

	}
}
