/*
 * Tool-tip delegate whose single shared instance applies the look-and-feel graphics configuration
 * before the basic tool-tip painting.
 */
package com.galvovex.elecroc.lookandfeel;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

public class ElecrocToolTipUI extends BasicToolTipUI {

    /**
     * Returned for every tool tip by createUI.
     */
    static ElecrocToolTipUI sharedInstance = new ElecrocToolTipUI();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    public void paint(Graphics g, JComponent c) {
        ElecrocLookAndFeel.configureGraphics(g);
        super.paint(g, c);
    }
}
