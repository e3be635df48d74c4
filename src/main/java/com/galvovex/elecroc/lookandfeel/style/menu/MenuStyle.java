/*
 * Menu style that adds a right-pointing submenu arrow and drops the selection insets for menus
 * placed directly in a menu bar.
 */
package com.galvovex.elecroc.lookandfeel.style.menu;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * 
 * 菜单的样式定义类.
 * 
 */
public class MenuStyle extends MenuItemStyle {

	public static final String DEFAULT_MENU_STYLE = "DefaultMenuStyle";

	public static void registerStyles() {
		StyleManager.registerStyle(DEFAULT_MENU_STYLE, MenuStyle.class);
	}

	// 箭头图标, 适用于菜单项有子菜单的情况
	protected Icon arrowIcon;

	public MenuStyle() {
		this.styleName = DEFAULT_MENU_STYLE;
	}

	/**
	 * @return 指向子菜单的箭头图标
	 */
	public Icon getArrowIcon() {
		if (this.arrowIcon == null) {
			// Built once with NORMAL and DISABLED states, then cached.
			this.arrowIcon = new IconSet.IconSetUIResource("arrowicon_right", "png",
					State.NORMAL, State.DISABLED);
		}
		return this.arrowIcon;
	}

	protected Insets getSelectionInsets(JMenuItem menuItem) {
		// A top-level menu gets zero insets and therefore a full-size highlight; for example, a 60
		// by 22 menu is painted from (0, 0) at 60 by 22. Nested menus keep the inherited 2-pixel
		// insets.
		if (menuItem.getParent() instanceof JMenuBar)
			return new Insets(0, 0, 0, 0);
		else
			return super.getSelectionInsets(menuItem);
	}
}
