/*
 * Borderless header panel for dialogs: the HeaderPainter fills the insets, and the preferred size
 * is 360 plus the horizontal insets wide and the header skin's height tall.
 */
package com.galvovex.painter;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;

public class DialogHeaderPane extends PainterPane {

    private HeaderPainter painter;
    
    public DialogHeaderPane(String title, Icon icon) {
        painter = new HeaderPainter(title, icon, true);
        addPainter(painter);
    }

    @Override
    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        return new Dimension(insets.left + insets.right + 360,
                painter.getHeight());
    }
}
