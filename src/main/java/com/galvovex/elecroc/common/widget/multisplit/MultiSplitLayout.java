/*
 * Lays out a MultiSplitPane as a single row or column: each component gets a share of the free
 * length proportional to its weight, and a divider of fixed thickness sits between each pair. It
 * reads the pane's components, dividers and compWeightMap directly. The container's child list
 * must hold exactly those components and dividers, and each non-divider child needs an entry in
 * the weight map. Sizes are recomputed on every pass, so the weights written by a Divider drag
 * take effect on the next revalidate.
 */
package com.galvovex.elecroc.common.widget.multisplit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

public class MultiSplitLayout implements LayoutManager2 {

    public void addLayoutComponent(Component comp, Object constraints) { }
    public float getLayoutAlignmentX(Container target) { 
        return 0.5f; 
    }
    public float getLayoutAlignmentY(Container target) { 
        return 0.5f; 
    }
    public void invalidateLayout(Container target) { }
    public Dimension maximumLayoutSize(Container target) {
        // No upper bound; the pane can grow freely.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void addLayoutComponent(String name, Component comp) { }

    /**
     * Proportional placement along the split axis; each child gets the full cross-axis extent
     * inside the insets.
     */
    public void layoutContainer(Container parent) {
        MultiSplitPane splitPane = (MultiSplitPane) parent;
        
        int dividerSize    = splitPane.getDividerSize();
        int compCount      = splitPane.components.size();
        int dividerCount   = splitPane.dividers.size();
        
        Insets insets      = parent.getInsets();
        int x              = insets.left;
        int y              = insets.top;
        int wid            = parent.getWidth() - insets.left - insets.right;
        int hei            = parent.getHeight() - insets.top - insets.bottom;
        // Free length after divider thickness, e.g. width 210, no insets, two dividers of 5 leave
        // 200 for components.
        int totalWidth     = wid - dividerCount * dividerSize;
        int totalHeight    = hei - dividerCount * dividerSize;
        boolean horSplit   = splitPane.getOrientation() == Orientation.HORIZONTAL;
        
        // calculate sum of weights
        float totalWeights = 0;
        // Sums every weight in the map, so the map must hold only the pane's current components.
        for (Float w : splitPane.compWeightMap.values())
            totalWeights += w;
        
        // layout components
        int n=0, m=0;
        // Walks container children in container order, skipping dividers, so components appear in
        // the order they were added or inserted.
        for (int i=0; i<compCount+dividerCount; i++) {
            
            Component c = parent.getComponent(i);
            
            if (c instanceof Divider) {
                continue;
            } 
            
            int size;
            
            // m counts the components placed so far; the last one is sized to reach the far inset,
            // absorbing the pixels lost when the other sizes are truncated to int.
            if (++m == compCount) {
                // last component fills up the remaining space
                if (horSplit) {
                    size = parent.getWidth() - insets.right - x;
                } else {
                    size = parent.getHeight() - insets.bottom - y;
                }
            }
            else {
                // With weights 1, 1 and 2 over 200 pixels, the first two get 50 each and the last
                // gets 210 - 110 = 100.
                float weight = splitPane.compWeightMap.get(c) / totalWeights;
                size = (int) (weight * (horSplit ? totalWidth : totalHeight));
            }
            
            if (horSplit) {
                
                // horizontal orientation
                c.setBounds(x, y, size, hei);
                x += size;
                
                // Dividers are taken from the dividers list in order, not from their container
                // position, so divider n always follows the n-th laid-out component.
                if (n < dividerCount) {
                    splitPane.dividers.get(n++).setBounds(x, y, dividerSize, hei);
                    x += dividerSize;
                }
            } else {
                
                // vertical
                c.setBounds(x, y, wid, size);
                y += size;
                
                if (n < dividerCount) {
                    splitPane.dividers.get(n++).setBounds(x, y, wid, dividerSize);
                    y += dividerSize;
                }
            }
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return calcLayoutSize(parent, false);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return calcLayoutSize(parent, true);
    }
    
    public void removeLayoutComponent(Component comp) { }

    /**
     * Shared sizing for minimum and preferred size: sums each child's size along the split axis,
     * takes the largest size across it, and adds the insets.
     */
    private Dimension calcLayoutSize(Container parent, boolean prefSize) {
        MultiSplitPane splitPane = (MultiSplitPane) parent;
        
        int dividerSize      = splitPane.getDividerSize();
        int compCount        = splitPane.getComponentCount();
        // Divider spacing is reserved for all children but one, counted from the container's full
        // child list.
        int dividerCount     = Math.max(0, compCount-1);
        Insets insets        = parent.getInsets();
        int wid              = insets.left + insets.right;
        int hei              = insets.top + insets.bottom;
       
        // add spacing
        if (splitPane.getOrientation() == Orientation.HORIZONTAL) {
            wid += dividerSize * dividerCount;
        } else {
            hei += dividerSize * dividerCount;
        }
        
        // calculate size of components
        for (int i=0; i<compCount; i++) {
            Component c = parent.getComponent(i);
            Dimension size = prefSize ? c.getPreferredSize() : c.getMinimumSize();
            
            if (splitPane.getOrientation() == Orientation.HORIZONTAL) {
                wid += size.width;
                hei = Math.max(hei, size.height);
            } else {
                hei += size.height;
                wid = Math.max(wid, size.width);
            }
        }
        return new Dimension(wid, hei);
    }
}
