/*
 * Presents one PDF job resource as a page source and as its own preview image source. Page width,
 * height and spot colours are fetched lazily through getPageInfo and cached. Sizes of -1 and a
 * null colour list mean "not loaded yet", so missing page info is simply requested again by the
 * next getter. The clip rectangle defaults to the whole page, and the horizontal and vertical
 * scales multiply the page size to give the transformed dimensions. Identity depends on the
 * resource id alone.
 */
package com.galvovex.elecroc.framework.workplace.cropper;

import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.model.PageInfoData;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.ganging.etools.ImageSource;

import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

public class PDFPageSource implements PageSource, ImageSource {
	
	/**
	 * jobID is sent together with the resource id whenever page info is requested.
	 */
	public PDFPageSource(PDFJobResource res, int jobID) {
		this.pdfJobResource = res;
		this.jobID = jobID;
	}
	
	public PDFJobResource getPDFJobResource() {
		return pdfJobResource;
	}

	public String getDefaultElementTagName() {
		return null;
	}

	public UUID getElementID() {
		return null;
	}

	public void loadFromElement(Element element, LoadHelper helper) {

	}

	public void saveToElement(Element element, SaveHelper helper) {

	}

	public void setElementID(UUID elementID) {

	}

	public String getFileName() {
		return null;
	}

	public String getName() {
		return pdfJobResource.getName();
	}

	/**
	 * The default is a rectangle at the origin covering the full page size, which triggers the
	 * page info lookup. A clone is returned so callers cannot move the cached rectangle.
	 */
	public synchronized Rectangle2D getClipRect() {
		if (clipRect == null) {
			clipRect = new Rectangle2D.Float(0, 0, getPageWidth(), getPageHeight());
		}
		return (Rectangle2D) clipRect.clone();
	}

	public String getFilePath() {
		return pdfJobResource.getPath();
	}

	public float getHorScale() {
		return horScale;
	}

	public synchronized float getPageHeight() {
		// Any negative value means not loaded. If the lookup finds no page info, the value stays
		// -1 and is returned as is.
		if (pageHeight < 0) {
			getPageInfo();
		}
		return pageHeight;
	}

	public synchronized float getPageWidth() {
		if (pageWidth < 0) {
			getPageInfo();
		}
		return pageWidth;
	}

	public ImageSource getPreviewImageSource() {
		// The resource itself supplies the image URL, so this object serves as its own preview
		// source.
		return this;
	}

	public float getTransformedPageHeight() {
		// For example, a page 800 high with verScale 0.5 gives 400.
		return getPageHeight() * verScale;
	}

	public float getTransformedPageWidth() {
		return getPageWidth() * horScale;
	}

	public float getVerScale() {
		return verScale;
	}

	public void savePageIDInfo(Element element) {

	}

	public void setClipRect(Rectangle2D clipRect) {
		// Stored as a clone so later changes to the caller's rectangle do not affect this source.
		this.clipRect = (Rectangle2D) clipRect.clone();
	}

	public void setHorScale(float horScale) {
		this.horScale = horScale;
	}

	public void setVerScale(float verScale) {
		this.verScale = verScale;
	}

	public boolean isPreSeparation() {
		return false;
	}

	public URL getImageURL() {
		return pdfJobResource.getImageURL();
	}

	/**
	 * If the page info is missing, the list is empty and the page info is asked for again next time.
	 */
	public synchronized List<SpotColor> getSpotColorList() {
		if (spotColors == null) {
			getPageInfo();
		}
		return spotColors == null ? Collections.<SpotColor>emptyList() : Collections.unmodifiableList(spotColors);
	}
	
	
	/**
	 * Synchronized like its callers, so width, height and colours are filled together. The size is
	 * the span between the page box corners, so X0 = 0 and X1 = 595 give a width of 595. Each
	 * model spot colour is copied into a generator SpotColor with its CMYK components and 1f as
	 * the second argument.
	 */
	private synchronized void getPageInfo() {
		PageInfoData pageInfo = ResourceDataManager.getPageInfoData(pdfJobResource.getId(), jobID);
		if (pageInfo != null) {
			pageWidth = pageInfo.getX1() - pageInfo.getX0();
			pageHeight = pageInfo.getY1() - pageInfo.getY0();
			// Each successful lookup builds a fresh list that replaces any earlier one.
			spotColors = new LinkedList<SpotColor>();
			for (Object obj : pageInfo.getSpotColors()) {
				com.galvovex.elecroc.model.spot.SpotColor spotColor =
					(com.galvovex.elecroc.model.spot.SpotColor) obj;
				spotColors.add(new SpotColor(
						spotColor.getSpotName(), 
						1f,
						spotColor.getCyan(), 
						spotColor.getMagenta(), 
						spotColor.getYellow(), 
						spotColor.getBlack()));
			}
		}
	}
	
	private int jobID;

	private PDFJobResource pdfJobResource;
	
	private float pageWidth = -1f;
	
	private float pageHeight = -1f;
	
	private float horScale = 1.0f;
	
	private float verScale = 1.0f;
	
	private Rectangle2D clipRect = null;

	private List<SpotColor> spotColors = null;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((pdfJobResource == null) ? 0 : pdfJobResource.getId().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PDFPageSource other = (PDFPageSource) obj;
		if (pdfJobResource == null) {
			if (other.pdfJobResource != null)
				return false;
		} else if (!pdfJobResource.getId().equals(other.pdfJobResource.getId()))
			return false;
		return true;
	}

}
