/*
 * Dialog that asks for a horizontal and a vertical offset and records whether OK was pressed.
 * Calling setVisible resets both offsets to zero in the system unit, clears okPressed and makes OK
 * the default button. The OK listener sets okPressed and disposes the dialog. For a modal dialog,
 * setVisible(true) returns after the dialog closes, and the caller then reads isOkPressed and the
 * two offset getters.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 电子拼连元件位置移动对话框。
 */
public class MoveSheetElementDialog extends JDialog {
    private JLabel horOffsetLabel;
    private UnitValueField horOffsetField;
    private JLabel verOffsetLabel;
    private UnitValueField verOffsetField;
    private JButton okButton = new JButton(R.DIALOG_OK);
    private JButton cancelButton = new JButton(R.DIALOG_CANCEL);

    /**
     * Set true only by the OK listener and cleared on every setVisible call.
     */
    private boolean okPressed = false;

    /**
     * 构造器。
     * 
     * @param parent
     *            对话框的拥有者。
     * @param modal
     *            true表示是模式对话框。
     */
    public MoveSheetElementDialog(Frame parent, boolean modal) {
        // Components are built before listeners are attached to them; the title comes from
        // initComponents rather than from the constructor.
        super(parent, modal);
        initComponents();
        initListeners();
    }

    /**
     * 构造器。
     * 
     * @param parent
     *            对话框的拥有者。
     * @param modal
     *            true表示是模式对话框。
     */
    public MoveSheetElementDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        initListeners();
    }

    private void initListeners() {
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(
                    @SuppressWarnings("unused") ActionEvent e2) {
                // Set before dispose, so a caller waiting on a modal setVisible sees true once it
                // returns.
                MoveSheetElementDialog.this.okPressed = true;
                MoveSheetElementDialog.this.dispose();
            }
        });
    }

    /**
     * 如果OK按钮被按下，则返回true。
     * 
     * @return 如果OK按钮被按下，则返回true。
     */
    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * 获取横偏移量。
     * 
     * @return 横偏移量。
     */
    public UnitValue getHorizontalOffset() {
        // Returns whatever the field holds, so it is read after the dialog has closed.
        return horOffsetField.getValue();
    }

    /**
     * 获取纵偏移量。
     * 
     * @return 纵偏移量。
     */
    public UnitValue getVerticalOffset() {
        return verOffsetField.getValue();
    }

    private void initComponents() {
        horOffsetLabel = new JLabel();
        horOffsetField = new UnitValueField();
        verOffsetLabel = new JLabel();
        verOffsetField = new UnitValueField();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(R.COMMAND_ELEMENTS_MOVE);

        horOffsetLabel.setText(R.COMMAND_HORIZONTAL);
        verOffsetLabel.setText(R.COMMAND_VERTICAL);

        JPanel contentPane = new JPanel(new GridBagLayout());
        // 水平偏移
        contentPane.add(horOffsetLabel, new GridBagConstraints(0, 0, 1, 1, 0,
                0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 5), 0, 0));
        contentPane.add(horOffsetField, new GridBagConstraints(1, 0, 1, 1, 1,
                0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));

        // 垂直偏移
        contentPane.add(verOffsetLabel, new GridBagConstraints(0, 1, 1, 1, 0,
                0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 10, 5), 0, 0));
        contentPane.add(verOffsetField, new GridBagConstraints(1, 1, 1, 1, 1,
                0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 0), 0, 0));

        // 操作按钮
        contentPane.add(createCtrlPane(), new GridBagConstraints(0, 2, 2, 1, 0,
                0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        UIUtil.installHeaderAndContentPane(this, contentPane);
        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setAllTransparent(getContentPane(), false);
        UIUtil.setRoundButtonStyle(okButton, cancelButton);

        // Both fields start at zero in the system unit, and setVisible repeats this reset before
        // each showing.
        horOffsetField.setValue(UnitValue.ZERO.toSysUnitValue());
        verOffsetField.setValue(UnitValue.ZERO.toSysUnitValue());
        horOffsetField.setMinValue(null);
        verOffsetField.setMinValue(null);

        // Packing here fixes the dialog's size before it is first shown.
        pack();
    }

    private JPanel createCtrlPane() {
        JPanel ctrlPane = new JPanel(new FlowLayout());
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);

        return ctrlPane;
    }

    /**
     * 设置显示对话框。在对话框显示之前对输入框的状态进行重置。
     * 
     * @param b
     *            如果b为true，则设置显示，否则设置隐藏。
     */
    @Override
    public void setVisible(boolean b) {
        // The reset runs on every call, including setVisible(false), so offsets typed earlier are
        // replaced by zero after any call.
        this.okPressed = false;
        // Pressing Enter in the dialog triggers OK.
        this.getRootPane().setDefaultButton(okButton);
        horOffsetField.setValue(UnitValue.ZERO.toSysUnitValue());
        verOffsetField.setValue(UnitValue.ZERO.toSysUnitValue());
        // Focus is requested before showing, so the horizontal field has it when the window opens.
        horOffsetField.requestFocusInWindow();
        super.setVisible(b);
    }
}
