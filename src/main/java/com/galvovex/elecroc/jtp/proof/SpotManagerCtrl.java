/*
 * A spot table is chosen and spot replacement is toggled, and both choices are stored in
 * ProofParamData. setParamDataToUI rebuilds the combo from the spot table list in ProofProperties
 * and then restores the saved name. After regListeners runs, each combo action passes the selected
 * name to the PlateSubsCtrl given to setPlateCtrl. setPlateCtrl must therefore be called before
 * any action fires. The tooltip always shows the current table name.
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

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * @spotManagerCtrl ctrl for spot table
 */
public class SpotManagerCtrl extends Control {
    /**
     * spotTableLab
     */
	@ResAssociated
	private JLabel spotTableLab = new JLabel();
	
	@ResAssociated
	private JComboBox spotTableBox = new JComboBox();
	
	@ResAssociated
	private JCheckBox replaceSpot = new JCheckBox();
	/**
	 * The listener is created once and kept so that removeListeners detaches the same instance
	 * that was added.
	 */
	private ActionListener spotTableAction;
	private PlateSubsCtrl plateCtrl;
	
	private static SystemParam param = SystemParam.getInstance();

	@Override
    protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("spotTableLab", spotTableLab);
		map.put("spotTableBox", spotTableBox);
		map.put("replaceSpot", replaceSpot);
		return map;
	}

	/**
	 * @param args args
	 */
	public static void main(String[] args) {
		// Hands this class and the "src" root to ResTools.createRes.
		ResTools.createRes(SpotManagerCtrl.class, "src");

	}

	/**
	 * Constructor.
	 * 
	 * @param locale
	 *            locale
	 */
	public SpotManagerCtrl(Locale locale) {
		initialize(locale);
		
	}
	
	private void initialize(Locale locale) {
	    setBorder(new TitledBorder(param.getResourceString("param.spot.table")));
	    assemble(locale);
	    spotTableBox.setRenderer(new ToolTipCellRenderer());
    }
	
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData) paramData;
		// Stored as the literal text "true" or "false".
		pd.fz_ReplaceSpot = replaceSpot.isSelected()? "true":"false";
		// The box is empty when the properties supplied no spot tables; the stored table is then kept.
		Object selected = spotTableBox.getSelectedItem();
		if (selected != null) {
			String spotName = selected.toString();
			pd.fz_SpotTable = spotName;
		}
    }

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
	    ProofParamData pd = (ProofParamData) paramData;
	    ProofProperties prop = (ProofProperties) properties;    
	    
        spotTableBox.removeAllItems();
        ArrayList<String> spotTableList = prop.getSpotTableList();
        // A null list is treated as empty, which leaves the box empty with no selection.
        if (spotTableList == null) {
            spotTableList = new ArrayList<String>();
        }
        
        
        // "Default" goes in first only when the list has entries; the first item added to an empty
        // box becomes its selection, so "Default" is preselected.
        if(spotTableList != null && spotTableList.size() > 0)
        {
        	spotTableBox.addItem("Default");
        }
        for (String item : spotTableList) {
			
        	// Matching is case-insensitive, so the list ["default", "ProofLineSpotTable", "A"]
        	// yields the box ["Default", "A"].
        	if(!item.equalsIgnoreCase("ProofLineSpotTable") && !"Default".equalsIgnoreCase(item))
    		{
        		spotTableBox.addItem(item);
    		}
		}
        // contains is case-sensitive and checks the raw list; if the saved name is absent, the
        // selection stays on "Default".
        if(spotTableList.contains(pd.fz_SpotTable)){
            spotTableBox.setSelectedItem(pd.fz_SpotTable);
        }
        
        Object item = spotTableBox.getSelectedItem();
        spotTableBox.setToolTipText(item == null ? "" : item.toString());
		// equals is called on the stored field, so it must be non-null; only exactly "true" checks
		// the box.
		replaceSpot.setSelected(pd.fz_ReplaceSpot.equals("true") ? true : false);
    }

	public void setPlateCtrl(PlateSubsCtrl plate){
		this.plateCtrl = plate;
	}
	@Override
	@ImplementsInterface
	public void regListeners() {
	    // The null check keeps repeated registration from creating a second listener object.
	    if (spotTableAction == null) {
            spotTableAction = new ActionListener() {                
                @Override
                public void actionPerformed(ActionEvent e) {
                    String spotTable = spotTableBox.getSelectedItem().toString();
                    plateCtrl.loadCustomSpot(spotTable);
                    spotTableBox.setToolTipText(spotTable == null ? "" : spotTable);
                }
            };
        }
        spotTableBox.addActionListener(spotTableAction);
    }

    @Override
    @ImplementsInterface
    public void removeListeners() {
        // Removes the cached instance that regListeners added.
        spotTableBox.removeActionListener(spotTableAction);
    }
}
