/*
 * Swing panel for the overprint setting of an OutputParamData. With the user-defined box checked,
 * a three-entry combo chooses "Disable", "Enable" or "DisableBlack" by index 0, 1 and 2. With it
 * unchecked, a single check box chooses between "DisableBlack" and "Disable". The user-defined
 * flag itself is stored as the string "true" or "false". Only one of the two inputs is visible at
 * a time, and both setParamDataToUI and the listener keep it that way.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputParamData;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class OverprintCtrl extends Control {
    @ResAssociated
    private JCheckBox userDefineOverprint = new JCheckBox();
    @ResAssociated
    private JCheckBox blackSuperimposition = new JCheckBox();

    @ResAssociated
    private JLabel overprintLab = new JLabel();
    @ResAssociated
    private JComboBox overprintBox = new JComboBox();

    private static SystemParam param = SystemParam.getInstance();

    protected HashMap<String, Component> getResComponentMap()
    {
        HashMap<String, Component> map = new HashMap<String, Component>();
        map.put("userDefineOverprint", userDefineOverprint);
        map.put("blackSuperimposition", blackSuperimposition);
        map.put("overprintLab", overprintLab);
        map.put("overprintBox", overprintBox);

        return map;
    }

    public static void main(String[] args)
    {
        ResTools.createRes(OverprintCtrl.class, "src/platform");
    }

    public OverprintCtrl(Locale locale, String resDir)
    {
        initialize(locale, resDir);
    }

    private void initialize(Locale locale, String resDir)
    {
        this.setBorder(new TitledBorder(param.getResourceString("output.rip.NoOverPrint")));
        assemble(locale, resDir);
    }

    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData)
    {
        OutputParamData pd = (OutputParamData) paramData;
        // Stays null, and null is stored, when user-defined mode is on and the combo index is
        // outside 0 to 2.
        String value = null;
        if (userDefineOverprint.isSelected())
        {
            if (overprintBox.getSelectedIndex() == 0)
            {
                value = "Disable";
            }
            else if (overprintBox.getSelectedIndex() == 1)
            {
                value = "Enable";
            }
            else if (overprintBox.getSelectedIndex() == 2)
            {
                value = "DisableBlack";
            }

        }
        else
            value = blackSuperimposition.isSelected() ? "DisableBlack" : "Disable";
        pd.fz_OverprintParams = value;
        // String.valueOf yields "true" or "false", the form that setParamDataToUI compares
        // against.
        pd.fz_UserDefinedOverprintParams = String.valueOf(userDefineOverprint.isSelected());
    }

    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties)
    {
        OutputParamData pd = (OutputParamData) paramData;

        // Only the exact string "true" turns on user-defined mode.
        boolean b = pd.fz_UserDefinedOverprintParams.equals("true");
        userDefineOverprint.setSelected(b);
        if (b)
        {
            // An unrecognised value leaves the combo as it was. Only the input for the current
            // mode is updated; the hidden one keeps its old state.
            String s = pd.fz_OverprintParams;
            if (s.equals("Enable"))
                overprintBox.setSelectedIndex(1);
            else if (s.equals("Disable"))
                overprintBox.setSelectedIndex(0);
            else if (s.equals("DisableBlack"))
                overprintBox.setSelectedIndex(2);

        }
        else
            blackSuperimposition.setSelected(pd.fz_OverprintParams.equals("DisableBlack"));

        // Visibility is set here as well as in the listener, because setSelected on a JCheckBox
        // does not fire ActionListeners.
        overprintLab.setVisible(b);
        overprintBox.setVisible(b);
        blackSuperimposition.setVisible(!b);

    }

    @ImplementsInterface
    public void regListeners()
    {
        // A new anonymous listener is added on each call; removeListeners drops all of them
        // through UIUtil.
        userDefineOverprint.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                boolean b = userDefineOverprint.isSelected();
                overprintLab.setVisible(b);
                overprintBox.setVisible(b);
                blackSuperimposition.setVisible(!b);
            }
        });
    }

    @ImplementsInterface
    public void removeListeners()
    {
        UIUtil.removeAllActionListeners(new JCheckBox[] { userDefineOverprint });
    }

}
