/*
 * Provides the Image Resolution panel: an enable checkbox, four threshold checks for
 * color/grayscale and black-and-white resolution below or above a dpi value, and a fifth check for
 * 16-bit channels that has no value. Each threshold row pairs an ActionButton with a DoubleField
 * and a dpi label, built through createFlowPane. setParamDataToUI and getParamDataFromUI move
 * button actions and raw field texts between the widgets and the "ImageResolution" INI section.
 * checkParam2 refuses blank thresholds, and firePreflightAtionChanged emits one indexed message
 * per button.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.DoubleField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * 图片分辨率配置面板
 */
public class ImageResoluPane extends ConstraintUI {
    /**
     * The threshold fields follow the order color below, color above, mono below, mono above. init
     * seeds them with 300, 400, 1200 and 3600, and every array in this class depends on this
     * order.
     */
    private DoubleField field1 = new DoubleField();
    private DoubleField field2 = new DoubleField();
    private DoubleField field3 = new DoubleField();
    private DoubleField field4 = new DoubleField();
    // 下面的4个jlab,都是一样的,不过这里分别使用4个来实现,如果不是下面那样显示的话,就没有必要使用4个了
    private JLabel dpiLab1 = new DpiLabel();
    private JLabel dpiLab2 = new DpiLabel();
    private JLabel dpiLab3 = new DpiLabel();
    private JLabel dpiLab4 = new DpiLabel();

    private ActionButton belowColAct = new ActionButton(); // 彩色或灰色的图像分辨率低于
    private ActionButton aboveColAct = new ActionButton(); // 彩色或灰色的图像分辨率高于
    private ActionButton belowBkAct = new ActionButton(); // 黑白图像分辨率低于
    private ActionButton aboveBkAct = new ActionButton(); // 黑白图像分辨率高于
    private ActionButton bit16Act = new ActionButton(); // 使用16bits的单色通道
    /**
     * Static so it is set when the class loads, before any instance field initializer runs. The
     * DpiLabel instances created in the field declarations above read it in their constructor.
     */
    private static SystemParam param = SystemParam.getInstance();

    public ImageResoluPane(String groupName, String nodeName) {
        super(groupName, nodeName);
        init();
        regListeners();
    }

    private void init() {
        enable.setOpaque(false);
        enable.setFocusable(false);
        enable.setText(param.getString("imageResoluPane.enable", "Enable Image Resolution"));
        belowColAct.setname(param.getString("imageResoluPane.belowColAct", "Resolution of color or grayscale is below"));
        aboveColAct.setname(param.getString("imageResoluPane.aboveColAct", "Resolution of color or grayscale is above"));
        belowBkAct.setname(param.getString("imageResoluPane.belowBkAct", "Resolution of black and white is below"));
        aboveBkAct.setname(param.getString("imageResoluPane.aboveBkAct", "Resolution of black and white is above"));
        bit16Act.setname(param.getString("imageResoluPane.bit16Act", "Image use 16 bits per channel"));
        field1.setText("300");
        field2.setText("400");
        field3.setText("1200");
        field4.setText("3600");
        field1.setColumns(5);
        field1.setMaximumFractionDigits(3);
        field2.setColumns(5);
        field2.setMaximumFractionDigits(3);
        field3.setColumns(5);
        field3.setMaximumFractionDigits(3);
        field4.setColumns(5);
        field4.setMaximumFractionDigits(3);

        setBorder(new TitledBorder(""));

        // One row per check with 5 px gaps, in the same order as the arrays used for saving and
        // events.
        JPanel pane = new JPanel(new GridLayout(0, 1, 0, 5));
        pane.setOpaque(false);
        pane.add(createFlowPane(belowColAct, field1, dpiLab1));
        pane.add(createFlowPane(aboveColAct, field2, dpiLab2));
        pane.add(createFlowPane(belowBkAct, field3, dpiLab3));
        pane.add(createFlowPane(aboveBkAct, field4, dpiLab4));

        // The 16-bit check has no value, so its row holds only the button.
        pane.add(createFlowPane(bit16Act));

        setLayout(new GridBagLayout());

        add(enable, new GridBagConstraints(0, 0, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
        // BOTH fill stretches the grid over the whole cell, and because GridLayout gives every row
        // the same height, the five rows share any extra height equally.
        add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));
    }

