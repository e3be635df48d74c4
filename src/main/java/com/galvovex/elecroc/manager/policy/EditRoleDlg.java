/*
 * Dialog for editing an existing role's description and the set of users who hold that role. The
 * caller sets roleName and desp, then calls initData. initData puts every user in the editor's
 * left list, and puts in its right list the users whose comma-separated role string contains
 * roleName. On OK the handler writes the description if it changed and assigns the role to the
 * users now chosen. It then strips the role from users who held it before but are no longer
 * chosen, and refreshes the matching row in the parent pane's role table.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.AddRemoveEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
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
import javax.swing.JPanel;

public class EditRoleDlg extends JDialog {
    /**
     * Shared resource lookup that supplies every label and button text in the dialog.
     */
    private SystemParam param = SystemParam.getInstance();
    //父面板对象
    private RoleManagePane rp;

    private JLabel roleDespLabel = new JLabel();
    protected FilterField roleDespField = new FilterField();
    private AddRemoveEditor arEditor = new AddRemoveEditor();
    private JButton btnOK = new JButton();
    private JButton btnCancel = new JButton();

    /**
     * roleName and desp must be set before initData or OK runs, because both are dereferenced
     * there without a null check.
     */
    private String roleName;
    private String desp;
    /**
     * The users who held the role when initData ran; getRemovedUser compares the editor's final
     * choice against this list.
     */
    private Vector users=new Vector();

    /**
     * Builds and styles the form only; any exception is printed and the dialog is still returned.
     * No data is loaded here, so setRoleName and initData must follow.
     */
    public EditRoleDlg(JFrame parent, String title, boolean modal, RoleManagePane rp) {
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
        
        roleDespLabel.setText(param.getResourceString("policy.RoleDescription")+":");
        btnOK.setText(param.getResourceString("dialog.OK"));
        btnCancel.setText(param.getResourceString("dialog.Cancel"));
        
        // The header and the editor both have weighty 1.0, so extra height is split between them
        // while the other rows keep their preferred height.
        getContentPane().add(createHeaderPane(), new GridBagConstraints(0,0,1,1,1.0d,1.0d,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        getContentPane().add(roleDespLabel, new GridBagConstraints(0,1,1,1,1.0d,0.0d,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,5,10),0,0));
        getContentPane().add(roleDespField, new GridBagConstraints(0,2,1,1,1.0d,0.0d,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,10,5,10),0,0));
        getContentPane().add(arEditor, new GridBagConstraints(0,3,1,1,1.0d,1.0d,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,10,5,10),0,0));
        getContentPane().add(ControlUtil.createButtonPane(new JButton[]{btnOK,btnCancel}),new GridBagConstraints(0,4,1,1,1.0d,0.0d,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,10,5,10),0,0));

        // The description is limited to 255 characters and may not contain an apostrophe or '@'.
        roleDespField.setMaxLength(255);
        roleDespField.setIllegalChars(new char[]{'\'','@'});
        arEditor.setTitle(param.getResourceString("policy.AvailableUser"), param.getResourceString("policy.AuthorizedUser"));
        arEditor.setCellRenderer(new PolicyListCellRenderer());
        
        btnOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                Vector v=arEditor.getValues();
                String newDesp=roleDespField.getText().trim();
                // Both sides are trimmed, so an edit that only adds or removes surrounding spaces
                // is not saved as a new description.
                if(!newDesp.equals(desp.trim())){
                    RightDataManager.updateRole(roleName,newDesp);
                }
                
                // Grant first, then revoke. For example, original users {a, b} with chosen users
                // {b, c} gives updateUserRoles(role, [b, c]) and then removeUsersRole(role, [a]).
                RightDataManager.updateUserRoles(roleName,v);
                RightDataManager.removeUsersRole(roleName,getRemovedUser(v));
                // The table row is updated with newDesp even when the description was not written.
                rp.getRoleTableModel().update(roleName,newDesp);
                dispose();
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

    /**
     * 取出从<code>Role</code>对象中删除的User列表
     * @param v Vector 现存User列表
     * @return Vector Role对象中删除的User列表
     */
    public Vector getRemovedUser(Vector v){
        // Returns null rather than an empty vector when no user held the role at initData time.
        int m=users.size();
        if(m==0){
            return null;
        }
        Vector ru=new Vector();
        int i=0,j=0,n=v.size();
        // Users are matched by getName rather than by object identity, so equal names count as the
        // same user; the cost is m times n comparisons.
        for(i=0; i<m; i++){
            User user1=(User)users.elementAt(i);
            String name1=user1.getName();
            boolean finded=false;
            for(j=0; j<n; j++){
                String name2=((User)v.elementAt(j)).getName();
                if(name2.equals(name1)){
                    finded=true;
                    break;
                }
            }
            if(!finded){
                ru.addElement(user1);
            }
        }
        return ru;
    }
    
    //初始化数据
    public void initData(){
        // Every user starts in the left list; the users who already hold the role are also
        // collected for the right list.
        Vector v=RightDataManager.getUserList();
        arEditor.setLeftValues(v);
        int i=0,n=v.size();
        for(; i<n; i++){
            User user=(User)v.elementAt(i);
            String roles=user.getRole();
            String[] role=null;
            // Splits only when a comma appears after the first character. For "Admin,Guest" role
            // becomes ["Admin","Guest"]; for "Guest" role stays null and only the equals test can
            // match.
            if(roles.indexOf(",")>0){
                role=roles.split(",");
            }
            if(roles.equals(roleName)||exitRole(roleName,role)){
                // Each call appends to users, so a user is added again if initData runs twice.
                users.addElement(user);
            }
            // When editing the administrator role, the user named "administrator" is made
            // undeletable. Each match replaces the undeletable set with a vector holding just that
            // user.
            if(roleName.equals(PolicyDataManager.ROLE_ADMINISTRATOR)){
                if(user.getName().equals("administrator")){
                    Vector undeleteUsers=new Vector();
                    undeleteUsers.addElement(user);
                    arEditor.setUnDeleteableValues(undeleteUsers);
                }
            }
        }
        // The right list is set only when at least one user holds the role.
        if(users.size()>0){
            arEditor.setRightValues(users);
        }
        
    }
    
    /**
     * Case-sensitive exact match of name against each split entry; a null array yields false.
     */
    private boolean exitRole(String name,String[] role){
        if(role==null) return false;
        for(int i=0; i<role.length; i++){
            if(role[i].equals(name)){
                return true;
            }
        }
        return false;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

}
