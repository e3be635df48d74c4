package com.galvovex.ganging.model;

import com.galvovex.common.PropertiesPane;
import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.ganging.etools.ImageSource;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Element;

/**
 * 作业资源：可以放到页面上的页（PDF页、空白页）或标记
 */
public abstract class JobResource {

	/**
	 * Each constant's toString returns its resource label, the name of a resource property and of
	 * a resource table column.
	 */
	public static enum JobResourceInfo {
		NAME(R.GANGING_FILE_NAME),
		DIMENSION(R.GANGING_PAGE_SIZE),
		TYPE(R.GANGING_FILE_TYPE),
		COLORMODE(R.GANGING_COLORMODE),
		FILESIZE(R.WORD_FILESIZE),
		PLACEMENTCOUNT(R.GANGING_TIMES);

		private String name;

		private JobResourceInfo(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * How often the resource is placed on pages, as last counted by the page placement manager.
	 */
	private int pagePlacementCount;

	public abstract String getName();

	/**
	 * Width in points.
	 */
	public abstract float getResourceWidth();

	/**
	 * Height in points.
	 */
	public abstract float getResourceHeight();

	public abstract ColorModeEnum getColorMode();

	public abstract void setColorMode(ColorModeEnum colorMode);

	public abstract List<String> getDotColorList();

	public abstract List<SpotColor> getSpotColorList();

	public abstract boolean isBlankPage();

	public abstract boolean isPreSeparation();

	public abstract ImageSource getPreviewImageSource();

	/**
	 * Writes what identifies the resource in the output layout.
	 */
	public abstract void savePageIDInfo(Element element);

	/**
	 * Size of the resource's file in bytes.
	 */
	protected abstract long getResourceFileSize();

	protected abstract Icon getThumbnailIconImpl();

	/**
	 * 缩略图，可以为null
	 */
	public Icon getThumbnailIcon() {
		return getThumbnailIconImpl();
	}

	/**
	 * The blank page word for blank pages, otherwise the PDF file type.
	 */
	public String getType() {
		// Blank pages are checked first, so a blank page is never reported as pre-separated or
		// composite.
		if (isBlankPage()) {
			return R.GANGING_BLANK_PAGE;
		}
		return isPreSeparation() ? PDFFileType.PRESEPARATION.getName() : PDFFileType.COMPOSITE.getName();
	}

	public int getPagePlacementCount() {
		return pagePlacementCount;
	}

	public void setPagePlacementCount(int pagePlacementCount) {
		this.pagePlacementCount = pagePlacementCount;
	}

	/**
	 * The size in the system unit, e.g. "210 × 297 mm".
	 */
	private String getDimensionString() {
		return UnitValue.toDisplayString(1, " \u00d7 ", null, getResourceWidth(), getResourceHeight());
	}

	private String getTypeString() {
		String type = getType();
		// A subclass that overrides getType may return null; it is shown as empty.
		return type == null ? "" : type;
	}

	/**
	 * Adds the resource's properties to the table.
	 */
	public void getPropertiesPane(PropertiesPane table) {
		table.addTableRow(JobResourceInfo.NAME, getName());
		table.addTableRow(JobResourceInfo.DIMENSION, getDimensionString());
		table.addTableRow(JobResourceInfo.TYPE, getTypeString());
		// String.valueOf prints "null" when no color mode is set, rather than failing.
		table.addTableRow(JobResourceInfo.COLORMODE, String.valueOf(getColorMode()));
		// Commons IO rounds down to whole units, e.g. 1,500,000 bytes shows as "1 MB".
		table.addTableRow(JobResourceInfo.FILESIZE, FileUtils.byteCountToDisplaySize(getResourceFileSize()));
		table.addTableRow(JobResourceInfo.PLACEMENTCOUNT, String.valueOf(getPagePlacementCount()));

		// The table is already on screen, so after the rows are added it is laid out and painted
		// again.
		table.revalidate();
		table.repaint();
	}

	/**
	 * The resource's properties as HTML for a tool tip of the component. No closing html tag is
	 * added.
	 */
	public String getPropertyToHTML(Component comp, int priority) {
		// Three non-breaking spaces indent each property under the heading.
		String BLANK = "&nbsp;&nbsp;&nbsp;";
		String SEPARATOR = ": ";
		StringBuilder buf = new StringBuilder("<html>");
		buf.append(R.GANGING_FILEINFO).append("<br>");
		buf.append(BLANK).append(JobResourceInfo.NAME).append(SEPARATOR).append(getName()).append("<br>");
		buf.append(BLANK).append(JobResourceInfo.DIMENSION).append(SEPARATOR).append(getDimensionString()).append("<br>");
		buf.append(BLANK).append(JobResourceInfo.TYPE).append(SEPARATOR).append(getTypeString()).append("<br>");
		buf.append(BLANK).append(JobResourceInfo.COLORMODE).append(SEPARATOR).append(getColorMode()).append("<br>");
		// File size is left out of the tool tip; only the properties pane shows it.
		buf.append(BLANK).append(JobResourceInfo.PLACEMENTCOUNT).append(SEPARATOR).append(getPagePlacementCount()).append("<br>");
		return buf.toString();
	}
}
