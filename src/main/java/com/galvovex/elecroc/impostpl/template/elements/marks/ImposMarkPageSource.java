/*
 * Presents an impose mark's JobResource as a PageSource. Width and height come from the resource,
 * falling back to ImposeMark.errSize when it is null, both scales are fixed at 1, and the clip is
 * always the full page rectangle. The setters, serialization hooks and element-ID methods do
 * nothing or return null, leaving the constructor's resource as the only state.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.etools.ImageSource;
import com.galvovex.ganging.model.JobResource;

import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

class ImposMarkPageSource implements PageSource {

    private JobResource resource;

    public ImposMarkPageSource (JobResource resource) {
        this.resource = resource;
    }

    @Override
    @ImplementsInterface
    public Rectangle2D getClipRect() {
        // Computed from the current page size on each call. A null resource gives an
        // errSize-square clip.
        return new Rectangle2D.Float(0, 0, getPageWidth(), getPageHeight());
    }

    @Override
    @ImplementsInterface
    public String getName() {
        // Falls back to "Err" when there is no resource.
        if(resource != null){
            return resource.getName();
        }
        return "Err";
    }

    @Override
    @ImplementsInterface
    public float getHorScale() {
        return 1;
    }

    @Override
    @ImplementsInterface
    public float getVerScale() {
        return 1;
    }

    @Override
    @ImplementsInterface
    public float getPageHeight() {
        if (resource != null) {
            return resource.getResourceHeight();
        }
        return ImposeMark.errSize;
    }

    @Override
    @ImplementsInterface
    public float getPageWidth() {
        if (resource != null) {
            return resource.getResourceWidth();
        }
        return ImposeMark.errSize;
    }

    @Override
    @ImplementsInterface
    public float getTransformedPageHeight() {
        // With both scales fixed at 1, the transformed sizes are the raw page sizes.
        return getPageHeight();
    }

    @Override
    @ImplementsInterface
    public float getTransformedPageWidth() {
        return getPageWidth();
    }

    /**
     * The clip and scales are derived, so these setters change nothing.
     */
    @Override
    @ImplementsInterface
    public void setClipRect(Rectangle2D clipRect) {
    }

    @Override
    @ImplementsInterface
    public void setHorScale(float horScale) {
    }

    @Override
    @ImplementsInterface
    public void setVerScale(float verScale) {
    }

    @Override
    @ImplementsInterface
    public ImageSource getPreviewImageSource() {
        return null;
    }

    @Override
    public List<SpotColor> getSpotColorList() {
        // Always an empty list, whatever colors the resource holds.
        return Collections.emptyList();
    }

    @Override
    public String getDefaultElementTagName() {
        return null;
    }

    @Override
    public UUID getElementID() {
        return null;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper) {
    }

    @Override
    public void setElementID(UUID id) {
    }

    @Override
    public void savePageIDInfo(Element element){
        // Page-ID saving is delegated to the resource. With no resource, the element is left as it
        // is.
        if (resource != null) {
            resource.savePageIDInfo(element);
        }
    }
	@Override
	public boolean isPreSeparation() {
		return false;
	}
}
