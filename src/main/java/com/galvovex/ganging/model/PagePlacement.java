/*
 * Describes one use of a job resource as page content: an optional clip rectangle in the page's
 * own coordinates and separate horizontal and vertical scales. Size, name, spot colours, preview
 * and page ID info all come from the job resource. The transformed width and height are the clip
 * size times each scale. Loading reads the scales, the clip and the job resource through the
 * LoadHelper and throws when the resource can't be resolved. Saving writes the same attributes and
 * a JobResource child.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadResourceException;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.etools.ImageSource;

import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 页面放置：页内容所引用的作业资源，及其裁切和缩放
 * <p>
 * Without a clip rectangle the whole page is used. Copies share the job resource.
 * </p>
 */
public class PagePlacement implements PageSource, Copyable {

	public static final String TAG_NAME = "PagePlacement";

	private UUID id;

	private JobResource jobResource;

	/**
	 * null for the whole page.
	 */
	private Rectangle2D clipRect;

	/**
	 * Defaults to 1.0 so that an object built for XML loading is unscaled until loadFromElement
	 * sets it.
	 */
	private float horScale = 1.0f;

	private float verScale = 1.0f;

	/**
	 * Used for XML loading.
	 */
	public PagePlacement() {
	}

	/**
	 * @param clipRect
	 *            null for the whole page
	 */
	public PagePlacement(JobResource jobResource, Rectangle2D clipRect, float horScale, float verScale) {
		this.jobResource = jobResource;
		this.clipRect = clipRect;
		this.horScale = horScale;
		this.verScale = verScale;
	}

	public JobResource getJobResource() {
		return jobResource;
	}

	/**
	 * Width of the whole job resource in points, whatever the clip is.
	 */
	public float getPageWidth() {
		return jobResource.getResourceWidth();
	}

	public float getPageHeight() {
		return jobResource.getResourceHeight();
	}

	/**
	 * With no clip this builds a new rectangle at 0,0 covering the whole page on each call, so
	 * changing the result does not alter the placement. A stored clip is returned as the object
	 * itself, so changing that result does alter it.
	 */
	public Rectangle2D getClipRect() {
		if (clipRect == null) {
			return new Rectangle2D.Float(0, 0, getPageWidth(), getPageHeight());
		}
		return clipRect;
	}

	public void setClipRect(Rectangle2D clipRect) {
		this.clipRect = clipRect;
	}

	public float getHorScale() {
		return horScale;
	}

	public void setHorScale(float horScale) {
		this.horScale = horScale;
	}

	public float getVerScale() {
		return verScale;
	}

	public void setVerScale(float verScale) {
		this.verScale = verScale;
	}

	/**
	 * The clipped width scaled, e.g. a clip 100 wide at scale 0.5 gives 50.
	 */
	public float getTransformedPageWidth() {
		return (float) getClipRect().getWidth() * horScale;
	}

	/**
	 * Clipped height times the vertical scale; a clip 200 high at scale 1.5 gives 300.
	 */
	public float getTransformedPageHeight() {
		return (float) getClipRect().getHeight() * verScale;
	}

	public ImageSource getPreviewImageSource() {
		return jobResource.getPreviewImageSource();
	}

	public String getName() {
		return jobResource.getName();
	}

	public List<SpotColor> getSpotColorList() {
		return jobResource.getSpotColorList();
	}

	public void savePageIDInfo(Element element) {
		jobResource.savePageIDInfo(element);
	}

	public boolean isPreSeparation() {
		return jobResource.isPreSeparation();
	}

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	/**
	 * The job resource is read from the "JobResource" child by the helper.
	 * 
	 * @throws LoadResourceException
	 *             when the helper can't find the job resource
	 */
	public void loadFromElement(Element element, LoadHelper helper) {
		// 1.0f is passed as the fallback for both scales, the same value the fields start with.
		horScale = XMLUtil.parseFloatValue(element, "HorScale", 1.0f);
		verScale = XMLUtil.parseFloatValue(element, "VerScale", 1.0f);
		// The clip is stored as x, y, width, height; without it the whole page is used.
		if (element.hasAttribute("ClipRect")) {
			// The four values are read in the order that saveToElement writes them: x, y, width,
			// height.
			float[] clip = XMLUtil.parseFloatValueArray(element, "ClipRect");
			clipRect = new Rectangle2D.Float(clip[0], clip[1], clip[2], clip[3]);
		}
		Element jobResElement = XMLUtil.getSingleElementByTagName(element, "JobResource");
		// A missing JobResource child and a resource the helper can't resolve both end in the
		// exception below. A loaded placement therefore always has a job resource.
		jobResource = jobResElement == null ? null : helper.loadJobResourceFromXMLElement(jobResElement);
		if (jobResource == null) {
			throw new LoadResourceException(this);
		}
	}

	public void saveToElement(Element element, SaveHelper helper) {
		XMLUtil.setAttribute(element, "HorScale", horScale);
		XMLUtil.setAttribute(element, "VerScale", verScale);
		// A null clip is not written, so the reloaded placement keeps a null clip and still uses
		// the whole page.
		if (clipRect != null) {
			XMLUtil.setAttribute(element, "ClipRect", new double[] { clipRect.getX(), clipRect.getY(),
					clipRect.getWidth(), clipRect.getHeight() });
		}
		Element jobResElement = XMLUtil.createChildElement(element, "JobResource");
		helper.saveJobResourceToXMLElement(jobResource, jobResElement);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone gives a shallow copy in which jobResource and clipRect are shared. copyTo
		// then gives the copy its own clip rectangle.
		return super.clone();
	}

	public void copyTo(Object destObject, CopyHelper helper) {
		PagePlacement copied = (PagePlacement) destObject;
		// Cloning the rectangle keeps a later setClipRect or an edit on one placement from
		// reaching the other. The job resource stays shared.
		copied.clipRect = clipRect == null ? null : (Rectangle2D) clipRect.clone();
	}
}
