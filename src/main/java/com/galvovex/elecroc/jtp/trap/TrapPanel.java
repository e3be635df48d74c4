/*
 * Swing panel for choosing a trap profile and a thumbnail option. An enable checkbox gates the
 * profile: getTrapParam reports a name only while the checkbox is selected, and setTrapParam
 * selects or clears it depending on whether a name is given. The profile combo is filled from
 * ProfileDataManager, with Default.tfc placed first.
 */
package com.galvovex.elecroc.jtp.trap;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TrapPanel extends JPanel{
    JCheckBox enableTrapBox = new JCheckBox();
    JComboBox featureList = new JComboBox();
    JLabel plabel = new JLabel();
    JCheckBox thumBox = new JCheckBox();
    private SystemParam param = SystemParam.getInstance();
    public TrapPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        enableTrapBox.setText(param.getResourceString("trap.enabletrap"));
        enableTrapBox.setBounds(new Rectangle(15, 15, 250, 27));
        enableTrapBox.setOpaque(false);
        // Because the box is hidden and disabled below, only setTrapParam changes its selection
        // after this, and with it what getTrapParam returns.
        enableTrapBox.setSelected(false);
        
        // the enable switch is kept but hidden and disabled
        enableTrapBox.setEnabled(false);
        enableTrapBox.setVisible(false);
        
        setLayout(null);
        featureList.setBounds(new Rectangle(104, 54, 300, 24));
        featureList.setEditable(false);
        // Stays disabled until setTrapParam or the enable listener turns it on.
        featureList.setEnabled(false);
        plabel.setText(param.getResourceString("trap.featureList"));
        plabel.setBounds(new Rectangle(16, 54, 80, 18));
        thumBox.setText(param.getResourceString("option.createThum"));
        thumBox.setBounds(15, 110, 250, 27);
        thumBox.setOpaque(false);
        
        
        JPanel paramPane = new JPanel(new GridBagLayout()); 
        paramPane.add(enableTrapBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paramPane.add(plabel,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        paramPane.add(featureList, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        paramPane.add(thumBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        
        setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
        add(paramPane);
        setFeatureListData();
        // Keeps the combo and thumbnail box in step with the enable box; turning it off also
        // clears the thumbnail choice.
        enableTrapBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (enableTrapBox.isSelected()) {
                    featureList.setEnabled(true);
                    thumBox.setEnabled(true);
                } else {
                    featureList.setEnabled(false);
                    thumBox.setSelected(false);
                    thumBox.setEnabled(false);
                }
            }
        });
    }
    
    /**
     * Rebuilds the combo from scratch, so repeated calls add no duplicates. Each vector element is
     * a String array whose first entry is the profile name. A name matching Default.tfc, ignoring
     * case, is inserted at the top and selected; the others are appended. For example, a.tfc,
     * default.TFC and b.tfc give the order default.TFC, a.tfc, b.tfc, with index 0 selected.
     */
    void setFeatureListData(){
		featureList.removeAllItems();
        Vector v = ProfileDataManager.getProfileList(1);
        for (int i = 0; i < v.size(); i++){
        	if ("Default.tfc".equalsIgnoreCase(((String[]) v.elementAt(i))[0])){
        		featureList.insertItemAt(((String[]) v.elementAt(i))[0], 0);
        		featureList.setSelectedIndex(0);
        	} else 
        		featureList.addItem(((String[]) v.elementAt(i))[0]);
        }
    }
    /**
     * Returns an empty string when the enable box is off or nothing is selected, which
     * setTrapParam reads back as disabled.
     */
    public String getTrapParam(){
        if (enableTrapBox.isSelected()){
			Object obj = featureList.getSelectedItem();
			if ( obj != null )
            	return (String)obj;
            else 
            	return "";
        }
        else
            return "";
    }
    /**
     * Reports the box state whether or not the trap is enabled.
     */
    public boolean getThumParam(){
        return thumBox.isSelected();
    }
    /**
     * A non-empty name enables the trap and selects that name; because the combo is not editable,
     * a name missing from the list leaves the current selection as it is. A null or empty name
     * disables both controls and clears the thumbnail flag, ignoring value2.
     */
    public void setTrapParam(String value1, boolean value2){
        if ((value1 != null) && (value1.length() > 0)){
            enableTrapBox.setSelected(true);
            featureList.setEnabled(true);
            featureList.setSelectedItem(value1);
            thumBox.setEnabled(true);
            thumBox.setSelected(value2);
        }
        else{
            enableTrapBox.setSelected(false);
            featureList.setEnabled(false);
            thumBox.setSelected(false);
            thumBox.setEnabled(false);
        }
    }
}
