/*
 * An image panel that shows the preview image of one JobResource, titles its quick-view popup with
 * the resource name, and places that popup beside the icon rather than over it.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.ganging.etools.ImagePanel;
import com.galvovex.ganging.model.JobResource;

import java.awt.Rectangle;

public class JobResourcePreviewPane extends ImagePanel {
    private JobResource jobResource;

    public void setJobResource(JobResource resource) {
        jobResource = resource;
        // Passing null clears the image, which resets the pane.
        if(jobResource==null) {
            setImage(null);
        } else {
            setImage(jobResource.getPreviewImageSource());
        }
    }

    @Override
    @ImplementsInterface
    public Rectangle getQuickViewPopupRect(Rectangle screenRect,Rectangle iconScreenRect) {
        int s = 25;
        int minPopupWidth = 500;
        // Starts from the screen inset by 25 on each side: a 1920x1080 screen gives x=25, y=25,
        // 1870 by 1030.
        Rectangle popupRect = new Rectangle(screenRect.x+s,screenRect.y+s,
                screenRect.width-s*2,screenRect.height-s*2);
        if(iconScreenRect.intersects(popupRect)) {
            // If the icon lies left of centre, the popup starts 25 to its right and runs to the
            // right inset: an icon at x=100 with width 50 gives x=175, width 1720.
            if(iconScreenRect.getCenterX()<popupRect.getCenterX()) {
                int newPopupX = iconScreenRect.x+iconScreenRect.width+s;
                popupRect.width= (int) (popupRect.getMaxX()-newPopupX);
                popupRect.x = newPopupX;
            } else {
                // Otherwise the popup ends 25 left of the icon, and its start is pinned to the
                // left inset unless it would fall within 500 of the right edge: an icon at x=1700
                // gives x=25, width 1650.
                int newPopupX = iconScreenRect.x-popupRect.width;
                if(newPopupX>popupRect.getMaxX()-minPopupWidth) {
                    newPopupX = (int)(popupRect.getMaxX()-minPopupWidth);
                } else {
                    newPopupX = (int)popupRect.getMinX();
                }
                popupRect.width = (iconScreenRect.x-newPopupX-s);
                popupRect.x = newPopupX;
            }
        }
        return popupRect;
    }

    @Override
    public String getTitle() {
        if(jobResource!=null) {
            return jobResource.getName();
        }
        return super.getTitle();
    }
}
