/*
 * Default radio button style: sets its registered name and a default icon drawn from "radiobutton"
 * PNG images covering all eight states that getState can return.
 */
package com.galvovex.elecroc.lookandfeel.style.checkandradio;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

public class DefaultRadioButtonStyle extends CheckBoxAndRadioButtonStyle {
	
	public DefaultRadioButtonStyle() {
		super();
		styleName=DEFAULT_RADIOBUTTON_STYLE_NAME;
		defaultIcon=new IconSet.IconSetUIResource("radiobutton", "png", 
	    		State.NORMAL, State.DISABLED, State.PRESSED, State.ROLLOVER, State.SELECTED,State.SELECTED_DISABLED, State.SELECTED_PRESSED, State.SELECTED_ROLLOVER);
	}

}
