/*
 * Lays out components in one row aligned to the container's right inner edge, with a fixed gap
 * between neighbours. Buttons fill the full inner height and share any width shortfall, but never
 * drop below 60 pixels. Other components keep their preferred size and are centred vertically.
 */
package com.galvovex.elecroc.framework;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;

/**
 * <p>Title: ToolBoxLayoutManager</p> 
 */

class ToolBoxLayoutManager implements LayoutManager {

	private int hgap;

	public ToolBoxLayoutManager(int hgap) {
		this.hgap = hgap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void layoutContainer(Container parent) {

		Insets insets = parent.getInsets();
		int n = parent.getComponentCount();
		int parentWidth = parent.getWidth() - insets.left - insets.right;
		int parentHeight = parent.getHeight() - insets.top - insets.bottom;

		Dimension prefSize = this.preferredLayoutSize(parent);

		int shrink = 0;
		if (parentWidth < prefSize.width) {
			int buttonCount = 0;
			for (int i = 0; i < n; i++) {
				Component comp = parent.getComponent(i);
				if (comp instanceof AbstractButton)
					buttonCount++;
			}
			// The shortfall is split evenly over the buttons plus one pixel: preferred 400,
			// available 340 and 3 buttons give 60 / 3 + 1 = 21 pixels off each.
			shrink = (prefSize.width - parentWidth) / buttonCount + 1;
		}

		int x = insets.left + parentWidth;

		// lay out from the right edge towards the left
		for (int i = n - 1; i >= 0; i--) {
			int wid;
			Component comp = parent.getComponent(i);
			Dimension d = comp.getPreferredSize();
			wid = d.width;
			int y = insets.top;
			int hei = parentHeight;
			if (comp instanceof AbstractButton) {
				wid = Math.max(60, wid - shrink);
			} else {
				y = (parentHeight - d.height) / 2 + insets.top;
				hei = d.height;
			}
			x -= wid;
			comp.setBounds(x, y, wid, hei);
			x -= hgap;
		}
	}

	/**
	 * Minimum equals preferred, so the container asks for the full unshrunk width.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension size = new Dimension(0, 0);
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++) {
			Component comp = parent.getComponent(i);
			Dimension prefSize = comp.getPreferredSize();
			size.width += prefSize.width;
			size.height = Math.max(size.height, prefSize.height);
		}
		// Gaps sit only between components, so five components with a gap of 5 add 20 pixels.
		size.width += Math.max(0, n - 1) * hgap;
		return size;
	}

	public void removeLayoutComponent(Component comp) {
	}

}
