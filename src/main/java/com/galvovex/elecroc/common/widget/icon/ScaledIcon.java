package com.galvovex.elecroc.common.widget.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;

/**
 *  General Scaled Icon: used to wrap any icons to draw with specified scale.
 */
public class ScaledIcon implements Icon
{
    private Icon icon = null;

    private float scale = 1.0f;

    private boolean antialiasing = true;

    private boolean smoothImage = false;

    /**
     * Creates a scaled icon from another icon and a scaling factor.
     * 
     * @param icon the icon to wrap
     * @param scale the scaling factor
     */
    public ScaledIcon(Icon icon, float scale)
    {
        this.icon = icon;
        this.scale = scale;
    }

    public ScaledIcon()
    {
        this(null, 1.0f);
    }

    public boolean isAntialiasing()
    {
        return antialiasing;
    }

    public void setAntialiasing(boolean antialiasing)
    {
        this.antialiasing = antialiasing;
    }

    public boolean isSmoothImage()
    {
        return smoothImage;
    }

    public void setSmoothImage(boolean smoothImage)
    {
        this.smoothImage = smoothImage;
    }

    public Icon getIcon()
    {
        return icon;
    }

    public void setIcon(Icon icon)
    {
        this.icon = icon;
    }

    public float getScale()
    {
        return scale;
    }

    /**
     * Sets a new scale value.
     * 
     * @param scale the scaling factor
     */
    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public int getIconHeight()
    {
        if (icon == null) {
            return 0;
        }

        // Sizes are truncated toward zero, so with scale 1.5 a 15-pixel icon reports 22, not 23.
        return (int) (scale * icon.getIconHeight());
    }

    public int getIconWidth()
    {
        if (icon == null) {
            return 0;
        }

        return (int) (scale * icon.getIconWidth());
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (icon == null) {
            return;
        }

        // Assumes the graphics is a Graphics2D, as it is for Swing painting.
        Graphics2D g2d = (Graphics2D) g;
        RenderingHints oldHints = g2d.getRenderingHints();
        if (antialiasing)
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (smoothImage)
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        // Paint the wrapped icon in scaled coordinates, then restore
        // the previous transform and hints.
        AffineTransform oldTrans = g2d.getTransform();
        // Translating before scaling keeps the icon's origin at x, y in unscaled pixels while its
        // content is drawn scaled.
        g2d.translate(x, y);
        g2d.scale(scale, scale);
        // The wrapped icon paints at 0,0 because the offset is already in the transform.
        icon.paintIcon(c, g2d, 0, 0);
        g2d.setTransform(oldTrans);
        // The transform and hints are restored because this graphics belongs to the caller and is
        // not a copy.
        g2d.setRenderingHints(oldHints);
    }
}
