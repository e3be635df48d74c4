package com.galvovex.painter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * An icon with its mirror image below it, as if standing on a glossy floor. The reflection starts
 * at the given opacity under the icon and fades out towards its bottom.
 */
public class ReflectionIcon implements Icon {

    private Icon icon;
    private int gap;
    private float opacity;
    /**
     * Built on the first paint and never rebuilt, so later changes to the wrapped icon don't show
     * in it.
     */
    private BufferedImage reflection;

    /**
     * @param icon the icon
     * @param gap the gap between the icon and its reflection, in pixels
     * @param opacity the opacity of the reflection's top edge, 0 to 1
     */
    public ReflectionIcon(Icon icon, int gap, float opacity) {
        this.icon = icon;
        this.gap = gap;
        this.opacity = opacity;
    }

    public int getIconWidth() {
        return icon.getIconWidth();
    }

    public int getIconHeight() {
        // Room for the icon, the gap and a reflection as tall as the icon: a 32 px icon with a gap
        // of 4 is 68 px.
        return icon.getIconHeight() * 2 + gap;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        icon.paintIcon(c, g, x, y);
        BufferedImage image = getReflection(c);
        // No reflection for an icon without area; only the icon itself is painted.
        if (image != null) {
            g.drawImage(image, x, y + icon.getIconHeight() + gap, null);
        }
    }

    /**
     * The reflection is drawn once and kept.
     */
    private BufferedImage getReflection(Component c) {
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        // BufferedImage rejects a zero or negative size, so such icons get no reflection.
        if (w <= 0 || h <= 0) {
            return null;
        }
        if (reflection == null) {
            reflection = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = reflection.createGraphics();
            // Flipped upside down.
            g2d.translate(0, h);
            g2d.scale(1, -1);
            icon.paintIcon(c, g2d, 0, 0);
            // Undone in reverse order, so the mask below is filled unflipped, from the top row
            // down.
            g2d.scale(1, -1);
            g2d.translate(0, -h);
            // Keeps the reflection's pixels, scaled by the fading alpha mask.
            g2d.setComposite(AlphaComposite.DstIn);
            // With DstIn only the paint's alpha counts, not its colour. Opacity must lie between 0
            // and 1, or the Color constructor throws.
            g2d.setPaint(new GradientPaint(0, 0, new Color(1f, 1f, 1f, opacity), 0, h,
                    new Color(1f, 1f, 1f, 0f)));
            g2d.fillRect(0, 0, w, h);
            g2d.dispose();
        }
        return reflection;
    }
}
