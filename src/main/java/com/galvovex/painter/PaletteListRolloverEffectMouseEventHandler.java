/*
 * Mouse listener for a JList that stores the row under the pointer in the client property read by
 * PaletteListCellRenderer, and clears it when the pointer leaves.
 */
package com.galvovex.painter;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.MouseInputAdapter;

public class PaletteListRolloverEffectMouseEventHandler extends MouseInputAdapter {

    private static final ListCellRenderer TEMP_RENDERER =
            new DefaultListCellRenderer();

    public void mouseMoved(MouseEvent e) {
        JList list = (JList) e.getSource();
        int rowIndex = list.locationToIndex(e.getPoint());
        Integer oldRowIndex = (Integer) list.getClientProperty(
                PaletteListCellRenderer.ROLLOVER_ROW_INDEX_KEY);

        // Nothing is done unless the hovered row changes. locationToIndex gives the nearest row,
        // or -1 for an empty list, and that value is stored as it is.
        if(oldRowIndex == null || oldRowIndex.intValue() != rowIndex) { //悬停行变化则重新绘制
            list.putClientProperty(PaletteListCellRenderer.ROLLOVER_ROW_INDEX_KEY,
                    rowIndex);

            ListCellRenderer renderer = list.getCellRenderer();
            // Setting a different renderer and then the original again fires two renderer changes,
            // which makes the list UI recompute its cells before the repaint.
            list.setCellRenderer(TEMP_RENDERER); //使list重新渲染
            list.setCellRenderer(renderer);

            list.ensureIndexIsVisible(rowIndex);
            list.repaint();
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        JList list = (JList) e.getSource();
        list.putClientProperty(
                PaletteListCellRenderer.ROLLOVER_ROW_INDEX_KEY, null);

        ListCellRenderer renderer = list.getCellRenderer();
            list.setCellRenderer(TEMP_RENDERER); //使list重新渲染
            list.setCellRenderer(renderer);

        list.repaint();
    }
}
