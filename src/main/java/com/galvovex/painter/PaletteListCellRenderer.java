/*
 * List cell renderer that draws a rollover skin behind the row whose index is stored in the list's
 * client property, in place of the normal selection colours. The mouse handler sets that property;
 * this renderer reads it for each cell and keeps the result in rollover for paintComponent.
 */
package com.galvovex.painter;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.Border;

public class PaletteListCellRenderer extends DefaultListCellRenderer {

    public static final String ROLLOVER_ROW_INDEX_KEY =
            "PaletteListCellRenderer.RolloverRowIndex";

    private static final Border BORDER = BorderFactory.createEmptyBorder(0, 8, 3, 8);

    private static Skin SEL_CELL_BG_SKIN = new Skin(ResourceLoader.getImage(
            "/images/framework/palette_rollover_item_bg.png"), 1, 3, 5, 3);

    protected boolean rollover = false;

    public PaletteListCellRenderer() {
        super();
        setOpaque(false);
    }

    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected, boolean cellHasFocus) {
        Integer rolloverIndex = (Integer) list.getClientProperty(
                ROLLOVER_ROW_INDEX_KEY);

        if(rolloverIndex != null && index == rolloverIndex.intValue()) {
            rollover = true;
        } else {
            rollover = false;
        }

        // Passing false for selection and focus keeps the default selection colours and focus
        // border off, so the skin marks the row.
        super.getListCellRendererComponent(list, value, index, false, false);
        setBorder(BORDER);
        return this;
    }

    protected void paintComponent(Graphics g) {
        if(rollover) {
            // Drawn before super so the label text lands on top of the skin.
            SEL_CELL_BG_SKIN.draw(this, g, true);
        }
		super.paintComponent(g);
    }
}
