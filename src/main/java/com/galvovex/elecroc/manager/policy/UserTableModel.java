package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * Read-only table of User rows; the columns are id, name, description, create time, role and
 * status.
 */
public class UserTableModel extends SortableTableModel {

	private String[] columns
			=new String[]{SystemParam.getInstance().getResourceString("policy.UserID"),
                        SystemParam.getInstance().getResourceString("policy.UserName"),
                        SystemParam.getInstance().getResourceString("policy.UserDescription"),
                        SystemParam.getInstance().getResourceString("policy.CreateTime"),
                        SystemParam.getInstance().getResourceString("policy.Role"),
                        SystemParam.getInstance().getResourceString("policy.Status")
                        };


	/**
	 * Constructor
	 */
	public UserTableModel() {
		super();
	}

	/** 列数 */
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * 取得列名
	 *
	 * @param col 列索引
	 * @return 列名
	 */
	public String getColumnName(int col) {
		return columns[col];
	}

	/** 行数 */
	public int getRowCount() {
		return data.size();
	}

	/** 取得列类型 */
	public Class<?> getColumnClass(int col) {
		// Taken from row 0, so this throws on an empty table or a null cell.
		return getValueAt(0, col).getClass();
	}

	/** 是否允许编辑 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * 设置模型数据
	 *
	 * @param data 模型数据
	 */
	public void setData(Vector data) {
		// Keeps the caller's vector itself as the backing store.
		this.data = data;
		fireTableDataChanged();
	}

	/**
	 * 添加行
	 *
	 * @param user 行数据
	 */
	public void add(User user) {
		int sz = data.size();
		data.addElement(user);
		fireTableRowsInserted(sz, sz);
	}

	/**
	 * Only the first matching user is removed; the deleted event carries its former row
	 * index.
	 */
	public void remove(String name){
		int sz = data.size();
		for(int i=0;i<sz;i++){
			if(((User)data.elementAt(i)).getName().equals(name)){
				data.removeElementAt(i);
				fireTableRowsDeleted(i,i);
				break;
			}
		}
	}

	/** 修改行内容
	 *
	 * @param name String
	 * @param role String
	 * @param desp String
	 */
	public void update(String name,String role,String desp){
		int sz = data.size();
		int row=-1;
		for(int i=0;i<sz;i++){
			User user=(User)data.elementAt(i);
			if(user.getName().equals(name)){
				user.setDescription(desp);
				user.setRole(role);
				row=i;
				break;
			}
		}

		if(row>-1){
			fireTableRowsUpdated(row,row);
		}
	}
}
