/*
 * Styles a JTextArea from a TextAreaStyle looked up under "DefaultTextAreaStyle". installStyle
 * fills the caret, selection and disabled-text colors only where the component still holds null or
 * a UIResource value, so colors set by application code are kept, and then chooses a background.
 * propertyChange reruns that background choice whenever "editable" or "enabled" changes. The
 * reported state is DISABLED, then FOCUSED, then NORMAL, in that order of priority.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.text.TextAreaStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.JTextComponent;

/**
 * Provides the UI delegate for the {@link javax.swing.JTextArea} component.
 *
 * @see javax.swing.plaf.basic.BasicTextAreaUI
 */
public class ElecrocTextAreaUI extends BasicTextAreaUI implements UIWithStyle<TextAreaStyle> {

	/**
	 * Creates the UI object for the specific component. Implements the abstract
	 * base class method.
	 *
	 * @param ta
	 *            the text area for which the UI object is requested.
	 * @return a UI object for the specified component.
	 */
	public static ComponentUI createUI(JComponent ta) {
		return new ElecrocTextAreaUI();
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
	public TextAreaStyle getStyle(JComponent c) {
		return (TextAreaStyle) StyleManager.getStyle(c, "DefaultTextAreaStyle");
	}

	@Override
	protected void paintSafely(Graphics g) {
		ElecrocLookAndFeel.configureGraphics(g);
		super.paintSafely(g);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);

		if (evt.getPropertyName().equals("editable") || evt.getPropertyName().equals("enabled")) {
			updateBackground((JTextComponent) evt.getSource());
		}
	}

	@Override
	public State getComponentState(JComponent c) {
		if (!c.isEnabled()) {
			return State.DISABLED;
		} else if (c.hasFocus()) {
			return State.FOCUSED;
		} else {
			return State.NORMAL;
		}
	}

	@Override
	public void installStyle(JComponent c) {
		JTextComponent textfield = (JTextComponent) c;
		TextAreaStyle style = getStyle(c);

		Color color = textfield.getCaretColor();
		if (color == null || color instanceof UIResource) {
			textfield.setCaretColor(style.getCaretForeground());
		}

		Color s = textfield.getSelectionColor();
		if (s == null || s instanceof UIResource) {
			textfield.setSelectionColor(style.getSelectionBackground());
		}

		Color sfg = textfield.getSelectedTextColor();
		if (sfg == null || sfg instanceof UIResource) {
			textfield.setSelectedTextColor(style.getSelectionForeground());
		}

		Color dfg = textfield.getDisabledTextColor();
		if (dfg == null || dfg instanceof UIResource) {
			// Disabled text takes the style's read-only foreground.
			textfield.setDisabledTextColor(style.getReadOnlyForeground());
		}

		updateBackground(textfield);
	}

	protected void updateBackground(JTextComponent c) {
		Color background = c.getBackground();
		// Only a UIResource background is replaced; a color set by application code is left alone,
		// even when the area becomes disabled or read-only.
		if (background instanceof UIResource) {
			TextAreaStyle style = getStyle(c);
			Color newColor = null;

			// Priority is disabled, then read-only, then normal. A null result from the style
			// falls through to the next choice, so a disabled, non-editable area with no disabled
			// background uses the read-only one.
			if (!c.isEnabled()) {
				newColor = style.getDisabledBackground();
			}

			if (newColor == null && !c.isEditable()) {
				newColor = style.getReadOnlyBackground();
			}

			if (newColor == null) {
				newColor = style.getBackground();
			}

			// A reference comparison skips setBackground when the style returns the very same
			// object.
			if (newColor != null && newColor != background) {
				c.setBackground(newColor);
			}
		}
	}
}
