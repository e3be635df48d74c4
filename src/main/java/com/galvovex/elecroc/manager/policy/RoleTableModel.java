package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * Read-only table of Role rows backed by the inherited data vector; column titles are resolved
 * once, when the model is built.
 */
public class RoleTableModel extends SortableTableModel {
    private String[] columns
			=new String[]{SystemParam.getInstance().getResourceString("policy.RoleID"),
                        SystemParam.getInstance().getResourceString("policy.RoleName"),
                        SystemParam.getInstance().getResourceString("policy.RoleDescription"),
                        SystemParam.getInstance().getResourceString("policy.CreateTime")
                        };

    /**
     * Constructor
     */
    public RoleTableModel() {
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
        // The class comes from the first row, so this throws when the table is empty or a cell in
        // row 0 is null.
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
        // Replaces the backing vector itself rather than copying it, so later changes by the
        // caller show up in the table.
        this.data = data;
        fireTableDataChanged();
    }

    /**
     * 添加行
     *
     * @param role 行数据
     */
    public void add(Role role) {
        // The new row's index equals the old size, e.g. 3 rows give index 3.
        int sz = data.size();
        data.addElement(role);
        fireTableRowsInserted(sz, sz);
    }

    /**
     * Removes only the first role whose name matches; the event reports the index that was
     * removed, and fires only when a role matched.
     */
    public void remove(String name){
        int sz = data.size();
        for(int i=0;i<sz;i++){
            if(((Role)data.elementAt(i)).getName().equals(name)){
                data.removeElementAt(i);
                fireTableRowsDeleted(i,i);
                break;
            }
        }
    }

    /** 修改行内容
     *
     * @param name String
     * @param desp String
     */
    public void update(String name,String desp){
        int sz = data.size();
        int row=-1;
        for(int i=0;i<sz;i++){
            Role role=(Role)data.elementAt(i);
            if(role.getName().equals(name)){
                role.setDescription(desp);
                row=i;
                break;
            }
        }

        // Fires only when a role matched; an unknown name leaves the table unchanged.
        if(row>-1){
            fireTableRowsUpdated(row,row);
        }
    }

}
