/*
 * Lets the default renderer set colors and selection state, then replaces text and icon for User
 * and Role values; any other value keeps the default rendering.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.model.policy.AuthorizeDialog;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the users and roles of the add/remove lists by name, each with its policy icon.
 */
public class PolicyListCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // Called first so the selection colors apply before the text and icon are overridden.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof User) {
            setText(((User) value).getName());
            setIcon(AuthorizeDialog.ICON_USER);
        } else if (value instanceof Role) {
            setText(((Role) value).getName());
            setIcon(AuthorizeDialog.ICON_ROLE);
        }
        return this;
    }
}
