/*
 * Swing panel for managing roles: it shows the server's role list in a sortable, single-selection
 * table with new, edit, delete, policy and refresh buttons above it. Rows come from
 * RightDataManager.getRoleList through a RoleTableModel, loaded in initialize and again by
 * setParamDataToUI and the refresh button. The new and edit dialogs are modal and receive this
 * pane, whose getRoleTableModel exposes the shared model. Deleting a role first removes it on the
 * server, then strips it from every user's role list, then drops the row locally.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * <p>
 *  此类用于组管理
 * </p>
 */
public class RoleManagePane extends AbstractManagePane{

    /** 系统参数实例 */
    private SystemParam param = SystemParam.getInstance();
    private String imagePath = Policy.Policy_IMAGEPATH;
    private JPanel tablePane;
    /** 组管理表 */
    private SortableTable roleTable = new SortableTable();
    /** 新建按钮 */
    private JButton newButton = new JButton(param.getResourceString("command.new"));
    /** 编辑按钮 */
    private JButton editButton = new JButton(param.getResourceString("command.edit"));
    /** 删除按钮 */
    private JButton delButton = new JButton(param.getResourceString("command.delete"));
    /** 权限策略按钮 */
    private JButton policyButton = new JButton(param.getResourceString("policy.RightPolicy"));
    /** 刷新按钮  */
    private JButton refreshButton = new JButton(param.getResourceString("command.refresh"));
    private String newRoleTitle = param.getResourceString("policy.NewRoleTitle");
    private String editRoleTitle = param.getResourceString("policy.EditRoleTitle");
    private RoleTableModel roleTableModel = new RoleTableModel();

    /**
     * 组管理类的构造器
     */
    public RoleManagePane(){
        // Components are built before listeners are registered; initialize and setParamDataToUI
        // each load the role list, so construction makes two server requests.
        initialize();
        setParamDataToUI(null, null);
        regListeners();
    }

    /**
     * 初始化组件
     */
    private void initialize() {
        tablePane = ECTablePane.createTablePane(roleTable);
        setLayout(new BorderLayout(0, 10));
        add(tablePane, BorderLayout.CENTER);
        add(ctrlPane(), BorderLayout.NORTH);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        roleTable.setRowHeight(25);
        roleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The model is filled from the server before it is set on the table, so the table first
        // appears with data.
        roleTableModel.setData(RightDataManager.getRoleList());
        roleTable.setModel(roleTableModel);
        roleTable.enableSort();
    }

    /**
     * 编辑组
     */
    private void editRole() {
        int row = roleTable.getSelectedRow();
        // With no selection a warning is shown; getSelectedRow is then -1, so the check below
        // skips the dialog.
        if (roleTable.getSelectedRowCount() == 0) {
            JOptionPane.showMessageDialog(null,
                                          param.getString(
                    "policy.RoleGroupSelect", "请首先选择一个角色"),
                                          param.getResourceString(
                    "profile.alertitle"), JOptionPane.WARNING_MESSAGE);
        }
        if (row >= 0) {
            // Column 1 of the model is read as the role name and column 2 as its description.
            String roleName = (String) roleTable.getModel().getValueAt(row, 1);
            // The nearest enclosing JFrame serves as the dialog owner and as the reference for
            // centering.
            JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
            EditRoleDlg dialog = new EditRoleDlg(frame,
                                                 editRoleTitle + "--" + roleName,
                                                 true,this);
            dialog.setSize(405, 400);
            dialog.setRoleName(roleName);
            dialog.roleDespField.setText((String)roleTable.getModel().getValueAt(row,2));
            dialog.setDesp((String)roleTable.getModel().getValueAt(row,2));
            // Called after the name and description are set and before the dialog is shown.
            dialog.initData();
            centerWindow(frame, dialog);
            // The dialog is modal, so this call blocks until it closes.
            dialog.setVisible(true);
        }
    }

