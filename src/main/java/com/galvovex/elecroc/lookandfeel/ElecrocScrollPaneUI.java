/*
 * Styles a scroll pane with the ScrollPaneStyle named DefaultScrollPaneStyle and, after the normal
 * painting, fills one gap for tables. When a table's column header is shown, the upper trailing
 * corner is empty and the vertical scroll bar is visible, the strip above the scroll bar is
 * painted with a table header background skin.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.ScrollPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollPaneUI;

/**
 * 滚动面板外观设计
 */
public class ElecrocScrollPaneUI extends BasicScrollPaneUI implements UIWithStyle<ScrollPaneStyle> {
	/**
	 * Created on first use and shared by every instance of this UI.
	 */
	private static Skin tableHeaderCellSkin;

	public static ComponentUI createUI(JComponent x) {
		return new ElecrocScrollPaneUI();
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
	 * 获取滚动面板样式
	 */
	@Override
	public ScrollPaneStyle getStyle(JComponent c) {
		return (ScrollPaneStyle) StyleManager.getStyle(c, "DefaultScrollPaneStyle");
	}

	/**
	 * 安装样式
	 */
	@Override
	public void installStyle(JComponent c) {
		ScrollPaneStyle style = getStyle(c);
		style.installOnComponent(c);
	}

	public void paint(Graphics g, JComponent c) {
		// Runs first, so the header patch is painted over the basic background.
		super.paint(g, c);

		if (scrollpane.getViewport().getView() instanceof JTable) {
			Component corner = scrollpane.getCorner(ScrollPaneConstants.UPPER_TRAILING_CORNER);
			JViewport header = scrollpane.getColumnHeader();
			JScrollBar verScrollBar = scrollpane.getVerticalScrollBar();

			// 表格有列头但右上角没有组件时，用表头背景填充竖直滚动条上方的空白
			if (header != null && corner == null&&verScrollBar.isVisible()) {
				// The patch spans the scroll bar's width at the header's row, e.g. a bar at x 380
				// and 17 wide with a header at y 0 and 24 high gives the rectangle (380, 0, 17,
				// 24).
				int x = verScrollBar.getX();
				int y = header.getY();
				int wid = verScrollBar.getWidth();
				int hei = header.getHeight();

				if (tableHeaderCellSkin == null) {
					tableHeaderCellSkin = new Skin("table_header_bg.png",0,1,4,1);
				}
				tableHeaderCellSkin.draw(scrollpane, g, x, y, wid, hei);
			}
		}
	}
}
