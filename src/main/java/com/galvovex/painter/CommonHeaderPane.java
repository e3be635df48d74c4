/*
 * Header panel that paints one HeaderPainter inside a skinned border and asks for enough room for
 * a 600-pixel-wide header plus that border.
 */
package com.galvovex.painter;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSetBorder;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;

public class CommonHeaderPane extends PainterPane {

    private HeaderPainter painter;

    public CommonHeaderPane(String title, Icon icon) {
        // Passing false keeps the painter's background inside the insets, so the skinned border
        // set below stays visible around it.
        painter = new HeaderPainter(title, icon, false);
        addPainter(painter);
        setBorder(new SkinSetBorder(new SkinSet(
                "header_border", "png", 1, 1, 3, 1, new State[]{State.NORMAL}
        )));
    }

    @Override
    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        // Both dimensions add the border insets, so the border grows the panel rather than eating
        // into the header's area.
        return new Dimension(insets.left + insets.right + 600,
                insets.top + insets.bottom + painter.getHeight());
    }
}
