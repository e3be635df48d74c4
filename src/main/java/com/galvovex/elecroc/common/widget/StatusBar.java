package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A horizontal sequence of GUI components with separators.
 *
 */
public class StatusBar extends JPanel {
	/**
	 * The one-pixel right edge acts as the separator between columns. A single static border
	 * instance is shared by all bars.
	 */
	private static Border COLUMN_PANE_BORDER = BorderFactory.createMatteBorder(0, 0, 0, 1, UIUtil.BORDER_COLOR);
	
    /**
     * Constructs an empty status bar with a grid bag layout.
     */
    public StatusBar() {
        super(new GridBagLayout());
    }
    
    /**
     * See setComponents for the array rules.
     */
    public StatusBar(int columnCount, Component[] columnComps, 
    		int[] columnMinWidths, double[] columnResizeWeights) {
    	super(new GridBagLayout());
    	
    	setComponents(columnCount, columnComps, columnMinWidths, columnResizeWeights);
    }
    
    /**
     * Sets the GUI components for status bar.
     * 
     * @param columnCount the total columns to be divided into
     * @param columnComps the components to present in the columns, the NULL value 
     *                    to this parameter means to add a <code>JLabel</code> to 
     *                    display a space in each column
     * @param columnMinWidths the minimum width of each column
     * @param columnResizeWeights the weight to resize each column when the width of status bar be changed
     */
    public void setComponents(int columnCount, 
    		final Component[] columnComps, 
    		final int[] columnMinWidths, 
    		final double[] columnResizeWeights) {
        // Calling this again replaces all existing columns.
        removeAll();
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.fill = GridBagConstraints.BOTH;
    	gbc.weighty=1; 
    	
        // All three arrays must hold at least columnCount entries, except that columnComps may be
        // null, or an index error results.
        for(int i = 0; i < columnCount; i++) {
        	final int minWid = columnMinWidths[i];
        	// The preferred width is raised to at least minWid, e.g. a label wanting 40 px in a
        	// 120 px column reports 120.
        	JPanel columnPanel = new JPanel(new BorderLayout()) {
        		public Dimension getPreferredSize() {
        			Dimension d = super.getPreferredSize();
        			d.width = Math.max(minWid, d.width);
        			return d;
        		}
        	};
        	
        	// The last column has no separator on its right.
        	if (i == columnCount - 1) {//the last column
        		columnPanel.setBorder(BorderFactory.createEmptyBorder()); 
        	} else {
        		columnPanel.setBorder(COLUMN_PANE_BORDER);
        	}
        	// Extra width is shared in proportion to these weights; all zeros keep columns at
        	// their preferred width and center them.
        	gbc.weightx = columnResizeWeights[i];
        	gbc.insets = new Insets(0,0,0,0);
        	add(columnPanel, gbc);
        	
        	if (columnComps == null) {//display a space
        		columnPanel.add(new JLabel(" ", SwingConstants.LEFT), BorderLayout.CENTER);
        	} else {
        		columnPanel.add(columnComps[i], BorderLayout.CENTER);
        	}
        }
    }
    
    /**
     * Returns the component added in status bar column. 
     * @param column the column to query
     * @return the component in the sepcifid column.
     */
    public Component getComponentAtColumn(int column) {
    	// Assumes the bar was built by setComponents, so each child is a column panel with one
    	// component.
    	JPanel columnPanel = (JPanel) getComponent(column);
    	return columnPanel.getComponent(0);
    }
    
    /**
     * Sets the specified component to the corresponding status column.
     * 
     * @param column the column to put the specified component
     * @param c the component to be added
     * @see #getComponentAtColumn(int)
     */
    public void setComponentAtColumn(int column, Component c) {
    	JPanel columnPanel = (JPanel) getComponent(column);
    	columnPanel.removeAll();
    	columnPanel.add(c, BorderLayout.CENTER);
    	
    	revalidate();
    	repaint();
    }
}
