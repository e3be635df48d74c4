/*
 * Lays out any number of components per border region: north components stack downward from the
 * top, south ones upward from the bottom, west ones left to right, east ones right to left, and
 * the center component fills what is left. Each component's region is kept in a map filled by the
 * add calls and cleared on removal; calcSize reads it for sizes, and layoutContainer reads it in
 * two passes, north and south first so that west, east and center get the height between them. A
 * component with no recorded region is treated as center.
 */
package com.galvovex.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * A {@link BorderLayout} that allows several components per location:
 * 'North' and 'South' components are stacked vertically, 'West' and 'East'
 * components are placed one after another horizontally, and the 'Center'
 * component takes the remaining space.
 * 
 */
public class BorderLayoutExt extends BorderLayout {
	/**
	 * Maps each added component to its region string; re-adding a component replaces its earlier
	 * region, and null is stored when none is given.
	 */
	private Map<Component, String> constraints = null;

	/**
	 * Constructs a border layout with no horizontal or vertical padding.
	 */
	public BorderLayoutExt() {
		this(0, 0);
	}

	/**
	 * Constructs a border layout specifying the horizontal and vertical padding
	 * for its laid out components.
	 * 
	 * 
	 * @param hgap
	 *            Horizontal padding between components.
	 * @param vgap
	 *            Vertical padding between components.
	 */
	public BorderLayoutExt(int hgap, int vgap) {
		super(hgap, vgap);

		this.constraints = new HashMap<Component, String>();
	}

