/*
 * Lays out a container like BorderLayout but lets any number of components share a region by
 * stacking them. NORTH components stack downward from the top, SOUTH components stack upward from
 * the bottom, WEST components go left to right and EAST components right to left between those
 * stacks. The one CENTER component fills what is left. Region names are kept per component in a
 * map that both the size calculation and layoutContainer read, with an absent or null name
 * counting as CENTER. main shows three demo frames.
 */
package com.galvovex.elecroc.common;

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

/**
 * This class implements the BorderLayout that constraints is String instead of
 * Object in BorderLayout
 */
public class BorderLayoutExt extends BorderLayout {
    /**
     * Region string for each component; one that was never added, or was added with a null name,
     * is treated as CENTER.
     */
    private Map<Component, String> constraints = new HashMap<Component, String>();

    public BorderLayoutExt(int hgap, int vgap) {
        super(hgap, vgap);
    }

    public BorderLayoutExt() {
        this(0, 0);
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        // The constraint is cast to String, so a non-String object throws ClassCastException while
        // null is accepted as CENTER.
        addLayoutComponent((String) constraints, comp);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // A second add for the same component replaces its region rather than adding an entry.
        synchronized (comp.getTreeLock()) {
            constraints.put(comp, name);
        }
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        synchronized (comp.getTreeLock()) {
            constraints.remove(comp);
        }
    }

    @Override
    public Object getConstraints(Component comp) {
        // null for any component never registered here.
        return constraints.get(comp);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return calcSize(parent, true);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return calcSize(parent, false);
    }

    /**
     * Adds up widths across the middle row and heights down the column. Example with hgap 10, vgap
     * 5, a CENTER of 80x30, one NORTH of 100x20 and one WEST of 40x30: width is 80 + (40 + 10) =
     * 130, which beats the NORTH width of 100; height is (20 + 5) + max(30, 30) = 55, and then the
     * insets are added.
     */
    private Dimension calcSize(Container parent, boolean minOrPref) {
        int hgap = getHgap();
        int vgap = getVgap();

        int horCompCount = 0;
        int verCompCount = 0;

        Dimension size = new Dimension();

        int centerWestEastMaxHei = 0;
        int northSouthMaxWid = 0;

        int n = parent.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component comp = parent.getComponent(i);
            if (comp.isVisible()) {
                String location = (String) getConstraints(comp);
                Dimension d = minOrPref ? comp.getMinimumSize() : comp.getPreferredSize();

                // The center adds its width with no gap; each WEST or EAST component adds its
                // width plus hgap, which becomes the gap beside the center.
                if (location == null || location.equals(CENTER)) {
                    horCompCount++;
                    verCompCount++;

                    size.width += d.width;

                    centerWestEastMaxHei = Math.max(centerWestEastMaxHei, d.height);
                } else if (location.equals(NORTH) || location.equals(SOUTH)) {
                    verCompCount++;

                    // Every NORTH or SOUTH component adds vgap, so the stacks above and below keep
                    // a gap from the middle row.
                    size.height += d.height + vgap;

                    northSouthMaxWid = Math.max(northSouthMaxWid, d.width);
                } else {
                    horCompCount++;

                    size.width += d.width + hgap;

                    centerWestEastMaxHei = Math.max(centerWestEastMaxHei, d.height);
                }
            }
        }

        // The overall width must hold the widest NORTH or SOUTH component, because those span the
        // full width.
        size.width = Math.max(size.width, northSouthMaxWid);
        // The middle row adds only its tallest member, since CENTER, WEST and EAST sit side by
        // side.
        size.height += centerWestEastMaxHei;

        Insets insets = parent.getInsets();
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;

