/*
 * Wraps a JTable in a scroll pane inside a panel laid out by PreferTableLayout. That layout gives
 * the scroll pane the full width but only as much height as the table, its header and the scroll
 * pane insets need. If the container is shorter, the scroll pane gets the container's height and
 * the viewport scrolls. The layout only looks at the first child, and its height calculation
 * expects that child to be a JScrollPane whose view is a JTable.
 */
package com.galvovex.elecroc.common.widget.plaf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

public class ECTablePane extends JPanel {
	private JScrollPane scrollPane;

	/**
	 * Instances are built through createTablePane or by subclasses.
	 */
	protected ECTablePane(JTable table) {
		super(new PreferTableLayout());
		scrollPane = new JScrollPane(table);
		this.add(scrollPane);
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public static JPanel createTablePane(JTable table) {
		return new ECTablePane(table);
	}

	/**
	 * 表格布局 充分使数据面板显示完全
	 * 
	 */
	public static class PreferTableLayout implements LayoutManager2, Serializable {

		public PreferTableLayout() {

		}

		public void addLayoutComponent(Component comp, Object constraints) {
		}

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension minimumLayoutSize(Container target) {
			Dimension dim;
			// Child list and sizes are read under the AWT tree lock, so they stay consistent while
			// other threads change the hierarchy.
			synchronized (target.getTreeLock()) {
				dim = new Dimension(0, 0);
				Component comp = target.getComponentCount() > 0 ? target.getComponent(0) : null;
				if (comp != null && comp.isVisible()) {
					Dimension d = comp.getMinimumSize();
					dim.width = d.width;
					dim.height = d.height;
				}

				Insets insets = target.getInsets();
				dim.width += insets.left + insets.right;
				dim.height += insets.top + insets.bottom;

			}

			return dim;
		}

		public Dimension preferredLayoutSize(Container target) {
			Dimension dim;
			synchronized (target.getTreeLock()) {
				dim = new Dimension(0, 0);
				Component comp = target.getComponentCount() > 0 ? target
						.getComponent(0) : null;
				if (comp != null && comp.isVisible()) {
					Dimension d = comp.getPreferredSize();
					dim.width = d.width;
					dim.height = d.height;
				}

				Insets insets = target.getInsets();
				dim.width += insets.left + insets.right;
				dim.height += insets.top + insets.bottom;

			}
			return dim;
		}

		public Dimension maximumLayoutSize(Container target) {
			return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		}

		public float getLayoutAlignmentX(Container parent) {
			return 0.5f;
		}

		public float getLayoutAlignmentY(Container parent) {
			return 0.5f;
		}

		public void invalidateLayout(Container target) {
		}

		/**
		 * Sizes the first child to the full inner width and to the smaller of its needed height
		 * and the inner height, e.g. need 122 in 300 gives 122, need 122 in 80 gives 80.
		 */
		public void layoutContainer(Container target) {
			synchronized (target.getTreeLock()) {
				Component comp = target.getComponentCount() > 0 ? target
						.getComponent(0) : null;

				Insets insets = target.getInsets();
				if (comp != null && comp.isVisible()) {
					int height = Math.min(getCompPrefferredHeight(comp),
							target.getHeight() - insets.top - insets.bottom);
					comp.setBounds(insets.left, insets.top, target.getWidth()
							- insets.left - insets.right, height);
				}
			}
		}

		/**
		 * Height that shows every row with no empty viewport space, e.g. table 100 + header 20 +
		 * insets 1 and 1 = 122. A first child that is not a JScrollPane holding a JTable throws
		 * ClassCastException here.
		 */
		private int getCompPrefferredHeight(Component comp) {
			JScrollPane scrollPane = (JScrollPane) comp;
			JViewport viewport = scrollPane.getViewport();
			JTable table = (JTable) viewport.getView();
			Insets scrollPaneInsets = scrollPane.getInsets();

			return table.getPreferredSize().height
					+ table.getTableHeader().getPreferredSize().height
					+ scrollPaneInsets.top + scrollPaneInsets.bottom;
		}

		/**
		 * Returns the name of this object.
		 * 
		 * @return the class name of this layout
		 */
		@Override
		public String toString() {
			return getClass().getName();
		}

	}
}
