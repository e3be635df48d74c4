package com.galvovex.painter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Panel whose background is drawn by a list of painters, in the order they were added, after the
 * panel's own background.
 */
public class PainterPane extends JPanel {

    /**
     * Painted in list order, so a painter added later draws over the earlier ones.
     */
    private List<Painter> painters = new ArrayList<Painter>();

    private Dimension preferredSize;

    public PainterPane() {
    }

    /**
     * @param preferredSize the fixed preferred size, or null to let the layout decide
     * @param painters the painters, painted first to last
     */
    public PainterPane(Dimension preferredSize, Painter[] painters) {
        this.preferredSize = preferredSize;
        // The array must not be null; an empty one leaves only the panel's own background.
        for (Painter painter : painters) {
            addPainter(painter);
        }
    }

    public void addPainter(Painter painter) {
        painters.add(painter);
        repaint();
    }

    public void removePainter(Painter painter) {
        // Only the first equal entry is removed, so a painter added twice stays once.
        painters.remove(painter);
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // A copy is returned, so callers can't change the stored size.
        return preferredSize != null ? new Dimension(preferredSize) : super.getPreferredSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        for (Painter painter : painters) {
            // Each painter gets its own copy, so a transform, clip or colour it sets doesn't reach
            // the next painter.
            Graphics pg = g.create();
            painter.paint(this, pg);
            pg.dispose();
        }
    }
}