        return size;
    }

    @Override
    public void layoutContainer(Container parent) {
        int hgap = getHgap();
        int vgap = getVgap();

        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int north = insets.top;
            int south = insets.bottom;
            int west = insets.left;
            int east = insets.right;
            Component center = null;

            // Bounds are computed from the actual size, not the preferred size, so components are
            // stretched or squeezed to fit.
            int parentWid = parent.getWidth();
            int parentHei = parent.getHeight();

            //handle components with CENTER, NORTH and SOUTH first
            int n = parent.getComponentCount();
            // NORTH and SOUTH are placed first because their totals fix the top and bottom edges
            // that WEST, EAST and CENTER use.
            for (int i = 0; i < n; i++) {
                Component comp = parent.getComponent(i);
                if (comp.isVisible()) {
                    String location = (String) getConstraints(comp);

                    if (location == null || location.equals(CENTER)) { //process CENTER component later
                        center = comp;
                    } else if (location.equals(NORTH)) {
                        Dimension prefd = comp.getPreferredSize();
                        // Each NORTH component spans the full inner width at its preferred height;
                        // north then moves down past it and one vgap.
                        comp.setBounds(insets.left, north, parentWid - insets.left - insets.right, prefd.height);
                        north += prefd.height + vgap;
                    } else if (location.equals(SOUTH)) {
                        Dimension prefd = comp.getPreferredSize();
                        // South counts up from the bottom inset, so the first SOUTH component
                        // added ends up lowest.
                        comp.setBounds(insets.left, parentHei - south - prefd.height, parentWid - insets.left - insets.right, prefd.height);
                        south += prefd.height + vgap;
                    }
                }

            }
            //handle components with WEST and EAST
            for (int i = 0; i < n; i++) {
                Component comp = parent.getComponent(i);
                if (comp.isVisible()) {
                    String location = (String) getConstraints(comp);

                    if (location != null) { //CENTER, NORTH, SOUTH is handled before
                        if (location.equals(WEST)) {
                            Dimension prefd = comp.getPreferredSize();
                            // Height runs from the last NORTH edge to the last SOUTH edge, which
                            // is only final once the first pass has ended.
                            comp.setBounds(west, north, prefd.width, parentHei - north - south);
                            west += prefd.width + hgap;
                        } else if (location.equals(EAST)) {
                            Dimension prefd = comp.getPreferredSize();
                            comp.setBounds(parentWid - east - prefd.width, north, prefd.width, parentHei - north - south);
                            // east grows leftward, so the first EAST component added sits at the
                            // right edge.
                            east += +prefd.width + hgap;
                        }
                    }
                }
            }
            //handle comonent with CENTER
            if (center != null) {
                // If several components are CENTER or unregistered, only the last visible one is
                // kept in center, and only it is given bounds here.
                center.setBounds(west, north, parentWid - west - east, parentHei - north - south);
            }
        }
    }

    /**
     * Builds three demo frames: one panel with stacks in all five regions, toolbars stacked at the
     * top of a text area, and a column of buttons beside a list.
     */
    public static void main(String args[]) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // build panel
        JPanel p = new JPanel(new BorderLayoutExt(10, 5));
        // Four NORTH, three SOUTH, two WEST and five EAST buttons show the stacking order in each
        // region.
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
        // build frame
        JFrame f = new JFrame();
        f.getContentPane().add(p, BorderLayout.CENTER);
        f.pack();
        f.setLocationRelativeTo(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);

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
        // build frame
        f = new JFrame();
        // Both toolbars use NORTH, so they stack instead of the second one replacing the first.
        f.getContentPane().setLayout(new BorderLayoutExt());
        f.getContentPane().add(toolbar1, BorderLayout.NORTH);
        f.getContentPane().add(toolbar2, BorderLayout.NORTH);
        f.getContentPane().add(new JScrollPane(new JTextArea(5, 10)), BorderLayout.CENTER);
        f.pack();
        f.setLocationRelativeTo(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);

        JPanel buttonPanel = new JPanel(new BorderLayoutExt(10, 10));
        buttonPanel.add(new JButton("Add"), BorderLayout.NORTH);
        buttonPanel.add(new JButton("Remove"), BorderLayout.NORTH);
        buttonPanel.add(new JButton("Edit"), BorderLayout.NORTH);
        f = new JFrame();

        ((JComponent) f.getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The frame keeps the standard BorderLayout, and buttonPanel in its EAST region stacks its
        // three buttons at the top.
        f.getContentPane().setLayout(new BorderLayout(10, 10));
        f.getContentPane().add(new JScrollPane(new JList()), BorderLayout.CENTER);
        f.getContentPane().add(buttonPanel, BorderLayout.EAST);
        f.pack();
        f.setLocationRelativeTo(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
    }
}
