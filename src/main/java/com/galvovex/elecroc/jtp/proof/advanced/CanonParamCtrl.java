/*
 * Builds and drives a Swing panel for Canon-specific advanced proof settings: ink type, black ink
 * type, paper source, paper type, print quality and auto-cut. The controls are registered by name
 * in getResComponentMap and grouped into exclusive radio pairs in initialize. setAdvancedParamToUI
 * fills the controls from a CanonParamData, using option lists from CannonProperties, and
 * getParamDataFromUI writes the user's choices back into the same object. The listeners added by
 * regListeners tie auto-cut to roll feed and the black ink choice to the ink type while the user
 * edits.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * CannonUI
 *
 */
public class CanonParamCtrl extends AdvancedCtrl {
    @ResAssociated
    private JPanel inkTypePan = new JPanel();
    @ResAssociated(topContainer = "inkTypePan")
    private JRadioButton pigmentRadioBtn = new JRadioButton();
    @ResAssociated(topContainer = "inkTypePan")
    private JRadioButton dyeRadioBtn = new JRadioButton();
    /**
     * Created on the first regListeners call and reused on later calls.
     */
    ActionListener inkTypeAction;

    @ResAssociated
    private JPanel blackInkTypePan = new JPanel();
    @ResAssociated(topContainer = "blackInkTypePan")
    private JRadioButton photokRadioBtn = new JRadioButton();
    @ResAssociated(topContainer = "blackInkTypePan")
    private JRadioButton mattekRadioBtn = new JRadioButton();

    @ResAssociated
    private JPanel paperSourcePan = new JPanel();
    @ResAssociated(topContainer = "paperSourcePan")
    private JRadioButton rollRadioBtn = new JRadioButton();
    ActionListener rollAction;
    @ResAssociated(topContainer = "paperSourcePan")
    private JRadioButton singleRadioBtn = new JRadioButton();

    @ResAssociated
    private JLabel paperTypeLab = new JLabel();
    @ResAssociated
    private JComboBox paperTypeBox = new JComboBox();

    @ResAssociated
    private JLabel qualityLab = new JLabel();
    @ResAssociated
    private JComboBox qualityBox = new JComboBox();

    @ResAssociated
    private JCheckBox autoCut = new JCheckBox();

    /**
     * bg1 pairs pigment/dye, bg2 pairs PhotoK/MatteK, and bg3 pairs roll/sheet, so selecting one
     * button clears its partner.
     */
    private ButtonGroup bg1 = new ButtonGroup();
    private ButtonGroup bg2 = new ButtonGroup();
    private ButtonGroup bg3 = new ButtonGroup();

    /**
     * Shared singleton that supplies the localized border titles.
     */
    private static SystemParam param = SystemParam.getInstance();

    public CanonParamCtrl(Locale locale) {
        initialize(locale);
    }


    @Override
    public void setColorCorrection(INIFileAccessor iniFile) {
    }

    /**
     * Border titles are set after assemble(locale); the button groups are what let
     * setAdvancedParamToUI select one button and have its partner cleared.
     */
    public void initialize(Locale locale) {
        assemble(locale);
        inkTypePan.setBorder(new TitledBorder(param.getResourceString("param.ink.inkType")));
        blackInkTypePan.setBorder(new TitledBorder(param.getResourceString("param.ink.bkInkType")));
        paperSourcePan.setBorder(new TitledBorder(param.getResourceString("param.ink.paperSource")));

        bg1.add(pigmentRadioBtn);
        bg1.add(dyeRadioBtn);
        bg2.add(photokRadioBtn);
        bg2.add(mattekRadioBtn);
        bg3.add(rollRadioBtn);
        bg3.add(singleRadioBtn);
    }

