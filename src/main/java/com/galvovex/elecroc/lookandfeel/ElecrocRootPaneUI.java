/*
 * Styles a root pane with a RootPaneStyle from StyleManager and leaves all painting to that style.
 * The style depends on the window holding the root pane: dialogs get the header variant, and
 * everything else gets the default.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.rootpane.RootPaneStyle;

import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * 根面板外观设计
 */
public class ElecrocRootPaneUI extends BasicRootPaneUI implements UIWithStyle<RootPaneStyle> {
	public static ComponentUI createUI(JComponent c) {
		return new ElecrocRootPaneUI();
	}

	/**
	 * 安装ui
	 */
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}

	/**
	 * 卸载ui
	 */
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

	/**
	 * 获取根面板样式
	 */
	@Override
	public RootPaneStyle getStyle(JComponent c) {
		// A root pane not yet in any window has a null ancestor and falls through to the default
		// style.
		Window win = SwingUtilities.getWindowAncestor(c);
		if (win instanceof JDialog) {
			return (RootPaneStyle) StyleManager.getStyle(c, "RootPaneWithHeaderStyle");
		}
		return (RootPaneStyle) StyleManager.getStyle(c, "DefaultRootPaneStyle");
	}

	/**
	 * 安装样式
	 */
	@Override
	public void installStyle(JComponent c) {
		RootPaneStyle style = getStyle(c);
		style.installOnComponent(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		RootPaneStyle style = getStyle(c);
		// super.paint is not called, so the style alone paints the root pane.
		style.paint(g, (JRootPane) c);
	}
}