    /**
     * 检查相应的参数
     */
    @Override
    protected boolean checkParam2() {
        String errorMsg;
        JTextField errorField;
        boolean result = false;
        // Only the first blank field, checked from field1 to field4, is reported; for example,
        // with field2 and field4 blank the dialog names field2.
        if (field1.getText().equals("")) {
            errorMsg = param.getString("imageResoluPane.field1.blankError", "the value of color below can't be blank");
            errorField = field1;
        }
        else if (field2.getText().equals("")) {
            errorMsg = param.getString("imageResoluPane.field2.blankError", "the value of color above can't be blank");
            errorField = field2;
        }
        else if (field3.getText().equals("")) {
            errorMsg = param.getString("imageResoluPane.field3.blankError", "the value of black below can't be blank");
            errorField = field3;
        }
        else if (field4.getText().equals("")) {
            errorMsg = param.getString("imageResoluPane.field4.blankError", "the value of black above can't be blank");
            errorField = field4;
        }
        else { //校验成功
            return true;
        }
        if (!result) {
            // The dialog is deferred to the event queue so false is returned at once; afterwards
            // focus moves to the field that was found blank.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    DialogUtil.showWarningDlg(UIUtil.getTopDialog(ImageResoluPane.this), errorMsg);
                    if (errorField != null) {
                        errorField.requestFocus();
                    }
                }
            });
        }
        return result;
    }

    /**
     * Each instance reads the localized dpi text when it is built, so all four labels show the
     * same string.
     */
    class DpiLabel extends JLabel {
        public DpiLabel() {
            this.setText(param.getString("imageResoluPane.dpiLab", "dpi"));
        }
    }

    public void getParamDataFromUI(IParamData paramData) {
        INIData ini = (INIData) ((PreflightParamData) paramData).data;
        String section = "ImageResolution";
        ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
        // There are five action keys but only four value keys, because the 16-bit check stores an
        // action and no number.
        String[] actionkey = {"FZ_ColorGrayResBelow", "FZ_ColorGrayResAbove", "FZ_MonoResBelow", "FZ_MonoResAbove", "FZ_Use16Bits"};
        ActionButton[] btns = {belowColAct, aboveColAct, belowBkAct, aboveBkAct, bit16Act};
        for (int i = 0; i < btns.length; ++i)
            ini.add(section, actionkey[i], btns[i].getPreflightAction().getSaveValue());
        actionkey = new String[]{"FZ_ColorGrayResBelowValue", "FZ_ColorGrayResAboveValue", "FZ_MonoResBelowValue", "FZ_MonoResAboveValue"};
        JTextField[] fields = {field1, field2, field3, field4};
        // Field text is written unparsed, so a blank field is saved as an empty value.
        for (int i = 0; i < fields.length; ++i)
            ini.add(section, actionkey[i], fields[i].getText());
    }

    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        INIData ini = (INIData) ((PreflightParamData) paramData).data;
        String section = "ImageResolution";
        enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));
        String[] actionkey = {"FZ_ColorGrayResBelow", "FZ_ColorGrayResAbove", "FZ_MonoResBelow", "FZ_MonoResAbove", "FZ_Use16Bits"};
        ActionButton[] btns = {belowColAct, aboveColAct, belowBkAct, aboveBkAct, bit16Act};
        for (int i = 0; i < btns.length; ++i)
            btns[i].setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, actionkey[i])));
        actionkey = new String[]{"FZ_ColorGrayResBelowValue", "FZ_ColorGrayResAboveValue", "FZ_MonoResBelowValue", "FZ_MonoResAboveValue"};
        JTextField[] fields = {field1, field2, field3, field4};
        for (int i = 0; i < fields.length; ++i)
            fields[i].setText(ini.get(section, actionkey[i]));
    }

    /**
     * bit16Act is left out because it has no value field to link.
     */
    public void regListeners() {
        belowColAct.addPropertyChangeListener(new ConstraintUI.ActionBtnPropertyListener(field1, dpiLab1));
        aboveColAct.addPropertyChangeListener(new ConstraintUI.ActionBtnPropertyListener(field2, dpiLab2));
        belowBkAct.addPropertyChangeListener(new ConstraintUI.ActionBtnPropertyListener(field3, dpiLab3));
        aboveBkAct.addPropertyChangeListener(new ConstraintUI.ActionBtnPropertyListener(field4, dpiLab4));
    }

    public void removeListeners() {

    }

    /**
     * 触发预优Action变更事件
     */
    @Override
    public void firePreflightAtionChanged() {
        // Indices run 0 to 3 for the threshold checks and 4 for the 16-bit check.
        int actionIndex = 0;
        ActionButton[] btns = new ActionButton[]{belowColAct, aboveColAct, belowBkAct, aboveBkAct};
        JTextField[] fields = new JTextField[]{field1, field2, field3, field4};
        for (int i = 0; i < fields.length; ++i) {
            ActionButton actionBtn = btns[i];
            // With field1 at 300, the text is the button name, a separator, "300", a separator and
            // "dpi". dpiLab1 serves every row because all DpiLabels hold the same text.
            String value = actionBtn.getname() + WORD_SEPERARTOR + fields[i].getText() + WORD_SEPERARTOR + dpiLab1.getText();
            ActionMessage msg = new ActionMessage(actionBtn.isEnabled(),
                    actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
            fireAtionChanged(msg);
        }
        //16bit
        ActionButton actionBtn = bit16Act;
        String value = actionBtn.getname();
        ActionMessage msg = new ActionMessage(actionBtn.isEnabled(),
                actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
        fireAtionChanged(msg);
    }

    /**
     * 意味着,所属的标题栏上的复选框反转了
     */
    @Override
    public void toggleSelect() {
        // Inverts the current state, so one call is needed per header toggle.
        enable.setSelected(!enable.isSelected());
    }
}
