/*
 * Styles a radio button menu item through a RadioButtonMenuItemStyle named
 * DefaultRadioButtonMenuItemStyle in StyleManager. installStyle copies the style's colors and
 * icons into the basic UI's fields. paint sets up the graphics before the basic painting runs, and
 * background painting is handed back to the style.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.RadioButtonMenuItemStyle;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

/**
 * 单选按钮菜单项外观设计
 */
public class ElecrocRadioButtonMenuItemUI extends BasicRadioButtonMenuItemUI implements UIWithStyle<RadioButtonMenuItemStyle>{

	public static ComponentUI createUI( JComponent x ) 
	{
		return new ElecrocRadioButtonMenuItemUI();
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
		// State comes from the shared check box and radio button rules; the cast requires an
		// AbstractButton, which every JMenuItem is.
		return CheckBoxAndRadioButtonStyle.getState((AbstractButton)c);
	}

	@Override
	public RadioButtonMenuItemStyle getStyle(JComponent c) {
		return (RadioButtonMenuItemStyle) StyleManager
				.getStyle(c, "DefaultRadioButtonMenuItemStyle");
	}

	@Override
	public void installStyle(JComponent c) {
		RadioButtonMenuItemStyle style = getStyle(c);
		style.installOnComponent(c);
		// Each field is replaced only when it is unset or still a UIResource, so colors and icons
		// a caller assigned directly survive a style reinstall.
		if (selectionBackground == null || selectionBackground instanceof UIResource){
			selectionBackground = style.getSelectionBackground();
		}
		if (selectionForeground == null || selectionForeground instanceof UIResource){
			selectionForeground = style.getSelectionForeground();
		}

		if (disabledForeground == null || disabledForeground instanceof UIResource) {
			disabledForeground = style.getDisabledForground();
		}

		if (acceleratorForeground == null || acceleratorForeground instanceof UIResource) {
			acceleratorForeground = style.getAcceleratorForeground();
		}
		if (acceleratorSelectionForeground == null || acceleratorSelectionForeground instanceof UIResource) {
			acceleratorSelectionForeground = style.getAcceleratorSelectionForeground();
		}

		if (arrowIcon == null || arrowIcon instanceof UIResource) {
			arrowIcon = style.getArrowIcon();
		}
		if(checkIcon == null || checkIcon instanceof UIResource) {
			checkIcon = style.getCheckIcon();
		}

	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ElecrocLookAndFeel.configureGraphics(g);
		// Graphics setup comes first, so the basic painting of text, icons and background all runs
		// on the configured graphics.
		super.paint(g, c);
	}

	@Override
	protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
		MenuItemStyle style = getStyle(menuItem);
		// The basic painter calls this with its chosen background color; the actual drawing is
		// left entirely to the style.
		style.paintBackground(g, menuItem, bgColor);
	}
}
