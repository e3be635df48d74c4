/*
 * Renders each JobResource in a list as a numbered row with its thumbnail, a colour showing
 * whether it has been placed, and a property tooltip.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

public class JobResourceListCellRenderer extends DefaultListCellRenderer {
    private static final long  serialVersionUID = -7590555251952187279L;
    private GangingContext gangingContext;

    public JobResourceListCellRenderer(GangingContext gangingContext){
        this.gangingContext = gangingContext;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    	JobResource resource = (JobResource)value;
        // The placement count is recomputed through the context's placement manager on every
        // paint, before it is read, so the colour tracks the current placements.
        gangingContext.getPagePlacementManager().statPagePlacementCount(resource);
        int pagePlacementCount = resource.getPagePlacementCount();
        // Row numbers are 1-based: index 0 with the name A shows as "1. A".
        String text = (index + 1) + ". " + resource.getName();
        Icon icon = resource.getThumbnailIcon();

        // The superclass applies the selection colours first; foreground, tooltip and icon are set
        // afterwards so they take precedence.
        super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        setForeground(pagePlacementCount>0?GangingConstants.GANGING_FG_COLOR:GangingConstants.NOGANGING_FG_COLOR);
        setToolTipText(resource.getPropertyToHTML(this, 499 - index));
        setIcon(icon);

        return this;
    }
}
