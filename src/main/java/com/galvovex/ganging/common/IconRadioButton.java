/*
 * Radio button whose custom icon is combined through CompoundIcon with the look and feel's default
 * radio indicator, when the UI is a BasicRadioButtonUI that supplies one. Otherwise the icon is
 * set unchanged.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.CompoundIcon;

import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

public class IconRadioButton extends JRadioButton {

	@Override
    public void setIcon(Icon icon) {
        ButtonUI ui = this.getUI();
        if (ui instanceof BasicRadioButtonUI) {
            BasicRadioButtonUI uiButtonUI = (BasicRadioButtonUI) ui;
            Icon defaultIcon = uiButtonUI.getDefaultIcon();
            if (defaultIcon != null) {
                CompoundIcon comIcon = new CompoundIcon(new Icon[]{defaultIcon, icon});
                super.setIcon(comIcon);
            } else {
                super.setIcon(icon);
            }
        } else {
            super.setIcon(icon);
        }
    }
}
