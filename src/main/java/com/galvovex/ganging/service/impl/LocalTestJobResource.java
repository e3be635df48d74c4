/*
 * A job page resource backed by numbered preview and thumbnail JPEGs in a relative test directory,
 * chosen by pageIndex. Blank pages never touch those files: they report a size of 0, a null image
 * URL and a bundled blank icon. Serialization writes the page index, name, color mode, size, blank
 * flag and spot colors (as SpotColors/SpotColor children), and load reads the same names back. Dot
 * colors are not serialized, so after loadFromElement on a no-arg instance getDotColorList returns
 * null.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.etools.ImageSource;
import com.galvovex.ganging.model.JobResource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;

public class LocalTestJobResource extends JobResource implements ImageSource, XMLSerializable
{
	private int pageIndex;
	private String name;
	private float width;
	private float height;
	private boolean isBlankPage;
	private ColorModeEnum colorMode;
	private List<String> dotColors;
	private List<SpotColor> spotColorList;

	/**
	 * Loaded on the first non-blank thumbnail request and then reused; loadFromElement does not
	 * reset it.
	 */
	private Icon thumbIcon;
	private UUID id;

	/**
	 * Leaves every field at its default (index 0, null name and lists) until loadFromElement or a
	 * setter fills them.
	 */
	public LocalTestJobResource()
	{

	}

	/**
	 * The lists are kept by reference, not copied.
	 */
	public LocalTestJobResource(int pageIndex, String name, float width, float height, boolean isBlankPage, ColorModeEnum colorMode, List<String> dotColors, List<SpotColor> spotColorList)
	{
		this.pageIndex = pageIndex;
		this.name = name;
		this.width = width;
		this.height = height;
		this.isBlankPage = isBlankPage;
		this.colorMode = colorMode;
		this.dotColors = dotColors;
		this.spotColorList = spotColorList;
	}

	@Override
	public void setColorMode(ColorModeEnum colorMode)
	{
		this.colorMode = colorMode;
	}

	@Override
	public ColorModeEnum getColorMode()
	{
		return colorMode;
	}

	@Override
	public List<String> getDotColorList()
	{
		return dotColors;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public ImageSource getPreviewImageSource()
	{
		return this;
	}

	@Override
	protected long getResourceFileSize()
	{
		// Blank pages report 0 without touching the disk; otherwise this is the preview file
		// length, which is 0 if the file is missing.
		return isBlankPage ? 0 : getPrevFile().length();
	}

	/**
	 * Package-private so that LocalTestJobResourceService.deleteImpl can delete the file. For
	 * example, pageIndex 3 gives "../test/pages/Page_3_Pre.jpg".
	 */
	File getPrevFile()
	{
		return new File("../test/pages/Page_" + pageIndex + "_Pre.jpg");
	}

	@Override
	public float getResourceHeight()
	{
		return height;
	}

	@Override
	public float getResourceWidth()
	{
		return width;
	}

	@Override
	public List<SpotColor> getSpotColorList()
	{
		return spotColorList;
	}

	@Override
	protected Icon getThumbnailIconImpl()
	{
		// Blank pages get the bundled icon, looked up on each call and never cached in thumbIcon.
		if (isBlankPage)
		{
			return ResourceLoader.getImageIcon("/images/ganging/icon_file_blank.png");
		}
		if (thumbIcon == null)
		{
			thumbIcon = new ImageIcon("../test/pages/Page_" + pageIndex + "_Tmb.jpg");
		}
		return thumbIcon;
	}

	@Override
	public String getType()
	{
		return super.getType();
	}

	@Override
	public boolean isBlankPage()
	{
		return isBlankPage;
	}

	@Override
	public boolean isPreSeparation()
	{
		return false;
	}

	public URL getImageURL()
	{
		// Blank pages have no preview image; otherwise the file URL is returned whether or not the
		// file exists.
		if (isBlankPage)
		{
			return null;
		}
		else
		{
			try
			{
				return getPrevFile().toURI().toURL();
			}
			catch (MalformedURLException e)
			{
				return null;
			}
		}
	}

	public String getDefaultElementTagName()
	{
		return "LocalTestJobResource";
	}

	public UUID getElementID()
	{
		return id;
	}

	public void setElementID(UUID id)
	{
		this.id = id;
	}

	public void loadFromElement(Element element, LoadHelper helper)
	{
		pageIndex = XMLUtil.parseIntValue(element, "PageIndex", 0);
		name = element.getAttribute("Name");
		// colorMode must be non-null when saving, because saveToElement calls name() on it.
		colorMode = ColorModeEnum.parseFromString(element.getAttribute("ColorMode"));
		width = XMLUtil.parseFloatValue(element, "Width", 0F);
		height = XMLUtil.parseFloatValue(element, "Height", 0F);
		isBlankPage = XMLUtil.parseBooleanValue(element, "IsBlankPage", false);
		Element spotColorsElement = XMLUtil.getSingleElementByTagName(element, "SpotColors");
		// spotColorList is replaced only when a SpotColors child exists; otherwise any earlier
		// list is kept.
		if (spotColorsElement != null)
		{
			spotColorList = new ArrayList<SpotColor>();
			Element[] spotColorEles = XMLUtil.getElementsByTagName(spotColorsElement, "SpotColor");
			for (Element ele: spotColorEles)
			{
				String colorName = ele.getAttribute("ColorName");
				// ColorValue is split on commas, and the first four numbers are used as C, M, Y,
				// K, so the attribute needs at least four values.
				float[] cmyk = XMLUtil.parseFloatValueArray(ele, "ColorValue", ",");
				float transparency = XMLUtil.parseFloatValue(ele, "Transparency", 1F);
				// Transparency defaults to 1 when absent; on save it is written from
				// getTransfer().
				spotColorList.add(new SpotColor(colorName, transparency, cmyk[0], cmyk[1], cmyk[2], cmyk[3]));
			}
		}
	}

	public void saveToElement(Element element, SaveHelper helper)
	{
		XMLUtil.setAttribute(element, "PageIndex", pageIndex);
		element.setAttribute("Name", name);
		element.setAttribute("ColorMode", colorMode.name());
		XMLUtil.setAttribute(element, "Width", width);
		XMLUtil.setAttribute(element, "Height", height);
		XMLUtil.setAttributeT_F(element, "IsBlankPage", isBlankPage);
		// The SpotColors child is created even when the list is null, so such a page reloads with
		// an empty list rather than null.
		Element spotColorsElement = XMLUtil.createChildElement(element, "SpotColors");
		if (spotColorList != null)
		{
			for (SpotColor spotColor: spotColorList)
			{
				Element ele = XMLUtil.createChildElement(spotColorsElement, "SpotColor");
				ele.setAttribute("ColorName", spotColor.getName());
				ele.setAttribute("ColorValue", spotColor.toAttributeString());
				XMLUtil.setAttribute(ele, "Transparency", spotColor.getTransfer());
			}
		}
	}

	public void savePageIDInfo(Element element)
	{
		// Written as a decimal string, for example "-1" for index -1.
		element.setAttribute("PageIndex", String.valueOf(pageIndex));
	}
}
