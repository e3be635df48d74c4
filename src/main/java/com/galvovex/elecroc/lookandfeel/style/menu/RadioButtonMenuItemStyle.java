/*
 * Menu item style for radio button menu items. It provides a lazily built radio mark icon in place
 * of the null check icon from MenuItemStyle.
 */
package com.galvovex.elecroc.lookandfeel.style.menu;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.skin.StateProvider;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import javax.swing.Icon;

/**
 * Radio Button Menu Item Style Definition
 */
public class RadioButtonMenuItemStyle extends MenuItemStyle {

	public static final String DEFAULT_RADIOBUTTON_MENUITEM_STYLE = "DefaultRadioButtonMenuItemStyle";

	public static void registerStyles() {
		StyleManager.registerStyle(DEFAULT_RADIOBUTTON_MENUITEM_STYLE,
				RadioButtonMenuItemStyle.class);
	}

	/**
	 * Check icon when menu item is checked
	 */
	protected Icon checkIcon;

	public RadioButtonMenuItemStyle() {
		this.styleName = DEFAULT_RADIOBUTTON_MENUITEM_STYLE;
	}

	public Icon getCheckIcon() {
		// Built once as an anonymous IconSetUIResource subclass with NORMAL, SELECTED and
		// SELECTED_DISABLED states, then cached.
		if (this.checkIcon == null)
			this.checkIcon = new IconSet.IconSetUIResource("radiomark", "png",
					State.NORMAL, State.SELECTED, State.SELECTED_DISABLED) {
						// Returns the inherited state provider unchanged, so the icon picks its
						// states exactly as the base icon set does.
						public StateProvider getStateProvider() {
							return super.getStateProvider();
						}
					};
		return this.checkIcon;
	}
}
