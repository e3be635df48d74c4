/*
 * Skins Swing buttons from a ButtonStyle looked up for each call: install applies the style's
 * margin, rollover flag and default icon, and sizing and painting take their numbers and drawing
 * from the same style. Each button's State comes from its ButtonModel and is passed to the style's
 * background, focus and text painters. paint() lays out the skin inside the border's opaque
 * insets, draws focus and background there, then shifts the content while the button is pressed
 * and lets BasicButtonUI draw icon and text through the overridden hooks.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonUI;

public class ElecrocButtonUI extends BasicButtonUI implements
		UIWithStyle<ButtonStyle> {

	/**
	 * A single instance is handed to every button, so each method takes the style and state from
	 * the component it is given.
	 */
	private static final ElecrocButtonUI buttonUI = new ElecrocButtonUI();

	private ButtonStyle currentStyle;
	
	private State currentState;

	public static ComponentUI createUI(JComponent c) {
		return buttonUI;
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

	/**
	 * The margin and the icon are replaced only when unset or still a UIResource, so values set by
	 * application code survive a style change.
	 */
	@Override
	public void installStyle(JComponent c) {
		AbstractButton b = (AbstractButton) c;
		ButtonStyle style = getStyle(b);

		style.installOnComponent(c);

		if (b.getMargin() == null || (b.getMargin() instanceof UIResource)) {
			b.setMargin(style.getMargin());
		}

		LookAndFeel.installProperty(b, "rolloverEnabled", style.isRollover());

		// ICON
		Icon icon = b.getIcon();
		if (icon == null || icon instanceof UIResource) {
			Icon defaultIcon = style.getDefaultIcon();
			b.setIcon(defaultIcon);
		}
	}

	/**
	 * Disabled is checked first, so a disabled button under the mouse still reports DISABLED.
	 * PRESSED needs both armed and pressed: dragging off a held button disarms it, and the state
	 * falls back to ROLLOVER or NORMAL.
	 */
	public State getComponentState(JComponent c) {
		AbstractButton button = (AbstractButton) c;
		ButtonModel model = button.getModel();
		if (!model.isEnabled()) {
			return State.DISABLED;
		} else if (model.isArmed() && model.isPressed()) {
			return State.PRESSED;
		} else if (model.isRollover()) {
			return State.ROLLOVER;
		} else {
			return State.NORMAL;
		}
	}

	/**
	 * Buttons placed directly in a JToolBar get a different default style name than all others.
	 */
	public ButtonStyle getStyle(JComponent c) {
		String defStyleName;
		if (c.getParent() instanceof JToolBar) {
			defStyleName = "ToolBarButtonStyle";
		} else {
			defStyleName = "DefaultButtonStyle";
		}
		return (ButtonStyle) StyleManager.getStyle(c, defStyleName);
	}

	/**
	 * Left empty because focus is drawn by the style inside paint().
	 */
	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
			Rectangle textRect, Rectangle iconRect) {

	}

	/**
	 * Only grows the size, so that the area inside the skin insets reaches the style's minimum
	 * content size. A minimum of -1 means use the background skin set's size, or 0 if there is
	 * none. Example: insets 2 left and 2 right, width 20, minimum 30; 20-4=16 is below 30, so the
	 * width becomes 34.
	 */
	private void calcSize(AbstractButton button, Dimension size,
			ButtonStyle style) {
		// if no need calc skin insets
		if (!button.isContentAreaFilled()) {
			return;
		}

		SkinSet bgSkinSet = style.getBackgroundSkinSet();

		Dimension contentAreaMinSize = style.getContentAreaMinSize();
		int contentAreaMinWidth = contentAreaMinSize.width;
		int contentAreaMinHeight = contentAreaMinSize.height;

		if (contentAreaMinWidth == -1) {
			contentAreaMinWidth = bgSkinSet == null ? 0 : bgSkinSet.getWidth();
		}

		if (contentAreaMinHeight == -1) {
			contentAreaMinHeight = bgSkinSet == null ? 0 : bgSkinSet
					.getHeight();
		}

		Insets skinAreaInsets = getSkinAreaInsets(button);

		if (size.width - skinAreaInsets.left - skinAreaInsets.right < contentAreaMinWidth) {
			size.width = skinAreaInsets.left + skinAreaInsets.right
					+ contentAreaMinWidth;
		}

		if (size.height - skinAreaInsets.top - skinAreaInsets.bottom < contentAreaMinHeight) {
			size.height = skinAreaInsets.top + skinAreaInsets.bottom
					+ contentAreaMinHeight;
		}
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {

		ButtonStyle style = getStyle(c);
		AbstractButton button = (AbstractButton) c;

		// The skin margin is added on top of BasicButtonUI's size before the skin minimum is
		// enforced.
		Dimension size = super.getMinimumSize(c);

		Insets skinMargin = style.getSkinMargin();

		if (skinMargin != null) {
			size.width += skinMargin.left + skinMargin.right;
			size.height += skinMargin.top + skinMargin.bottom;
		}

		calcSize(button, size, style);

		return size;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {

		ButtonStyle style = getStyle(c);
		AbstractButton button = (AbstractButton) c;

		// Same steps as getMinimumSize, starting from the basic preferred size.
		Dimension size = super.getPreferredSize(c);

		Insets skinMargin = style.getSkinMargin();

		if (skinMargin != null) {
			size.width += skinMargin.left + skinMargin.right;
			size.height += skinMargin.top + skinMargin.bottom;
		}

		calcSize(button, size, style);

		return size;
	}

	/**
	 * Pressed appearance comes from the style's background painting for State.PRESSED.
	 */
	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
		// Do nothing
	}

	protected Color getDisabledTextColor() {
		return StyleManager.getDefaultDisabledTextColor();
	}

	/**
	 * Falls back to the default toolkit's metrics when there is no component.
	 */
	private static FontMetrics getFontMetrics(JComponent c, Graphics g,
			Font font) {
		if (c != null) {
			return c.getFontMetrics(font);
		}
		return Toolkit.getDefaultToolkit().getFontMetrics(font);
	}

	@Override
	protected void paintText(Graphics g, JComponent c, Rectangle textRect,
			String text) {
		// The text is drawn by the style, using the same State that paint() uses for the
		// background.
		ButtonStyle style = getStyle(c);

		FontMetrics fm = getFontMetrics(c, g, g.getFont());
		style.paintText(g, (AbstractButton) c, getComponentState(c), textRect,
				text, fm);
	}

	@Override
	public void paint(Graphics g, JComponent c) {

		ButtonStyle style = getStyle(c);

		// Graphics setup is skipped only when the client property is exactly Boolean.TRUE.
		if (!Boolean.TRUE.equals(c
				.getClientProperty("elecroc.disableDesktopFontHints"))) {
			ElecrocLookAndFeel.configureGraphics(g);
		}

		AbstractButton button = (AbstractButton) c;
		State state = getComponentState(button);

		Insets insets = getSkinAreaInsets(button);
		int x = insets.left;
		int y = insets.top;
		int wid = button.getWidth() - insets.left - insets.right;
		int hei = button.getHeight() - insets.top - insets.bottom;

		// The style decides whether focus is drawn under the background or on top of it.
		boolean paintFocustFirst = style.paintFocustFirst();

		if (paintFocustFirst && button.hasFocus() && button.isFocusPainted()) {
			style.paintFocus(g, state, button, x, y, wid, hei);

		}

		if (button.isContentAreaFilled()) {
			style.paintButtonBackground(button, g, state, x, y, wid, hei);
		}

		if (!paintFocustFirst && button.hasFocus() && button.isFocusPainted()) {
			style.paintFocus(g, state, button, x, y, wid, hei);
		}

		int dx = 0, dy = 0;
		// While pressed, the icon and text are offset; for example, offsets of 1 and 1 move them
		// one pixel right and down.
		if (state == State.PRESSED) {
			dx += style.getTextShiftOffsetX();
			dy += style.getTextShiftOffsetY();
			g.translate(dx, dy);
		}

		super.paint(g, c);

		// The translation is undone so that anything drawn later with this Graphics is not offset.
		if (state == State.PRESSED) {
			g.translate(-dx, -dy);
		}

	}

	/**
	 * Skin drawing is limited to the area inside the opaque part of the border. With no border,
	 * the component's insets are used, and null becomes zero insets.
	 */
	private Insets getSkinAreaInsets(JComponent c) {
		Border border = c.getBorder();

		Insets insets;
		if (border != null) {
			insets = getOpaqueInsets(border, c);
		} else {
			insets = c.getInsets();
		}

		return (insets == null) ? new Insets(0, 0, 0, 0) : insets;

	}

	/**
	 * Returns how much of a border is painted opaquely: all of an opaque border, null for a plain
	 * transparent one. For a CompoundBorder, the inner border counts only when the outer one is
	 * fully opaque. Example: an opaque outer border of 2 per side around an opaque inner border of
	 * 1 gives 3 per side.
	 */
	static private Insets getOpaqueInsets(Border b, Component c) {
		if (b == null) {
			return null;
		}

		if (b.isBorderOpaque()) {
			return b.getBorderInsets(c);
		} else if (b instanceof CompoundBorder) {
			CompoundBorder cb = (CompoundBorder) b;
			Insets iOut = getOpaqueInsets(cb.getOutsideBorder(), c);
			if (iOut != null && iOut.equals(cb.getOutsideBorder().getBorderInsets(c))) {

                Insets iIn = getOpaqueInsets(cb.getInsideBorder(), c);
                if (iIn == null) {
                    return iOut;
                } else {
                    return new Insets(iOut.top + iIn.top,
                                      iOut.left + iIn.left,
                                      iOut.bottom + iIn.bottom,
                                      iOut.right + iIn.right);
                }
            } else {
                return iOut;
            }
		}

		return null;
	}

}
