/*
 * Paints a wrapped icon with an opacity taken from a frame table. On its first paint it starts a
 * background thread that, every 120 ms, advances the frame and repaints the component that last
 * painted the icon. The alpha steps from 1.0 down to 0.0 and back over eleven frames, a cycle of
 * about 1.3 seconds. The thread stops once that component is null, not displayable or not visible,
 * and the next paint starts a fresh thread from frame 0.
 */
package com.galvovex.elecroc.common.widget.icon;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Icon that fades in and out. This could be used for property change
 * notification.
 */
public class FadingIcon implements Icon
{
    private Icon realIcon = null;

    // Alpha values to cycle through
    private float[] frameAlphas = { 1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f };

    /**
     * Index into frameAlphas. It wraps from 10 back to 0, and since both ends hold 1.0, full
     * opacity shows on two ticks in a row.
     */
    private int currentFrame = 0;
    private Component comp;

    private Thread repaintThread = null;

    public FadingIcon(Icon realIcon)
    {
        this.realIcon = realIcon;
    }

    @Override
    public int getIconHeight()
    {
        return realIcon.getIconHeight();
    }

    @Override
    public int getIconWidth()
    {
        return realIcon.getIconWidth();
    }

    @Override
    public synchronized void paintIcon(Component c, Graphics g, int x, int y)
    {
        this.comp = c;

        if (repaintThread == null) {
            currentFrame = 0;
            repaintThread = new RepaintThread();
            repaintThread.start();
        }

        // A copy of the graphics carries the composite, so the caller's graphics keeps its own
        // composite.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, frameAlphas[currentFrame]));
        realIcon.paintIcon(c, g2d, x, y);
        g2d.dispose();
    }

    private class RepaintThread extends Thread
    {
        public RepaintThread()
        {
            super("FadingIcon repaint thread.");
        }

        @Override
        public void run()
        {
            while (true) {
                try {
                    Thread.sleep(120);
                }
                catch (InterruptedException ex) {}
                synchronized (this) {
                    // Thread repainting the components. End if the component is no
                    // longer displayable / showing.
                    if (comp == null || !comp.isDisplayable() || !comp.isVisible()) {
                        repaintThread = null;
                    }
                    if (repaintThread == this) {
                        currentFrame = (currentFrame + 1) % frameAlphas.length;
                        comp.repaint();
                    }
                    else {
                        break;
                    }
                }
            }
        }
    }
}
