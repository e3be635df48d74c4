/*
 * An impose mark resource whose preview image is a single file on local disk, addressed by a
 * relative path. It reports a fixed CMYK color mode, no dot colors and a size taken from its
 * stored page width and height. saveToElement and loadFromElement write and read the same
 * attribute names (MarkID, MarkName, ImagePath, Width, Height), so a saved mark reloads with those
 * values. The element UUID is held separately and is not written by saveToElement.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.etools.ImageSource;
import com.galvovex.ganging.model.ImposeMarkResource;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;

import org.w3c.dom.Element;

public class LocalTestImposeMarkResource extends ImposeMarkResource implements XMLSerializable
{

	private String markID;
	private String markName;
	private String imagePath;
	private float pageWidth;
	private float pageHeight;
	
	private UUID id;

	/**
	 * Fills in sample values: mark ID "-100", a relative preview path resolved against the JVM
	 * working directory, and a page size of 614 by 860.
	 */
	public LocalTestImposeMarkResource()
	{
		markID = "-100";
		markName = "ImposeMark";
		imagePath = "../test/imposemark/1_\u4e66\u5e161_\u5370\u5f201_\u6b63\u9762_pdf_p0001_Pre.jpg";
		pageWidth = 614;
		pageHeight = 860;
	}

	/**
	 * Stores the arguments as given, with no checks; a null imagePath makes getPrevFile throw
	 * NullPointerException, because new File(null) does.
	 */
	public LocalTestImposeMarkResource(String markID, String markName, String imagePath, float pageWidth, float pageHeight)
	{
		super();
		this.markID = markID;
		this.markName = markName;
		this.imagePath = imagePath;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
	}

	/**
	 * A new File is built on every call, so changes made through setImagePath take effect at once.
	 */
	private File getPrevFile()
	{
		return new File(imagePath);
	}

	/**
	 * The file does not need to exist; toURI makes the path absolute, and a MalformedURLException
	 * becomes null, so callers must handle a null URL.
	 */
	@Override
	public URL getImageURL()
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

	public String getMarkID()
	{
		return markID;
	}

	public void setMarkID(String markID)
	{
		this.markID = markID;
	}

	public String getMarkName()
	{
		return markName;
	}

	public void setMarkName(String markName)
	{
		this.markName = markName;
	}

	public String getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	public float getPageWidth()
	{
		return pageWidth;
	}

	public void setPageWidth(float pageWidth)
	{
		this.pageWidth = pageWidth;
	}

	public float getPageHeight()
	{
		return pageHeight;
	}

	public void setPageHeight(float pageHeight)
	{
		this.pageHeight = pageHeight;
	}

	/**
	 * The argument is ignored, so getColorMode keeps returning CMYK.
	 */
	@Override
	public void setColorMode(ColorModeEnum colorMode)
	{
	}

	@Override
	public ColorModeEnum getColorMode()
	{
		return ColorModeEnum.CMYK;
	}

	@Override
	public List<String> getDotColorList()
	{
		return Collections.emptyList();
	}

	@Override
	public String getName()
	{
		return markName;
	}

	@Override
	public ImageSource getPreviewImageSource()
	{
		return this;
	}

	/**
	 * File.length returns 0 when the preview file is missing, so a missing image gives a size of 0
	 * rather than an error.
	 */
	@Override
	protected long getResourceFileSize()
	{
		return getPrevFile().length();
	}

	@Override
	public float getResourceHeight()
	{
		return pageHeight;
	}

	@Override
	public float getResourceWidth()
	{
		return pageWidth;
	}

	/**
	 * Returns null rather than an empty list, unlike getDotColorList.
	 */
	@Override
	public List<SpotColor> getSpotColorList()
	{
		return null;
	}

	@Override
	protected Icon getThumbnailIconImpl()
	{
		return null;
	}

	@Override
	public boolean isBlankPage()
	{
		return false;
	}

	@Override
	public boolean isPreSeparation()
	{
		return false;
	}

	/**
	 * The mark ID is written under "ResID" here, while saveToElement writes it as "MarkID".
	 */
	@Override
	public void savePageIDInfo(Element element)
	{
		element.setAttribute("ResID", markID);

	}

	public UUID getElementID()
	{
		return id;
	}

	public void setElementID(UUID id)
	{
		this.id = id;
	}

	public String getDefaultElementTagName()
	{
		return "LocalTestImposeMarkResource";
	}

	public void saveToElement(Element element, SaveHelper helper)
	{
		element.setAttribute("MarkID", markID);
		element.setAttribute("MarkName", markName);
		element.setAttribute("ImagePath", imagePath);
		XMLUtil.setAttribute(element, "Width", pageWidth);
		XMLUtil.setAttribute(element, "Height", pageHeight);
	}

	/**
	 * Width and Height fall back to 0 when the attribute is absent.
	 */
	public void loadFromElement(Element element, LoadHelper helper)
	{
		markID = element.getAttribute("MarkID");
		markName = element.getAttribute("MarkName");
		imagePath = element.getAttribute("ImagePath");
		pageWidth = XMLUtil.parseFloatValue(element, "Width", 0f);
		pageHeight = XMLUtil.parseFloatValue(element, "Height", 0f);
	}
}
