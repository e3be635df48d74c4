/*
 * Provides the Image Position panel of the preflight constraint editor: an enable checkbox and
 * four action buttons for rotation off a multiple of 90 degrees, flipping, skew and
 * non-proportional scaling, the last paired with a percent field. The constructor builds and lays
 * out the widgets, then links the scale button to its field. setParamDataToUI loads the panel from
 * the "ImagePosition" section of the INI data, and getParamDataFromUI writes it back under the
 * same keys. checkParam2 refuses a blank percent while the scale check is active, and
 * firePreflightAtionChanged reports each button's state as an indexed message.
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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * 图片位图属性
 */
public class ImagePosPane extends ConstraintUI {
    /**
     * Percentage used by the scale check; init starts it at 0 with a lower bound of 0 and at most
     * three decimals.
     */
    private DoubleField scale = new DoubleField();
    private JLabel perLab = new JLabel(); //%号
    private ActionButton rotateAct = new ActionButton(); // 图像旋转
    private ActionButton skewAct = new ActionButton(); // 图像倾斜
    private ActionButton scaleAct = new ActionButton(); // 图像缩放
    private ActionButton flipAct = new ActionButton(); // 图像翻转
    private SystemParam param = SystemParam.getInstance();

    public ImagePosPane(String groupName, String nodeName) {
        super(groupName, nodeName);
        init();
        regListeners();
    }

