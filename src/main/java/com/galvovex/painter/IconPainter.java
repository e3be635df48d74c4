/*
 * Draws one Icon at a position that FixedSizePainter works out from the icon's own width and
 * height. The shorter constructors pin the icon's top-left corner to the component's top-left
 * corner, ignoring insets, optionally shifted by the given offsets.
 */
package com.galvovex.painter;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * 图标绘制器
 */
public class IconPainter extends FixedSizePainter {

    /**
     * 被绘制的图标
     */
    private Icon icon;

    public IconPainter(Icon icon) {
        this(icon, ReferencePoint.TOP_LEFT, ReferencePoint.TOP_LEFT, 0, 0, true);
    }

    public IconPainter(Icon icon, int xOffset, int yOffset) {
        this(icon, ReferencePoint.TOP_LEFT, ReferencePoint.TOP_LEFT, xOffset, yOffset, true);
    }

    public IconPainter(Icon icon, ReferencePoint parentAnchor, ReferencePoint contentAnchor,
                       int xOffset, int yOffset, boolean ignoreComponentInsets) {
        super(parentAnchor, contentAnchor, xOffset, yOffset, ignoreComponentInsets);
        this.icon = icon;
    }

    @Override
    public int getContentHeight(Graphics g) {
        return icon.getIconHeight();
    }

    @Override
    public int getContentWidth(Graphics g) {
        return icon.getIconWidth();
    }

    @Override
    public void paint(JComponent c, Graphics g) {
        // The position is recomputed on every paint, so a resized component or a change in icon
        // size moves the drawing with it.
        Point position = calculateContentPosition(c, g);
        icon.paintIcon(c, g, position.x, position.y);
    }
}
