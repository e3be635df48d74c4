/*
 * Styles radio buttons with a CheckBoxAndRadioButtonStyle looked up as DefaultRadioButtonStyle. A
 * single UI instance serves every radio button, so paint and getPreferredSize park the component
 * being handled in _currentComponent while the Metal code runs. The Metal callbacks that take no
 * component (default icon, disabled text color, focus color) read that field through the private
 * getStyle to reach the component's own style. Outside those calls the field is null and the style
 * is looked up by name alone.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalRadioButtonUI;

/**
 * 单选按钮外观设计
 */
public class ElecrocRadioButtonUI extends MetalRadioButtonUI implements UIWithStyle<CheckBoxAndRadioButtonStyle> {
	/**
	 * ElecrocRadioButtonUI的实例。
	 */
	private static final ElecrocRadioButtonUI radioButtonUI = new ElecrocRadioButtonUI();
	/**
	 * Set only for the span of a paint or preferred-size call on the shared instance, and cleared
	 * afterwards.
	 */
	protected JComponent _currentComponent;

	/**
	 * @param b
	 *            JComponent
	 * @return ComponentUI
	 */
	public static ComponentUI createUI(JComponent b) {
		// Returns the one shared instance for every button, which is why per-call state lives in
		// _currentComponent.
		return radioButtonUI;
	}

	/**
	 * 安装ui
	 * 
	 * @param c
	 *            JComponent
	 */
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}

	/**
	 * 卸载ui
	 * 
	 * @param c
	 *            JComponent
	 */
	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	@Override
	public CheckBoxAndRadioButtonStyle getStyle(JComponent c) {
		return (CheckBoxAndRadioButtonStyle) StyleManager.getStyle(c,
				"DefaultRadioButtonStyle");
	}

	@Override
	public State getComponentState(JComponent c) {
		return CheckBoxAndRadioButtonStyle.getState((AbstractButton) c);
	}

	@Override
	public void installStyle(JComponent c) {
		AbstractButton b = (AbstractButton) c;
		CheckBoxAndRadioButtonStyle style = getStyle(b);
		style.installOnComponent(c);

		// The margin is replaced only when unset or a UIResource, keeping a margin a caller set
		// explicitly.
		if (b.getMargin() == null || b.getMargin() instanceof UIResource) {
			b.setMargin(style.getMargin());
		}

		// installProperty leaves rolloverEnabled alone if the client has already set it.
		LookAndFeel.installProperty(b, "rolloverEnabled", style.isRollover());
	}

	/**
	 * @param c
	 *            JComponent
	 * @return Dimension
	 */
	@Override
	public Dimension getPreferredSize(JComponent c) {
		_currentComponent = c;
		Dimension size = super.getPreferredSize(c);
		_currentComponent = null;
		return size;
	}

	/**
	 * @param g
	 *            Graphics
	 * @param c
	 *            JComponent
	 */
	@Override
	public synchronized void paint(Graphics g, JComponent c) {
		// The method is synchronized on the shared instance, so two paint calls cannot interleave
		// their writes to _currentComponent.
		ElecrocLookAndFeel.configureGraphics(g);
		_currentComponent = c;
		super.paint(g, c);
		_currentComponent = null;
	}

	/**
	 * @return javax.swing.Icon
	 */
	@Override
	public Icon getDefaultIcon() {
		CheckBoxAndRadioButtonStyle style = getStyle();
		return style.getDefaultIcon();
	}

	/**
	 * @return java.awt.Color
	 */
	@Override
	protected Color getDisabledTextColor() {
		CheckBoxAndRadioButtonStyle style = getStyle();
		return style.getDisabledForground();
	}

	/**
	 * @return java.awt.Color
	 */
	@Override
	protected Color getFocusColor() {
		CheckBoxAndRadioButtonStyle style = getStyle();
		return style.getFocusColor();
	}

	/**
	 * @param g
	 *            Graphics
	 * @param t
	 *            Rectangle
	 * @param d
	 *            Dimension
	 */
	@Override
	protected void paintFocus(Graphics g, Rectangle t, Dimension d) {
		g.setColor(getFocusColor());
		// Draws a rounded rectangle one pixel outside the text bounds with 5-pixel corner arcs,
		// e.g. text at (10,4) sized 30x12 gives (9,3) sized 31x13.
		g.drawRoundRect(t.x - 1, t.y - 1, t.width + 1, t.height + 1, 5, 5);
	}

	private CheckBoxAndRadioButtonStyle getStyle() {
		CheckBoxAndRadioButtonStyle style;
		// Null means a Metal callback came from outside paint or getPreferredSize, so the style is
		// taken by name without a component.
		if (_currentComponent == null) {
			style = (CheckBoxAndRadioButtonStyle) StyleManager
					.getStyle("DefaultRadioButtonStyle");
		} else {
			style = getStyle(_currentComponent);
		}
		return style;
	}
}
