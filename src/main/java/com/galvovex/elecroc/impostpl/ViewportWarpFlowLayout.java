/*
 * Lays out a container's children in rows from left to right. A row wraps when the next component
 * would pass the visible width of the enclosing JViewport; with no viewport ancestor, rows never
 * wrap on width. Positions are computed once into a cached map, which preferred-size, layout and
 * lookup calls reuse until an add, a remove or invalidateLayout clears it. When the container is a
 * SheetImposePane reporting more than one group start index, each such index forces a new row with
 * extra vertical space.
 */
package com.galvovex.elecroc.impostpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * 可视文本流布局管理器，如果父容器位于JViewport中，则按JViewport的可视宽度自动换行排列组件； 否则不换行。
 * 
 */
public class ViewportWarpFlowLayout implements LayoutManager2 {

	/**
	 * Cached bounds keyed by component; null means stale, and the next query rebuilds it, which is
	 * why every mutation callback resets it.
	 */
	private Map<Component, Rectangle> compBoundsMap = null;

	/**
	 * Space before the first column, between components and after the last one; it is also
	 * subtracted from the wrap width.
	 */
	private int hgap = 20;

	private int vgap = 20;

	/**
	 * 创建新的ViewportWarpFlowLayout
	 * 
	 * @param hgap
	 *            水平间隔
	 * @param vgap
	 *            垂直间隔
	 */
	public ViewportWarpFlowLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * 获取指定的组件的布局边界
	 */
	public Rectangle getComponentBounds(Container parent, Component c) {
		if (compBoundsMap == null) {
			calcComponentBounds(parent);
		}
		// Returns null for a component that was not a child when the cache was built.
		return compBoundsMap.get(c);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		compBoundsMap = null;
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		compBoundsMap = null;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		if (compBoundsMap == null) {
			calcComponentBounds(parent);
		}
		Dimension d = new Dimension();
		Iterator<Rectangle> iter = compBoundsMap.values().iterator();
		while (iter.hasNext()) {
			Rectangle bounds = iter.next();
			// Sizes include a trailing gap: a rightmost rectangle at x=20 with width 100 and hgap
			// 20 gives width 140 before insets; an empty container gives only the insets.
			d.width = Math.max(d.width, bounds.x + bounds.width + hgap);
			d.height = Math.max(d.height, bounds.y + bounds.height + vgap);
		}
		Insets insets = parent.getInsets();
		d.width += insets.left + insets.right;
		d.height += insets.top + insets.bottom;
		return d;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		if (compBoundsMap == null) {
			calcComponentBounds(parent);
		}
		// Applies the cached rectangles, so a change in viewport width moves nothing until
		// invalidateLayout clears the cache.
		Iterator<Map.Entry<Component, Rectangle>> iter = compBoundsMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Component, Rectangle> entry = iter.next();
			Component c = entry.getKey();
			Rectangle bounds = entry.getValue();
			c.setBounds(bounds);
		}
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		compBoundsMap = null;
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	@Override
	public void invalidateLayout(Container target) {
		compBoundsMap = null;
	}

	private void calcComponentBounds(Container parent) {

		// 获取分组开始索引集合
		Set<Integer> groupIndexSet = null;
		if (parent instanceof SheetImposePane) {
			groupIndexSet = ((SheetImposePane) parent).getGroupStartIndexSet();
		}
		// Containers other than SheetImposePane get an empty set, so they never get forced group
		// breaks.
		if (groupIndexSet == null) {
			groupIndexSet = Collections.emptySet();
		}

		compBoundsMap = new HashMap<Component, Rectangle>();

		Insets insets = parent.getInsets();

		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, parent);

		// Wrap limit for a component's right edge: extent 500, hgap 20 and right inset 0 give 480;
		// Integer.MAX_VALUE keeps everything on one row apart from group breaks.
		int wid = viewport == null ? Integer.MAX_VALUE : viewport.getExtentSize().width - hgap - insets.right;

		int x = insets.left + hgap;
		int y = insets.top + vgap;
		int rowh = 0;
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++) {
			Component c = parent.getComponent(i);
			Dimension d = c.getPreferredSize();

			// Group breaks apply only with at least two groups, so a single group lays out as a
			// plain flow.
			boolean startNewGroup = (groupIndexSet.size() > 1 && groupIndexSet.contains(i));

			// && binds tighter than ||; rowh > 0 keeps an over-wide first component on the current
			// row instead of leaving an empty row.
			if (x + d.width > wid && rowh > 0 || startNewGroup) {
				x = insets.left + hgap;
				if (startNewGroup) {
					if (i > 0) {
						// A later group starts three vgaps below the previous row, while a group
						// at index 0 just adds one vgap, so the first row starts at top + 2*vgap.
						y += rowh + vgap * 3;
					} else {
						y += rowh + vgap;
					}
				} else {
					y += rowh + vgap;
				}

				rowh = 0;

			}

			compBoundsMap.put(c, new Rectangle(x, y, d.width, d.height));

			x += d.width + hgap;
			// rowh tracks the tallest component so the next row clears it.
			rowh = Math.max(rowh, d.height);
		}

	}

}
