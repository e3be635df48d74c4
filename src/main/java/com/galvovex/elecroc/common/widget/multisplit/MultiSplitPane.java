/*
 * A panel that arranges weighted components in a row or column, separated by draggable Divider
 * panels, and lays them out with MultiSplitLayout. Its bookkeeping is held in three structures:
 * the component list, the weight map and the divider list. These are package-visible so Divider
 * and the layout can read and write them directly. add keeps one divider fewer than components,
 * and remove and removeAll keep the three structures in step with the container's own child list.
 * The divider appearance settings are stored and applied to new dividers, and the setters push
 * them onto existing ones.
 */
package com.galvovex.elecroc.common.widget.multisplit;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class MultiSplitPane extends JPanel implements SwingConstants {
    
    protected int dividerSize = 5;
    protected Orientation orientation;
    /**
     * Relative share of free length per component; the layout divides each value by the sum of all
     * values, and Divider drags rewrite two entries at a time.
     */
    protected Map<Component, Float> compWeightMap = new HashMap<Component, Float>();
    /**
     * Component order for drag lookups: divider i resizes components i and i+1.
     */
    protected List<Component> components = new ArrayList<Component>();
    protected List<Divider>   dividers   = new ArrayList<Divider>();
    protected Border dividerBorder       = null;
    protected boolean dividerOpaque      = false;
    protected Color dividerBackground    = Color.WHITE;
    
    
    public MultiSplitPane(Orientation orientation) {
        super(new MultiSplitLayout());
        this.orientation = orientation;
    }

    public int getDividerSize() {
        return dividerSize;
    }
    
    /**
     * Divider thickness changes the free length, so the layout must run again.
     */
    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
        revalidate();
        repaint();
    }

    public Orientation getOrientation() {
        return orientation;
    }
    
    /**
     * Adds a component to the multi split pane using a given weight. The weight is a
     * relative value that determines how much free space is assigned to this component, 
     * in relation to the free space assigned to other components. 
     * @param c
     * @param weight
     */
    public void add(Component c, float weight, int index) {
        // A negative index appends; the same index is then used for the container, where -1 also
        // means append, so both orders agree.
        if (index >= 0) {
            components.add(index, c);
        } else {
            components.add(c);
        }
        compWeightMap.put(c, weight);
        add(c,index);
        // add divider
        if (components.size() > 1) {
            // A divider is only needed from the second component on, giving one divider fewer than
            // components. It is appended at the end because the layout places dividers by list
            // order, not by container position.
            Divider divider = new Divider(orientation);
            divider.setBorder(dividerBorder);
            divider.setOpaque(dividerOpaque);
            divider.setBackground(dividerBackground);
            add(divider);
            dividers.add(divider);
        }
    }
    
    @Override
    public void remove(int index) {
        // A Divider removed directly is only taken out of the container.
        Component comp = getComponent(index);
        if (comp instanceof Divider) {
            super.remove(index);
        } else {
            super.remove(index);
            components.remove(comp);
            compWeightMap.remove(comp);
            if (!dividers.isEmpty()) {
                // Dropping the last divider is enough to keep the count at one fewer than
                // components, since dividers are interchangeable and placed by order.
                Divider divider = dividers.remove(dividers.size()-1);
                super.remove(divider);
            }
        }
    }
    
    @Override
    public void removeAll() {
        // Clears the bookkeeping too, so the layout's child count and weight sum match the now
        // empty container.
        super.removeAll();
        compWeightMap.clear();
        dividers.clear();
        components.clear();
    }
    
    public void setOrientation(Orientation orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            // Each divider's cursor must follow the new axis.
            for (Divider divider : dividers) {
                divider.setOrientation(orientation);
            }
            revalidate();
            repaint();
        }
    }
    
    /**
     * Indexes the component list, which excludes dividers, unlike Container.getComponent.
     */
    public Component getComponentAt(int index) {
        return components.get(index);
    }

    public Border getDividerBorder() {
        return dividerBorder;
    }

    public void setDividerBorder(Border dividerBorder) {
        this.dividerBorder = dividerBorder;
        for (Divider divider : dividers) {
            divider.setBorder(dividerBorder);
        }
    }

    public boolean isDividerOpaque() {
        return dividerOpaque;
    }

    public void setDividerOpaque(boolean dividerOpaque) {
        this.dividerOpaque = dividerOpaque;
        for (Divider divider : dividers) {
            divider.setOpaque(dividerOpaque);
        }
    }

    public Color getDividerBackground() {
        return dividerBackground;
    }

    public void setDividerBackground(Color dividerBackground) {
        this.dividerBackground = dividerBackground;
        for (Divider divider : dividers) {
            divider.setBackground(dividerBackground);
        }
    }
    

}
