/*
 * Dialog for editing one user's description and role list. The caller sets userName, fills the
 * description field and the editor, and supplies the original roles and desp for comparison. For
 * the administrator user, setUserName locks the administrator role in the editor. On OK the
 * handler compares the editor's values and the trimmed field text with those originals. Only if
 * either differs does it join the role names into one comma-separated string, save it with the
 * description, and update the parent pane's user table.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.AddRemoveEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
import com.galvovex.painter.JtpParamViewHeaderPane;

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

public class EditUserDlg extends JDialog
{
    private SystemParam param = SystemParam.getInstance();
    private UserManagePane up;
    private JLabel despLabel = new JLabel();
    private FilterField despField = new FilterField();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    
    /**
     * roles and desp hold the values as they were before editing and are the baseline the OK
     * handler compares against. desp starts as an empty string.
     */
    protected AddRemoveEditor arEditor=new AddRemoveEditor();
    protected Vector roles=new Vector();
    protected String desp="";
    
    private String userName;
    private int selectedRow;

    /**
     * Builds and styles the form only; any exception is printed and the dialog is still returned.
     */
    public EditUserDlg(JFrame parent, String title, boolean modal,UserManagePane up) {
        super(parent, title, modal);
        this.up=up;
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
    
    private void jbInit() throws Exception 
    {
        despLabel.setText(param.getResourceString("policy.UserDescription")+":");
        okButton.setText(param.getResourceString("dialog.OK"));
        despField.setMaxLength(255);
        despField.setIllegalChars(new char[]{'\'','@'});
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.setText(param.getResourceString("dialog.Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        // Uses the dialog's default content pane, with the same five-row grid as the role dialogs.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(createHeaderPane(), new GridBagConstraints(0,0,1,1,1.0d,1.0d,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        getContentPane().add(despLabel, new GridBagConstraints(0,1,1,1,1.0d,0.0d,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,5,10),0,0));
        getContentPane().add(despField, new GridBagConstraints(0,2,1,1,1.0d,0.0d,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,10,5,10),0,0));
        getContentPane().add(arEditor, new GridBagConstraints(0,3,1,1,1.0d,1.0d,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,10,5,10),0,0));
        getContentPane().add(ControlUtil.createButtonPane(new JButton[]{okButton,cancelButton}),new GridBagConstraints(0,4,1,1,1.0d,0.0d,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,10,5,10),0,0));

        // Left and right titles for the editor's available and authorized role lists.
        arEditor.setTitle(param.getResourceString("policy.AvailableRole"), param.getResourceString("policy.AuthorizedRole"));
    }
    
    private void initUI(){
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(okButton);
        ui.installButtonUI(cancelButton);
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        dispose();
    }

    void okButton_actionPerformed(ActionEvent e) {
        // rolesUnchanged is true when the role set is unchanged:
        // same size and every new entry already present. Order is ignored, and duplicates are not
        // counted exactly.
        boolean despUnchanged=desp.trim().equals(despField.getText().trim());
        boolean rolesUnchanged=true;
        Vector v=arEditor.getValues();
        // A size mismatch settles the question without scanning any entries.
        if(v.size()==roles.size()){
            rolesUnchanged=true;
            int i=0,n=v.size();
            for(i=0; i<n; i++){
                // contains compares with equals, so each value is matched as a role name
                // regardless of position.
                if(!roles.contains(v.elementAt(i))){
                    rolesUnchanged=false;
                    break;
                }
            }
        }
        else{
            rolesUnchanged=false;
        }
        // Nothing is written when neither the description nor the role set changed.
        if(!despUnchanged||!rolesUnchanged){
            String s=despField.getText().trim();
            String role="";
            int i=0,n=v.size();
            for(; i<n; i++){
                // Each value is cast to String and followed by a comma. For example,
                // ["Admin","Guest"] becomes "Admin,Guest,".
                role=role+(String)(v.elementAt(i))+",";
            }
            // Drops the one trailing comma, so "Admin,Guest," becomes "Admin,Guest"; an empty
            // selection leaves "".
            role=role.endsWith(",")?role.substring(0,role.length()-1):role;
            // The stored description is the trimmed field text.
            RightDataManager.updateUser(userName,role,s);
            up.getUserTableModel().update(userName,role,s);
        }
        dispose();
    }

    public void setDescription(String desp) {
        // Sets only the visible field; the desp baseline used by OK is not changed.
        this.despField.setText(desp);
    }
    
    public void setUserName(String _user){
        userName=_user;
        // For the administrator user, the administrator role cannot be removed from the editor.
        if(_user.equals(Policy.USER_ADMINISTRATOR)){
            Vector v=new Vector();
            v.addElement(PolicyDataManager.ROLE_ADMINISTRATOR);
            arEditor.setUnDeleteableValues(v);
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    public int getSelectedRow() {
        return selectedRow;
    }
}
