/*
 * Paints a solid one-color triangle by drawing one line per row or column, each a pixel shorter at
 * both ends than the one before, so the shape narrows to a tip. The SwingConstants orientation
 * picks the direction and swaps width and height. createImageIcon renders the same shape into a
 * translucent image.
 */
package com.galvovex.elecroc.common.widget.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Icon with a simple arrow.
 */
public class ArrowIcon implements Icon, SwingConstants
{
    /**
     * Length of the triangle's base in pixels; the other side is half of it, rounded up.
     */
    private int size;
    private Color color;
    private int orientation;

    public ArrowIcon(int orientation)
    {
        this(8, Color.BLACK, orientation);
    }

    public ArrowIcon(Color color, int orientation)
    {
        this(8, color, orientation);
    }

    public ArrowIcon(int size, int orientation)
    {
        this(size, Color.BLACK, orientation);
    }

    public ArrowIcon(int size, Color color, int orientation)
    {
        this.size = size;
        this.color = color;
        this.orientation = orientation;
    }

    public ImageIcon createImageIcon()
    {
        int wid = getIconWidth();
        int hei = getIconHeight();

        // getDefaultScreenDevice throws HeadlessException when no display is available.
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = env.getDefaultScreenDevice();
        GraphicsConfiguration config = device.getDefaultConfiguration();
        BufferedImage img = config.createCompatibleImage(wid, hei, Transparency.TRANSLUCENT);
        Graphics g = img.createGraphics();
        paintIcon(null, g, 0, 0);

        return new ImageIcon(img);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        g.setColor(color);
        int wid = getIconWidth();
        int hei = getIconHeight();
        // Only the four compass values draw; any other orientation paints nothing, though the size
        // methods still report a width and height.
        switch (orientation) {
        case NORTH:
            for (int i=0; i < hei; i++) {
                // Rows go bottom-up. With size 8 the height is 4, so i=0 draws the full 8-pixel
                // base on the bottom row and i=3 draws x+3 to x+4 on the top row, which puts the
                // tip at the top.
                g.drawLine(x + i, y + hei - i - 1, x + size - i - 1, y + hei - i - 1);
            }
            break;
        case EAST:
            for (int i=0; i < wid; i++) {
                g.drawLine(x + i, y + i, x + i, y + hei - i - 1);
            }
            break;
        case SOUTH:
            for (int i=0; i < hei; i++) {
                g.drawLine(x + i, y + i, x + size - i - 1, y + i);
            }
            break;
        case WEST:
            for (int i=0; i < wid; i++) {
                g.drawLine(x + wid - i - 1, y + i, x + wid - i - 1, y + hei - i - 1);
            }
        }
    }

    @Override
    public int getIconWidth()
    {
        // Size 7 gives (7+1)/2 = 4, so NORTH and SOUTH icons are 7 by 4 and all others are 4 by 7.
        return ((orientation == NORTH) || (orientation == SOUTH)) ? size : ((size+1) / 2);
    }

    @Override
    public int getIconHeight()
    {
        return ((orientation == NORTH) || (orientation == SOUTH)) ? ((size+1) / 2) : size;
    }

}
