/*
 * Contract for drawing onto a component with its Graphics; HeaderPainter and FixedSizePainter
 * implement it.
 */
package com.galvovex.painter;

import java.awt.Graphics;

import javax.swing.JComponent;

public interface Painter {

    void paint(JComponent c, Graphics g);

}
