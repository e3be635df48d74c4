/*
 * Shows a Swing dialog that grants users and roles rights on one object, using either a job table
 * (use, modify) or a JTP table (view, use, modify). The left tree lists the system roles and users
 * from PolicyDataManager. The arrow buttons copy selected tree entries into the right table or
 * remove table rows. OK encodes the table as a comma-separated "name=level" string and saves it
 * through updateObjectPermission. After construction, callers call initData to load the stored
 * rights and setobjectName to fill the name label; the administrator user and the administrator
 * role are added if missing and cannot be edited or removed.
 */
package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Both table models are inner classes, so they read the dialog's objectID, objectType and users
 * fields directly instead of receiving them as arguments.
 */
public class AuthorizeDialog extends JDialog
{
	/**
	 * TYPE_ROLE and TYPE_USER tag the kind of each row and are stored in AuthorizedElement.type;
	 * equality depends on them, so a role and a user with the same name are separate rows.
	 */
	public static int TYPE_ROLE = 0;
	public static int TYPE_USER = 1;
	/**
	 * TYPE_JOB and TYPE_JTP select the dialog layout and the level encoding used in
	 * loadAuthorizedObject and in the table models.
	 */
	public static int TYPE_JOB=10;
	public static int TYPE_JTP=11;
	
	/**
	 * Used only by AuthorizedListCellRenderer to mark an entry as a role or a user.
	 */
	public static ImageIcon ICON_ROLE = ResourceLoader.getImageIcon(Policy.Policy_IMAGEPATH + "rolenode.gif");
	public static ImageIcon ICON_USER = ResourceLoader.getImageIcon(Policy.Policy_IMAGEPATH + "usernode.gif");

	/**
	 * Shared source of the localized label, header and button strings.
	 */
	private SystemParam  param=SystemParam.getInstance(); 
	
	private JLabel nameLabel = new JLabel();
	private JLabel objectNameLabel = new JLabel();
	private JLabel avaLabel = new JLabel();
	private JLabel autLabel = new JLabel();
	private JScrollPane userScroll = new JScrollPane();
	private JScrollPane authScroll = new JScrollPane();
	private JButton addButton = new JButton();
	private JButton removeButton = new JButton();
	private JButton cancelButton = new JButton();
	private JButton okButton = new JButton();

	//左侧树
	private JTree leftTree;

	//右侧列表
	private MutableList authList = new MutableList();

	// 权限对象类型和ID 是角色还是用户
	private int objectType = -1;
	/**
	 * objectID and objectType hold -1 until initData sets them; they address the rights string
	 * both when loading and when saving on OK.
	 */
	private int objectID = -1;
	
	/**
	 * Filled by initTree and passed to PolicyDataManager.isUser so a name from the rights string
	 * can be classified: a name found here becomes a user row, anything else a role row.
	 */
	private Vector users = null;//用户列表
	/**
	 * Kept so the add handler and addToAuthList can recognise the two group nodes by identity.
	 */
	private DefaultMutableTreeNode roleParentNode = null;
	private DefaultMutableTreeNode userParentNode = null;
    JTable table;
    private AuthTableModel authTableModel;
	//对话框类型: TYPE_JOB 或 TYPE_JTP
	private int type;

