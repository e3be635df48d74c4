/*
 * Draws a small preview of margin settings in one of two modes, chosen by isPageAdjust. In margin
 * mode it draws a page with a yellow text block and a red dashed frame pushed outward by the
 * margins. In page mode it centres the page in a larger panel and draws a blue dashed frame that
 * the margins grow or shrink. The setters store values unclamped and repaint; each demo method
 * clamps them to fit its panel.
 */
package com.galvovex.elecroc.jtp.MarginClip.jtpparam;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

public class DemoPanel extends JPanel {
    /**
     * Margin mode panel is 100x130, which is also the page size; page mode adds 30, leaving a
     * 15-pixel border on each side.
     */
    static final int marginDemoPanelWidth = 100;
    static final int marginDemoPanelHeight = 130;
    static final int pageDemoPanelWidth = marginDemoPanelWidth + 30;
    static final int pageDemoPanelHeight = marginDemoPanelHeight + 30;
    private final int pageWidth = marginDemoPanelWidth;
    private final int pageHeight = marginDemoPanelHeight;
    /**
     * The content block is 50x80, so in margin mode it sits at (25, 25) with exactly 25 pixels to
     * each page edge.
     */
    private final int contentWidth = pageWidth / 2;
    private final int contentHeight = 80;
    /**
     * Margin values in pixels, stored as given; positive values grow the frame outward and
     * negative values pull it inward.
     */
    private int top = 0;
    private int bottom = 0;
    private int left = 0;
    private int right = 0;
    private boolean isPageAdjust = false;

    public DemoPanel(boolean isPageAdjust) {
        this.isPageAdjust = isPageAdjust;
    }

    /**
     * The fifth argument sets the drawing mode, the same flag as the one-argument constructor.
     */
    public DemoPanel(int top, int bottom, int left, int right, boolean isBleed) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.isPageAdjust = isBleed;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPageAdjust) {
            return new Dimension(pageDemoPanelWidth, pageDemoPanelHeight);
        } else {
            return new Dimension(marginDemoPanelWidth, marginDemoPanelHeight);
        }
    }

    private void marginAdjustDemo(Graphics g) {
        /**边页演示面板**/
        Graphics2D g2d = (Graphics2D) g;
        // page边框矩形
        Shape pageRect = new Rectangle(0, 0, pageWidth, pageHeight);
        g2d.setColor(Color.BLACK);
        g2d.draw(pageRect);
        // page填充矩形
        Shape pageInnerRect = new Rectangle(1, 1, pageWidth - 1, pageHeight - 1);
        g2d.setColor(Color.WHITE);
        g2d.fill(pageInnerRect);
        // content填充矩形
        Rectangle contentRect = new Rectangle((pageWidth - contentWidth) / 2, (pageHeight - contentHeight) / 2, contentWidth, contentHeight);
        g2d.setColor(Color.YELLOW);
        g2d.fill(contentRect);

        // 画文字样式的水平线
        g2d.setColor(Color.GREEN);
        // Fake text lines every 8 pixels inside the content: y runs 27, 35, ... 99 (ten lines),
        // each from x 27 to 74.
        for (int y = contentRect.y + 2, x = contentRect.x + 2; y < contentRect.y + contentRect.height - 2; y += 8) {
            Line2D.Double line = new Line2D.Double(new Point(x, y), new Point(x + contentRect.width - 3, y));
            g2d.draw(line);
        }
        // adjust矩形,留边
        int iLeft = left > 25 ? 25 : left;
        int iTop = top > 25 ? 25 : top;
        int iRight = right > 25 ? 25 : right;
        int iBottom = bottom > 25 ? 25 : bottom;
        Shape adjRect = new Rectangle(contentRect.x - iLeft, contentRect.y - iTop, iLeft + contentRect.width + iRight, iTop + contentRect.height + iBottom);

        g2d.setColor(Color.RED);
        float[] dash1 = {3f, 3f};
        // Dashes of 3 pixels on and 3 off; the stroke stays set on g2d for the draw that follows.
        BasicStroke bs1 = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10, dash1, 0);
        g2d.setStroke(bs1);
        g2d.draw(adjRect);
    }

    private void pageAdjustDemo(Graphics g) {
        /**版面演示面板**/
        Graphics2D g2d = (Graphics2D) g;
        // Both offsets come to 15, centring the 100x130 page in the 130x160 panel.
        int startX = (pageDemoPanelWidth - pageWidth) / 2;
        int startY = (pageDemoPanelHeight - pageHeight) / 2;
        // page边框矩形
        Shape pageRect = new Rectangle(startX, startY, pageWidth, pageHeight);
        g2d.setColor(Color.BLACK);
        g2d.draw(pageRect);
        // page填充矩形
        Shape pageInnerRect = new Rectangle(startX + 1, startY + 1, pageWidth - 1, pageHeight - 1);
        g2d.setColor(Color.WHITE);
        g2d.fill(pageInnerRect);

        // Each margin is clamped to [-20, 15]: at most the border so the frame stays in the panel,
        // at least -20 so it stays inside the page; for example, left 40 gives x 0 and left -30
        // gives x 35.
        int iLeft = left > startX ? startX : left;
        iLeft = iLeft < -20 ? -20 : iLeft;
        int iTop = top > startY ? startY : top;
        iTop = iTop < -20 ? -20 : iTop;
        int iRight = right > startX? startX : right;
        iRight = iRight < -20 ? -20 : iRight;
        int iBottom = bottom > startY ? startY : bottom;
        iBottom = iBottom < -20 ? -20 : iBottom;
        Shape adjustRect = new Rectangle(startX - iLeft, startY - iTop, iLeft + pageWidth + iRight, iTop + pageHeight + iBottom);

        float[] dash1 = {3f, 3f};
        BasicStroke bs1 = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10, dash1, 0);
        g2d.setStroke(bs1);
        g2d.setColor(Color.BLUE);
        g2d.draw(adjustRect);
    }

    @Override
    public void paintComponent(Graphics g) {
        // The mode flag alone chooses the drawing, and super.paintComponent clears the background
        // before the shapes are drawn.
        super.paintComponent(g);
        if (isPageAdjust) {
            pageAdjustDemo(g);
        } else {
            marginAdjustDemo(g);
        }

    }

    /**
     * Each setter stores the raw value and repaints; clamping happens only when painting.
     */
    public void setTop(int value) {
        this.top = value;
        this.repaint();
    }

    public void setBottom(int value) {
        this.bottom = value;
        this.repaint();
    }

    public void setLeft(int value) {
        this.left = value;
        this.repaint();
    }

    public void setRight(int value) {
        this.right = value;
        this.repaint();
    }

    public void setDefault() {
        this.top = 0;
        this.bottom = 0;
        this.left = 0;
        this.right = 0;
        this.repaint();
    }

    public void setMargin(int top, int bottom, int left, int right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.repaint();
    }

    /**
     * Unlike the margin setters this does not repaint, so the new mode shows on the next paint.
     */
    public void setPageAdjust(boolean isPageAdjust) {
        this.isPageAdjust = isPageAdjust;
    }
}