	/**
	 * Adds the specified component to this layout with the specified constraint
	 * object. Internally the constraints are cast to {@link String} and the
	 * control is passed to {@link #addLayoutComponent(String, Component)}.
	 */
	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// A non-String constraint makes this cast throw ClassCastException.
		this.addLayoutComponent((String) constraints, comp);
	}

	/**
	 * Adds the specified component to the layout, using the specified
	 * constraint object.
	 * 
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Guarded by the AWT tree lock, the same lock layoutContainer holds while it reads the
		// map.
		synchronized (comp.getTreeLock()) {
			this.constraints.put(comp, name);
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		synchronized (comp.getTreeLock()) {
			this.constraints.remove(comp);
		}
	}

	@Override
	public Object getConstraints(Component comp) {
		return this.constraints.get(comp);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return this.calcSize(parent, true);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return this.calcSize(parent, false);
	}

	private Dimension calcSize(Container parent, boolean minOrPref) {
		int hgap = this.getHgap();
		int vgap = this.getVgap();
		int horCompCount = 0;
		int verCompCount = 0;

		Dimension size = new Dimension();
		int centerWestEastMaxHei = 0;
		int northSouthMaxWid = 0;

		for (int i = 0, n = parent.getComponentCount(); i < n; i++) {
			Component comp = parent.getComponent(i);
			// Only visible components count; hidden ones take no space.
			if (comp.isVisible()) {
				String location = (String) this.getConstraints(comp);

				Dimension d = (minOrPref) ? comp.getMinimumSize() : comp
						.getPreferredSize();

				// Center, null, west and east components share one horizontal row: their widths
				// add up, with one hgap after each west or east component, and the row height is
				// the tallest of them.
				if ((location == null) || (!location.equals(NORTH)
						&& !location.equals(SOUTH))) {
					horCompCount++;
					if ((location == null) || (location.equals(CENTER))) {
						verCompCount++;
						size.width += d.width;
						centerWestEastMaxHei = Math.max(centerWestEastMaxHei,
								d.height);
					} else {
						size.width += d.width + hgap;
						centerWestEastMaxHei = Math.max(centerWestEastMaxHei,
								d.height);
					}
				} else {
					// North and south components stack vertically, each adding its height plus one
					// vgap, and the widest of them sets a lower bound for the total width.
					verCompCount++;
					size.height += d.height + vgap;
					northSouthMaxWid = Math.max(northSouthMaxWid, d.width);
				}
			}
		}

		// Example with hgap 10 and vgap 5: a 60-wide west, a 100-wide center and a 120-wide north
		// give width max(60+10+100, 120) = 170; heights of 30 for north, 40 for west and 50 for
		// center give 30+5+50 = 85, before insets.
		size.width = Math.max(size.width, northSouthMaxWid);
		size.height += centerWestEastMaxHei;

		Insets insets = parent.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;

		return size;
	}

	@Override
	public void layoutContainer(Container parent) {
		int hgap = this.getHgap();
		int vgap = this.getVgap();

		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int top = insets.top;
			int bottom = insets.bottom;
			int left = insets.left;
			int right = insets.right;

			Component center = null;
			int parentWid = parent.getWidth();
			int parentHei = parent.getHeight();

			// First pass: north and south components take their preferred heights at full inner
			// width, moving top down and bottom up so the next pass knows the band that remains.
			for (int i = 0, n = parent.getComponentCount(); i < n; i++) {
				Component comp = parent.getComponent(i);
				if (comp.isVisible()) {
					String location = (String) this.getConstraints(comp);
					if ((location == null) || (location.equals(CENTER))) {
						// When several visible components are center or unplaced, the last one in
						// container order is the one kept here and laid out.
						center = comp;
					} else if (location.equals(NORTH)) {
						Dimension prefd = comp.getPreferredSize();
						comp.setBounds(insets.left, top, parentWid
								- insets.left - insets.right, prefd.height);
						top += prefd.height + vgap;
					} else if (location.equals(SOUTH)) {
						Dimension prefd = comp.getPreferredSize();
						// The first south component sits at the very bottom and later ones stack
						// above it, each separated by vgap.
						comp.setBounds(insets.left, parentHei - bottom
								- prefd.height, parentWid - insets.left
								- insets.right, prefd.height);
						bottom += prefd.height + vgap;
					}
				}
			}

			// Second pass: west and east components get their preferred widths and the full height
			// between the north and south stacks.
			for (int i = 0, n = parent.getComponentCount(); i < n; i++) {
				Component comp = parent.getComponent(i);
				if (comp.isVisible()) {
					String location = (String) this.getConstraints(comp);
					// Center and unplaced components are skipped here; the center was already
					// captured in the first pass.
					if (location == null) {
					} else if (location.equals(WEST)) {
						Dimension prefd = comp.getPreferredSize();
						comp.setBounds(left, top, prefd.width, parentHei - top
								- bottom);
						left += prefd.width + hgap;
					} else if (location.equals(EAST)) {
						Dimension prefd = comp.getPreferredSize();
						comp.setBounds(parentWid - right - prefd.width, top,
								prefd.width, parentHei - top - bottom);
						right += prefd.width + hgap;
					}
				}
			}
			if (center != null) {
				// The center gets the rectangle left between all four stacks; its width or height
				// comes out negative when the stacks exceed the container.
				center.setBounds(left, top, parentWid - left - right, parentHei
						- top - bottom);
			}
		}
	}

	/**
	 * Opens three demo frames: a panel using every region with several components each, two
	 * toolbars stacked in the north above a text area, and a column of buttons stacked in the
	 * north of a panel placed east of a list.
	 */
	public static void main(String[] args) {
		{
			try {
				UIManager.setLookAndFeel(UIManager
						.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			JPanel p = new JPanel(new BorderLayoutExt(10, 5));
			p.add(new JButton("Center"), BorderLayout.CENTER);
			p.add(new JButton("North-1"), BorderLayout.NORTH);
			p.add(new JButton("North-2"), BorderLayout.NORTH);
			p.add(new JButton("North-3"), BorderLayout.NORTH);
			p.add(new JButton("North-4"), BorderLayout.NORTH);
			p.add(new JButton("South-1"), BorderLayout.SOUTH);
			p.add(new JButton("South-2"), BorderLayout.SOUTH);
			p.add(new JButton("South-3"), BorderLayout.SOUTH);
			p.add(new JButton("West-1"), BorderLayout.WEST);
			p.add(new JButton("West-2"), BorderLayout.WEST);
			p.add(new JButton("East-1"), BorderLayout.EAST);
			p.add(new JButton("East-2"), BorderLayout.EAST);
			p.add(new JButton("East-3"), BorderLayout.EAST);
			p.add(new JButton("East-4"), BorderLayout.EAST);
			p.add(new JButton("East-5"), BorderLayout.EAST);

			JFrame f = new JFrame();
			f.getContentPane().add(p, BorderLayout.CENTER);
			f.pack();
			f.setLocationRelativeTo(null);
			f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			f.setVisible(true);
		}
		{
			JToolBar toolbar1 = new JToolBar();
			JToolBar toolbar2 = new JToolBar();
			toolbar1.add(new JButton("Button1-1"));
			toolbar1.add(new JButton("Button1-2"));
			toolbar1.add(new JButton("Button1-3"));
			toolbar1.add(new JButton("Button1-4"));
			toolbar1.add(new JButton("Button1-5"));
			toolbar2.add(new JButton("Button2-1"));
			toolbar2.add(new JButton("Button2-2"));
			toolbar2.add(new JButton("Button2-3"));
			toolbar2.add(new JButton("Button2-4"));

			JFrame f = new JFrame();
			f.getContentPane().setLayout(new BorderLayoutExt());
			f.getContentPane().add(toolbar1, BorderLayout.NORTH);
			f.getContentPane().add(toolbar2, BorderLayout.NORTH);
			f.getContentPane().add(new JScrollPane(new JTextArea(5, 10)),
					BorderLayout.CENTER);

			f.pack();
			f.setLocationRelativeTo(null);
			f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			f.setVisible(true);
		}

		{
			JPanel buttonPanel = new JPanel(new BorderLayoutExt(10, 10));
			buttonPanel.add(new JButton("Add"), BorderLayout.NORTH);
			buttonPanel.add(new JButton("Remove"), BorderLayout.NORTH);
			buttonPanel.add(new JButton("Edit"), BorderLayout.NORTH);

			JFrame f = new JFrame();
			((JComponent) f.getContentPane()).setBorder(
					BorderFactory.createEmptyBorder(10, 10, 10, 10));
			f.getContentPane().setLayout(new BorderLayout(10, 10));
			f.getContentPane().add(new JScrollPane(new JList()),
					BorderLayout.CENTER);
			f.getContentPane().add(buttonPanel, BorderLayout.EAST);

			f.pack();
			f.setLocationRelativeTo(null);
			f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			f.setVisible(true);
		}

	}
}
