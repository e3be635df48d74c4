/*
 * Skins a JEditorPane from "DefaultEditorPaneStyle". installStyle replaces the caret, selection
 * and disabled-text colors only where they are null or UIResource values, so colors set by the
 * application survive. The background is chosen by updateBackground, both at install time and
 * again whenever the "editable" or "enabled" property changes.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.text.EditorPaneStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.text.JTextComponent;

public class ElecrocEditorPaneUI extends BasicEditorPaneUI implements
		UIWithStyle<EditorPaneStyle> {
	public static ComponentUI createUI(JComponent c) {

		return new ElecrocEditorPaneUI();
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

	public EditorPaneStyle getStyle(JComponent c) {

		return (EditorPaneStyle) StyleManager.getStyle(c,
				"DefaultEditorPaneStyle");
	}

	@Override
	protected void paintSafely(Graphics g) {
		ElecrocLookAndFeel.configureGraphics(g);
		super.paintSafely(g);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);

		// These two properties decide which background updateBackground picks, so a change to
		// either reruns it.
		if (evt.getPropertyName().equals("editable") || // NOI18N
				evt.getPropertyName().equals("enabled")) { // NOI18N
			updateBackground((JTextComponent) evt.getSource());
		}
	}

	/**
	 * Disabled is checked before focus, so a disabled pane is never reported as FOCUSED.
	 */
	public State getComponentState(JComponent c) {

		if (!c.isEnabled()) {
			return State.DISABLED;
		}

		if (c.hasFocus()) {
			return State.FOCUSED;
		}

		return State.NORMAL;
	}

	public void installStyle(JComponent c) {
		JTextComponent textfield = (JTextComponent) c;
		EditorPaneStyle style = getStyle(c);
		Color color;
		color = textfield.getCaretColor();
		// Replacing only null or UIResource colors keeps any color the application set explicitly;
		// the same check repeats for each color below.
		if (color == null || color instanceof UIResource) {
			textfield.setCaretColor(style.getCaretForeground());
		}
		color = textfield.getSelectionColor();
		if (color == null || color instanceof UIResource) {
			textfield.setSelectionColor(style.getSelectionBackground());
		}
		color = textfield.getSelectedTextColor();
		if (color == null || color instanceof UIResource) {
			textfield.setSelectedTextColor(style.getSelectionForeground());
		}
		color = textfield.getDisabledTextColor();
		if (color == null || color instanceof UIResource) {
			textfield.setDisabledTextColor(style.getReadOnlyForeground());
		}

		updateBackground(textfield);
	}

	/**
	 * Sets background to suitable for text components color according to text
	 * component status.
	 */
	protected void updateBackground(JTextComponent c) {
		Color color = c.getBackground();
		// Backgrounds that are not UIResource values were set by the application and are left as
		// they are.
		if (color instanceof UIResource) {
			EditorPaneStyle style = getStyle(c);
			Color newColor = null;
			// The choice goes disabled background, then read-only background, then the default
			// background; a null style color falls through to the next choice.
			if (!c.isEnabled()) {
				newColor = style.getDisabledBackground();
			}
			if (newColor == null && !c.isEditable()) {
				newColor = style.getReadOnlyBackground();
			}
			if (newColor == null) {
				newColor = style.getBackground();
			}
			// Comparing by identity skips setting the same Color instance again.
			if ((newColor != null) && (newColor != color)) {
				c.setBackground(newColor);
			}
		}
	}
}