	// dlgType 为 TYPE_JOB 时使用作业权限表格, 否则使用 JTP 权限表格
	public AuthorizeDialog(Frame frame, String title, boolean modal,int dlgType)
	{
		super(frame, title, modal);

        // Must be set before jbInit, because jbInit chooses the table model from it.
        type=dlgType;
		try
		{
			jbInit();
			initUI();

			pack();
		}
		catch (Exception ex)
		{
			// A failure is only printed, so the caller still receives a dialog, possibly one that
			// was not packed.
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		nameLabel.setText(param.getResourceString("policy.AuthorizeDialog.Name"));
		avaLabel.setText(param.getResourceString("policy.AuthorizeDialog.AvailableObject"));
		autLabel.setText(param.getResourceString("policy.AuthorizeDialog.AuthorizeObject"));
		
		Icon addIcon = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png");
		Icon removeIcon = ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png") ;
		addButton.setIcon(addIcon);
		addButton.setMargin(new Insets(2,2, 2, 2));
		removeButton.setIcon(removeIcon);
		removeButton.setMargin(new Insets(2,2, 2, 2));
		
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		okButton.setText(param.getResourceString("dialog.OK"));

		Container contentPane = getContentPane();

		// Any value other than TYPE_JOB gets the four-column JTP model.
		if (type==TYPE_JOB)
		{
		authTableModel = new AuthTableModel();
		}
		else
		{
		authTableModel =new JTPAuthTableModel();
		}
		authTableModel.loadData();
		table = new JTable(authTableModel);
		// getColumn looks up a column by its header value, so this string must match the model's
		// first header; both models build that header from the same key and default.
		table.getColumn(param.getString("policy.AuthorizeDialog.AuthorizeObject.Object",
                "Object")).setPreferredWidth(155);
		
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setRowHeight (26);
		authScroll.getViewport().add(table, null);

		// 添加组件
		JPanel namePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		namePane.add(nameLabel);
		namePane.add(Box.createHorizontalStrut(5));
		namePane.add(objectNameLabel);

		
		Box addRemoveBtnPane = Box.createVerticalBox();
		addButton.setAlignmentX(0.5f);
		removeButton.setAlignmentX(0.5f);
		addRemoveBtnPane.add(Box.createVerticalGlue());
		addRemoveBtnPane.add(addButton, null);
		addRemoveBtnPane.add(Box.createVerticalStrut(20));
		addRemoveBtnPane.add(removeButton, null);
		addRemoveBtnPane.add(Box.createVerticalGlue());
        

		contentPane.setLayout(new GridBagLayout());
		contentPane.add(namePane,	new GridBagConstraints(0,0,3,1,0,0,GridBagConstraints.WEST,
		GridBagConstraints.NONE,new Insets(10, 10, 5, 5),0,0));

		contentPane.add(avaLabel,new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		contentPane.add(autLabel,new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
		contentPane.add(userScroll, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));
		contentPane.add(addRemoveBtnPane, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		contentPane.add(authScroll, new GridBagConstraints(2, 2, 1, 1, 1, 1,GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

		contentPane.add(ControlUtil.createButtonPane(new JButton[]{okButton, cancelButton}),
		new GridBagConstraints(0,3,3,1,0,0,GridBagConstraints.EAST,
		GridBagConstraints.NONE,new Insets(0, 10, 10, 5),0,0));

		// Builds the tree and fills users before the button listeners are attached.
		initTree();
        
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addButton_actionPerformed(e);
			}
		});
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeButton_actionPerformed(e);
			}
		});

		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButton_actionPerformed(e);
			}
		});

		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButton_actionPerformed(e);
			}
		});
	}

    /**
     * Collapses a column by pinning its width, preferred, minimum and maximum width to 0, and then
     * repeats the min and max limits through the header's column model.
     */
    private void hiddenColumn(int coulmn ,JTable table)
    {
     	TableColumnModel tcm = table.getColumnModel();
     	TableColumn tc = tcm.getColumn(coulmn);
    	tc.setWidth(0);
    	tc.setPreferredWidth(0);
    	tc.setMaxWidth(0);
    	tc.setMinWidth(0);
    	table.getTableHeader().getColumnModel().getColumn(coulmn).setMaxWidth(0);
    	table.getTableHeader().getColumnModel().getColumn(coulmn).setMinWidth(0);
     }

	private void initUI()
	{
        // Applies the project button look to OK and Cancel only; the arrow buttons keep their
        // icon-only style.
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(okButton);
        ui.installButtonUI(cancelButton);
	}

	// 初始化对象类型和ID, 并加载已授权对象
	public void initData(int type, int id, String name)
	{
		// Must run after construction, since loadAuthorizedObject reads these two ids to fetch the
		// stored rights and appends rows to the table.
		this.objectType = type;
		this.objectID = id;
		loadAuthorizedObject();
	}

	private void initTree()
	{
		// Each role and each user becomes one leaf; the add methods later cast the leaves' user
		// objects to String, so the lists are expected to hold Strings.
		Vector roles = PolicyDataManager.getSystemRoleList();
		users = PolicyDataManager.getSystemUserList();
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		
		roleParentNode = new DefaultMutableTreeNode(param.getResourceString("policy.Role"));
		int n = roles.size();
		for (int i = 0; i < n; i++)
		{
			roleParentNode.add(new DefaultMutableTreeNode(roles.elementAt(i)));
		}
		root.add(roleParentNode);

		userParentNode = new DefaultMutableTreeNode(param.getResourceString("policy.User"));
		int n1 = users.size();
		for (int i = 0; i < n1; i++)
		{
			userParentNode.add(new DefaultMutableTreeNode(users.elementAt(i)));
		}
		root.add(userParentNode);

		leftTree = new JTree(root);
		// Hiding the empty root makes the role group and the user group the visible top level.
		leftTree.setRootVisible(false);
		expandAllNode(new TreePath(root));
		userScroll.getViewport().add(leftTree, null);
	}

	/**
	 * Walks depth first and expands each descendant path before its parent, so the whole tree is
	 * open on display.
	 */
	private void expandAllNode(TreePath parent)
	{
		TreeNode node = (TreeNode) parent.getLastPathComponent();

		if (node.getChildCount() >= 0)
		{
			for (Enumeration e = node.children(); e.hasMoreElements();)
			{
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAllNode(path);
			}
		}
		leftTree.expandPath(parent);
	}

	private void loadAuthorizedObject()
	{
		// The rights string is a comma-separated list of "name=level" entries, for example
		// "alice=2,bob=0".
		String rightString = PolicyDataManager.getUserRight(objectID, objectType); //查询角色权限串
		if (rightString != null)
		{
			StringTokenizer token = new StringTokenizer(rightString, ",");
			while (token.hasMoreTokens())
			{
				// Job encoding: levels below 1 are skipped. For example, "alice=1" gives use on
				// and modify off, "alice=2" or "alice=7" gives both on, and "alice=5" gives a row
				// with both off.
				if (this.type==this.TYPE_JOB)
				{
				String str = token.nextToken();
				int index = str.indexOf("=");//如 administrator=7
				// index > 0 skips tokens with no '=' or with an empty name; a level that is not a
				// number makes parseInt throw NumberFormatException out of initData.
				if (index > 0)
				{
					String name = str.substring(0, index);
					String hit = str.substring(index + 1);
					if (Integer.parseInt(hit) >= 1)
					{
						// 将名称,分析是用户还是组名
						int type;
						if (PolicyDataManager.isUser(users, name)) //身份判别
						{
							type = TYPE_USER;
						}
						else
						{
							type = TYPE_ROLE;
						}
						// 加入权限表格
						if (hit.equals("2") || hit.equals("7"))
						{
							authTableModel.addElement(new AuthElement(name, type, true, true));
						}
						else if(hit.equals("1"))
						{
							authTableModel.addElement(new AuthElement(name, type, true, false));
						}
						else
						{
							authTableModel.addElement(new AuthElement(name, type, false, false));
						}
					}
				}
				
				}
				else if (this.type==TYPE_JTP)
				{
					// JTP encoding keeps levels 0 and up. For example, "bob=0" gives view only,
					// "bob=1" gives view and use, "bob=2" or "bob=7" gives all three, and any
					// other level such as 5 gives a row with none.
					String str = token.nextToken();

					int index = str.indexOf("=");//如 administrator=7
					if (index > 0)
					{
						String name = str.substring(0, index);
						String hit = str.substring(index + 1);
						if (Integer.parseInt(hit) >= 0)
						{
							// 将名称,分析是用户还是组名
							int type;
							if (PolicyDataManager.isUser(users, name)) //身份判别
							{
								type = TYPE_USER;
							}
							else
							{
								type = TYPE_ROLE;
							}
							// 加入权限表格
							if (hit.equals("2") || hit.equals("7"))
							{
								authTableModel.addElement(new AuthElement(name, type, true, true ,true ));
							}
							else if(hit.equals("1"))
							{
								authTableModel.addElement(new AuthElement(name, type, true ,true ,false));
							}
							else if(hit.equals("0"))
							{
								authTableModel.addElement(new AuthElement(name, type, true ,false ,false));
							}
							else
							{
								authTableModel.addElement(new AuthElement(name, type, false , false , false));
							}
						}
					}
				}
			}
		}
		// 判断administrator和管理员组
		AuthorizedElement ae1 = new AuthorizedElement("administrator", TYPE_USER);
		// The administrator user and the administrator role are added with every right when the
		// rights string did not already list them, so the saved string contains both.
		if (!inAuthList(ae1)) {
			
			authTableModel.addElement(new AuthElement(ae1,true,true,true));
		}
		
		AuthorizedElement ae = new AuthorizedElement(PolicyDataManager.ROLE_ADMINISTRATOR, TYPE_ROLE);
		
		if (!inAuthList(ae)) {
			authTableModel.addElement(new AuthElement(ae,true,true,true));
		}
	}
	//权限列表中的元素对象
	class AuthorizedElement {
		/**
		 * text is the user or role name shown in the first column and written to the rights
		 * string; type is TYPE_ROLE or TYPE_USER.
		 */
		String text;
		int type;

		public AuthorizedElement(String text, int type) {
			this.text = text;
			this.type = type;
		}
		public String getText() {
			return text;
		}
		public boolean isRole() {
			return type == TYPE_ROLE;
		}
		// 名称和类型都相同即视为同一对象
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			// inAuthList relies on this test, so an AuthElement matches on name and type alone and
			// its right flags are ignored.
			if (obj instanceof AuthorizedElement) {
				return (((AuthorizedElement) obj).text.equals(text)
						&& ((AuthorizedElement) obj).type == type);
			} else {
				return false;
			}
		}
	}
	//右边列表元素绘制器
	class AuthorizedListCellRenderer extends DefaultListCellRenderer {
		/**
		 * Values that are not AuthorizedElement keep the default text and no icon.
		 */
		public Component getListCellRendererComponent(JList list, Object value, 
								int index, boolean isSelected, boolean cellHasFocus) {

			super.getListCellRendererComponent(list, value, index, isSelected, 
																		cellHasFocus);
			if(value instanceof AuthorizedElement) {
				AuthorizedElement ae = (AuthorizedElement)value;
				this.setText(ae.getText());
				if (ae.isRole()) {
					this.setIcon(ICON_ROLE);
				}
				else {
					this.setIcon(ICON_USER);
				}
			}
			return this;
		}
	}
	//对话框完成
	void okButton_actionPerformed(ActionEvent e) {
		// The two fixed names held in these locals are always written with level 7, whatever their
		// flags.
		String adminstrator="administrator";
		String adminstrator1="管理员组";
		Enumeration enumer = authTableModel.getContents().elements();
		StringBuffer buffer = new StringBuffer();
		while (enumer.hasMoreElements()) {
			AuthElement ae = (AuthElement) enumer.nextElement();
			buffer.append(ae.getText());
			if (ae.getText().equals(adminstrator)||ae.getText().equals(adminstrator1))
			{
				buffer.append("=7,");
				}
				else{
					// Checks run from the strongest right down, so modify wins over use and use
					// wins over view. For example, rows alice (use), bob (nothing) and
					// administrator give "alice=1,administrator=7": bob's name is appended and
					// then cut off again.
					if(ae.getEditable())
					{
						 buffer.append("=2,");
					}
					else if(ae.getUsing())
					{
						buffer.append("=1,");
					}
					else if(ae.getViewable()) {
						buffer.append("=0,");
					}
					else
					{
						// 没有任何权限的对象不写入权限串
						buffer.setLength(buffer.length() - ae.getText().length());
					}
				}
				 
		}
		String s = buffer.toString();
		// Drops the final comma; an empty table yields an empty string.
		if (s.endsWith(",")) {
			s = s.substring(0, s.length() - 1);
		}
		 // Saves under the same objectID and objectType that initData used to load, then closes
		 // the dialog.
		 PolicyDataManager.updateObjectPermission(objectID, objectType, s);
		dispose();
	}

	
	void cancelButton_actionPerformed(ActionEvent e) {
		dispose();
	}

	public void setobjectName(String name) {
		objectNameLabel.setText(name);
	}

	void addButton_actionPerformed(ActionEvent e) {
		// getSelectionPaths returns null when nothing is selected.
		TreePath[] tps = leftTree.getSelectionPaths();
		if (tps == null) {
			return;
		}
		int n = tps.length;
		for (int i = 0; i < n; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tps[i]
					.getLastPathComponent();
			// Selecting a group node adds every leaf under it, so selecting the role group and one
			// role leaf still adds that role only once, because of the duplicate check.
			if (node == roleParentNode) { // 选择的是角色
				addChildrenToAuthList(node, TYPE_ROLE);
			}
			else if (node == userParentNode) { // 选择的是用户
				addChildrenToAuthList(node, TYPE_USER);
			}
			else { // 选择的是下属的某个项目
				addToAuthList(node);
			}
		}
		// Repaint makes the table show the rows that were just appended.
		table.repaint(); 
	}

	// 把选择元素的子元素加入权限表格中
	private void addChildrenToAuthList(DefaultMutableTreeNode node, int type) 
	{
		// Children already in the table by name and type are skipped. New rows use the
		// three-argument constructor: use on, modify off, view left false.
		for (Enumeration enumer = node.children(); enumer.hasMoreElements();) 
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumer.nextElement();
			AuthorizedElement ae = new AuthorizedElement((String)child.getUserObject(), type);
			if(!inAuthList(ae))
			{
				authTableModel.addElement(  new AuthElement(ae,true,false)  );
			}
		}
	}

	// 选中的元素加入到权限表格中
	private void addToAuthList(DefaultMutableTreeNode node) {
		int type;
		// Any leaf whose parent is not the role group is treated as a user.
		DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) node.getParent();
		if (pnode == roleParentNode) {
			type = TYPE_ROLE;
		}
		else {
			type = TYPE_USER;
		}
		AuthorizedElement ae = new AuthorizedElement((String) node.getUserObject(), type);
		// 不能重复添加
		if(!inAuthList(ae))
		{
			// In a job dialog a new row has use on and modify off; in a JTP dialog it has view on
			// and use and modify off.
			if (this.type==this.TYPE_JOB)
			authTableModel.addElement(  new AuthElement(ae,true,false)  );
			else if (this.type==TYPE_JTP)
			{
				authTableModel.addElement(  new AuthElement(ae,true,false,false)  );
				}
		}
	}

	private boolean inAuthList( AuthorizedElement ae ) {
		// getContents copies the list on each call; the scan compares by name and type through
		// AuthorizedElement.equals.
		int n = authTableModel.getContents().size();
		if ( n == 0 ){
			return false;
		}
		for ( int i=0; i<n; i++ ) {
			if ( authTableModel.elementAt( i ).equals(ae) ) {
				return true;
			}
		}
		return false;
	}
	// 删除表格中选中的行, administrator和管理员组不可删除
	void removeButton_actionPerformed(ActionEvent e) {
		// getSelectedRow returns -1 with no selection and otherwise the first selected row, so
		// only one row is removed per click.
		if (table.getSelectedRow() < 0) {
			return;
		}
		if (type==this.TYPE_JOB)
		{
		// The cast picks the subclass's own data list, because JTPAuthTableModel declares a
		// separate list that shadows the parent's.
		AuthTableModel atm = (AuthTableModel) table.getModel();
		
		// Rows named as the administrator role or "administrator" stay; any other selected row is
		// deleted and the table is told all data changed.
		if (!atm.data.get( table.getSelectedRow() ).getText().equals( PolicyDataManager.ROLE_ADMINISTRATOR ) && !atm.data.get(table.getSelectedRow()).getText().equals("administrator")) { 
			atm.data.remove(table.getSelectedRow());
			atm.fireTableDataChanged();
		}
		table.repaint(); 
		}
		else if (this.type==TYPE_JTP)
		{
		JTPAuthTableModel atm = (JTPAuthTableModel) table.getModel();
		
		if (!atm.data.get( table.getSelectedRow() ).getText().equals( PolicyDataManager.ROLE_ADMINISTRATOR ) && !atm.data.get(table.getSelectedRow()).getText().equals("administrator")) {
			atm.data.remove(table.getSelectedRow());
			atm.fireTableDataChanged();
		}
		table.repaint(); 
	}
	}
	
	 /**
     * 作业权限表格的TableModel: 对象, 使用, 修改
     */
	class AuthTableModel extends AbstractTableModel{
        /**
         * Row store for the job table; the row index equals the list index.
         */
        ArrayList<AuthElement> data = new ArrayList<AuthElement>();
        /**
         * Header texts; name[0] must equal the string that jbInit passes to table.getColumn.
         */
        final String[] name = {
                                  param.getString("policy.AuthorizeDialog.AuthorizeObject.Object","Object"),
                                  param.getString("policy.AuthorizeDialog.AuthorizeObject.Use","Use"),
                                  param.getString("policy.AuthorizeDialog.AuthorizeObject.Modify","Modify")
        };
        public AuthorizedElement elementAt( int i ) {
            return (AuthorizedElement) data.get(i);
        }
        /**
         * Returns a copy, so callers that iterate it, such as the OK handler, are not affected by
         * later edits.
         */
        public Vector getContents() {
            return new Vector(data);
        }
        /**
         * Rows are only appended; their insertion order is the order written by the OK handler.
         */
        public void addElement(AuthElement element) {
            data.add(element);
            this.fireTableRowsInserted(data.size(), data.size());
        }
        public int getColumnCount() {
            return 3;
        }
        public int getRowCount() {
            if (data == null) {
                return 0;
            }
            return data.size();
        }
        public String getColumnName(int col) {
            return name[col];
        }
        /**
         * Column 0 is the name, 1 is use and 2 is modify; the booleans appear as checkboxes
         * because getColumnClass reports Boolean for those columns.
         */
        public Object getValueAt(int row, int col) {
			 
			 if (col==0)
			 return data.get( row ).getText();
			 else if (col==1)
			 return data.get( row ).getUsing();
			 else if(col==2)
			 return data.get( row ).getEditable();
			 else
			 return "error";
        }
        public Class<?> getColumnClass(int c) {
			  switch(c){
				  case 0:return String.class;
				  case 1:return Boolean.class;
				  case 2:return Boolean.class;
				default:return null;}
		}
		/**
		 * The administrator and administrator role rows are locked. Only the modify column
		 * is editable in the other rows.
		 */
		public boolean isCellEditable(int row, int col) {
               //Note that the data/cell address is constant,
               //no matter where the cell appears onscreen.
               String text = data.get(row).getText();
               if (text.equals(PolicyDataManager.ROLE_ADMINISTRATOR) || text.equals("administrator")) {
                   return false;
               } else {
                   if (col==2)
					return true;
					else
					return false;
               }
           }
		/**
		 * Reads the same rights string but keeps only levels 2 and up, each as a row with use on
		 * and modify off. For example, "alice=2,bob=1" yields one row for alice.
		 */
		public void loadData() {
			String rightString = PolicyDataManager.getUserRight( objectID, objectType );
        	if (rightString != null) {
        		StringTokenizer token = new StringTokenizer(rightString, ",");
        		while (token.hasMoreTokens()) {
					 String str = token.nextToken();
					 int index = str.indexOf("=");
                 
						if (index > 0) {
	                 	 	String name = str.substring(0, index);
	                 		String hit = str.substring(index + 1);
		                 	if (Integer.parseInt(hit) >= 2) {
		                 		// 将名称,分析是用户还是组名
								int type;
				                if (PolicyDataManager.isUser( users, name)){
									type = TYPE_USER;
					            }else {
										type = TYPE_ROLE;
				        	    }
				        	    
								data.add(new AuthElement(name,type, true,false));
								
		                 	}
	                 }
			}
			
		}
		
		} 
		/**
		 * Keeps the rule that modify implies use: clearing use clears modify, and setting modify
		 * sets use. For example, ticking modify on a row with use off turns both on.
		 */
		public void setValueAt(Object val ,int row ,int col ) {
			if (row >= getRowCount()) {
				return;
			}
			Object obj = data.get(row);
			AuthElement ele = (AuthElement)obj;
				if (col == 1) {
					boolean using = ((Boolean)val).booleanValue();
					ele.setUsing(using);
					if(!using){
						ele.setEditable(false);
					}
				}
				else if (col == 2) {
					boolean edit = ((Boolean)val).booleanValue();
					ele.setEditable(edit);
					if( edit ) { 
						ele.setUsing( true );
					}
				}
			// No row-change event is fired, so repainting the dialog is what shows the second
			// checkbox changed by the rule above.
			AuthorizeDialog.this.repaint();
        }
    }
		/**
		 * Adds view, use and modify flags to a name and type; the constructors without a view
		 * argument leave view false.
		 */
		class AuthElement extends AuthorizedElement{
		boolean editable;
		boolean using;
		boolean view;
		public AuthElement(String text,int type,boolean using , boolean editable){
		super(text,type);
		this.using=using;
		this.editable=editable;
		}
		
		public AuthElement(AuthorizedElement ae,boolean using ,boolean editable){
		super(ae.text,ae.type);
		this.using=using;
		this.editable=editable;
		}
		
		public AuthElement(String text,int type,boolean view,boolean using ,boolean editable){
			super(text,type);
			this.view=view;
			this.using=using;
			this.editable=editable;
		}
		
		
		public AuthElement(AuthorizedElement ae,boolean view,boolean using ,boolean editable){
		super(ae.text,ae.type);
		this.view = view;
		this.using=using;
		this.editable=editable;
		}
		
		public void setEditable( boolean b ){
		editable=b;
					}
		public boolean getEditable(){
		return editable;
		}
		
		public void setUsing( boolean b ){
		using=b;
					}
		public void setViewable(boolean b) {
					view=b;
				}
		public boolean getUsing(){
		return using;
					}
		public boolean getViewable(){
			return view;
					}
		}
		
		/**
		 * Declares its own data and name fields, which shadow the parent's, and overrides every
		 * parent method, so all reads and writes go to this class's list. The columns are 0 name,
		 * 1 view, 2 use and 3 modify.
		 */
		class JTPAuthTableModel extends AuthTableModel{
			ArrayList<AuthElement> data = new ArrayList<AuthElement>();
	        final String[] name = {
	                                  param.getString("policy.AuthorizeDialog.AuthorizeObject.Object","Object"),
									  param.getResourceString("alert.view"),
	                                  param.getString("policy.AuthorizeDialog.AuthorizeObject.Use","Use"),
	                                  param.getString("policy.AuthorizeDialog.AuthorizeObject.Modify","Modify")
	        };
			 /**
			  * The parent constructor runs first and creates its own unused list; this class's
			  * fields are set after super returns.
			  */
			 public JTPAuthTableModel(){
				 super();
			 }
			public AuthorizedElement elementAt( int i ) {
				return (AuthorizedElement) data.get(i);
			   }
		 public Vector getContents() {
				return new Vector(data);
			}		   
	        public void addElement(AuthElement element) {
	            data.add(element);
	            this.fireTableRowsInserted(data.size(), data.size());
	        }
	        public int getColumnCount() {
	            return 4;
	        }
	        public int getRowCount() {
	            if (data == null) {
	                return 0;
	            }
	            return data.size();
	        }
	        public String getColumnName(int col) {
	            return name[col];
	        }
	        /**
	         * Column order differs from the job table: view sits in column 1, ahead of use and
	         * modify.
	         */
	        public Object getValueAt(int row, int col) {
				 
				 if (col==0)
				 return data.get( row ).getText();
				 else if (col==2)
				 return data.get( row ).getUsing();
				 else if(col==3)
				 return data.get( row ).getEditable();
				 else if(col==1)
					return data.get(row).getViewable();
                 else
				 return "error";
	        }
	        public Class<?> getColumnClass(int c) {
				  switch(c){
					  case 0:return String.class;
					  case 1:return Boolean.class;
					  case 2:return Boolean.class;
					  case 3:return Boolean.class;
					default:return null;
				  }
			}
			/**
			 * The administrator and administrator role rows are locked. Elsewhere only use and modify can be edited, so
			 * the view column is read-only through the table.
			 */
			public boolean isCellEditable(int row, int col) {
	               //Note that the data/cell address is constant,
	               //no matter where the cell appears onscreen.
	               String text = data.get(row).getText();
	               if (text.equals(PolicyDataManager.ROLE_ADMINISTRATOR) || text.equals("administrator")) {
	                   return false;
	               } else {
	                   if (col==2||col==3)
						return true;
						else
						return false;
	               }
	           }
			
			/**
			 * Same filter as the job model: levels 2 and up become rows with use on and modify
			 * off, and view stays false.
			 */
			public void loadData() {
				String rightString = PolicyDataManager.getUserRight( objectID, objectType );
	        	if (rightString != null) {
	        		StringTokenizer token = new StringTokenizer(rightString, ",");
	        		while (token.hasMoreTokens()) {
						 String str = token.nextToken();
						 int index = str.indexOf("=");
	                 
							if (index > 0) {
		                 	 	String name = str.substring(0, index);
		                 		String hit = str.substring(index + 1);
			                 	if (Integer.parseInt(hit) >= 2) {
			                 		// 将名称,分析是用户还是组名
									int type;
					                if (PolicyDataManager.isUser( users, name)){
										type = TYPE_USER;
						            }else {
											type = TYPE_ROLE;
					        	    }
					        	    
									data.add(new AuthElement(name,type, true,false));
									
			                 	}
		                 }
				}
				
			}
			
			} 
			
			/**
			 * Use and modify follow the same linked rule as the job table, shifted to columns 2
			 * and 3; the view flag in column 1 is set on its own and does not change the others.
			 */
			public void setValueAt(Object val ,int row ,int col ) {
				if (row >= getRowCount()) {
					return;
				}
				Object obj = data.get(row);
				AuthElement ele = (AuthElement)obj;
					if (col == 2) {
						boolean using = ((Boolean)val).booleanValue();
						ele.setUsing(using);
						if(!using){
							ele.setEditable(false);
						}
					}
					else if (col == 3) {
						boolean edit = ((Boolean)val).booleanValue();
						ele.setEditable(edit);
						if( edit ) { 
							ele.setUsing( true );
						}
					}else if(col == 1){
						boolean view = ((Boolean)val).booleanValue();
						ele.setViewable(view);
					}
				
	            AuthorizeDialog.this.repaint();
	        }
			 
		}
}
