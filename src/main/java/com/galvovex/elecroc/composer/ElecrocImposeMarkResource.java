/*
 * Describes an impose mark read from a template as a page-like resource, serving the ID, name,
 * image path, separation flag and page size given to its constructor as the resource's name, size
 * and preview image. It acts as its own preview image source and builds its image URL from the
 * stored path on request. Color mode is fetched again from the shared color mode manager on every
 * read. Dot colors are loaded once by mark name and then cached.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.ganging.etools.ColorModeManager;
import com.galvovex.ganging.etools.ImageSource;
import com.galvovex.ganging.model.ImposeMarkResource;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

public class ElecrocImposeMarkResource extends ImposeMarkResource {

	private String markID;
	private String markName;
	private String imagePath;
	private boolean preSeparation;
	private float pageWidth;
	private float pageHeight;
	private ColorModeEnum colorMode;
	private List<String> dotColors;

	public ElecrocImposeMarkResource(String markID, String markName, String imagePath, boolean preSeparation,
			float pageWidth, float pageHeight) {
		this.markID = markID;
		this.markName = markName;
		this.imagePath = imagePath;
		this.preSeparation = preSeparation;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
	}

	/**
	 * Returns null for a null or empty path. Otherwise the path is turned into a URL string,
	 * URL-encoded and resolved through the system parameters, and a malformed result also gives
	 * null.
	 */
	public URL getImageURL() {
		try {
			if (null == imagePath || "".equals(imagePath)) {
				return null;
			}
			String urlStr = JobResourceUtil.path2URL(imagePath);
			urlStr = Coder.simpleUrlEncode(urlStr);
			return SystemParam.getInstance().getURL(urlStr);
		} catch (MalformedURLException e) {
			System.out.println("no image");
		}
		return null;
	}

	public String getMarkID() {
		return markID;
	}

	public String getMarkName() {
		return markName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public float getPageWidth() {
		return pageWidth;
	}

	public float getPageHeight() {
		return pageHeight;
	}

	@Override
	public void setColorMode(ColorModeEnum colorMode) {
		this.colorMode = colorMode;
	}

	@Override
	public synchronized ColorModeEnum getColorMode() {
		// Each call asks the manager again, passing this resource and 500, so any value set
		// through setColorMode is overwritten here.
		colorMode = ColorModeManager.getSharedInstance().getColorMode(null, this, 500);
		return colorMode;
	}

	@Override
	public synchronized List<String> getDotColorList() {
		if (dotColors == null) {
			// Loaded by mark name on the first call only; the synchronized method keeps concurrent
			// first calls from loading twice.
			dotColors = ResourceDataManager.getDotColors(markName, 1);
		}
		// A copy is returned so callers cannot change the cached list.
		return new ArrayList<String>(dotColors);
	}

	@Override
	public String getName() {
		return markName;
	}

	@Override
	public ImageSource getPreviewImageSource() {
		return this;
	}

	@Override
	protected long getResourceFileSize() {
		return 0;
	}

	@Override
	public float getResourceHeight() {
		return pageHeight;
	}

	@Override
	public float getResourceWidth() {
		return pageWidth;
	}

	@Override
	public List<SpotColor> getSpotColorList() {
		return null;
	}

	@Override
	protected Icon getThumbnailIconImpl() {
		return null;
	}

	@Override
	public boolean isBlankPage() {
		return false;
	}

	@Override
	public boolean isPreSeparation() {
		return preSeparation;
	}

	@Override
	public void savePageIDInfo(Element element) {
		// Only the mark ID goes into the element, under the ResID attribute.
		element.setAttribute("ResID", markID);
	}

}
