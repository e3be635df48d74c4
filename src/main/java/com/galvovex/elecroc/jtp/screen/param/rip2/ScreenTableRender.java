/*
 * Renders ScreenCellData cells: disabled cells are centered and drawn disabled, and cells whose
 * value is a Color are painted in that color with a white two-pixel border.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class ScreenTableRender extends DefaultTableCellRenderer {

    /**
     * Set after a color cell is painted. The renderer's setBackground keeps that color as its
     * unselected background for every later cell, so the next call clears it first.
     */
    private boolean colorCellBackground;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (colorCellBackground) {
            setBackground(null);
            colorCellBackground = false;
        }
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof ScreenCellData) {
            ScreenCellData cellData = (ScreenCellData) value;
            boolean enable = cellData.isEnable();
            label.setEnabled(enable);
            label.setHorizontalAlignment(enable ? JLabel.LEFT : JLabel.CENTER);
            Object content = ((ScreenCellData<?>) value).getValue();
            if (content instanceof Color) {
                label.setBackground((Color) content);
                colorCellBackground = true;
                label.setBorder(new MatteBorder(2, 2, 2, 2, Color.white));
            }
        }
        return label;
    }

}
