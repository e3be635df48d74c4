/*
 * Reuses the radio-button UI for check boxes, with a single instance shared by all check boxes,
 * and changes only the default style name used to look up a CheckBoxAndRadioButtonStyle.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ElecrocCheckBoxUI extends ElecrocRadioButtonUI {

	private static final ElecrocCheckBoxUI checkBoxUI = new ElecrocCheckBoxUI();

	public static ComponentUI createUI(JComponent c) {
		return checkBoxUI;
	}

	@Override
	public void installStyle(JComponent c) {
		// Delegates unchanged to the radio-button installation.
		super.installStyle(c);
	}

	@Override
	public CheckBoxAndRadioButtonStyle getStyle(JComponent c) {
		return (CheckBoxAndRadioButtonStyle) StyleManager.getStyle(c,
				"DefaultCheckBoxStyle");
	}

}
