/*
 * Paints a single line of text at a position that the FixedSizePainter base class works out from
 * the anchors, offsets and insets setting. The base class gets the content box from
 * getContentWidth and getContentHeight. Both measure the text with the same font that paint draws
 * with, so the box fits the drawn text.
 */
package com.galvovex.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Paints one line of text in a given colour and font, placed like the other fixed size painters.
 */
public class TextPainter extends FixedSizePainter {

    private String text;
    private Color color;
    private Font font;

    public TextPainter(String text, Color color, Font font,
                       ReferencePoint parentAnchor, ReferencePoint contentAnchor,
                       int xOffset, int yOffset, boolean ignoreComponentInsets) {
        super(parentAnchor, contentAnchor, xOffset, yOffset, ignoreComponentInsets);
        // A null text becomes the empty string, so measuring and drawing always have a string to
        // work on.
        this.text = text == null ? "" : text;
        this.color = color;
        this.font = font;
    }

    @Override
    public int getContentWidth(Graphics g) {
        return g.getFontMetrics(font).stringWidth(text);
    }

    @Override
    public int getContentHeight(Graphics g) {
        // The height is the font's full line height, which is ascent plus descent plus leading,
        // and not just the glyph height.
        return g.getFontMetrics(font).getHeight();
    }

    @Override
    public void paint(JComponent c, Graphics g) {
        Point position = calculateContentPosition(c, g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setFont(font);
        g2d.setColor(color);
        FontMetrics fm = g2d.getFontMetrics();
        // The computed position is the top of the content box, but drawString takes the baseline,
        // so the ascent is added. For example, a top at y 10 with ascent 12 draws on baseline 22.
        g2d.drawString(text, position.x, position.y + fm.getAscent());
    }
}
