/*
 * Adapts a stored custom mark (MarkUnit) to the ganging job-resource and image-source types. Name,
 * image URL, file path, size and ID come straight from the MarkUnit, while dot colours, spot
 * colours and the thumbnail are fetched once and cached in fields. Equality and hash code depend
 * only on the wrapped MarkUnit, which lets ElecrocCustomMarkService remove a mark from its list
 * using any wrapper of an equal MarkUnit.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.ganging.etools.ColorModeManager;
import com.galvovex.ganging.etools.ImageSource;
import com.galvovex.ganging.model.JobResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

public class ElecrocCustomMarkResource extends JobResource implements ImageSource {

	private MarkUnit markUnit;
	private Icon thumbIcon;
	private List<SpotColor> spotColorList;
	private ColorModeEnum colorMode;
	private List<String> dotColors;

	public ElecrocCustomMarkResource(MarkUnit markUnit) {
		this.markUnit = markUnit;
	}

	@ImplementsInterface
	public URL getImageURL() {
		return markUnit.getImageURL();
	}

	@Override
	public void setColorMode(ColorModeEnum colorMode) {
		this.colorMode = colorMode;
	}

	@Override
	public synchronized ColorModeEnum getColorMode() {
		// Each call asks ColorModeManager again and overwrites the field, so a value stored by
		// setColorMode is replaced on the next read.
		colorMode = ColorModeManager.getSharedInstance().getColorMode(null, this, 500);
		return colorMode;
	}

	@Override
	public synchronized List<String> getDotColorList() {
		// Loaded once per resource from the mark file. Callers get a copy, so changing the
		// returned list leaves the cache intact.
		if (dotColors == null) {
			dotColors = ResourceDataManager.getDotColors(getFilePath(), 1);
		}

		return new ArrayList<String>(dotColors);
	}

	public String getFilePath() {
		return markUnit.getFilePath();
	}

	@Override
	public String getName() {
		return markUnit.getName();
	}

	@Override
	public ImageSource getPreviewImageSource() {
		return this;
	}

	@Override
	protected long getResourceFileSize() {
		return markUnit.getFileSize();
	}

	/**
	 * MarkUnit's getMarkWidth is the mark box's Y extent and its getMarkHeight the X extent, so
	 * the height and width here take them crosswise.
	 */
	@Override
	public float getResourceHeight() {
		return markUnit.getMarkWidth();
	}

	@Override
	public float getResourceWidth() {
		return markUnit.getMarkHeight();
	}

	@Override
	public List<SpotColor> getSpotColorList() {
		// Built once by converting each mark spot colour into the generator SpotColor with its
		// name and cyan, magenta, yellow and black parts. The cached list itself is returned, so
		// callers share it.
		if (spotColorList == null) {
			spotColorList = new ArrayList<SpotColor>();

			List<com.galvovex.elecroc.model.spot.SpotColor> spotColors = markUnit.getSpotColorList();
			for (com.galvovex.elecroc.model.spot.SpotColor spotColor : spotColors) {
				spotColorList.add(new SpotColor(spotColor.getSpotName(), 1f, spotColor.getCyan(), spotColor.getMagenta(),
						spotColor.getYellow(), spotColor.getBlack()));
			}
		}

		return spotColorList;
	}

	@Override
	protected Icon getThumbnailIconImpl() {
		if (thumbIcon == null) {
			thumbIcon = markUnit.getIcon();
		}
		return thumbIcon;
	}

	@Override
	public boolean isPreSeparation() {
		// A mark counts as pre-separated when its MarkUnit lists any separation colours.
		return !markUnit.getSepColorList().isEmpty();
	}

	public MarkUnit getMarkUnit() {
		return markUnit;
	}

	@Override
	public void savePageIDInfo(Element elem) {
		// Records the mark's ID as the ResID attribute on the page element.
		elem.setAttribute("ResID", String.valueOf(markUnit.getId()));
	}

	@Override
	public boolean isBlankPage() {
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: a null markUnit gives 31 * 1 + 0 = 31, consistent with equals, which treats two
		// wrappers with null units as equal.
		result = prime * result + ((markUnit == null) ? 0 : markUnit.hashCode());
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
		ElecrocCustomMarkResource other = (ElecrocCustomMarkResource) obj;
		if (markUnit == null) {
			if (other.markUnit != null)
				return false;
		} else if (!markUnit.equals(other.markUnit))
			return false;
		return true;
	}
}
