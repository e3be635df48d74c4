/*
 * Wraps one PDF or PDF-page record of a job as a composer resource that is also its own preview
 * image source. The constructor does all the loading. For a non-blank page it merges the job's
 * detail data into the record, then reads the page box, file size, separation colors and spot
 * colors from the page info. Blank pages get a fixed default size instead. The getters serve these
 * stored values, and equality depends on the job ID, the node ID and the wrapped record.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.components.UnitValue;
import com.galvovex.common.constants.ColorModeEnum;
import java.util.Arrays;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.PDFInfoData;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.ganging.etools.ImageSource;
import com.galvovex.ganging.model.JobResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import org.w3c.dom.Element;

public class ElecrocPDFJobResource extends JobResource implements ImageSource {

	private PDFJobResource jobResource;
	private int jobID;
	private int nodeID;

	private float pageWidth;
	private float pageHeight;
	private boolean blankPage;
	private boolean preSep;

	private List<SpotColor> spotColorList = new ArrayList<SpotColor>(0);

	private ColorModeEnum colorMode;
	private List<String> dotColors;

	private long fileSize;

	public ElecrocPDFJobResource(PDFJobResource jobResource, int jobID, int nodeID) {
		this.jobResource = jobResource;
		this.jobID = jobID;
		this.nodeID = nodeID;

		// Blank pages never query the detail or page info data, so they keep a file size of 0, no
		// spot colors and no pre-separation.
		blankPage = JobResourceUtil.isBlankPage(jobResource);

		if (!blankPage) {
			INIData iniFile = ResourceDataManager.getResDetail(Arrays.asList(this.jobResource), jobID);
			// The detail section is looked up by the record's ID and merged into the record before
			// the page info is read.
			LinkedHashMap<String, String> table = iniFile.getSection(this.jobResource.getId());
			this.jobResource.updateDetail(table);

			PDFInfoData pageInfoData = PDFPageDataManager.getPDFPageInfo(jobResource, jobID);
			// Absolute differences give a positive size whichever corner comes first; for example,
			// x0=612 and x1=0 give a width of 612.
			pageWidth = Math.abs(pageInfoData.getX1() - pageInfoData.getX0());
			pageHeight = Math.abs(pageInfoData.getY1() - pageInfoData.getY0());
			// The size text must parse as a long, otherwise a NumberFormatException ends
			// construction.
			fileSize = Long.parseLong(pageInfoData.getPdfFileSize());
			// A page with any listed separate color counts as pre-separated.
			preSep = !pageInfoData.getSeparateColors().isEmpty();
			Vector<com.galvovex.elecroc.model.spot.SpotColor> spotColors = pageInfoData.getSpotColors();
			for (com.galvovex.elecroc.model.spot.SpotColor spotColor : spotColors) {
				// Each spot color is copied with its CMYK values and 1 as the second argument.
				spotColorList.add(new SpotColor(spotColor.getSpotName(), 1, spotColor.getCyan(), spotColor
						.getMagenta(), spotColor.getYellow(), spotColor.getBlack()));
			}
		} else {
			// A 100 by 120 mm default, converted to the same point units as measured pages.
			pageWidth = UnitValue.mmValue(100).toPtValue();
			pageHeight = UnitValue.mmValue(120).toPtValue();
		}
	}

	@Override
	public String getName() {
		String name = "";
		// Simplified display uses the short name. Otherwise PDF pages get their custom page info
		// appended to the full name.
		if (SystemParam.getInstance().isSimplifyDisplay()) {
			name = jobResource.getSimplifiedName();
		} else {
			name = jobResource.getName();
			if (jobResource.getType() == JobResourceType.PDFPage)
				name += jobResource.getCustomPageInfo();
		}
		return name;
	}

	@Override
	public ImageSource getPreviewImageSource() {
		return this;
	}

	@Override
	@ImplementsInterface
	public URL getImageURL() {
		return jobResource.getImageURL();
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
		// A copy is returned so callers cannot change the stored list.
		return new ArrayList<SpotColor>(spotColorList);
	}

	@Override
	public boolean isBlankPage() {
		return blankPage;
	}

	@Override
	public boolean isPreSeparation() {
		return preSep;
	}

	@Override
	public void setColorMode(ColorModeEnum colorMode) {
		this.colorMode = colorMode;
	}
	
	@Override
	public ColorModeEnum getColorMode() {
		if(colorMode == null) {
			// An unset color mode reads as NONE instead of null.
			return ColorModeEnum.NONE;
		}
		return colorMode;
	}

	@Override
	public synchronized List<String> getDotColorList() {
		if (dotColors == null) {
			// Loaded from the wrapped record on the first call and cached; the synchronized method
			// keeps concurrent first calls from loading twice.
			dotColors = jobResource.getDotColorList();
		}
		return new ArrayList<String>(dotColors);
	}

	@Override
	protected long getResourceFileSize() {
		return fileSize;
	}

	@Override
	protected Icon getThumbnailIconImpl() {
		return jobResource.getIcon();
	}

	public String getResID() {
		return jobResource.getId();
	}

	@Override
	public void savePageIDInfo(Element element) {
		// ElecrocLoadHelper compares this ResID with getResID to find the resource again when a
		// template is loaded.
		element.setAttribute("ResID", String.valueOf(getResID()));
	}

	public PDFJobResource getJobResource() {
		return jobResource;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// hashCode and equals use the same three fields, so equal wrappers hash alike; size, file
		// size and colors are not compared.
		result = prime * result + jobID;
		result = prime * result + ((jobResource == null) ? 0 : jobResource.hashCode());
		result = prime * result + nodeID;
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
		ElecrocPDFJobResource other = (ElecrocPDFJobResource) obj;
		if (jobID != other.jobID)
			return false;
		if (jobResource == null) {
			if (other.jobResource != null)
				return false;
		} else if (!jobResource.equals(other.jobResource))
			return false;
		if (nodeID != other.nodeID)
			return false;
		return true;
	}

}
