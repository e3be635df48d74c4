/*
 * Shows a dialog where a new password is typed twice for a named user; OK compares the two, asks
 * RightDataManager to change the password and closes on success. If the changed account is the
 * logged-in user, the password held in SystemParam is replaced as well. Construction runs jbInit
 * for layout and listeners, initUI for button styling, then pack to size the window; exceptions
 * there are only printed.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

/**
 * The administrator's dialog that sets a new password for the given user; unlike the user's own
 * password dialog it asks for no old password.
 */
public final class PasswordDialog extends JDialog {
    /**
     * Package-visible settings singleton that supplies the localized texts as well as the current
     * user and password.
     */
    SystemParam param = SystemParam.getInstance();
    private String userName;
    // 新密码
    private JLabel lblNewPwd = new JLabel();
    /**
     * The 20 columns set the preferred field width that pack uses.
     */
    private JPasswordField newpwdField = new JPasswordField(20);
    // 密码核对
    private JLabel confirmPwd = new JLabel();
    private JPasswordField confirmField = new JPasswordField(20);

    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();

    public PasswordDialog(JFrame frame, String title, String userName, boolean modal) {
        super(frame, title, modal);
        this.userName = userName;
        try {
            jbInit();
            initUI();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        lblNewPwd.setText(param.getResourceString("framework.MainFrame.NewPassword"));
        confirmPwd.setText(param.getResourceString("dialog.ConfirmPassword"));
        cancelButton.setText(param.getResourceString("dialog.Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        okButton.setText(param.getResourceString("dialog.OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed();
            }
        });

        // Two label/field rows plus a button row spanning both columns; the fields take all
        // horizontal growth.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(lblNewPwd, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        panel.add(newpwdField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
        panel.add(confirmPwd, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        panel.add(confirmField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
        panel.add(ControlUtil.createButtonPane(new JButton[]{okButton, cancelButton}),
                new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        // The header shows the dialog title, which the superclass constructor has already set by
        // this point.
        contentPane.add(new JtpParamViewHeaderPane(getTitle(), null), BorderLayout.NORTH);
        contentPane.add(panel, BorderLayout.CENTER);

        //注册ESC键监听,即ESC键按下则撤消本窗口
        cancelButton.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Enter in either field runs the same check-and-change path as clicking OK.
        getRootPane().setDefaultButton(okButton);
    }

    private void initUI() {
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(okButton);
        ui.installButtonUI(cancelButton);
    }

    /**
     * Package-visible; on a mismatch or a failed change the dialog stays open with the typed
     * values for another try.
     */
    void okButton_actionPerformed() {
        // The passwords are compared as whole strings with no trimming or emptiness check, so two
        // empty fields are accepted and sent.
        String pwd1 = String.valueOf(newpwdField.getPassword());
        String pwd2 = String.valueOf(confirmField.getPassword());
        //如果两次密码不相符
        if (!pwd1.equals(pwd2)) {
            // The message is parented to the owner window rather than this dialog.
            JOptionPane.showConfirmDialog(getParent(), param.getResourceString("policy.PasswordNotEqual"),
                    getTitle(), JOptionPane.DEFAULT_OPTION);
            confirmField.requestFocus();
        }
        //如果密码修改成功
        else if (RightDataManager.changePwd(userName, pwd1)) {
            // The session sends the current user's password with its requests, so it must follow
            // a change of the own password.
            if (userName.equals(param.getCurrentUser()))
                param.setPwd(pwd1);
            // Reached only when changePwd returned true; a false result keeps the dialog open.
            dispose();
        }
    }
}