    /**
     * 新建按钮的响应：打开新建组对话框
     */
    void newButton_actionPerformed() {
        JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
        NewRoleDlg dialog = new NewRoleDlg(frame, newRoleTitle, true, this);
        dialog.setSize(405, 460);
        centerWindow(frame, dialog);
        dialog.setVisible(true);
        // Runs only after the modal dialog closes, re-laying out the table area.
        tablePane.doLayout();
    }
    /**
     * 编辑按钮的响应
     */
    void editButton_actionPerformed() {
        editRole();
    }
    /**
     * 删除禁止策略
     */
    private boolean canDelete(String roleName){
        // Built-in roles cannot be deleted. The protected names depend on the locale, so a role
        // name is matched only against the list for the current language.
        boolean ret = true;
        String[] roles = null;
        if(param.isChineseLocale()){
            roles = new String[]{"管理员组", "操作员组", "机台预览组"};
        }else{
            roles = new String[]{"Administrators","Operators","Previewer"};
        }
        for(String role : roles){
            if(role.equals(roleName)){
                ret = false;
                break;
            }
        }
        return ret;
    }
    /**
     * 在删除按钮上加监听事件
     */
    void delButton_actionPerformed() {
        int result;
        int row = roleTable.getSelectedRow();
        if (roleTable.getSelectedRowCount() == 0) {
            JOptionPane.showMessageDialog(null,
                                          param.getString(
                    "policy.RoleGroupSelect", "请首先选择一个角色"),
                                          param.getResourceString(
                    "profile.alertitle"), JOptionPane.WARNING_MESSAGE);
        }
        if (row >= 0) {
            String roleName = (String) roleTable.getModel().getValueAt(row, 1);
            if(!canDelete(roleName)){
                // Protected roles get a dialog with only an OK button, and nothing is deleted.
                result = JOptionPane.showConfirmDialog(this, param.getResourceString("policy.DeleteRoleMsg2"),
                                   param.getResourceString("policy.DeleteRoleTitle"), JOptionPane.DEFAULT_OPTION);
            }else{
                result = JOptionPane.showConfirmDialog(this, param.getResourceString("policy.DeleteRoleMsg1"),
                                   param.getResourceString("policy.DeleteRoleTitle"), JOptionPane.OK_CANCEL_OPTION);
                if (result == JOptionPane.OK_OPTION) {
                    // User role lists are cleaned only after the server has deleted the role, and
                    // the row leaves the table only on that success.
                    if (RightDataManager.deleteRole(roleName)) {
                       RightDataManager.deleteUserRoles(roleName);
                       roleTableModel.remove(roleName);
                       tablePane.doLayout();
                    }
                }
            }
        }
    }
    /**
     * 打开权限策略对话框
     */
    void policyButton_actionPerformed() {
        JFrame frame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, this);
        PolicyDialog pd = new PolicyDialog(frame, param.getResourceString("policy.RightPolicy"), true);
        pd.setSize(360, 350);
        centerWindow(frame, pd);
        pd.setVisible(true);

    }

   /**
	* 在表上注册鼠标事件,鼠标点2下,运行编辑
	*/
   void roleTable_mouseClicked(MouseEvent e) {
       // A double click, or any higher click count, opens the edit dialog for the selected row.
       if (e.getClickCount() >= 2) {
           editRole();
       }
   }

    public RoleTableModel getRoleTableModel() {
    	return roleTableModel;
    }
    /**
     * 控制面板
     *
     * @return JPanel
     */
    private JPanel ctrlPane() {
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(ControlUtil.createGroupOfButtonPane(
                new JButton[]{newButton, editButton, delButton,policyButton,
                             refreshButton}), BorderLayout.EAST);
        return pane;
    }

    /**
     * 子窗口居中方法
     *
     * @param owner
     *            被居中的父窗口
     * @param comp
     *            子窗口
     */
    private void centerWindow(Component owner, Component comp) {
        // getSize returns a copy, so clamping the child's size to the owner's only keeps the
        // offsets from going negative and does not resize anything. A 405x460 dialog over an
        // 800x400 frame at (100,50) is clamped to 405x400 and placed at (297,50).
        Dimension d1 = owner.getSize(), d2 = comp.getSize();
        if (d2.height > d1.height) {
            d2.height = d1.height;
        }
        if (d2.width > d1.width) {
            d2.width = d1.width;
        }
        int sx = owner.getLocation().x, sy = owner.getLocation().y;
        comp.setLocation(sx + (d1.width - d2.width) / 2,
                         sy + (d1.height - d2.height) / 2);
    }

    public void getParamDataFromUI(IParamData paramData) {

    }

    public void regListeners() {
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newButton_actionPerformed();
            }
        });
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editButton_actionPerformed();
            }
        });
        delButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                delButton_actionPerformed();
            }
        });
        policyButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                policyButton_actionPerformed();
            }
        });
        refreshButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Refresh replaces the model data with a fresh role list from the server.
                roleTableModel.setData(RightDataManager.getRoleList());
                tablePane.doLayout();
            }
        });
        roleTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				roleTable_mouseClicked(e);
			}
		});
    }

    public void removeListeners() {

    }

    /**
     * Both arguments are ignored; every call reloads the role list from the server and reapplies
     * the model and sorting.
     */
    public void setParamDataToUI(IParamData paramData, IProperties properties) {

        roleTableModel.setData(RightDataManager.getRoleList());
        roleTable.setModel(roleTableModel);
        roleTable.enableSort();
    }
}
