/*
 * Styles JCheckBoxMenuItem with a CheckBoxMenuItemStyle found under a fixed default name, and
 * creates a new UI for each item. On install, it fills BasicMenuItemUI's colour and icon fields
 * from the style, but only where they are unset or still UIResource values, so colours and icons
 * set by the application stay in place. State comes from the shared check-box and radio-button
 * rules. Painting sets up the Graphics, lets the basic UI lay out the item, and hands the
 * background to the style.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.CheckBoxMenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuItemStyle;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

public class ElecrocCheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI
		implements UIWithStyle<CheckBoxMenuItemStyle> {

	/**
	 * A new instance is created for each item because the inherited colour and icon fields hold
	 * per-item values.
	 */
	public static ComponentUI createUI(JComponent x) {
		return new ElecrocCheckBoxMenuItemUI();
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
		return CheckBoxAndRadioButtonStyle.getState((AbstractButton) c);
	}

	@Override
	public CheckBoxMenuItemStyle getStyle(JComponent c) {
		return (CheckBoxMenuItemStyle) StyleManager.getStyle(c,
				"DefaultCheckBoxMenuItemStyle");
	}

	@Override
	public void installStyle(JComponent c) {

		CheckBoxMenuItemStyle style = getStyle(c);
		style.installOnComponent(c);

		if (selectionBackground == null
				|| selectionBackground instanceof UIResource) {
			selectionBackground = style.getSelectionBackground();
		}
		if (selectionForeground == null
				|| selectionForeground instanceof UIResource) {
			selectionForeground = style.getSelectionForeground();
		}
		if (disabledForeground == null
				|| disabledForeground instanceof UIResource) {
			disabledForeground = style.getDisabledForground();
		}

		if (acceleratorForeground == null
				|| acceleratorForeground instanceof UIResource) {
			acceleratorForeground = style.getAcceleratorForeground();
		}
		if (acceleratorSelectionForeground == null
				|| acceleratorSelectionForeground instanceof UIResource) {
			acceleratorSelectionForeground = style
					.getAcceleratorSelectionForeground();
		}

		if (arrowIcon == null || arrowIcon instanceof UIResource) {
			arrowIcon = style.getArrowIcon();
		}

		if (checkIcon == null || checkIcon instanceof UIResource) {
			checkIcon = style.getCheckIcon();
		}

	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// Unlike buttons, no client property can turn off this Graphics setup.
		ElecrocLookAndFeel.configureGraphics(g);
		super.paint(g, c);
	}

	@Override
	protected void paintBackground(Graphics g, JMenuItem menuItem,
			Color bgColor) {
		// The background is looked up and painted with the item's style on each call.
		MenuItemStyle style = getStyle(menuItem);
		style.paintBackground(g, menuItem, bgColor);
	}

}
