/*
 * Restyles a Metal combo box as a flat tool-panel control with a white background, a rounded
 * one-pixel border, a translucent white highlight and a borderless arrow button. Hover state is
 * kept in the combo's "MouseEntered" client property. One shared mouse listener on both the combo
 * and its arrow button sets and clears that property. The border and paint code read it together
 * with popup visibility, so either one switches the control to its highlighted look.
 */
package com.galvovex.elecroc.framework.workplace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

class ToolPanelComboBoxUI extends MetalComboBoxUI {

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        comboBox.setBackground(Color.white);
        comboBox.setBorder(new AbstractBorder() {
            @Override
            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
                JComboBox cb = (JComboBox) c;
                // The border is light blue only while the pointer is outside and the popup is
                // closed; hovering or an open popup turns it gray.
                if (!Boolean.TRUE.equals(cb.getClientProperty("MouseEntered")) && !cb.isPopupVisible()) {
                    g.setColor(new Color(163, 194, 220));
                } else {
                    g.setColor(Color.GRAY);
                }
                Graphics2D g2d = (Graphics2D) g.create();
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // Width and height are reduced by one so the right and bottom edges of the
                // 5-pixel-arc outline fall inside the component.
                g.drawRoundRect(x, y, width - 1, height - 1, 5, 5);
            }
        });
        comboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // 当选中底下下拉列表项的时候，改变当前索引项renderer的opaque为false，
                // 这样弹出下拉列表项再关闭后，combo里面显示的就不会出现选中时的那种颜色
                setOpaque(index != -1);
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        });
        // Non-opaque so the area outside the rounded corners shows the parent and paint can lay
        // its translucent fill over it.
        comboBox.setOpaque(false);
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // This covers the combo itself; the arrow button is registered with the same listener
        // where it is created.
        comboBox.addMouseListener(rolloverListener);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removeMouseListener(rolloverListener);
        // The guard is needed because the arrow button may be absent.
        if (arrowButton != null) {
            arrowButton.removeMouseListener(rolloverListener);
        }
    }

    /**
     * The field is initialised with the instance, before installUI runs, so installListeners and
     * createArrowButton can register it. Each repaint makes the border and background pick up the
     * new flag.
     */
    private MouseListener rolloverListener = new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent e) {
            comboBox.putClientProperty("MouseEntered", true);
            comboBox.repaint();
        }

        @Override
        public void mouseExited(MouseEvent e) {
            comboBox.putClientProperty("MouseEntered", false);
            comboBox.repaint();
        }
    };

    @Override
    public void paint(Graphics g, JComponent c) {
        if (Boolean.TRUE.equals(c.getClientProperty("MouseEntered")) || comboBox.isPopupVisible()) {
            // Alpha 150 of 255 gives a semi-transparent white wash, drawn before super.paint so
            // the value and arrow render on top of it.
            g.setColor(new Color(255, 255, 255, 150));
            g.fillRoundRect(0, 0, c.getWidth(), c.getHeight(), 5, 5);
        }
        super.paint(g, c);
    }

    @Override
    public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) { }

    @Override
    protected JButton createArrowButton() {
        JButton btn = super.createArrowButton();
        // With border, content fill, opacity and focus ring turned off, only the arrow icon stays
        // visible.
        btn.setBorderPainted(false);
        btn.setContentAreaFilled(false);
        btn.setOpaque(false);
        btn.setFocusPainted(false);
        btn.addMouseListener(rolloverListener);
        return btn;
    }
}
