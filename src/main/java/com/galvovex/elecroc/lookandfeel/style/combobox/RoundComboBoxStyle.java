/*
 * Rounded combo box variant. The constructor widens the left value-background inset to 6, and the
 * create overrides swap in "roundcombobox" images for the value background, focus area and arrow
 * button. Its arrow style extends ButtonStyle directly rather than DefaultArrowButtonStyle. It
 * therefore sets the zero margin and shared arrow icon itself, and drops focus skinning by
 * returning null from createFocusSkinSet.
 */
package com.galvovex.elecroc.lookandfeel.style.combobox;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.plaf.InsetsUIResource;

/**
 * 椭圆形的组合框的风格
 * 
 * 
 */
public class RoundComboBoxStyle extends ComboBoxStyle {

	public RoundComboBoxStyle() {
		super();
		styleName = ROUND_COMBOBOX_STYLE_NAME;
		valueBackgroundInsets = new Insets(1, 6, 1, 1);
		// Same value as the ComboBoxStyle default.
		focusAreaInsets = new Insets(2, 2, 2, 2);
	}
	
	@Override
	protected SkinSet createValueBackgroundSkinSet() {
		return new SkinSet("roundcombobox_bg","png",10,12,10,1,new State[]{State.NORMAL,State.DISABLED});
	}
	@Override
    protected SkinSet createFocusAreaSkinSet() {
        return new SkinSet("roundcombobox_focus","png",12,14,12,14,new State[]{State.NORMAL});
    }
	
	@Override
	protected ButtonStyle createArrowButtonStyle() {
		return new RoundComboBoxArrowButtonStyle();
	}
	
	static class RoundComboBoxArrowButtonStyle extends ButtonStyle{
		public RoundComboBoxArrowButtonStyle() {
			super();
			styleName="RoundComboBoxArrowButtonStyle";
			// Width 23 and height 22, the reverse of DefaultArrowButtonStyle's 22 by 23.
			contentAreaMinSize=new Dimension(23, 22);
			margin = new InsetsUIResource(0, 0, 0, 0);
			defaultIcon = DEFAULT_COMBOBOX_ARROW_BUTTON_ICON;
		}

		@Override
		protected SkinSet createBackgroundSkinSet() {
			return new SkinSet("roundcomboboxbutton","png",10,2,10,11,
					new State[]{State.NORMAL,State.ROLLOVER,State.PRESSED,State.DISABLED});
		}
		
		@Override
		protected SkinSet createFocusSkinSet() {
			return null;
		}
	}
}
