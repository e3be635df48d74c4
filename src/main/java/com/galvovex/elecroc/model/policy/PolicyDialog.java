/*
 * Edits the permission levels of one role or user at a time. The constructor loads the system
 * policy map once, builds the role and user tree, and can preselect a user. Selecting a tree node
 * sets currentName and currentType, which the table model reads to show and store levels. Edits go
 * into systemPolicy and add "type:name" to modified. OK sends a policy string for each modified
 * entry and closes; Cancel closes without sending.
 */
package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 权限策略对话框：左侧为系统的角色和用户，右侧为选中的角色或用户在各权限项上的权限级别。
 * <p>
 * 权限项按权限定义(Policy.getSubPolicyList)排成树，级别从0(无权限)到该项的最高级别；
 * 权限设置读自系统权限(PolicyDataManager.getSystemPolicy)，确定时把改动过的角色或用户的
 * 权限串"权限项ID,级别;..."写回服务器。
 */
public class PolicyDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private SystemParam param = SystemParam.getInstance();

	private JLabel avaLabel = new JLabel();
	private JLabel nameLabel = new JLabel();
	private JTree leftTree;
	private JTable policyTable;
	/**
	 * Built in the field initializer, before the constructor body runs, so the table's rows are
	 * fixed from the policy definitions at that moment.
	 */
	private PolicyTableModel tableModel = new PolicyTableModel();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();

	private DefaultMutableTreeNode roleParentNode;
	private DefaultMutableTreeNode userParentNode;

	/**
	 * 角色或用户名到其权限(权限项ID到级别)
	 */
	private HashMap<String, HashMap<String, String>> systemPolicy;

	/**
	 * 改动过权限的角色或用户
	 */
	private Set<String> modified = new LinkedHashSet<String>();

	/**
	 * 当前编辑的角色或用户，及其类型(AuthorizeDialog.TYPE_ROLE或TYPE_USER)
	 */
	private String currentName;
	/**
	 * -1, together with a null currentName, means no role or user is selected.
	 */
	private int currentType = -1;

	public PolicyDialog(Frame owner, String title, boolean modal) {
		this(owner, title, null, modal);
	}

	/**
	 * @param userName 打开时选中的用户，为null时不选
	 */
	public PolicyDialog(Frame owner, String title, String userName, boolean modal) {
		super(owner, title, modal);
		// Must be loaded before selectUser, because selecting a node refreshes the table, and the
		// table reads levels from this map.
		systemPolicy = PolicyDataManager.getSystemPolicy();
		jbInit();
		// Setting the selection path fires the tree listener, which runs objectSelected as if the
		// user had clicked.
		if (userName != null) {
			selectUser(userName);
		}
	}

	private void jbInit() {
		avaLabel.setText(param.getResourceString("policy.AuthorizeDialog.AvailableObject"));
		okButton.setText(param.getResourceString("dialog.OK"));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okButton);
		ui.installButtonUI(cancelButton);

		initTree();
		// Builds a fresh combo box for each edit of the level column, because rows have different
		// maxima. A row whose hit is 3 offers 0, 1, 2 and 3.
		policyTable = new JTable(tableModel) {
			private static final long serialVersionUID = 1L;

			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				if (column == 1) {
					return new DefaultCellEditor(new JComboBox(tableModel.getLevels(row)));
				}
				return super.getCellEditor(row, column);
			}
		};
		policyTable.setRowHeight(22);
		policyTable.getColumnModel().getColumn(0).setPreferredWidth(200);

		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		contentPane.add(avaLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		contentPane.add(nameLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
		// The 0.4 and 0.6 weights split extra width between the tree and the table.
		contentPane.add(new JScrollPane(leftTree), new GridBagConstraints(0, 1, 1, 1, 0.4, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));
		contentPane.add(new JScrollPane(policyTable), new GridBagConstraints(1, 1, 1, 1, 0.6, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));
		contentPane.add(ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton }),
				new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 10, 10, 5), 0, 0));

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed();
			}
		});
		// Closing here skips updatePolicy, so entries in modified are never sent.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	private void initTree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		roleParentNode = new DefaultMutableTreeNode(param.getResourceString("policy.Role"));
		for (Object role : PolicyDataManager.getSystemRoleList()) {
			roleParentNode.add(new DefaultMutableTreeNode(role));
		}
		root.add(roleParentNode);
		userParentNode = new DefaultMutableTreeNode(param.getResourceString("policy.User"));
		for (Object user : PolicyDataManager.getSystemUserList()) {
			userParentNode.add(new DefaultMutableTreeNode(user));
		}
		root.add(userParentNode);

		leftTree = new JTree(root);
		// Hides the root so the role and user groups appear as top-level nodes, both expanded
		// below.
		leftTree.setRootVisible(false);
		// Single selection keeps exactly one role or user behind currentName.
		leftTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		leftTree.expandPath(new TreePath(roleParentNode.getPath()));
		leftTree.expandPath(new TreePath(userParentNode.getPath()));
		leftTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				objectSelected(e.getPath());
			}
		});
	}

	private void selectUser(String userName) {
		for (int i = 0; i < userParentNode.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) userParentNode.getChildAt(i);
			// String.equals is false for non-String node objects, so only string user entries can
			// match. If no user matches, nothing is selected.
			if (userName.equals(node.getUserObject())) {
				leftTree.setSelectionPath(new TreePath(node.getPath()));
				return;
			}
		}
	}

	private void objectSelected(TreePath path) {
		// Commits a pending edit first. stopCellEditing calls setValueAt while currentName still
		// names the previous role or user, so the value is stored under that entry.
		if (policyTable.isEditing()) {
			policyTable.getCellEditor().stopCellEditing();
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		// Only children of the two group nodes are roles or users. Selecting a group node clears
		// the current selection state.
		if (parent == roleParentNode || parent == userParentNode) {
			currentName = node.getUserObject().toString();
			currentType = parent == roleParentNode ? AuthorizeDialog.TYPE_ROLE : AuthorizeDialog.TYPE_USER;
			nameLabel.setText(currentName);
		} else {
			currentName = null;
			currentType = -1;
			nameLabel.setText("");
		}
		// Refreshes every row, since each level cell depends on currentName.
		tableModel.fireTableDataChanged();
	}

	/**
	 * 权限串"权限项ID,级别;权限项ID,级别"，只含级别大于0的项
	 */
	static String toPolicyString(Map<String, String> policy) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : policy.entrySet()) {
			if (!"0".equals(entry.getValue())) {
				if (sb.length() > 0) {
					sb.append(';');
				}
				sb.append(entry.getKey()).append(',').append(entry.getValue());
			}
		}
		return sb.toString();
	}

	private void okButton_actionPerformed() {
		// Commits the cell being edited so its value is included in the write-back below.
		if (policyTable.isEditing()) {
			policyTable.getCellEditor().stopCellEditing();
		}
		for (String key : modified) {
			// Splits at the first colon. The type part is numeric, so a key built from type 1 and
			// name "a:b" gives 1 and "a:b".
			int index = key.indexOf(':');
			int type = Integer.parseInt(key.substring(0, index));
			String name = key.substring(index + 1);
			// Sends one update per modified role or user, in first-edit order; a role or user
			// edited several times is sent once.
			PolicyDataManager.updatePolicy(toPolicyString(getPolicy(name)), type, name);
		}
		dispose();
	}

	private HashMap<String, String> getPolicy(String name) {
		// Creates and stores an empty map when missing. A role or user with no stored policy then
		// reads every level as 0, and edits to it are kept.
		HashMap<String, String> policy = systemPolicy.get(name);
		if (policy == null) {
			policy = new HashMap<String, String>();
			systemPolicy.put(name, policy);
		}
		return policy;
	}

	/**
	 * 权限项表格：按权限定义的树序列出各权限项，名称按层次缩进
	 */
	private class PolicyTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		/**
		 * units and depths are parallel lists: index i holds the item and the indent depth of
		 * table row i.
		 */
		private List<PolicyUnit> units = new ArrayList<PolicyUnit>();

		private List<Integer> depths = new ArrayList<Integer>();

		PolicyTableModel() {
			addUnits(PolicyDataManager.POLICY_DIR_ID, 0);
		}

		private void addUnits(int pid, int depth) {
			// Depth-first, pre-order: each item is followed at once by its whole subtree, one
			// level deeper.
			Vector subList = Policy.getSubPolicyList(pid);
			for (Object obj : subList) {
				PolicyUnit pu = (PolicyUnit) obj;
				units.add(pu);
				depths.add(Integer.valueOf(depth));
				// Skips recursing into an item whose ID equals its parent's ID. Without this
				// check, such an item would recurse forever.
				if (pu.getId() != pid) {
					addUnits(pu.getId(), depth + 1);
				}
			}
		}

		Integer[] getLevels(int row) {
			int max = units.get(row).getHit();
			// hit is the highest level, so hit 0 still offers the single choice 0.
			Integer[] levels = new Integer[max + 1];
			for (int i = 0; i <= max; i++) {
				levels[i] = Integer.valueOf(i);
			}
			return levels;
		}

		public int getRowCount() {
			return units.size();
		}

		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? param.getString("policy.AuthorizeDialog.AuthorizeObject.Object", "Object")
					: param.getString("policy.RightPolicy", "Right");
		}

		public Object getValueAt(int row, int column) {
			PolicyUnit pu = units.get(row);
			if (column == 0) {
				StringBuilder sb = new StringBuilder();
				// Four spaces per level: an item at depth 2 is indented by eight spaces.
				for (int i = 0; i < depths.get(row).intValue(); i++) {
					sb.append("    ");
				}
				return sb.append(pu.getName()).toString();
			}
			// Without a selected role or user, the level column is blank.
			if (currentName == null) {
				return null;
			}
			String level = getPolicy(currentName).get(String.valueOf(pu.getId()));
			// A missing level reads as 0. A stored " 2" is trimmed to 2, and a non-numeric string
			// throws.
			return level == null ? Integer.valueOf(0) : Integer.valueOf(level.trim());
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 1 && currentName != null;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			if (column != 1 || currentName == null || value == null) {
				return;
			}
			// The combo box value is an Integer and is stored as its string form. A level set back
			// to 0 is stored as "0", which toPolicyString then leaves out.
			getPolicy(currentName).put(String.valueOf(units.get(row).getId()), value.toString());
			// The linked set ignores repeats and keeps the order of first edits.
			modified.add(currentType + ":" + currentName);
			fireTableCellUpdated(row, column);
		}
	}
}
