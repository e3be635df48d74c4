/*
 * Alignment tab of the double-burn settings. A 3x3 grid of radio buttons picks a page-alignment
 * position from 1 to 9, next to signed X/Y offsets, a thumbnail checkbox, a "reserve input"
 * checkbox, and an optional clip rectangle given by lower-left and upper-right corners.
 * setParamDataToUI copies a DoubleBurnParamData into the controls and converts stored lengths to
 * the current display unit with two decimals. getParamDataFromUI runs the checks first and writes
 * converted values back into the same object only when all of them pass. The limits for offsets
 * and clip corners come from max, which is computed once per panel, and the clip inputs are
 * enabled only while the clip checkbox is ticked.
 */
package com.galvovex.elecroc.jtp.doubleburn.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.UnitField;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class DoubleBurnPanel extends JPanel
{
    /**
     * Shared settings source for the unit type and localized strings. It is static, so the static
     * getMaxLimitValue can use it while the field initializer for max runs.
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * Limit in display units: offsets accept -max..max and clip corners accept 0..max. Instance
     * initializers run before the constructor body, so jbInit already sees this value, which is
     * fixed by the unit type in effect when the panel is built.
     */
    private double max = getMaxLimitValue(10000);

    /**
     * radioButtonN stands for position N. GridLayout fills rows left to right from the top, so
     * radioButton1 is top-left, radioButton3 top-right and radioButton9 bottom-right.
     */
    private JRadioButton radioButton1;
    private JRadioButton radioButton2;
    private JRadioButton radioButton3;
    private JRadioButton radioButton4;
    private JRadioButton radioButton5;
    private JRadioButton radioButton6;
    private JRadioButton radioButton7;
    private JRadioButton radioButton8;
    private JRadioButton radioButton9;

    /**
     * Signed X and Y offsets, shown in the display unit.
     */
    private UnitField dxField;
    private UnitField dyField;
    private JCheckBox thumbnail;
    private JCheckBox reserveInput;
    private JCheckBox enableAdClip;
    /**
     * Corners of the clip rectangle. They are used only while enableAdClip is ticked, but they are
     * always saved.
     */
    private FloatField lowerLeftX;
    private FloatField lowerLeftY;
    private FloatField upperRightX;
    private FloatField upperRightY;
    private JLabel lowerLeft;
    private JLabel upperRight;
    private JLabel mmLabel1;
    private JLabel mmLabel2;

    public DoubleBurnPanel()
    {
        jbInit();
        addListeners();
    }

    /**
     * Loads stored values into the controls. Each length goes through String.valueOf and then
     * Unit.parseToDisplayData with two decimals, so a stored float is shown in the user's unit.
     */
    public void setParamDataToUI(DoubleBurnParamData paramData)
    {
        int unitType = param.getUnitType();

        // 页面对齐方式位置
        int position = paramData.getPosition();
        // A value outside 1..9 matches no branch in setPosition, so the radio button selected
        // before stays selected.
        setPosition(position);

        // x坐标偏移
        String dx = String.valueOf(paramData.getDeltx());
        dxField.setText(Unit.parseToDisplayData(unitType, dx, 2));

        // y坐标偏移
        String dy = String.valueOf(paramData.getDelty());
        dyField.setText(Unit.parseToDisplayData(unitType, dy, 2));

        // 是否创建缩览图
        thumbnail.setSelected(paramData.isGenPreviewThumbnail());

        // 是否保留加字页文件
        reserveInput.setSelected(paramData.isReserveInput());
        
        // 是否设置任务二的剪切
        enableAdClip.setSelected(paramData.isEnableAdClip());

        String llx = String.valueOf(paramData.getLLX());
        lowerLeftX.setText(Unit.parseToDisplayData(unitType, llx, 2));
        String lly = String.valueOf(paramData.getLLY());
        lowerLeftY.setText(Unit.parseToDisplayData(unitType, lly, 2));
        String urx = String.valueOf(paramData.getURX());
        upperRightX.setText(Unit.parseToDisplayData(unitType, urx, 2));
        String ury = String.valueOf(paramData.getURY());
        upperRightY.setText(Unit.parseToDisplayData(unitType, ury, 2));

        // JCheckBox.setSelected does not fire an ActionEvent, so the listener on enableAdClip does
        // not run here. The enabled state of the clip controls is therefore set directly from the
        // loaded flag.
        AdClipSet(paramData.isEnableAdClip());// 设置面板上各控件的状态
        // The checkbox is hidden on every load, but its value is still loaded above and read back
        // in getParamDataFromUI.
        reserveInput.setVisible(false);
    }

    /**
     * Returns false and leaves paramData unchanged when any check fails. On success every field is
     * overwritten, and each display value is converted back through Unit.parseToSaveData before it
     * is stored.
     */
    public boolean getParamDataFromUI(DoubleBurnParamData paramData)
    {
        // 前台输入检验
        if (!checkParamDataFromUI())
        {
            return false;
        }

        int unitType = param.getUnitType();

        // 页面对齐方式位置
        int position = getPosition();
        paramData.setPosition(position);

        // x坐标偏移
        String dx = Unit.parseToSaveData(unitType, dxField.getText());
        paramData.setDeltx(Unit.getFloat(dx));

        // y坐标偏移
        String dy = Unit.parseToSaveData(unitType, dyField.getText());
        paramData.setDelty(Unit.getFloat(dy));

        // 是否创建缩览图
        paramData.setGenPreviewThumbnail(thumbnail.isSelected());

        // 是否保留加字页文件
        paramData.setReserveInput(reserveInput.isSelected());

        // The clip corners are converted and stored even when clipping is off, so values typed or
        // loaded earlier are kept in the data.
        String lx = Unit.parseToSaveData(unitType, lowerLeftX.getText());
        String ly = Unit.parseToSaveData(unitType, lowerLeftY.getText());
        String ux = Unit.parseToSaveData(unitType, upperRightX.getText());
        String uy = Unit.parseToSaveData(unitType, upperRightY.getText());

        paramData.setEnableAdClip(enableAdClip.isSelected());
        // Float.valueOf parses the converted save strings; the numeric ranges were already checked
        // by checkParamDataFromUI.
        paramData.setLLX(Float.valueOf(lx));
        paramData.setLLY(Float.valueOf(ly));
        paramData.setURX(Float.valueOf(ux));
        paramData.setURY(Float.valueOf(uy));

        return true;
    }
    
    /**
     * 点确定按钮之后，校验各个输入框中的值，以确定是否符合规则
     * 
     * @return boolean 校验通过，返回true；否则返回false
     */
    private boolean checkParamDataFromUI()
    {
        // Range text appended to the offset messages. If max were 10000.0, the suffix would read "
        // (-10000.0---10000.0)" followed by the unit label.
        StringBuffer maxBuffer = new StringBuffer();
        maxBuffer.append(" (").append(-1 * max).append("---").append(max)
                .append(")").append(Unit.getLocaleUnitLabel());
        String str;

        // 检验offset偏移值
        if (!Unit.checkDoubleValue(dxField.getText().trim(), true))
        {
            str = param.getString("doubleburnjtp.DoubleBurnPanel.DeltxError",
                    "dx value invalid")
                    + maxBuffer.toString();

            JOptionPane.showMessageDialog(this, str, param
                    .getResourceString("param.AlertTitle"),
                    JOptionPane.ERROR_MESSAGE);
            dxField.requestFocus(true);
            return false;
        }
        if (!Unit.checkDoubleValue(dyField.getText().trim(), true))
        {
            str = param.getString("doubleburnjtp.DoubleBurnPanel.DeltyError",
                    "dy value invalid")
                    + maxBuffer.toString();

            JOptionPane.showMessageDialog(this, str, param
                    .getResourceString("param.AlertTitle"),
                    JOptionPane.ERROR_MESSAGE);
            dyField.requestFocus(true);
            return false;
        }
        
        // 检验四个剪切框
        maxBuffer = new StringBuffer();
        maxBuffer.append(" (").append(0).append("---").append(max).append(")")
                .append(Unit.getLocaleUnitLabel());
        // 检验LowerLeftX值
        if (!lowerLeftX.doValidate()) {
            str = param.getString(
                    "doubleburnjtp.DoubleBurnPanel.lowerLeftXError",
                    "lowerLeftX value invalid")
                    + maxBuffer.toString();
            JOptionPane.showMessageDialog(this, str,
                    param.getResourceString("param.AlertTitle"),
                    JOptionPane.ERROR_MESSAGE);
            lowerLeftX.requestFocus(true);
            return false;
        }
        // 检验LowerLeftY值
        if (!lowerLeftY.doValidate()) {
            str = param.getString(
                    "doubleburnjtp.DoubleBurnPanel.lowerLeftYError",
                    "lowerLeftY value invalid")
                    + maxBuffer.toString();
            JOptionPane.showMessageDialog(this, str,
                    param.getResourceString("param.AlertTitle"),
                    JOptionPane.ERROR_MESSAGE);
            lowerLeftY.requestFocus(true);
            return false;
        }
        // 检验upperRightX值
        if (!upperRightX.doValidate()) {
            str = param.getString(
                    "doubleburnjtp.DoubleBurnPanel.upperRightXError",
                    "upperRightX value invalid")
                    + maxBuffer.toString();
            JOptionPane.showMessageDialog(this, str,
                    param.getResourceString("param.AlertTitle"),
                    JOptionPane.ERROR_MESSAGE);
            upperRightX.requestFocus(true);
            return false;
        }
        // 检验upperRightY值
        if (!upperRightY.doValidate()) {
            str = param.getString(
                    "doubleburnjtp.DoubleBurnPanel.upperRightYError",
                    "upperRightY value invalid")
                    + maxBuffer.toString();
            JOptionPane.showMessageDialog(this, str,
                    param.getResourceString("param.AlertTitle"),
                    JOptionPane.ERROR_MESSAGE);
            upperRightY.requestFocus(true);
            return false;
        }

        // 限制必须满足如下的不等式条件：Xur>=Xll; Yur>=Yll
        double upRx = Double.valueOf(upperRightX.getText());
        double lowRx = Double.valueOf(lowerLeftX.getText());
        double upRy = Double.valueOf(upperRightY.getText());
        double lowRy = Double.valueOf(lowerLeftY.getText());
        if (upRx < lowRx) {
            str = param.getString(
                    "doubleburnjtp.DoubleBurnPanel.smallxError",
                    "upperRightX should not small than lowerRithtX");
            JOptionPane.showMessageDialog(this, str,
                    param.getResourceString("param.AlertTitle"),
                    JOptionPane.ERROR_MESSAGE);
            upperRightX.requestFocus(true);
            return false;
        }
        if (upRy < lowRy) {
            str = param.getString(
                    "doubleburnjtp.DoubleBurnPanel.smallyError",
                    "upperRightY should not small than lowerRithtY");
            JOptionPane.showMessageDialog(this, str,
                    param.getResourceString("param.AlertTitle"),
                    JOptionPane.ERROR_MESSAGE);
            upperRightY.requestFocus(true);
            return false;
        }

        return true;
    }

    /**
     * 获取页面对齐方式的位置
     * 
     * @return int
     */
    private int getPosition()
    {
        if (radioButton1.isSelected())
        {
            return 1;
        }
        else if (radioButton2.isSelected())
        {
            return 2;
        }
        else if (radioButton3.isSelected())
        {
            return 3;
        }
        else if (radioButton4.isSelected())
        {
            return 4;
        }
        else if (radioButton5.isSelected())
        {
            return 5;
        }
        else if (radioButton6.isSelected())
        {
            return 6;
        }
        else if (radioButton7.isSelected())
        {
            return 7;
        }
        else if (radioButton8.isSelected())
        {
            return 8;
        }
        else if (radioButton9.isSelected())
        {
            return 9;
        }

        return 1;
    }

    /**
     * 设置页面对齐方式的位置
     * 
     * @param position
     *            int
     */
    private void setPosition(int position)
    {
        if (position == 1)
        {
            radioButton1.setSelected(true);
        }
        else if (position == 2)
        {
            radioButton2.setSelected(true);
        }
        else if (position == 3)
        {
            radioButton3.setSelected(true);
        }
        else if (position == 4)
        {
            radioButton4.setSelected(true);
        }
        else if (position == 5)
        {
            radioButton5.setSelected(true);
        }
        else if (position == 6)
        {
            radioButton6.setSelected(true);
        }
        else if (position == 7)
        {
            radioButton7.setSelected(true);
        }
        else if (position == 8)
        {
            radioButton8.setSelected(true);
        }
        else if (position == 9)
        {
            radioButton9.setSelected(true);
        }
    }

    /**
     * Builds the whole tab as one GridBagLayout column: the alignment panel, then the two
     * checkboxes, then the clip panel, with a vertical glue row at the bottom that soaks up extra
     * height.
     */
    private void jbInit()
    {
        // 创建:"页面对齐方式"面板
        JPanel positionPanel = new JPanel();
        positionPanel.setBorder(BorderFactory.createTitledBorder(param
                .getString("doubleburnjtp.Alignpanel.Axis", "Page Alignment")));
        // This null layout is replaced by a GridBagLayout before any child is added to the panel.
        positionPanel.setLayout(null);

        // 创建9个单选按钮
        radioButton1 = new JRadioButton();
        radioButton2 = new JRadioButton();
        radioButton3 = new JRadioButton();
        radioButton4 = new JRadioButton();
        radioButton5 = new JRadioButton();
        radioButton6 = new JRadioButton();
        radioButton7 = new JRadioButton();
        radioButton8 = new JRadioButton();
        radioButton9 = new JRadioButton();

        // 单选按钮无焦点
        radioButton1.setFocusable(false);
        radioButton2.setFocusable(false);
        radioButton3.setFocusable(false);
        radioButton4.setFocusable(false);
        radioButton5.setFocusable(false);
        radioButton6.setFocusable(false);
        radioButton7.setFocusable(false);
        radioButton8.setFocusable(false);
        radioButton9.setFocusable(false);

        // 将9个单选按钮放入一个组
        ButtonGroup group = new ButtonGroup();
        group.add(radioButton1);
        group.add(radioButton2);
        group.add(radioButton3);
        group.add(radioButton4);
        group.add(radioButton5);
        group.add(radioButton6);
        group.add(radioButton7);
        group.add(radioButton8);
        group.add(radioButton9);

        // 初始选中左上角的单选按钮
        radioButton1.setSelected(true);

        // 创建label显示:X坐标
        JLabel dxLabel = new JLabel();
        dxLabel.setText(param.getString("doubleburnjtp.Alignpanel.Deltx", "X:"));
        dxLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        // 创建label显示:Y坐标
        JLabel dyLabel = new JLabel();
        dyLabel.setText(param.getString("doubleburnjtp.Alignpanel.Delty", "Y:"));
        dyLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        // 创建显示X坐标值的输入框
        dxField = new UnitField();
        dxField.setText("0.0");
        dxField.setSignedSupport(true);
        dxField.setMax(max);
        dxField.setMin(-1 * max);
        dxField.setMaximumFractionDigits(2);
        dxField.setColumns(10);

        // 创建显示Y坐标值的输入框
        dyField = new UnitField();
        dyField.setText("0.0");
        dyField.setSignedSupport(true);
        dyField.setMax(max);
        dyField.setMin(-1 * max);
        dyField.setMaximumFractionDigits(2);
        dyField.setColumns(10);

        // 创建label显示尺寸单位
        String unitLabel = Unit.getLocaleUnitLabel();
        JLabel unitLabel1 = new JLabel(unitLabel);
        JLabel unitLabel2 = new JLabel(unitLabel);

        // 创建一个面板,使用3X3网格布局,用于包含上面的9个单选按钮
        JPanel positionGridPanel = new JPanel(new GridLayout(3, 3, 5, 5))
        {
            @Override
            protected void paintComponent(Graphics g)
            {
                int x1 = radioButton1.getX() + radioButton1.getWidth() / 2;
                int y1 = radioButton1.getY() + radioButton1.getHeight() / 2;

                int x2 = radioButton9.getX() + radioButton9.getWidth() / 2;
                int y2 = radioButton9.getY() + radioButton9.getHeight() / 2;

                g.setColor(Color.GRAY);
                g.drawRect(x1, y1, x2 - x1 - 2, y2 - y1 - 2);
            }
        };
        positionGridPanel.add(radioButton1);
        positionGridPanel.add(radioButton2);
        positionGridPanel.add(radioButton3);
        positionGridPanel.add(radioButton4);
        positionGridPanel.add(radioButton5);
        positionGridPanel.add(radioButton6);
        positionGridPanel.add(radioButton7);
        positionGridPanel.add(radioButton8);
        positionGridPanel.add(radioButton9);

        // 将3X3的网格面板和X，Y坐标输入框添加到"页面对齐方式"面板中
        // 设置"页面对齐方式"面板使用GridBagLayout方式
        positionPanel.setLayout(new GridBagLayout());
        // 在"页面对齐方式"面板的指定位置放置3X3的网格面板
        positionPanel.add(positionGridPanel, new GridBagConstraints(0, 0, 1,
                2, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // 在"页面对齐方式"面板的指定位置放置X坐标label和坐标输入框(3X3的网格面板右边)
        positionPanel.add(dxLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
                        10, 5, 5), 0, 0));
        positionPanel.add(dxField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        5, 0, 5, 5), 0, 0));
        positionPanel.add(unitLabel1, new GridBagConstraints(3, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 5), 0, 0));
        // 在"页面对齐方式"面板的指定位置放置Y坐标label和坐标输入框(3X3的网格面板右边)
        positionPanel.add(dyLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
                        10, 5, 5), 0, 0));
        positionPanel.add(dyField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        0, 0, 5, 5), 0, 0));
        positionPanel.add(unitLabel2, new GridBagConstraints(3, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));
        // 添加一个glue占据剩余空间
        positionPanel.add(Box.createGlue(), new GridBagConstraints(4, 0, 2, 1,
                1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // 创建:"创建缩览图"复选框
        thumbnail = new JCheckBox(param.getString(
                "doubleburnjtp.Alignpanel.thumb", "Create thumbnail"));
        // 创建:"是否保留加字页文件"复选框
        reserveInput = new JCheckBox(param.getString(
                "doubleburnjtp.Alignpanel.reserveOutput",
                "preserve worded pages"));

        // 创建面板包含"启用第二个激活的任务的裁切"复选框
        JPanel adClipPanel = new JPanel();
        // The checkbox starts unticked, so the enabled states taken from it below start disabled;
        // its text is set further down.
        enableAdClip = new JCheckBox();
        adClipPanel.setBorder(BorderFactory.createTitledBorder(param.getString(
                "doubleburnjtp.DoubleBurnPanel.enableClip",
                "Enable job2 clip")));
        adClipPanel.setLayout(null);
        // 切换复选框时更新裁切相关控件的可用状态
        enableAdClip.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                AdClipSet();
            }
        });
        // 创建label显示:LowerLeft(X,Y)，UpperRight(X,Y)
        lowerLeft = new JLabel(param.getString(
                "doubleburnjtp.DoubleBurnPanel.lowleft", "LowerLeft(X,Y)"));
        upperRight = new JLabel(param.getString(
                "doubleburnjtp.DoubleBurnPanel.upright", "UpperRight(X,Y)"));
        // 创建尺寸单位label
        mmLabel1 = new JLabel(unitLabel);
        mmLabel2 = new JLabel(unitLabel);
        lowerLeft.setEnabled(enableAdClip.isSelected());
        upperRight.setEnabled(enableAdClip.isSelected());
        // 创建"启用第二个激活的任务的裁切"复选框
        enableAdClip.setText(param.getString(
                "doubleburnjtp.DoubleBurnPanel.enableClip", "Enable job2 clip"));
        // 创建LowerlkftX、LowerLeftY,UpperRightX、UpperRightY输入框
        lowerLeftX = new FloatField();
        lowerLeftY = new FloatField();
        upperRightX = new FloatField();
        upperRightY = new FloatField();

        // 小数点后精度为2位
        lowerLeftX.setColumns(5);
        lowerLeftY.setColumns(5);
        upperRightX.setColumns(5);
        upperRightY.setColumns(5);
        lowerLeftX.setMaximumFractionDigits(2);
        lowerLeftY.setMaximumFractionDigits(2);
        upperRightX.setMaximumFractionDigits(2);
        upperRightY.setMaximumFractionDigits(2);
        lowerLeftX.setMin(0);
        lowerLeftY.setMin(0);
        upperRightX.setMin(0);
        upperRightY.setMin(0);
        lowerLeftX.setMax((float) max);
        lowerLeftY.setMax((float) max);
        upperRightX.setMax((float) max);
        upperRightY.setMax((float) max);
        // 如果没有裁切，则这些操作数不可用
        lowerLeftX.setEnabled(enableAdClip.isSelected());
        lowerLeftY.setEnabled(enableAdClip.isSelected());
        upperRightX.setEnabled(enableAdClip.isSelected());
        upperRightY.setEnabled(enableAdClip.isSelected());
        // Each corner starts with the resource text for the key, or "0.0" if the key is missing.
        lowerLeftX.setText(param.getString(
                "doubleburnjtp.DoubleBurnPanel.zero", "0.0"));
        lowerLeftY.setText(param.getString(
                "doubleburnjtp.DoubleBurnPanel.zero", "0.0"));
        upperRightX.setText(param.getString(
                "doubleburnjtp.DoubleBurnPanel.zero", "0.0"));
        upperRightY.setText(param.getString(
                "doubleburnjtp.DoubleBurnPanel.zero", "0.0"));

        // The checkbox spans four columns in row 0. Rows 1 and 2 each hold a label, the X and Y
        // fields and a unit label.
        adClipPanel.setLayout(new GridBagLayout());
        adClipPanel.add(enableAdClip, new GridBagConstraints(0, 0, 4, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        adClipPanel.add(lowerLeft, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        0, 10, 5, 5), 0, 0));
        adClipPanel.add(lowerLeftX, new GridBagConstraints(1, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 5), 0, 0));
        adClipPanel.add(lowerLeftY, new GridBagConstraints(2, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 5), 0, 0));
        adClipPanel.add(mmLabel1, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        0, 0, 5, 5), 0, 0));
        adClipPanel.add(upperRight, new GridBagConstraints(0, 2, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));
        adClipPanel.add(upperRightX, new GridBagConstraints(1, 2, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 5), 0, 0));
        adClipPanel.add(upperRightY, new GridBagConstraints(2, 2, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 5), 0, 0));
        adClipPanel.add(mmLabel2, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        0, 0, 5, 5), 0, 0));

        // 添加"页面对齐方式"面板,"创建缩览图"复选框，"是否保留加字页文件"复选框，"启用第二个激活的任务的裁切"复选框
        // 本面板使用GridBagLayout方式
        this.setLayout(new GridBagLayout());
        // 在指定位置添加"页面对齐方式"面板
        this.add(positionPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));
        // 在指定位置添加"创建缩览图"复选框
        this.add(thumbnail, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        0, 20, 10, 10), 0, 0));
        // 在指定位置添加"是否保留加字页文件"复选框
        this.add(reserveInput, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        0, 10, 10, 10), 0, 0));
        // 在指定位置添加"启用第二个激活的任务的裁切"复选框
        this.add(adClipPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 10, 10), 0, 0));
        // 添加一个glue占据剩余空间，使以上各个组件靠上显示
        this.add(Box.createVerticalGlue(), new GridBagConstraints(0, 3, 1, 1,
                1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                0));
    }

    private void addListeners()
    {
    }

    /**
     * Reads the state from the checkbox itself; the overload below takes it from loaded data. Both
     * switch the same eight controls: two corner labels, four corner fields and two unit labels.
     */
    private void AdClipSet()
    {

        boolean enableSelected = enableAdClip.isSelected();

        lowerLeft.setEnabled(enableSelected);
        upperRight.setEnabled(enableSelected);
        lowerLeftX.setEnabled(enableSelected);
        lowerLeftY.setEnabled(enableSelected);
        upperRightX.setEnabled(enableSelected);
        upperRightY.setEnabled(enableSelected);
        mmLabel1.setEnabled(enableSelected);
        mmLabel2.setEnabled(enableSelected);
    }

    private void AdClipSet(boolean enableSelected)
    {
        lowerLeft.setEnabled(enableSelected);
        upperRight.setEnabled(enableSelected);
        lowerLeftX.setEnabled(enableSelected);
        lowerLeftY.setEnabled(enableSelected);
        upperRightX.setEnabled(enableSelected);
        upperRightY.setEnabled(enableSelected);
        mmLabel1.setEnabled(enableSelected);
        mmLabel2.setEnabled(enableSelected);
    }

    /**
     * Passes 10000 to Unit.parseToSaveData with unit type 0, then converts the result to the
     * current unit type with two decimals through parseToDisplayData3. The limit is in display
     * units but is based on a fixed stored amount.
     */
    private static double getMaxLimitValue(float maxset)
    {
        double d = Unit.parseToSaveData(0, maxset);
        return Unit.parseToDisplayData3(param.getUnitType(),
                String.valueOf(d), 2);
    }
}
