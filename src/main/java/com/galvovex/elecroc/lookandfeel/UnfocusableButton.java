/*
 * Button that never takes keyboard focus, neither by a click nor by focus traversal.
 */
package com.galvovex.elecroc.lookandfeel;

import javax.swing.JButton;

/**
 * 无焦点的按钮。
 */
public class UnfocusableButton extends JButton {

    public UnfocusableButton() {
        setRequestFocusEnabled(false);
    }

    public boolean isFocusable() {
        return false;
    }
}
