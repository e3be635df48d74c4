/*
 * Default check box style: sets its registered name and a default icon drawn from "checkbox" PNG
 * images covering all eight states that getState can return.
 */
package com.galvovex.elecroc.lookandfeel.style.checkandradio;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class DefaultCheckBoxStyle extends CheckBoxAndRadioButtonStyle {
	
	public DefaultCheckBoxStyle() {
		super();
		styleName=DEFAULT_CHECKBOX_STYLE_NAME;
		defaultIcon=new IconSet.IconSetUIResource("checkbox", "png", 
	    		State.NORMAL, State.DISABLED, State.PRESSED, State.ROLLOVER, State.SELECTED,State.SELECTED_DISABLED, State.SELECTED_PRESSED, State.SELECTED_ROLLOVER); 
	}
}
