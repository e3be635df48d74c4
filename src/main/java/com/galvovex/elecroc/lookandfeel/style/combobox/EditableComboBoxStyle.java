/*
 * Editable combo box variant. It replaces the value background with "editablecombobox_bg" images
 * and supplies its own arrow button style, which ComboBoxStyle's lazy getters pick up. The nested
 * arrow style inherits the null focus skin set, zero margin and shared icon of
 * DefaultArrowButtonStyle, and changes only its name and background images.
 */
package com.galvovex.elecroc.lookandfeel.style.combobox;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

public class EditableComboBoxStyle extends ComboBoxStyle {

	public EditableComboBoxStyle() {
		super();
		styleName=DEFAULT_EDITABLE_COMBOBOX_STYLE_NAME;
	}
	
	@Override
	protected SkinSet createValueBackgroundSkinSet() {
		return new SkinSet("editablecombobox_bg","png",5,5,1,0,
				new State[]{State.NORMAL,State.DISABLED});
	}
	
	@Override
	protected ButtonStyle createArrowButtonStyle() {
		return new EditableComboBoxArrowButtonStyle();
	}
	
	static class EditableComboBoxArrowButtonStyle extends DefaultArrowButtonStyle{
		public EditableComboBoxArrowButtonStyle() {
			super();
			styleName="EditableComboBoxArrowButtonStyle";
		}
		
		@Override
		protected SkinSet createBackgroundSkinSet() {
			return new SkinSet("editablecomboboxbutton","png",5,0,1,1,
					new State[]{State.NORMAL, State.DISABLED});
		}
	}
}