    @Override
    protected HashMap<String, Component> getResComponentMap() {
        // Keys equal the field names, and the capacity of 14 matches the 14 entries put below.
        HashMap<String, Component> map = new HashMap<>(14);

        map.put("inkTypePan", inkTypePan);
        map.put("pigmentRadioBtn", pigmentRadioBtn);
        map.put("dyeRadioBtn", dyeRadioBtn);

        map.put("blackInkTypePan", blackInkTypePan);
        map.put("photokRadioBtn", photokRadioBtn);
        map.put("mattekRadioBtn", mattekRadioBtn);

        map.put("paperSourcePan", paperSourcePan);
        map.put("rollRadioBtn", rollRadioBtn);
        map.put("singleRadioBtn", singleRadioBtn);

        map.put("paperTypeLab", paperTypeLab);
        map.put("paperTypeBox", paperTypeBox);

        map.put("qualityLab", qualityLab);
        map.put("qualityBox", qualityBox);

        map.put("autoCut", autoCut);

        return map;
    }


    /**
     * "8400" gives "uicfg/canon/Canon_W8400.cfg" and "6400" gives "uicfg/canon/Canon_W6400.cfg";
     * any other name leaves str empty, giving "uicfg/canon/Canon_.cfg", and a null name throws
     * NullPointerException.
     */
    @Override
    protected String getUIConfigPath(String deviceName) {
        String str = "";
        if (deviceName.equals("8400")) {
            str = "W8400";
        } else if (deviceName.equals("6400")) {
            str = "W6400";
        }
        return "uicfg/canon/Canon_" + str + ".cfg";
    }

