/*
 * Gives JColorChooser a ColorChooserStyle found under a fixed default name, with one new UI per
 * chooser. The only states reported are NORMAL and DISABLED, taken from the component's enabled
 * flag. Installing the style applies it to the component and does nothing more; painting and
 * layout stay with BasicColorChooserUI.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.ColorChooserStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicColorChooserUI;

public class ElecrocColorChooserUI extends BasicColorChooserUI implements
		UIWithStyle<ColorChooserStyle> {

	public static ComponentUI createUI(JComponent c) {
		return new ElecrocColorChooserUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	@Override
	public State getComponentState(JComponent c) {
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}

	@Override
	public ColorChooserStyle getStyle(JComponent c) {
		return (ColorChooserStyle) StyleManager.getStyle(c,
				"DefaultColorChooserStyle");
	}

	@Override
	public void installStyle(JComponent c) {
		ColorChooserStyle style = getStyle(c);
		style.installOnComponent(c);

	}

}
