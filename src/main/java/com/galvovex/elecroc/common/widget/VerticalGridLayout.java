/*
 * Lays out the parent's components in a grid filled column by column. Each column is filled from
 * top to bottom before the next column starts, and every cell gets the same size.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * 与GridLayout相同的网格布局，但组件按列依次排列：先从上到下排满第一列，再排下一列。
 * 如new VerticalGridLayout(10, 0)每列10个组件，列数随组件数增加。
 */
public class VerticalGridLayout extends GridLayout {

	public VerticalGridLayout(int rows, int cols) {
		super(rows, cols);
	}

	public VerticalGridLayout(int rows, int cols, int hgap, int vgap) {
		super(rows, cols, hgap, vgap);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			int n = parent.getComponentCount();
			if (n == 0) {
				return;
			}
			int rows = getRows();
			int cols = getColumns();
			// A positive row count fixes the rows and derives the columns by rounding up, so 25
			// components in 10 rows give 3 columns. Otherwise the columns are fixed and the rows
			// are derived the same way.
			if (rows > 0) {
				cols = (n + rows - 1) / rows;
			} else {
				rows = (n + cols - 1) / cols;
			}
			Insets insets = parent.getInsets();
			int hgap = getHgap();
			int vgap = getVgap();
			// Gaps are subtracted before the integer division, so any leftover pixels stay unused
			// at the right and bottom edges.
			int w = (parent.getWidth() - insets.left - insets.right - (cols - 1) * hgap) / cols;
			int h = (parent.getHeight() - insets.top - insets.bottom - (rows - 1) * vgap) / rows;
			for (int i = 0; i < n; i++) {
				int col = i / rows;
				int row = i % rows;
				Component c = parent.getComponent(i);
				c.setBounds(insets.left + col * (w + hgap), insets.top + row * (h + vgap), w, h);
			}
		}
	}
}
