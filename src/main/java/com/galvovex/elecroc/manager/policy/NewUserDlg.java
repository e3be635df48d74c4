/*
 * Collects a new account's name, description and password, validates them, and asks
 * RightDataManager to save the account; a returned user is appended to the parent pane's table
 * model and the dialog closes. The constructor runs jbInit for layout, limits and listeners, then
 * initUI for button styling; an exception there is only printed, leaving a partly built dialog.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Dialog for creating a user account with a name, a description and a password; the server puts
 * the new account in the default role.
 */
public class NewUserDlg extends JDialog {
    private SystemParam param = SystemParam.getInstance();
    //父面板对象
    private UserManagePane up;

    private JLabel userNameLabel = new JLabel();
    private FilterField userNameField = new FilterField(true);
    private JLabel userDespLabel = new JLabel();
    private FilterField userDespField = new FilterField();
    private JLabel pwdLabel = new JLabel();
    private JPasswordField pwdField = new JPasswordField();
    private JLabel confirmLabel = new JLabel();
    private JPasswordField confirmField = new JPasswordField();
    private JButton btnOK = new JButton();
    private JButton btnCancel = new JButton();

    public NewUserDlg(JFrame parent, String title, boolean modal, UserManagePane up) {
        super(parent, title, modal);
        this.up = up;
        try {
            jbInit();
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Replaced before any row is added, because addRow and the button row both add through
        // getContentPane and must land in this grid-bag panel.
        Container contentPane = new ECGridPanel();
        contentPane.setLayout(new GridBagLayout());
        setContentPane(contentPane);

        userNameLabel.setText(param.getResourceString("policy.UserName") + ":");
        userDespLabel.setText(param.getResourceString("policy.UserDescription") + ":");
        pwdLabel.setText(param.getResourceString("framework.LoginDialog.PwdLabel"));
        confirmLabel.setText(param.getResourceString("dialog.ConfirmPassword"));
        btnOK.setText(param.getResourceString("dialog.OK"));
        btnCancel.setText(param.getResourceString("dialog.Cancel"));

        addRow(0, userNameLabel, userNameField);
        addRow(1, userDespLabel, userDespField);
        addRow(2, pwdLabel, pwdField);
        addRow(3, confirmLabel, confirmField);
        // Row 4 spans both columns and takes all spare space, keeping the buttons at their natural
        // size in the bottom-right corner.
        getContentPane().add(ControlUtil.createButtonPane(new JButton[]{btnOK, btnCancel}), new GridBagConstraints(0, 4, 2, 1, 1.0d, 1.0d, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));

        // Same limits as a role name and description.
        userNameField.setMaxLength(20);
        // Besides the 255-character cap, the description may contain neither a single quote nor
        // '@'.
        userDespField.setMaxLength(255);
        userDespField.setIllegalChars(new char[]{'\'', '@'});

        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The name and description are trimmed both for the checks and for saving, while
                // the password goes through exactly as typed.
                if (checkUser()) {
                    // The server puts the account in the default role (role null); the dialog
                    // stays open if it creates nothing.
                    User user = RightDataManager.saveUser(userNameField.getText().trim(),
                            userDespField.getText().trim(), String.valueOf(pwdField.getPassword()), null);
                    // The row added is the object saveUser returned, not one built from the
                    // fields, so the table shows what that object holds.
                    if (user != null) {
                        up.getUserTableModel().add(user);
                        dispose();
                    }
                }
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        // Enter in any field runs the same validate-and-save path as clicking OK.
        getRootPane().setDefaultButton(btnOK);
    }

    /**
     * Puts the label in column 0, right-aligned at natural size, and the field in column 1, which
     * takes all extra width; every row gets a 10-pixel top gap.
     */
    private void addRow(int row, JLabel label, Component field) {
        getContentPane().add(label, new GridBagConstraints(0, row, 1, 1, 0.0d, 0.0d, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
        getContentPane().add(field, new GridBagConstraints(1, row, 1, 1, 1.0d, 0.0d, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
    }

    /**
     * Gives both buttons the shared button look after jbInit has set their texts and listeners.
     */
    private void initUI() {
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(btnOK);
        ui.installButtonUI(btnCancel);
    }

    /**
     * Rejects an empty name, a name already in use and two passwords that differ, refocusing the
     * field each time.
     */
    private boolean checkUser() {
        // Checks stop at the first failure, so an empty name never reaches
        // RightDataManager.nameExist and a taken name never gets to the password check.
        String msgtitle = getTitle();
        String userName = userNameField.getText().trim();
        // A name of only spaces counts as empty after trimming.
        if (userName.equals("")) {
            // Unlike the other messages, this one passes an English default text along with the
            // resource key.
            JOptionPane.showConfirmDialog(this, param.getString("policy.AlertUserEmpty", "The user name can not be empty!"), msgtitle, JOptionPane.DEFAULT_OPTION);
            userNameField.requestFocus();
            return false;
        }
        if (RightDataManager.nameExist(userName)) {
            JOptionPane.showConfirmDialog(this, param.getResourceString("policy.UserRoleExist"), msgtitle, JOptionPane.DEFAULT_OPTION);
            userNameField.requestFocus();
            return false;
        }
        // Only equality is checked, so two empty password fields pass.
        if (!String.valueOf(pwdField.getPassword()).equals(String.valueOf(confirmField.getPassword()))) {
            JOptionPane.showConfirmDialog(this, param.getResourceString("policy.PasswordNotEqual"), msgtitle, JOptionPane.DEFAULT_OPTION);
            confirmField.requestFocus();
            return false;
        }
        return true;
    }
}
