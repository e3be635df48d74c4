/*
 * Dialog for creating a role with a name, a description and an initial set of users. Construction
 * builds the form and loads every user into the editor's left list. On OK the name is trimmed,
 * given an upper-case first letter, and checked for being empty or already existing. It is then
 * saved with the description and added to the parent pane's role table. After that the role is
 * assigned to the users chosen in the editor, and the dialog closes only when the save returns a
 * role.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.AddRemoveEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class NewRoleDlg extends JDialog {
    private SystemParam param = SystemParam.getInstance();
    //父面板对象
    private RoleManagePane rp;

    private JLabel roleNameLabel = new JLabel();
    private FilterField roleNameField = new FilterField(true);
    private JLabel roleDespLabel = new JLabel();
    private FilterField roleDespField = new FilterField();
    private AddRemoveEditor arEditor = new AddRemoveEditor();
    private JButton btnOK = new JButton();
    private JButton btnCancel = new JButton();

    /**
     * Builds, fills and styles the form; any exception is printed and the dialog is still
     * returned.
     */
    public NewRoleDlg(JFrame parent, String title, boolean modal, RoleManagePane rp) {
        super(parent, title, modal);
        this.rp = rp;
        try {
            jbInit();
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    //头面板
    private JPanel createHeaderPane(){
        return new JtpParamViewHeaderPane(getTitle(),null);
    }

    private void jbInit() throws Exception {
        // The grid panel replaces the default content pane, so every getContentPane call below
        // adds to it.
        Container contentPane=new ECGridPanel();
        contentPane.setLayout(new GridBagLayout());
        setContentPane(contentPane);
        
        roleNameLabel.setText(param.getResourceString("policy.RoleName")+":");
        roleDespLabel.setText(param.getResourceString("policy.RoleDescription")+":");
        btnOK.setText(param.getResourceString("dialog.OK"));
        btnCancel.setText(param.getResourceString("dialog.Cancel"));
        
        // The header and the editor take the extra height (weighty 1.0); the name and description
        // rows keep their preferred height.
        getContentPane().add(createHeaderPane(), new GridBagConstraints(0,0,1,1,1.0d,1.0d,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        getContentPane().add(roleNameLabel, new GridBagConstraints(0,1,1,1,1.0d,0.0d,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,5,10),0,0));
        getContentPane().add(roleNameField, new GridBagConstraints(0,2,1,1,1.0d,0.0d,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,10,5,10),0,0));
        getContentPane().add(roleDespLabel, new GridBagConstraints(0,3,1,1,1.0d,0.0d,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,5,10),0,0));
        getContentPane().add(roleDespField, new GridBagConstraints(0,4,1,1,1.0d,0.0d,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,10,5,10),0,0));
        getContentPane().add(arEditor, new GridBagConstraints(0,5,1,1,1.0d,1.0d,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,10,5,10),0,0));
        getContentPane().add(ControlUtil.createButtonPane(new JButton[]{btnOK,btnCancel}),new GridBagConstraints(0,6,1,1,1.0d,0.0d,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,10,5,10),0,0));

        // Role names are limited to 20 characters, and '=' and '+' are added to the field's
        // illegal characters.
        roleNameField.setMaxLength(20);
        roleNameField.addIllegalChar('=');
        roleNameField.addIllegalChar('+');
        
        // The description is limited to 255 characters and may not contain an apostrophe or '@'.
        roleDespField.setMaxLength(255);
        roleDespField.setIllegalChars(new char[]{'\'','@'});
        arEditor.setTitle(param.getResourceString("policy.AvailableUser"), param.getResourceString("policy.AuthorizedUser"));
        arEditor.setCellRenderer(new PolicyListCellRenderer());
        
        // The user list is loaded during construction, so the dialog is ready to show once the
        // constructor returns.
        initData();
        
        btnOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                if(checkRole()){
                    Vector v=arEditor.getValues();
                    // The name is formatted the same way checkRole formatted it, so the saved name
                    // is the one that was checked.
                    String roleName=format(roleNameField.getText().trim());
                    Role role=RightDataManager.saveRole(roleName,roleDespField.getText().trim());
                    // If saveRole returns null the dialog stays open and no users get the role.
                    if(role!=null){
                        rp.getRoleTableModel().add(role);
                        // Users are assigned only after the role was saved and added to the table.
                        RightDataManager.updateUserRoles(roleName,v);
                        dispose();
                    }
                }
            }
        });
        
        btnCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
    }
    
    private void initUI(){
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(btnOK);
        ui.installButtonUI(btnCancel);
    }
    
    //初始化数据
    private void initData(){
        Vector v=RightDataManager.getUserList();
        arEditor.setLeftValues(v);
    }
    
    /**
     * Trims and formats the name before testing it. For example, "  guest " becomes "Guest", which
     * must be non-empty and must not be reported by nameExist. On failure it shows a message and
     * returns focus to the name field.
     */
    private boolean checkRole(){
        String msgtitle=param.getResourceString("policy.NewRoleTitle");
        String roleName=format(roleNameField.getText().trim());
        if(roleName.equals("")){
            // A confirm dialog with DEFAULT_OPTION serves as the alert, and its result is ignored.
            JOptionPane.showConfirmDialog((JFrame)getParent(),param.getResourceString("policy.AlertRoleEmpty"),msgtitle,JOptionPane.DEFAULT_OPTION);
            roleNameField.requestFocus();
            return false;
        }
        else{
            if(RightDataManager.nameExist(roleName)){
                JOptionPane.showConfirmDialog((JFrame)getParent(),param.getResourceString("policy.UserRoleExist"),msgtitle,JOptionPane.DEFAULT_OPTION);
                roleNameField.requestFocus();
                return false;
            }
        }
        return true;
    }
    
//	首字母大写
    private String format(String s){
        // Upper-cases only a lower-case first character. "operator" becomes "Operator", while
        // "Operator", "3rd" and "" are returned as they are.
        if(s.length()>0){
            char c=s.charAt(0);
            if(Character.isLowerCase(c)){
                return Character.toUpperCase(c)+s.substring(1);
            }
            else{
                return s;
            }
        }
        else{
            return s;
        }
    }
    

}
