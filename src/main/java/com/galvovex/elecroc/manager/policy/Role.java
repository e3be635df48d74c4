package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.util.Date;

/**
 * One role (user group) as the server lists it (policy.aspx?act=listrole): id, name, description
 * and create time. Row object of {@link RoleTableModel}, whose columns follow the same order.
 */
public class Role implements Indexable {
    private int id;
    private String name;
    private String description;
    private Date createTime;

    public Role(int id, String name, String description, Date createTime) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** 列: ID, 组名, 描述, 创建时间 */
    public Object getValue(int col) {
        // The order must match the RoleTableModel columns; an unknown column yields null.
        switch (col) {
        case 0: return id;
        case 1: return name;
        case 2: return description;
        case 3: return createTime;
        default: return null;
        }
    }

    public void setValue(Object val, int col) {
        // Only the description (column 2) is editable; values for other columns are ignored.
        if (col == 2)
            description = (String) val;
    }
}
