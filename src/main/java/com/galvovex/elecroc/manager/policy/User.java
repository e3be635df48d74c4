package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.util.Date;

/**
 * One user account as the server lists it (policy.aspx?act=listaccount): id, name, description,
 * create time, comma-separated role names and status text. Row object of {@link UserTableModel},
 * whose columns follow the same order.
 */
public class User implements Indexable {
    private int id;
    private String name;
    private String description;
    private Date createTime;
    private String role;
    private String status;

    public User(int id, String name, String description, Date createTime, String role, String status) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.createTime = createTime;
        this.role = role;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /** 列: ID, 用户名, 描述, 创建时间, 所属组, 状态 */
    public Object getValue(int col) {
        // The order must match the UserTableModel columns; an unknown column yields null.
        switch (col) {
        case 0: return id;
        case 1: return name;
        case 2: return description;
        case 3: return createTime;
        case 4: return role;
        case 5: return status;
        default: return null;
        }
    }

    public void setValue(Object val, int col) {
        // Only description (2) and role (4) take edits. The value must be a String or the cast
        // fails; other columns ignore it.
        if (col == 2)
            description = (String) val;
        else if (col == 4)
            role = (String) val;
    }
}
