/*
 * Supplies the skins, insets and arrow button style a combo box is painted with, and registers
 * three combo box styles plus the arrow button style by name. Each of the three getters builds its
 * object on first call through a protected create method and caches it in a field. Subclasses
 * therefore change the look by overriding the create methods and by replacing the inset fields in
 * their constructors. The arrow button look is a nested ButtonStyle that uses a shared static
 * arrow icon.
 */
package com.galvovex.elecroc.lookandfeel.style.combobox;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.plaf.InsetsUIResource;

/**
 * 组合框的风格
 * 
 * 
 */
public class ComboBoxStyle extends Style {
	public static final String DEFAULT_COMBOBOX_STYLE_NAME = "DefaultComboBoxStyle";
	public static final String DEFAULT_EDITABLE_COMBOBOX_STYLE_NAME = "EditableComboBoxStyle";
	public static final String ROUND_COMBOBOX_STYLE_NAME = "RoundComboBoxStyle";

	protected SkinSet valueBackgroundSkinSet;
	protected SkinSet focusAreaSkinSet;
	protected ButtonStyle arrowButtonStyle;

	/**
	 * Created once when the class loads and shared as defaultIcon by every arrow button style that
	 * assigns it.
	 */
	protected static final Icon DEFAULT_COMBOBOX_ARROW_BUTTON_ICON = new IconSet.IconSetUIResource(
			"arrowicon_down", "png", State.NORMAL, State.PRESSED,
			State.ROLLOVER, State.DISABLED);

	public static void registerStyles() {
		StyleManager.registerStyle(DEFAULT_COMBOBOX_STYLE_NAME,
				ComboBoxStyle.class);
		StyleManager.registerStyle(ROUND_COMBOBOX_STYLE_NAME,
				RoundComboBoxStyle.class);
		StyleManager.registerStyle(DEFAULT_EDITABLE_COMBOBOX_STYLE_NAME,
				EditableComboBoxStyle.class);

		// This literal matches the styleName that DefaultArrowButtonStyle's constructor sets.
		StyleManager.registerStyle("DefaultArrowButtonStyle",
				DefaultArrowButtonStyle.class);
	}

	protected Insets valueBackgroundInsets = new Insets(2, 2, 1, 1);
	protected Insets focusAreaInsets = new Insets(2, 2, 2, 2);

	public ComboBoxStyle() {
		super();
		styleName = DEFAULT_COMBOBOX_STYLE_NAME;
	}

	public ButtonStyle getArrowButtonStyle() {
		// A null field means the style has not been built yet. The first call creates and caches
		// it, and later calls return the same instance.
		if (arrowButtonStyle == null) {
			arrowButtonStyle = createArrowButtonStyle();
		}
		return arrowButtonStyle;
	}

	public SkinSet getValueBackgroundSkinSet() {
		if (valueBackgroundSkinSet == null) {
			valueBackgroundSkinSet = createValueBackgroundSkinSet();
		}
		return valueBackgroundSkinSet;
	}

	public Insets getValueBackgroundInsets() {
		// Returns the stored Insets object itself, so changing the result changes the style's
		// value.
		return valueBackgroundInsets;
	}

	public Insets getFocusAreaInsets() {
		return focusAreaInsets;
	}

	public SkinSet getFocusAreaSkinSet() {
		if (focusAreaSkinSet == null) {
			focusAreaSkinSet = createFocusAreaSkinSet();
		}
		return focusAreaSkinSet;
	}

	protected SkinSet createValueBackgroundSkinSet() {
		return new SkinSet("combobox_bg", "png", 2, 2, 1, 0, new State[] {
				State.NORMAL, State.DISABLED });
	}

	protected SkinSet createFocusAreaSkinSet() {
		// Uses a different SkinSet constructor, with eight numeric arguments instead of four.
		return new SkinSet("comboboxfocus", "png", 495, 0, 3, 3, 3, 3,
				new State[] { State.NORMAL });
	}

	protected ButtonStyle createArrowButtonStyle() {
		return new DefaultArrowButtonStyle();
	}

	public static class DefaultArrowButtonStyle extends ButtonStyle {
		public DefaultArrowButtonStyle() {
			super();
			styleName = "DefaultArrowButtonStyle";
			margin = new InsetsUIResource(0, 0, 0, 0);
			contentAreaMinSize = new Dimension(22, 23);
			defaultIcon = DEFAULT_COMBOBOX_ARROW_BUTTON_ICON;
		}

		@Override
		public SkinSet getFocusSkinSet() {
			return null;
		}

		@Override
		protected SkinSet createBackgroundSkinSet() {
			return new SkinSet("comboboxbutton", "png", 1, 1, 1, 1, new State[] {
					State.NORMAL, State.PRESSED, State.DISABLED, State.ROLLOVER });
		}

	}

}
