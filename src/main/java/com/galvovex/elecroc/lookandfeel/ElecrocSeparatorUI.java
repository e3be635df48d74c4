/*
 * Hands all separator painting and sizing to a SeparatorStyle looked up in StyleManager under the
 * name GridSeparatorStyle, passing the enabled or disabled state on paint. The basic separator
 * drawing is not used.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.separator.SeparatorStyle;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * 分隔符外观设计
 */
public class ElecrocSeparatorUI extends BasicSeparatorUI implements UIWithStyle<SeparatorStyle>{
	public static ComponentUI createUI(JComponent c) {
        return new ElecrocSeparatorUI();
    }

	/**
	 * 安装ui
	 */
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}

	/**
	 * 卸载ui
	 */
	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	/**
	 * 获取状态
	 */
	@Override
	public State getComponentState(JComponent c) {
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}

	@Override
	public SeparatorStyle getStyle(JComponent c) {
		// The same style name is requested for every separator, with the component also passed to
		// StyleManager.
		return (SeparatorStyle) StyleManager.getStyle(c,"GridSeparatorStyle");
	}

	/**
	 * 安装样式
	 */
	@Override
	public void installStyle(JComponent c) {
		SeparatorStyle style = getStyle(c);
		style.installOnComponent(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		SeparatorStyle style = getStyle(c);
		JSeparator separator = (JSeparator) c;
		// The cast requires the component to be a JSeparator; the state passed is only NORMAL or
		// DISABLED.
		style.paintSeparator(g, separator, getComponentState(c));
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		SeparatorStyle style = getStyle(c);
		// The preferred size comes entirely from the style, and the basic separator's size is not
		// consulted.
		return style.getPreferredSize((JSeparator) c);
	}
}