    private void init() {
        enable.setOpaque(false);
        enable.setFocusable(false);
        enable.setText(param.getString("imagePosPane.enable", "Enable Image Position"));
        rotateAct.setname(param.getString("imagePosPane.rotateAct", "Image is rotated over an angle that is not a multiple of 90"));
        flipAct.setname(param.getString("imagePosPane.flipAct", "Image is flipped"));
        skewAct.setname(param.getString("imagePosPane.skewAct", "Image is skewed"));
        scaleAct.setname(param.getString("imagePosPane.scaleAct", "Image is scaled non-proportionally with scale difference"));

        scale.setText("0");
        perLab.setText("%");
        scale.setMin(0);
        scale.setMaximumFractionDigits(3);
        scale.setColumns(2);

        this.setBorder(new TitledBorder(""));

        JPanel pane = new JPanel(new GridLayout(0, 1, 0, 10));
        pane.setOpaque(false);
        pane.add(createCtrlPane());

        this.setLayout(new GridBagLayout());
        // The checkbox sits at row 0 with a 20 px gap below it. The controls at row 1 are indented
        // 20 px and, with weights of 1 and a NORTHWEST anchor, stay in the top-left corner while
        // the cell takes any extra space.
        this.add(enable, new GridBagConstraints(0, 0, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
        this.add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    }

    /**
     * Builds a four-row grid with one button per row. Only the scale row has extra cells: the
     * percent field in column 1 and the % label in column 2. Column 0 gets horizontal weight, so
     * it takes the spare width and those two cells stay packed beside it.
     */
    private JPanel createCtrlPane() {
        JPanel pane = new JPanel(new GridBagLayout());
        pane.add(rotateAct, new GridBagConstraints(0, 0, 1, 1, 1, 0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        pane.add(flipAct, new GridBagConstraints(0, 1, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        pane.add(skewAct, new GridBagConstraints(0, 2, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        pane.add(scaleAct, new GridBagConstraints(0, 3, 1, 1, 1, 0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pane.add(scale, new GridBagConstraints(1, 3, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pane.add(perLab, new GridBagConstraints(2, 3, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        return pane;
    }

    /**
     * 检查相应的参数
     */
    @Override
    protected boolean checkParam2() {
        boolean result = true;
        // A blank field only matters when the scale check is active, meaning any action other than
        // Ignore. Whitespace-only text does not equal "" and passes this test.
        if (scaleAct.getPreflightAction() != PreflightAction.Ignore && scale.getText().equals("")) {
            // The warning is queued on the event thread so the method can return false at once;
            // the dialog then moves focus back to the field.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    DialogUtil.showWarningDlg(UIUtil.getTopDialog(ImagePosPane.this),
                            param.getString("imagePosPane.scale.blankError", "the value of flip scale can't be blank"));
                    scale.requestFocus();
                }
            });
            result = false;
        }
        return result;
    }

    public void getParamDataFromUI(IParamData paramData) {
        // Requires a PreflightParamData whose data is an INIData; any other type fails the casts
        // with ClassCastException.
        INIData ini = (INIData) ((PreflightParamData) paramData).data;
        String section = "ImagePosition";
        ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
        // Keys and buttons are parallel arrays matched by index, and setParamDataToUI uses the
        // same pairing. Reordering one array without the other would swap the saved settings
        // between checks.
        String[] actionkey = {"FZ_RotatedNot90Times", "FZ_Flipped", "FZ_Skewed", "FZ_ScaledSameRatioInXY"};
        ActionButton[] btns = {rotateAct, flipAct, skewAct, scaleAct};
        for (int i = 0; i < btns.length; ++i)
            ini.add(section, actionkey[i], btns[i].getPreflightAction().getSaveValue());
        // The raw field text is stored, so an empty field is written as "". On reload
        // that value is read as "0.0".
        ini.add(section, "FZ_ScaledSameRatioInXYVal", scale.getText());
    }

    public void regListeners() {
        // Only scaleAct is linked to a field and label here, since it alone has a value.
        scaleAct.addPropertyChangeListener(new ConstraintUI.ActionBtnPropertyListener(scale, perLab));
    }

    public void removeListeners() {

    }

    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        INIData ini = (INIData) ((PreflightParamData) paramData).data;
        String section = "ImagePosition";
        enable.setSelected(ini.getBoolean(section, "FZ_Enable", false));
        String[] actionkey = {"FZ_RotatedNot90Times", "FZ_Flipped", "FZ_Skewed", "FZ_ScaledSameRatioInXY"};
        ActionButton[] btns = {rotateAct, flipAct, skewAct, scaleAct};
        for (int i = 0; i < btns.length; ++i)
            btns[i].setPreflightAction(PreflightAction.parseSaveValue(ini.get(section, actionkey[i])));
        // A missing key or an empty stored value falls back to "0.0". A stored value that is present
        // but not numeric makes parseDouble throw NumberFormatException.
        String temp = ini.get(section, "FZ_ScaledSameRatioInXYVal", "0.0");
        // Because of trim(), whitespace-only text also counts as blank; for example "  " becomes
        // 0.0.
        if (temp != null && temp.trim().isEmpty())
            temp = "0.0";
        double scaleValue = Double.parseDouble(temp);
        scale.setDoubleValue(scaleValue);
    }

    @Override
    public void firePreflightAtionChanged() {
        // Each message carries the button's enabled state, its action, the node names, a display
        // text and a running index: rotate 0, flip 1, skew 2, scale 3.
        int actionIndex = 0;
        //1
        ActionButton actionBtn = rotateAct;
        String value = actionBtn.getname();
        ConstraintUI.ActionMessage msg = new ConstraintUI.ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
        fireAtionChanged(msg);
        //2
        actionBtn = flipAct;
        value = actionBtn.getname();
        msg = new ConstraintUI.ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
        fireAtionChanged(msg);
        //3
        actionBtn = skewAct;
        value = actionBtn.getname();
        msg = new ConstraintUI.ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
        fireAtionChanged(msg);
        //4
        actionBtn = scaleAct;
        // Only the scale message appends a value. With the field at 5, the text is the button
        // name, WORD_SEPERARTOR, "5" and "%".
        value = actionBtn.getname() + WORD_SEPERARTOR + scale.getText() + perLab.getText();
        msg = new ConstraintUI.ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(), nodeName, groupNodeName, value, actionIndex++);
        fireAtionChanged(msg);
    }

    /**
     * 意味着,所属的标题栏上的复选框反转了
     */
    @Override
    public void toggleSelect() {
        // Inverts rather than sets the state, so each call must match exactly one header toggle to
        // stay in step.
        enable.setSelected(!enable.isSelected());
    }
}
