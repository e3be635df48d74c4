/*
 * Lets the user choose a preview zoom for pages and for surfaces from fixed lists, and converts
 * between those list labels and the float scales held in ConfigData. setConfigData keeps the
 * ConfigData and selects each box's label through parseScaleString. saveConfig reads both
 * selections back through parseScale and stores them on that same object, so setConfigData must
 * come first. The five percentage labels map to 0.25–2.0, and any other label maps to 0.0.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JobConstants;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ScalePanel extends JPanel implements IConfigable {
    
    private SystemParam param = SystemParam.getInstance();
    
    protected ConfigData configData;
    
    private JPanel p = new JPanel();
    
    private JLabel pdfLabel = new JLabel();
    private JComboBox pdfBox = new JComboBox();
    private JLabel imposLabel = new JLabel();
    private JComboBox imposBox = new JComboBox();

    public ScalePanel() {
        try {
            jbInit();
            
            initUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(null);
        p.setBorder(new TitledBorder(param.getResourceString("config.PrevTitle")));
        p.setBounds(new Rectangle(15, 15, 327, 146));
        p.setLayout(null);
        pdfLabel.setText(param.getString("config.pPScale", "Pages Preview Scale:"));
        pdfLabel.setBounds(new Rectangle(25, 43, 155, 18));
        pdfBox.setBounds(new Rectangle(182, 43, 120, 22));
        imposLabel.setBounds(new Rectangle(25, 91, 158, 18));
        imposLabel.setText(param.getString("config.sPScale", "Surfaces Preview Scale:"));
        imposBox.setBounds(new Rectangle(182, 91, 120, 22));
        this.add(p, null);
        p.add(pdfBox, null);
        p.add(pdfLabel, null);
        p.add(imposLabel, null);
        p.add(imposBox, null);
        
        // Both boxes get the same six entries. parseScale and parseScaleString recognise only
        // these percentage strings, so a new entry needs a matching case in both methods.
        pdfBox.addItem(JobConstants.SCALE_WholePage);
        pdfBox.addItem("25%");
        pdfBox.addItem("50%");
        pdfBox.addItem("75%");
        pdfBox.addItem("100%");
        pdfBox.addItem("200%");
        
        imposBox.addItem(JobConstants.SCALE_WholePage);
        imposBox.addItem("25%");
        imposBox.addItem("50%");
        imposBox.addItem("75%");
        imposBox.addItem("100%");
        imposBox.addItem("200%");
    }
    
    private void initUI() {
        this.setOpaque(false);
        p.setOpaque(false);
    }
    
    public Component getView() {
        return this;
    }
    
    /**
     * The selected labels are converted with parseScale, so a label with no percentage case is
     * stored as 0.0f.
     */
    public void saveConfig() {
        String s1 = (String)pdfBox.getSelectedItem();
        configData.setPdfScale(parseScale(s1));
        
        String s2 = (String)imposBox.getSelectedItem();
        configData.setImposScale(parseScale(s2));
    }
    
    public boolean checkParam() {
        return true;
    }
    
    public void setConfigData(ConfigData cd) {
        configData  = cd;
        
        String s1 = parseScaleString(cd.getPdfScale());
        pdfBox.setSelectedItem(s1);
        
        String s2 = parseScaleString(cd.getImposScale());
        imposBox.setSelectedItem(s2);
    }

    /**
     * Matches exact strings only, so "50%" gives 0.5f, while " 50%" or "150%" falls through to
     * 0.0f.
     */
    public float parseScale(String s) {
        if (s.equals("25%")) {
            return 0.25f;
        }
        
        if (s.equals("50%")) {
            return 0.5f;
        }
        
        if (s.equals("75%")) {
            return 0.75f;
        }
        
        if (s.equals("100%")) {
            return 1.0f;
        }
        
        if (s.equals("200%")) {
            return 2.0f;
        }
        
        return 0.0f;
    }
    
    /**
     * Exact float comparison works here because 0.25, 0.5, 0.75, 1 and 2 are exactly representable
     * in binary. A stored value such as 0.3f or 0.0f matches no case and gets the whole-page
     * label, so saving without a change replaces 0.3f with whatever parseScale returns for that
     * label.
     */
    public String parseScaleString(float f) {
        if (f == 0.25f) {
            return "25%";
        }
        
        if (f == 0.5f) {
            return "50%";
        }
        
        if (f == 0.75f) {
            return "75%";
        }
        
        if (f == 1.0f) {
            return "100%";
        }
        
        if (f == 2.0f) {
            return "200%";
        }
        
        return JobConstants.SCALE_WholePage;
    }
}