    @ImplementsInterface
    @Override
    public void regListeners() {
        if (rollAction == null) {
            rollAction = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Roll feed enables auto-cut; sheet feed disables it and also unchecks it.
                    if (rollRadioBtn.isSelected()) {
                        autoCut.setEnabled(true);
                    } else {
                        autoCut.setEnabled(false);
                        autoCut.setSelected(false);
                    }
                }
            };
        }
        rollRadioBtn.addActionListener(rollAction);
        singleRadioBtn.addActionListener(rollAction);

        if (inkTypeAction == null) {
            inkTypeAction = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Dye forces PhotoK and disables MatteK; with pigment, false is passed, which
                    // does not clear a ButtonGroup member, so the black ink choice is kept and
                    // MatteK is enabled again.
                    boolean b = dyeRadioBtn.isSelected();
                    photokRadioBtn.setSelected(b);
                    mattekRadioBtn.setEnabled(!b);
                }
            };
        }
        pigmentRadioBtn.addActionListener(inkTypeAction);
        dyeRadioBtn.addActionListener(inkTypeAction);
    }

    /**
     * Standalone preview in a 500x400 frame with the China locale; closing the window exits the
     * JVM.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setSize(500, 400);
        frame.getContentPane().add(new CanonParamCtrl(Locale.CHINA));
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                super.windowClosing(e);
                System.exit(0);
            }
        });
        frame.setVisible(true);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void setAdvancedParamToUI(IParamData paramData, IProperties properties) {
        // Requires a ProofParamData holding a CanonParamData and a ProofProperties holding a
        // CannonProperties; anything else throws ClassCastException.
        ProofParamData pd = (ProofParamData) paramData;
        CanonParamData adPd = (CanonParamData) pd.getAdvancedParam();
        ProofProperties prop = (ProofProperties) properties;
        CannonProperties adProp = (CannonProperties) prop.getAdvancedProperties();

        ArrayList<String> paperTypeList = adProp.getPaperTypeList();
        // The box is emptied first so repeated calls do not pile up items; a null list disables
        // both label and box and leaves the box empty.
        paperTypeBox.removeAllItems();
        if (paperTypeList == null) {
            paperTypeLab.setEnabled(false);
            paperTypeBox.setEnabled(false);
        } else {
            paperTypeLab.setEnabled(true);
            paperTypeBox.setEnabled(true);
            for (String item : paperTypeList) {
                // Only the text after the first '/' is shown, so "a/b" appears as "b"; without a
                // '/', indexOf returns -1 and the whole string is shown.
                paperTypeBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            // The stored value is mapped to its display name; if that name is not in the
            // non-editable box, setSelectedItem changes nothing and the first item added stays
            // selected.
            String valueDis = adProp.getDisplayNameFromValue(adPd.fz_PaperType, "mediaType");
            paperTypeBox.setSelectedItem(valueDis);
        }

        ArrayList<String> qualityList = adProp.getQualityList();
        qualityBox.removeAllItems();
        if (qualityList == null) {
            qualityLab.setEnabled(false);
            qualityBox.setEnabled(false);
        } else {
            qualityLab.setEnabled(true);
            qualityBox.setEnabled(true);
            for (String item : qualityList) {
                qualityBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            String valueDis = adProp.getDisplayNameFromValue(adPd.fz_Quality, "quality");
            qualityBox.setSelectedItem(valueDis);
        }

        // Any value other than "Dye", including the empty string loadParam gives for a missing
        // key, selects pigment.
        if (adPd.fz_inkType.equals("Dye")) {
            dyeRadioBtn.setSelected(true);
        } else {
            pigmentRadioBtn.setSelected(true);
        }

        if (adPd.fz_BlackInkType.equals("MatteK")) {
            mattekRadioBtn.setSelected(true);
        } else {
            photokRadioBtn.setSelected(true);
        }

        // Auto-cut is enabled here directly because setSelected fires no action event, so
        // rollAction does not run during this load.
        if (adPd.fz_MediaSource.equals("Sheet")) {
            singleRadioBtn.setSelected(true);
            autoCut.setEnabled(false);
        } else {
            rollRadioBtn.setSelected(true);
            autoCut.setEnabled(true);
        }
        // Only the exact string "true" checks the box; null or anything else leaves it unchecked.
        autoCut.setSelected("true".equals(adPd.fz_AutoCut));

    }


    @ImplementsInterface
    @Override
    public void removeListeners() {
    }


    @Override
    public void getParamDataFromUI(IParamData paramData, IProperties properties) {
        ProofParamData pd = (ProofParamData) paramData;
        CanonParamData adPd = (CanonParamData) pd.getAdvancedParam();
        ProofProperties prop = (ProofProperties) properties;
        CannonProperties cannonProp = (CannonProperties) prop.getAdvancedProperties();

        // Each radio pair maps back to one of two fixed strings, the reverse of the tests in
        // setAdvancedParamToUI.
        adPd.fz_inkType = dyeRadioBtn.isSelected() ? "Dye" : "Pigment";
        adPd.fz_BlackInkType = mattekRadioBtn.isSelected() ? "MatteK" : "PhotoK";
        adPd.fz_MediaSource = rollRadioBtn.isSelected() ? "Roll" : "Sheet";
        // A disabled box, which means its list was null, leaves the previous fz_PaperType and
        // fz_MediaTypeIndex untouched.
        if (paperTypeBox.isEnabled()) {
            String valueDis = paperTypeBox.getSelectedItem().toString();
            adPd.fz_PaperType = cannonProp.getValueFromDisplayName(valueDis, "mediaType");
            // Zero-based position stored as text, e.g. "0" for the first paper type.
            adPd.fz_MediaTypeIndex = String.valueOf(paperTypeBox.getSelectedIndex());
        }
        if (qualityBox.isEnabled()) {
            String valueDis = qualityBox.getSelectedItem().toString();
            adPd.fz_Quality = cannonProp.getValueFromDisplayName(valueDis, "quality");
        }
        // Saved as "true" only with roll feed and the box checked, so a sheet-fed setting always
        // stores "false".
        adPd.fz_AutoCut = (autoCut.isEnabled() && autoCut.isSelected()) ? "true" : "false";
    }


    @Override
    public boolean checkAdvanParam() {
        // No Canon setting is rejected.
        return true;
    }
}
