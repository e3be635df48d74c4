/*
 * Lays two optional icons side by side, status first and then job-res, both top-aligned at y; a
 * null icon takes no space. The width is the sum of the two widths and the height is the larger of
 * the two heights, so a 16x16 status icon next to a 20x12 one gives 36x16.
 */
package com.galvovex.elecroc.common.widget.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CompoundIcon implements Icon
{
    public Icon jobResIcon;
    public Icon statusIcon;

    @Override
    public int getIconHeight()
    {
        int h1 = jobResIcon == null ? 0 : jobResIcon.getIconHeight();
        int h2 = statusIcon == null ? 0 :  statusIcon.getIconHeight();

        return Math.max(h1, h2);
    }

    @Override
    public int getIconWidth()
    {
        int w1 = jobResIcon == null ? 0 : jobResIcon.getIconWidth();
        int w2 = statusIcon == null ? 0 : statusIcon.getIconWidth();

        return w1 + w2;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (statusIcon != null) {
            statusIcon.paintIcon(c, g, x, y);
            x += statusIcon.getIconWidth();
        }
        if (jobResIcon != null) {
            jobResIcon.paintIcon(c, g, x, y);
            x += jobResIcon.getIconWidth();
        }
    }

}
