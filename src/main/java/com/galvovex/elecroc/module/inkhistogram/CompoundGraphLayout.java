package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Stacks a plate preview pane on top and the remaining graphs below it, each graph aligned
 * horizontally with the plate area drawn inside the preview.
 */
public class CompoundGraphLayout implements LayoutManager2 {

    private PlatePreviewPane platePreviewPane;

    private List<JComponent> graphList = new LinkedList<JComponent>();
    
    /**
     * Share of the usable height given to the preview pane; for example 0.7 of 500 pixels gives
     * 350 to the preview and 150 to the graphs.
     */
    private float platePreviewPaneWeight = 0.7F;

    public CompoundGraphLayout(float platePreviewPaneWeight){
        this.platePreviewPaneWeight = platePreviewPaneWeight;
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        // Only one preview pane is tracked; adding a second one replaces the first.
        if ( comp instanceof PlatePreviewPane) {
            platePreviewPane = (PlatePreviewPane) comp;
        } else if(comp instanceof JComponent) {
            graphList.add((JComponent) comp);
        } else {
            // Anything that is not a JComponent is rejected, so a null component is reported as
            // "null".
            throw new IllegalArgumentException(comp == null ? "null" : comp.toString() );
        }
    }

    public float getLayoutAlignmentX(Container target) {
        return 0;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0;
    }

    public void invalidateLayout(Container target) {
    }

    /**
     * Returns the maximum dimensions for this layout given the components in the specified target container.
     *
     * @param target  The container which needs to be laid out
     * @see Container
     * @see #minimumLayoutSize(Container)
     * @see #preferredLayoutSize(Container)
     */
    public Dimension maximumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    /**
     * Adds the specified component to the layout, using the specified <code>constraints</code> object.
     *
     * @param name the component name
     * @param comp the component to be added
     */
    public void addLayoutComponent(String name, Component comp) {
        // The name string is passed on as the constraint, which is ignored; the component type
        // alone decides its role.
        addLayoutComponent(comp, name);
    }

    /**
     * Lays out the container in the specified panel.
     *
     * @param parent the component which needs to be laid out
     */
    public void layoutContainer(Container parent) {

        // Nothing is positioned until both a preview pane and at least one graph exist, which also
        // keeps graphCount from being zero below.
        if (platePreviewPane == null || graphList.isEmpty() ) {
            return;
        }

        Insets insets = parent.getInsets();

        // 容器的可用宽度
        int wid = parent.getWidth() - insets.left - insets.right;

        // 容器的可用高度
        int hei = parent.getHeight() - insets.top - insets.bottom;

        int graphCount = graphList.size();

        int previewPaneHei = (int) (hei * platePreviewPaneWeight);
        // Integer division; leftover pixels stay empty at the bottom, e.g. 150 pixels across 4
        // graphs gives 37 each, leaving 2.
        int graphHei = (hei - previewPaneHei) / graphCount;

        Insets maxInsets = new Insets(0, 0, 0, 0);
        // The widest graph insets narrow the preview pane, so every graph's border fits beside the
        // plate.
        for (JComponent comp : graphList) {
            Insets compInsets = comp.getInsets();
            maxInsets.left = Math.max(maxInsets.left, compInsets.left);
            maxInsets.right = Math.max(maxInsets.right, compInsets.right);
            maxInsets.top = Math.max(maxInsets.top, compInsets.top);
            maxInsets.bottom = Math.max(maxInsets.bottom, compInsets.bottom);
        }

        platePreviewPane.setBounds(insets.left + maxInsets.left,
                insets.top,
                wid - maxInsets.left - maxInsets.right,
                previewPaneHei);
        // Plate bounds are relative to the preview pane, so they are shifted into parent
        // coordinates before the graphs are aligned to them.
        Rectangle plateBounds = platePreviewPane.getPlateBounds();
        plateBounds.translate(insets.left + maxInsets.left, insets.top);

        int i = 0;
        for (JComponent comp : graphList) {
            Insets compInsets = comp.getInsets();
            // Each graph is widened by its own insets so its content area starts and ends exactly
            // at the plate edges.
            Rectangle compBounds = new Rectangle(plateBounds.x - compInsets.left,
                    insets.top + previewPaneHei + graphHei * i,
                    plateBounds.width + compInsets.left + compInsets.right,
                    graphHei);
            comp.setBounds(compBounds);
            i++;
        }
    }

    /**
     * Returns the minimum dimensions needed to lay out the components contained in the specified target container.
     *
     * @param parent the component which needs to be laid out
     * @see #preferredLayoutSize(Container)
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Returns the preferred dimensions for this layout given the components in the specified target container.
     *
     * @param parent the component which needs to be laid out
     * @see Container
     * @see #minimumLayoutSize(Container)
     * @see #maximumLayoutSize
     */
    public Dimension preferredLayoutSize(Container parent) {
        // A fixed size, independent of the children; minimum and maximum sizes return the same
        // value.
        return new Dimension(800, 600);
    }

    /**
     * Removes the specified component from the layout.
     *
     * @param comp the component to remove
     * @see Container#removeAll
     */
    public void removeLayoutComponent(Component comp) {
        if ( comp == platePreviewPane) {
            platePreviewPane = null;
        } else {
            graphList.remove(comp);
        }
    }

}
