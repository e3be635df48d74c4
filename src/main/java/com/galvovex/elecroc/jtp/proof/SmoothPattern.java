/*
 * Smoothing mode and per-colour removal settings move between a combo box, five checkboxes and the
 * string fields of ProofParamData. getResComponentMap registers each widget under its field name
 * so that assemble, run by the constructor, can build the panel; the checkboxes sit inside the
 * titled "pattern" sub-panel. The stored mode is one-based text while the combo index is
 * zero-based, so the mode is shifted by one in each direction. setColorCorrectionTemp and
 * resetColorCorrection change only the mode and leave the checkboxes as they are.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SmoothPattern extends Control {

    /**
     * @param args args
     */
    public static void main(String[] args) {

    }

    @ResAssociated
    private JPanel pattern = new JPanel();

    @ResAssociated
    private JLabel smoothmodeLab = new JLabel();
    @ResAssociated
    private JComboBox smoothmode = new JComboBox<>();

    @ResAssociated(topContainer = "pattern")
    private JCheckBox cyan = new JCheckBox();

    @ResAssociated(topContainer = "pattern")
    private JCheckBox magenta = new JCheckBox();

    @ResAssociated(topContainer = "pattern")
    private JCheckBox yellow = new JCheckBox();

    @ResAssociated(topContainer = "pattern")
    private JCheckBox black = new JCheckBox();

    @ResAssociated(topContainer = "pattern")
    private JCheckBox spot = new JCheckBox();

    /**
     * @return map
     */
    @Override
    protected HashMap<String, Component> getResComponentMap() {
        // Keys are the same strings as the field names.
        HashMap<String, Component> map = new HashMap<String, Component>();
        map.put("pattern", pattern);
        map.put("smoothmodeLab", smoothmodeLab);
        map.put("smoothmode", smoothmode);
        map.put("cyan", cyan);
        map.put("magenta", magenta);
        map.put("yellow", yellow);
        map.put("black", black);
        map.put("spot", spot);
        return map;
    }

    /**
     * @param locale locale
     */
    public SmoothPattern(Locale locale) {
        initialize(locale);
    }

    /**
     * @param locale locale
     */
    private void initialize(Locale locale) {
        setBorder(new TitledBorder(""));
        assemble(locale);
        pattern.setBorder(new TitledBorder(SystemParam.getInstance()
                .getString("proofjtp.ProofDevicePanel.Descreening", "Descreening")));
    }

    public void getParamDataFromUI(IParamData paramData) {
        ProofParamData pd = (ProofParamData) paramData;
        // The index is shifted to a one-based string, so the first entry (index 0) is stored as
        // "1".
        pd.fz_smoothMode = String.valueOf(smoothmode.getSelectedIndex() + 1);
        // Each checkbox is saved as the literal text "true" or "false".
        pd.fz_cyanRemove = cyan.isSelected() ? "true" : "false";
        pd.fz_yelloRemove = yellow.isSelected() ? "true" : "false";
        pd.fz_magentaRemove = magenta.isSelected() ? "true" : "false";
        pd.fz_blackRemove = black.isSelected() ? "true" : "false";
        pd.fz_spotRemove = spot.isSelected() ? "true" : "false";
    }

    @Override
    public void regListeners() {
        // No listeners
    }

    @Override
    public void removeListeners() {
        // No listeners
    }

    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        ProofParamData pd = (ProofParamData) paramData;

        // Integer.valueOf throws NumberFormatException on null or non-numeric text, and
        // setSelectedIndex rejects an index past the list, so a stored "2" selects index 1.
        int i = Integer.valueOf(pd.fz_smoothMode);
        smoothmode.setSelectedIndex(i - 1);
        // equals is called on the stored string, so each field must be non-null; any value other
        // than exactly "true" clears the box.
        cyan.setSelected(pd.fz_cyanRemove.equals("true"));
        yellow.setSelected(pd.fz_yelloRemove.equals("true"));
        magenta.setSelected(pd.fz_magentaRemove.equals("true"));
        black.setSelected(pd.fz_blackRemove.equals("true"));
        spot.setSelected(pd.fz_spotRemove.equals("true"));
    }

    /**
     * @param iniFile iniFile
     */
    public void setColorCorrectionTemp(INIFileAccessor iniFile, int jtpType) {
        try {
            String smoothMode = null;
            // SmoothLevel is read from the General_Infor section only when a file is supplied.
            if (null != iniFile) {
                smoothMode = iniFile.get("General_Infor", "SmoothLevel");
            }

            // The file value is applied only for jtpType 165; any other type, a missing file or a
            // missing key selects the first mode.
            if (null != iniFile && null != smoothMode && jtpType == 165) {
                // A stored "3" selects index 2.
                smoothmode.setSelectedIndex(Integer.parseInt(smoothMode) - 1);
            } else {
                smoothmode.setSelectedIndex(0);
            }
        } catch (Exception e) {
            // Any failure, such as non-numeric text or an index outside the list, falls back to
            // the first mode.
            smoothmode.setSelectedIndex(0);
        }
    }

    /**
     * @param proofParamData proofParamData
     * @param prop prop
     */
    public void resetColorCorrection(ProofParamData proofParamData, ProofProperties prop) {
        // Both arguments are ignored and only the mode is reset.
        smoothmode.setSelectedIndex(0);
    }
}
