/*
 * Dialog with a source list and a target list between which the user moves items one at a time or
 * all at once, using the middle buttons or a double-click. setSource fills the left list. The
 * button listeners move items through IconTextList's add and remove methods, then call
 * updateBtnStatus to enable buttons and scroll to the selection. OK or Cancel records the choice
 * in okReturn and disposes the dialog, after which the caller reads isOkReturn and getTarget. The
 * inner FlowLayout2 gives the two lists equal width on either side of a fixed-width button column.
 */
package com.galvovex.swing.list;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * 列表选项对话框
 */
public class ListChooser extends JDialog
{
    private static final long serialVersionUID = -4521281442461626935L;
    /**
     * Loaded once when the class initialises, from item.gif next to this class, and shared as the
     * icon of every source item.
     */
    private static final Image IMG = new ImageIcon(ListChooser.class
            .getResource("item.gif")).getImage();

    private IconTextList sourceList = new IconTextList();
    private IconTextList targetList = new IconTextList();
    private JButton addBtn = new JButton();
    private JButton addAllBtn = new JButton();
    private JButton removeBtn = new JButton();
    private JButton removeAllBtn = new JButton();
    private JButton okBtn = new JButton();
    private JButton cancelBtn = new JButton();
    /**
     * Set only by OK and Cancel; closing the window any other way leaves it unchanged, so it stays
     * false unless OK was pressed.
     */
    private boolean okReturn = false;

    public ListChooser(final Frame owner, final String title, final boolean modal)
    {
        super(owner, title, modal);
        initComponents();
        initListeners();
    }

    public ListChooser(final Dialog owner, final String title, final boolean modal)
    {
        super(owner, title, modal);
        initComponents();
        initListeners();
    }

    /**
     * Clears only the source list, and anything already in the target list stays. Items are added
     * in the given order, so callers sort beforehand if they want a sorted list.
     */
    public void setSource(final String[] str)
    {
        sourceList.emptyList();
        for (int i = 0; i < str.length; i++) {
            sourceList.addItem(new IconTextItem(IMG, str[i]));
        }
        // The first item starts selected so that > works at once; for an empty array JList ignores
        // this index.
        sourceList.setSelectedIndex(0);
    }

    public boolean isOkReturn()
    {
        return this.okReturn;
    }

    /**
     * Returns the text of each target item in the order shown, or an empty array if nothing was
     * chosen; the list data can still be read after the dialog is disposed.
     */
    public String[] getTarget()
    {
        final String[] s = new String[targetList.getItemCount()];
        for (int i = 0; i < s.length; i++) {
            s[i] = targetList.getItem(i).toString();
        }
        return s;
    }

    private void initComponents()
    {
        setPreferredSize(new Dimension(400, 320));

        final JPanel movePanel = new JPanel();
        // FlowLayout2 uses the center component's current width, not its preferred one, so this 60
        // fixes the button column width. With FlowLayout's default gap of 5, one 47-wide button
        // plus gaps needs 57 and two need 109, so the four buttons stack vertically.
        movePanel.setSize(60, 1);
        addBtn.setPreferredSize(new Dimension(47, 25));
        addBtn.setText(">");
        addBtn.setFocusable(false);
        movePanel.add(addBtn);

        addAllBtn.setPreferredSize(new Dimension(47, 25));
        addAllBtn.setText(">>");
        addAllBtn.setFocusable(false);
        movePanel.add(addAllBtn);

        removeBtn.setPreferredSize(new Dimension(47, 25));
        removeBtn.setText("<");
        removeBtn.setFocusable(false);
        movePanel.add(removeBtn);

        removeAllBtn.setPreferredSize(new Dimension(47, 25));
        removeAllBtn.setText("<<");
        removeAllBtn.setFocusable(false);
        movePanel.add(removeAllBtn);

        final JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new FlowLayout2());
        // Single selection matches the buttons, which move only the item at getSelectedIndex.
        sourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The string constraint is passed to FlowLayout2.addLayoutComponent, which stores the
        // component in its left, center or right slot.
        contentPanel.add(new JScrollPane(sourceList), FlowLayout2.LEFT);
        contentPanel.add(movePanel, FlowLayout2.CENTER);
        targetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        contentPanel.add(new JScrollPane(targetList), FlowLayout2.RIGHT);

