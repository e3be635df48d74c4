/*
 * Menu item style for check box menu items. It adds a lazily built check mark icon and otherwise
 * keeps the MenuItemStyle behavior.
 */
package com.galvovex.elecroc.lookandfeel.style.menu;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import javax.swing.Icon;

/**
 * Check Box Menu Item样式定义类
 */
public class CheckBoxMenuItemStyle extends MenuItemStyle {

	public static final String DEFAULT_CHECKBOX_MENUITEM_STYLE = "DefaultCheckBoxMenuItemStyle";

	public static void registerStyles() {
		StyleManager.registerStyle(DEFAULT_CHECKBOX_MENUITEM_STYLE,
				CheckBoxMenuItemStyle.class);
	}

	/**
	 * 选择图标
	 */
	protected Icon checkIcon;

	public CheckBoxMenuItemStyle() {
		this.styleName = DEFAULT_CHECKBOX_MENUITEM_STYLE;
	}

	public Icon getCheckIcon() {
		// Built on first request with NORMAL, SELECTED and SELECTED_DISABLED states, then cached.
		// Being a UIResource icon, it can be told apart from an icon the application sets.
		if (this.checkIcon == null)
			this.checkIcon = new IconSet.IconSetUIResource("checkmark", "png",
					State.NORMAL, State.SELECTED, State.SELECTED_DISABLED);
		return this.checkIcon;
	}
}
