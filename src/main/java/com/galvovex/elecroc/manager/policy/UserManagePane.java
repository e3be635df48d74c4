/*
 * Shows user accounts in a sortable, single-selection table and offers buttons to create, edit and
 * delete users, assign rights, refresh the list and change passwords. Rows come from
 * RightDataManager.getUserList() through a UserTableModel, and every row action reads the selected
 * row's column 1 (headed by "policy.UserName") and passes that name to a dialog or to
 * RightDataManager. Deletes update the model in place, while the refresh action reloads the user
 * rights and then the whole user list. The constructor builds the layout first, then loads the
 * data, then registers listeners.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
import com.galvovex.elecroc.model.policy.PolicyDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Each handler treats a selected row of -1 as "nothing selected" and then does nothing beyond the
 * warning.
 */
public class UserManagePane extends AbstractManagePane {
    private SystemParam param = SystemParam.getInstance();
    private String imagePath = Policy.Policy_IMAGEPATH;
	//数据表格
	private JPanel tablePane;
	/**
	 * Created here, but wrapped into tablePane and given its model only in initialize().
	 */
	private SortableTable userTable=new SortableTable();
    //控制按钮
    private JButton newButton = new JButton(param.getResourceString("command.new"));
    private JButton editButton = new JButton(param.getResourceString("command.edit"));
    private JButton delButton = new JButton(param.getResourceString("command.delete"));

	//设置权限按钮
	private JButton policyButton = new JButton(param.getResourceString("policy.RightPolicy"));
	//密码
	private JButton changePwdButton=new JButton(param.getResourceString("policy.PwdMenuItem"));
	//刷新按钮
	private JButton refeshButton = new JButton(param.getResourceString("command.refresh"));
	private String newUserTitle = param.getResourceString("policy.NewUserTitle");
	private String editUserTitle = param.getResourceString("policy.EditUserTitle");
	/**
	 * The same model instance is kept for the pane's life; setData swaps its rows rather than
	 * replacing the model.
	 */
	private UserTableModel userTableModel = new UserTableModel();

    /**注册用户数上限*/
    private final int ACCOUNT_LIMIT=RightDataManager.getAccountLimit();

    /**
     * Both initialize() and setParamDataToUI load the user list, so the table is filled before any
     * listener can fire.
     */
    public UserManagePane() {
        initialize();
        this.setParamDataToUI(null, null);  //装载数据
        this.regListeners();
    }

    /**
     * 初始化用户管理界面
     */
    private void initialize() {
		// tablePane must exist before the handlers run, since several of them call
		// tablePane.doLayout() after changing rows.
		tablePane=ECTablePane.createTablePane(userTable);
        this.setLayout(new BorderLayout(0, 10));
        this.add(tablePane, BorderLayout.CENTER);
        this.add(ctrlPane(),BorderLayout.NORTH);

        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		userTable.setRowHeight(25);
        userTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  //单选

        // The model is filled before it is attached, so the table's first layout already has the
        // current rows.
        userTableModel.setData(RightDataManager.getUserList());
		userTable.setModel(userTableModel);
		userTable.enableSort();
    }