        final JPanel controlPanel = new JPanel();
        okBtn.setText("OK");
        cancelBtn.setText("Cancel");
        controlPanel.add(okBtn);
        controlPanel.add(cancelBtn);

        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(controlPanel, BorderLayout.SOUTH);

        // The remove buttons start disabled because the target list begins empty; the add buttons
        // stay enabled until updateBtnStatus first runs.
        removeBtn.setEnabled(false);
        removeAllBtn.setEnabled(false);
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okBtn);
        pack();
    }

    private void initListeners()
    {
        // 双击项目时
        sourceList.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e)
            {
                // Only the second press of a double-click acts, by clicking > to move the current
                // selection.
                if (e.getClickCount() != 2) {
                    return;
                }
                addBtn.doClick();
            }
        });
        // A double-click in the target list moves its selection back through <.
        targetList.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e)
            {
                if (e.getClickCount() != 2) {
                    return;
                }
                removeBtn.doClick();
            }
        });

        addBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                final int index = sourceList.getSelectedIndex();
                // Nothing selected means nothing to move.
                if (index == -1) {
                    return;
                }

                targetList.addItem(sourceList.getSelectedValue());
                sourceList.removeItem(index);

                // Keeps the selection at the same position, clamped to the new last item: removing
                // index 2 of 3 leaves 2 items and selects index 1, and an empty list gets index 0,
                // which JList ignores.
                sourceList.setSelectedIndex(Math.max(0, Math.min(index, sourceList
                        .getItemCount() - 1)));
                // Selects the item just appended at the end of the target list.
                targetList.setSelectedIndex(targetList.getItemCount() - 1);

                updateBtnStatus();
            }
        });

        addAllBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // Always moves the head item, so the target receives the items in source order.
                while (sourceList.getItemCount() != 0) {
                    targetList.addItem(sourceList.getItem(0));
                    sourceList.removeItem(0);
                }

                targetList.setSelectedIndex(targetList.getItemCount() - 1);

                updateBtnStatus();
            }
        });

        removeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                final int index = targetList.getSelectedIndex();
                if (index == -1) {
                    return;
                }

                sourceList.addItem(targetList.getSelectedValue());
                targetList.removeItem(index);

                // Same clamping as for >, applied to the target list.
                targetList.setSelectedIndex(Math.max(0, Math.min(index, targetList
                        .getItemCount() - 1)));
                sourceList.setSelectedIndex(sourceList.getItemCount() - 1);

                updateBtnStatus();
            }
        });

        removeAllBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                while (targetList.getItemCount() != 0) {
                    sourceList.addItem(targetList.getItem(0));
                    targetList.removeItem(0);
                }

                // Selects the last item moved back.
                sourceList.setSelectedIndex(sourceList.getItemCount() - 1);

                updateBtnStatus();
            }
        });

        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e)
            {
                okReturn = true;
                // Disposing a modal dialog returns control to the caller of setVisible(true),
                // which can then read okReturn.
                ListChooser.this.dispose();
            }
        });
        cancelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e)
            {
                okReturn = false;
                ListChooser.this.dispose();
            }
        });
    }

    // 根据列表框的项目数量, 设置 > < 按钮的可用性
    private void updateBtnStatus()
    {
        // Each direction is enabled only while the list it moves items out of still has items.
        addBtn.setEnabled(sourceList.getItemCount() != 0);
        addAllBtn.setEnabled(sourceList.getItemCount() != 0);
        removeBtn.setEnabled(targetList.getItemCount() != 0);
        removeAllBtn.setEnabled(targetList.getItemCount() != 0);

        // Must run after the listeners have set the selection, so the newly selected rows scroll
        // into view; index -1 has no cell bounds and leaves the scroll position alone.
        sourceList.ensureIndexIsVisible(sourceList.getSelectedIndex());
        targetList.ensureIndexIsVisible(targetList.getSelectedIndex());
    }

    // 左右组件等宽, 中间组件保持自身宽度并居中
    class FlowLayout2 implements LayoutManager, Serializable
    {
        private static final long serialVersionUID = -5836963693549435988L;
        public static final String LEFT = "LEFT";
        public static final String CENTER = "CENTER";
        public static final String RIGHT = "RIGHT";
        /**
         * Filled by addLayoutComponent from the constraint names; other names are ignored, and
         * removeLayoutComponent does not clear a slot.
         */
        private Component leftComponent, centerComponent, rightComponent;

        private int hgap;
        private int vgap;

        public FlowLayout2()
        {
            this(5, 5);
        }

        public FlowLayout2(final int hgap, final int vgap)
        {
            this.hgap = hgap;
            this.vgap = vgap;
        }

        public int getHgap()
        {
            return hgap;
        }

        public void setHgap(final int hgap)
        {
            this.hgap = hgap;
        }

        public void setVgap(final int vgap)
        {
            this.vgap = vgap;
        }

        public int getVgap()
        {
            return vgap;
        }

        @Override
        public void addLayoutComponent(final String name, final Component comp)
        {
            if (name.equals(LEFT)) {
                leftComponent = comp;
            } else if (name.equals(CENTER)) {
                centerComponent = comp;
            } else if (name.equals(RIGHT)) {
                rightComponent = comp;
            }
        }

        @Override
        public void removeLayoutComponent(final Component comp)
        {
        }

        @Override
        public Dimension preferredLayoutSize(final Container target)
        {
            // Sums every child's preferred width and takes the tallest height, then adds insets,
            // four horizontal gaps (two outer, two between columns) and two vertical ones; e.g.
            // widths 100, 60 and 100 with height 200, no insets and gaps of 5 give 280 by 210.
            synchronized (target.getTreeLock()) {
                final Dimension dim = new Dimension(0, 0);
                final int nmembers = target.getComponentCount();

                for (int i = 0; i < nmembers; i++) {
                    final Component m = target.getComponent(i);
                    final Dimension d = m.getPreferredSize();
                    dim.height = Math.max(dim.height, d.height);
                    dim.width += d.width;
                }

                final Insets insets = target.getInsets();
                dim.width += insets.left + insets.right + hgap * 4;
                dim.height += insets.top + insets.bottom + vgap * 2;
                return dim;
            }
        }

        @Override
        public Dimension minimumLayoutSize(final Container target)
        {
            // Minimum equals preferred, so the layout never asks for less than the full row.
            return preferredLayoutSize(target);
        }

        @Override
        public void layoutContainer(final Container target)
        {
            synchronized (target.getTreeLock()) {
                final Insets insets = target.getInsets();

                // All three slots must have been filled before layout runs.
                final int centerWidth = centerComponent.getWidth();
                int x = insets.left + hgap;
                int y = insets.top + vgap;

                // Every column gets the full inner height minus the top and bottom gaps.
                final int h = target.getHeight() - insets.top - insets.bottom - vgap * 2;
                final int w = target.getWidth() - insets.right - insets.left - hgap * 2;
                // The space left after the center column and its two gaps is split evenly; e.g.
                // width 390, no insets and gaps of 5 give w = 380 and wlr = (380 - 60 - 10) / 2 =
                // 155, placing left at 5, center at 165 and right at 230. An odd remainder is
                // dropped by integer division.
                final int wlr = (w - centerWidth - hgap * 2) / 2;

                leftComponent.setBounds(x, y, wlr, h);
                x += wlr + hgap;

                centerComponent.setBounds(x, y, centerWidth, h);
                x += centerWidth + hgap;

                rightComponent.setBounds(x, y, wlr, h);
            }
        }
    }
}
