/*
 * Cell renderer that paints unselected rows in two alternating background colours and shows each
 * non-empty cell's text as its tooltip. The colours come from the look and feel where it defines
 * them, with fixed fallbacks.
 */
package com.galvovex.ganging.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Ganging_One 通用的表格TableCell Render
 * 
 * 1、交替色显示效果
 */
public class GangingTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -2934168043471793346L;

    public static final Color ODD_ROW_BG_COLOR;
    public static final Color EVEN_ROW_BG_COLOR;
    
    
    static {
        // Read once when the class loads, so a later look-and-feel change does not update the
        // colours; each missing key falls back to its own default.
        Color evenRowColor = UIManager.getColor("Table.evenRowBackground");
        Color oddRowColor = UIManager.getColor("Table.oddRowBackground");
        
        if (evenRowColor == null) {
            evenRowColor = new Color(238,238,240);
        }
        
        if (oddRowColor == null) {
            oddRowColor = Color.WHITE;
        }
        
        EVEN_ROW_BG_COLOR = evenRowColor;
        ODD_ROW_BG_COLOR = oddRowColor;
    }
    
    
    /**
     * default constructor
     */
    public GangingTableCellRenderer(){
        super();
    }
    
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The base renderer runs first so it sets the text and selection colours, and the row
        // colour then overrides its plain background. Index 0 takes the even colour, index 1 the
        // odd.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if ( !isSelected ) {
            this.setBackground(row % 2 == 1 ? ODD_ROW_BG_COLOR : EVEN_ROW_BG_COLOR);
        }
        
        String text = this.getText();
        // A null or empty text clears the tooltip rather than showing an empty one.
        if(text == null || "".equals(text)) {
            this.setToolTipText(null);
        } else {
            this.setToolTipText(this.getText());
        }
        
        return this;
    }
    
}