    /**
     * 新建按钮
     *
     * @param e ActionEvent
     */
    private void newButton_actionPerformed(ActionEvent e) {
        // ACCOUNT_LIMIT is read once, when the pane is built, while the account count is fetched
        // on each click. With a limit of 10, a count of 9 opens the dialog and a count of 10 shows
        // the limit message.
        if(RightDataManager.getAccountNumber()<ACCOUNT_LIMIT){
            JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,this);
			NewUserDlg dialog = new NewUserDlg(
                                                    frame,
                                                    newUserTitle,
                                                    true,
                                                    this
                                                    );

			dialog.pack();
            //打开新建用户框，大小根据实际需要定
            dialog.setSize(320,260);
			UIUtil.setCenterLocation(dialog);
			dialog.setVisible(true);
			tablePane.doLayout();
        }
        else{
            // The limit number is placed between two resource texts, each joined by a space,
            // giving "<AccountLimited1> 10 <AccountLimited2>".
            String msg = (param.getResourceString("policy.AccountLimited1"))+" "
                          +ACCOUNT_LIMIT+" "
                          +(param.getResourceString
                          ("policy.AccountLimited2"));
            String title = param.getResourceString("policy.NewUserTitle");

            // Used as a plain notice; the returned option is ignored.
            JOptionPane.showConfirmDialog(this,msg,title,JOptionPane.DEFAULT_OPTION);
        }
     }

    /**
     * 编辑按钮
     *
     * @param e ActionEvent
     */
    private void editButton_actionPerformed(ActionEvent e) {
		editUser();
    }

    /**
     * 删除按钮
     *
     * @param e ActionEvent
     */
    private void delButton_actionPerformed(ActionEvent e) {
		// The warning below does not return, so the row check that follows still guards the rest
		// of the method.
		int row=userTable.getSelectedRow();
        if(userTable.getSelectedRowCount()==0){
            JOptionPane.showMessageDialog(null,param.getString("policy.UserRoleSelect",
                                                               "请首先选择一个用户"),
                                          param.getResourceString("profile.alertitle"),
                                          JOptionPane.WARNING_MESSAGE);
        }
        if(row>=0){
			String username=(String)userTable.getModel().getValueAt(row,1);
			// The name equal to Policy.USER_ADMINISTRATOR is never offered for deletion; that row
			// gets the DeleteUserMsg2 notice instead.
			if(!username.equals(Policy.USER_ADMINISTRATOR)){
				int result = JOptionPane.showConfirmDialog(this,
									param.getResourceString("policy.DeleteUserMsg1"),
									param.getResourceString("policy.DeleteUserTitle"),
									JOptionPane.OK_CANCEL_OPTION);
				if (result == JOptionPane.OK_OPTION) {
					// The row is removed from the model only when RightDataManager reports
					// success, so a failed delete leaves the table as it was.
					if(RightDataManager.deleteUser(username)){
						userTableModel.remove(username);
						tablePane.doLayout();
					}
				}
			}
			else{
				JOptionPane.showConfirmDialog(this,
					param.getResourceString("policy.DeleteUserMsg2"),
					param.getResourceString("policy.DeleteUserTitle"),
					JOptionPane.DEFAULT_OPTION);
			}
		}
    }

    /**
     * 赋予权限按钮
     *
     * @param e ActionEvent
     */
    private void policyButton_actionPerformed(ActionEvent e) {

			int row=userTable.getSelectedRow();
			String username = null;
			JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,this);
			PolicyDialog pd = null;
			// With no row selected, the dialog opens without a user name; otherwise it gets the
			// name from column 1 of the selected row.
			if(row==-1){
				pd = new PolicyDialog(frame,param.getResourceString("policy.RightPolicy"),true);
			}
			else{
				username = (String)userTable.getModel().getValueAt(row,1);
				pd = new PolicyDialog(frame,param.getResourceString("policy.RightPolicy"),username,true);
			}
			pd.setSize(360,350);
			UIUtil.setCenterLocation(pd);
			pd.setVisible(true);
			//刷新数据
			refeshButton.doClick();

	}

	/**
	 * 修改密码按钮
	 * @param e ActionEvent
	 */
	private void changePwdButton_actionPerformed(ActionEvent e) {
        if(userTable.getSelectedRowCount() == 0) {
            JOptionPane.showMessageDialog(null,
                    param.getString("policy.UserRoleSelect", "请首先选择一个用户"),
                    param.getResourceString("profile.alertitle"),
                    JOptionPane.WARNING_MESSAGE);
        }
        // The administrator check comes from PolicyDataManager. Non-administrators get the
        // admin-only notice whether or not a row is selected.
        if(PolicyDataManager.isAdministratorRole()){
            int row = userTable.getSelectedRow();
            if(row >= 0) {
                String userName = (String) userTable.getModel().getValueAt(row, 1);
                PasswordDialog pd = new
                                      PasswordDialog( (javax.swing.JFrame)
                        javax.swing.SwingUtilities
                        .getAncestorOfClass(
                        javax.swing.JFrame.class, this),
                        param.getResourceString(
                        "framework.MainFrame.PwdMenuItem"),
                        userName, false);

                pd.setSize(360, 272);
                pd.setLocationRelativeTo(this);
                pd.setVisible(true);
            }
        }
        else{
            String title = param.getString("policy.PwdMenuItem","更改密码");
            String msg = param.getString("policy.adminonlychangepwd","只有管理员可以更改密码");
            JOptionPane.showConfirmDialog(this,
                    msg,
                    title,
                    JOptionPane.DEFAULT_OPTION);
        }
	}

    /**
     * 用户表格，双击修改用户
     *
     * @param e MouseEvent
     */
    private void userTable_mouseClicked(MouseEvent e) {
		// Any click count of two or more opens the editor; single clicks only change the
		// selection.
		if(e.getClickCount()>=2){
			editUser();
		}

    }

    /**
     * 编辑用户
     */
    private void editUser(){
		// Shares the empty-selection warning with the delete handler and opens the dialog only
		// when a row index of 0 or more exists.
		int row=userTable.getSelectedRow();
        if(userTable.getSelectedRowCount()==0){
            JOptionPane.showMessageDialog(null,param.getString("policy.UserRoleSelect",
                                                               "请首先选择一个用户"),
                                          param.getResourceString("profile.alertitle"),
                                          JOptionPane.WARNING_MESSAGE);
        }
		if(row>=0){
			String userName = (String)userTable.getModel().getValueAt(row,1);
			JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,this);
			// The title joins the edit title and the user name with "--", for example
			// "<EditUserTitle>--ops".
			EditUserDlg dialog = new EditUserDlg(
													frame,
													editUserTitle+"--"+userName,
													true,
													this
                                                    );
			dialog.setSize(new Dimension(405, 390));
			UIUtil.setCenterLocation(dialog);
			// The dialog's fields are filled before setVisible(true), so it opens with the row's
			// current description and roles.
			initDialogData(dialog,row);
            dialog.setUserName(userName);
			dialog.setSelectedRow(row);
			dialog.setVisible(true);


		}
    }

    /**
     * 初始化编辑用户框数据
     * @param dialog EditUserDlg
     * @param row int
     */
    private void initDialogData(EditUserDlg dialog,int row){
        // Column 2 holds the description; it goes both into the dialog's field and into its desp
        // member.
        String desp = (String)userTable.getModel().getValueAt(row, 2);
        dialog.setDescription(desp);
        dialog.desp = desp;
        Vector v = RightDataManager.getRoleList();
        int n = v.size();
        // When the role list is empty, setLeftValues is not called and the editor's left side
        // keeps whatever it already held.
        if (n > 0) {
            Vector<String> roles = new Vector<String> ();
            for (int i = 0; i < n; i++) {
                roles.addElement( ( (Role) v.elementAt(i))
                                 .getName());
            }
            dialog.arEditor.setLeftValues(roles);
        }
        // Column 4 holds the user's roles as one comma-separated string. "admin,operator" becomes
        // ["admin", "operator"], while an empty or blank string gives an empty vector. Tokens are
        // not trimmed, so "a, b" yields "a" and " b".
        String roleString = (String) userTable.getModel().getValueAt(row, 4);
        Vector<String> roles2 = new Vector<String> ();
        if (!roleString.trim().equals("")) {
            StringTokenizer token = new StringTokenizer(roleString, ",");
            while (token.hasMoreTokens()) {
                roles2.addElement( (String) token.nextElement());
            }
        }
        dialog.arEditor.setRightValues(roles2);
        // roles is assigned the same vector that was passed to setRightValues, not a copy.
        dialog.roles = roles2;
    }

	/**
	 * Gives other objects that hold this pane access to the model behind the table.
	 */
	public UserTableModel getUserTableModel() {
        return userTableModel;
    }

    /**
     * 控制面板
     *
     * @return 控制面板
     */
    private JPanel ctrlPane(){
		JPanel pane=new JPanel(new BorderLayout());
		// The buttons sit in BorderLayout.EAST, so the group is right-aligned and keeps the array
		// order.
		pane.add(ControlUtil.createGroupOfButtonPane(new JButton[] {newButton,
							editButton,delButton,policyButton,refeshButton,changePwdButton}), BorderLayout.EAST);
		return pane;
    }





    /** 从界面获取数据 */
    public void getParamDataFromUI(IParamData paramData) {}

    /** 注册监听器 */
    public void regListeners() {
        newButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                newButton_actionPerformed(e);
            }
        });
        editButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                editButton_actionPerformed(e);
            }
        });
        delButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                delButton_actionPerformed(e);
            }
        });

        policyButton.addActionListener(new ActionListener(){
            @Override
			public void actionPerformed(ActionEvent e) {
                policyButton_actionPerformed(e);
            }
        });
		refeshButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				try{
                    // MainDataManager is looked up by name at run time. getInstance is called with
                    // no arguments on a null target as a static method, and getUserPolicys(true)
                    // is then called on the instance it returns.
                    Class MainDataManagerClass = Class.forName("com.galvovex.elecroc.framework.MainDataManager");
                    Method getUserPolicys = MainDataManagerClass.getMethod("getUserPolicys",new Class[] {boolean.class});
                    // The result is cast to ArrayList and stored in the static Policy.usersPoliys
                    // field before the user list is reloaded.
                    Policy.usersPoliys = (ArrayList)getUserPolicys.invoke((MainDataManagerClass.getMethod("getInstance",null).invoke(null,null)),new Object[] {true});
					userTableModel.setData(RightDataManager.getUserList());
				}
				catch(Exception e1){
					e1.printStackTrace();
				}
				tablePane.doLayout();
			}
        });
        userTable.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
                userTable_mouseClicked(e);
            }
        });

        changePwdButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
                changePwdButton_actionPerformed(e);
            }
        });

    }

    /** 移去监听器 */
    public void removeListeners() {}

    /** 装载数据 */
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        // Both arguments are ignored; the constructor passes null for both. Each call replaces the
        // model's rows with a fresh user list and turns sorting on again.
        userTableModel.setData(RightDataManager.getUserList());
		userTable.setModel(userTableModel);
		userTable.enableSort();

    }



}
