/*
 * Adapts a custom mark's JobResource to the PageSource interface so a PDF page operation can place
 * it. Page size comes from the resource, both scales are fixed at 1, and the clip rectangle always
 * covers the full page. The setters, serialization hooks and element-ID methods do nothing or
 * return null, so the only state is the constructor's resource. A null resource yields the name
 * "Err" and CustomMark.errSize for both dimensions.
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

class CustomMarkPageSource implements PageSource {
    private JobResource customMarkResource;

    public CustomMarkPageSource(JobResource customMarkResource){
        this.customMarkResource = customMarkResource;
    }

    @Override
    @ImplementsInterface
    public Rectangle2D getClipRect() {
        // Rebuilt from the page size on every call, which is why setClipRect has no effect. A 40
        // by 20 resource, for example, yields (0, 0, 40, 20).
        return new Rectangle2D.Float(0, 0, getPageWidth(), getPageHeight());
    }

    @Override
    @ImplementsInterface
    public String getName() {
        if(customMarkResource == null){
            return "Err";
        }
        return customMarkResource.getName();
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
        if (customMarkResource == null) {
            return CustomMark.errSize;
        }
        return customMarkResource.getResourceHeight();
    }

    @Override
    @ImplementsInterface
    public float getPageWidth() {
        if (customMarkResource == null) {
            return CustomMark.errSize;
        }
        return customMarkResource.getResourceWidth();
    }

    @Override
    @ImplementsInterface
    public float getTransformedPageHeight() {
        // With both scales fixed at 1, the transformed sizes equal the raw page size.
        return getPageHeight();
    }

    @Override
    @ImplementsInterface
    public float getTransformedPageWidth() {
        return getPageWidth();
    }

    /**
     * The clip and scales are derived rather than stored, so these setters change nothing.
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
        // Always empty here, even though CustomMark itself reports the resource's spot colors.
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
        // Page-ID saving is delegated to the resource. With no resource, the element is left
        // untouched.
        if(customMarkResource == null){
            return ;
        }
        customMarkResource.savePageIDInfo(element);
    }
	@Override
	public boolean isPreSeparation() {
		return false;
	}
}
