/*
 * Holds a size, a color and an orientation, and reports its dimensions by the same rule as
 * ArrowIcon. For NORTH or SOUTH the width is the size and the height is half of it, rounded up;
 * for any other orientation the two are swapped. paintIcon sets the color but draws nothing, so
 * the icon only reserves space.
 */
package com.galvovex.elecroc.common.widget.icon;

import com.galvovex.elecroc.common.annotation.InProgress;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Icon with a double arrow. Painting of the arrow is not implemented yet.
 */
public class DoubleArrowIcon implements Icon
{
    private int size;
    private Color color;
    private int orientation;

    public DoubleArrowIcon(int orient)
    {
        this(8, Color.GRAY, orient);
    }

    public DoubleArrowIcon(Color color, int orient)
    {
        this(8, color, orient);
    }

    public DoubleArrowIcon(int size, Color color, int orient)
    {
        this.size = size;
        this.color = color;
        orientation = orient;
    }


    @Override
    public int getIconHeight()
    {
        // With the default size 8 this gives 4, so a NORTH icon is 8 wide and 4 tall, while EAST
        // or WEST is 4 wide and 8 tall.
        return ((orientation == SwingConstants.NORTH) || (orientation == SwingConstants.SOUTH))
                ? ((size+1) / 2) : size;
    }

    @Override
    public int getIconWidth()
    {
        return ((orientation == SwingConstants.NORTH) || (orientation == SwingConstants.SOUTH))
                ? size : ((size+1) / 2);
    }

    @InProgress
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        g.setColor(color);
        getIconWidth();
        getIconHeight();

        switch (orientation) {
        default:
            break;
        }
    }

}
