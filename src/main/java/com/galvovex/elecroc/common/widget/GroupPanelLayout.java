/*
 * Stacks children vertically at full width, treating even indexes as headers and odd ones as
 * bodies even when some are hidden. Preferred size sums visible preferred heights, minimum size
 * counts headers only, and layoutContainer gives headers their preferred height and then grows or
 * shrinks the visible bodies to fill the rest.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * GroupPanel的布局：子组件依次为标题按钮、组内容、标题按钮、组内容……，自上而下排列，宽度撑满。
 * 标题按钮取其首选高度，多出的高度由展开（可见）的组内容平分；高度不足时各组内容按首选高度比例压缩。
 */
public class GroupPanelLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		int width = 0;
		int height = 0;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				width = Math.max(width, d.width);
				height += d.height;
			}
		}
		Insets insets = parent.getInsets();
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	/**
	 * 最小尺寸只保证标题按钮完整显示。
	 */
	public Dimension minimumLayoutSize(Container parent) {
		int width = 0;
		int height = 0;
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i += 2) {
			if (comps[i].isVisible()) {
				Dimension d = comps[i].getMinimumSize();
				width = Math.max(width, d.width);
				height += comps[i].getPreferredSize().height;
			}
		}
		Insets insets = parent.getInsets();
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;
		Component[] comps = parent.getComponents();

		int headerHeight = 0;
		int bodyPrefHeight = 0;
		int bodyCount = 0;
		for (int i = 0; i < comps.length; i++) {
			if (!comps[i].isVisible()) {
				continue;
			}
			int prefHeight = comps[i].getPreferredSize().height;
			if (i % 2 == 0) {
				headerHeight += prefHeight;
			} else {
				bodyPrefHeight += prefHeight;
				bodyCount++;
			}
		}

		// Clamped at zero, so when headers alone overflow the bodies shrink to no height rather
		// than a negative one.
		int bodySpace = Math.max(height - headerHeight, 0);
		int extra = bodySpace - bodyPrefHeight;
		int y = insets.top;
		int bodyIndex = 0;
		for (int i = 0; i < comps.length; i++) {
			Component c = comps[i];
			if (!c.isVisible()) {
				continue;
			}
			int h = c.getPreferredSize().height;
			if (i % 2 == 1) {
				// Example: extra 7 over three bodies gives 2, 2 and then 7 - 2 * 2 = 3 to the
				// last; bodyCount is at least 1 here, since only visible bodies reach this branch.
				if (extra >= 0) {
					// The last body takes the remainder, so the bodies fill the height exactly.
					h += bodyIndex == bodyCount - 1 ? extra - extra / bodyCount * (bodyCount - 1) : extra / bodyCount;
				} else if (bodyPrefHeight > 0) {
					// Scales by one ratio, e.g. bodies of 50 and 70 sharing 60 pixels get 25 and
					// 35; the long product avoids int overflow, and rounding down can leave a few
					// pixels unused.
					h = (int) ((long) h * bodySpace / bodyPrefHeight);
				}
				bodyIndex++;
			}
			c.setBounds(insets.left, y, width, h);
			y += h;
		}
	}
}
