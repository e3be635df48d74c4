/*
 * Test custom mark resource whose preview and thumbnail images are files under ../test/custommarks
 * chosen by page index. It round-trips its index, name, colour mode, size and spot colours to XML
 * attributes and child elements. The full constructor keeps the given lists without copying them;
 * the empty constructor leaves every field unset until loadFromElement fills them.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.constants.ColorModeEnum;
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

public class LocalTestCustomMarkResource extends JobResource implements ImageSource, XMLSerializable {

	private int index;
	private String name;
	private float width;
	private float height;
	private ColorModeEnum colorMode;
	
	private List<String> dotColors;
	private List<SpotColor> spotColorList;
	
	/**
	 * Loaded from disk on the first thumbnail request and reused afterwards.
	 */
	private Icon thumbIcon;
	
	private UUID id;
	
	public LocalTestCustomMarkResource(){
	}
	public LocalTestCustomMarkResource(int pageIndex,String name,float width,float height,ColorModeEnum colorMode,
			List<String> dotColors,List<SpotColor> spotColorList){
		index = pageIndex;
		this.name = name;
		this.width = width;
		this.height = height;
		this.colorMode = colorMode;
		this.dotColors = dotColors;
		this.spotColorList = spotColorList;
	}
	
	public void setColorMode(ColorModeEnum colorMode) {
		this.colorMode = colorMode;
	}

	public ColorModeEnum getColorMode() {
		return colorMode;
	}

	public List<String> getDotColorList() {
		return dotColors;
	}

	public String getName() {
		return name;
	}

	public ImageSource getPreviewImageSource() {
		return this;
	}

	public String getDefaultElementTagName() {
		return "LocalTestCustomMarkResource";
	}

	@Override
	protected long getResourceFileSize() {
		// The size is that of the preview JPEG; File.length gives 0 when the file is absent.
		return getPrevFile().length();
	}
	
	private File getPrevFile(){
		// Index 2 gives ../test/custommarks/mark_2_Pre.jpg; the thumbnail uses the same scheme
		// with _Tmb.
		return new File("../test/custommarks/mark_"+index+"_Pre.jpg");
	}

	@Override
	public float getResourceHeight() {
		return height;
	}

	@Override
	public float getResourceWidth() {
		return width;
	}

	@Override
	public List<SpotColor> getSpotColorList() {
		return spotColorList;
	}

	@Override
	protected Icon getThumbnailIconImpl() {
		if(thumbIcon == null){
			thumbIcon = new ImageIcon("../test/custommarks/mark_"+index+"_Tmb.jpg");
		}
		return thumbIcon;
	}

	@Override
	public String getType() {
		return null;
	}

	@Override
	public boolean isPreSeparation() {
		return false;
	}

	public URL getImageURL() {
		try{
			return getPrevFile().toURI().toURL();
		}
		catch(MalformedURLException e){
			// A malformed URL yields null instead of an exception.
			return null;
		}
	}
	@Override
	public UUID getElementID() {
		return id;
	}

	@Override
	public void setElementID(UUID id) {
		this.id = id;
		
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// Missing Index, Width or Height attributes default to 0.
		index = XMLUtil.parseIntValue(element, "Index", 0);
		name = element.getAttribute("Name");
		colorMode = ColorModeEnum.parseFromString(element.getAttribute("ColorMode"));
		width = XMLUtil.parseFloatValue(element, "Width",0);
		height = XMLUtil.parseFloatValue(element, "Height",0);
		// Spot colours are replaced only when a SpotColors element exists; otherwise the current
		// list is kept.
		Element spotColorsElement = XMLUtil.getSingleElementByTagName(element, "SpotColors");
		if(spotColorsElement!=null){
			spotColorList = new ArrayList<SpotColor>();
			for(Element ele:XMLUtil.getElementsByTagName(spotColorsElement,"SpotColor")){
				String colorName = ele.getAttribute("ColorName");
				// ColorValue is split on commas and its first four numbers feed the SpotColor;
				// fewer than four values make the indexing below throw.
				float[] cmyk = XMLUtil.parseFloatValueArray(ele, "ColorValue",",");
				// Transparency defaults to 1 when absent.
				float transparency = XMLUtil.parseFloatValue(ele, "Transparency",1);
				
				spotColorList.add(new SpotColor(colorName,transparency,cmyk[0],cmyk[1],cmyk[2],cmyk[3]));
			}
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		XMLUtil.setAttribute(element,"Index",index);
		element.setAttribute("Name", name);
		// colorMode must be set, since name() is called on it.
		element.setAttribute("ColorMode", colorMode.name());
		XMLUtil.setAttribute(element,"Width",width);
		XMLUtil.setAttribute(element,"Height",height);
		// The SpotColors child is always written, empty when there is no list, so loading it back
		// gives an empty list rather than null.
		Element spotColorsElement = XMLUtil.createChildElement(element, "SpotColors");
		if(spotColorList!=null){
			for(SpotColor spotColor:spotColorList){
				Element ele = XMLUtil.createChildElement(spotColorsElement, "SpotColor");
				ele.setAttribute("ColorName", spotColor.getName());
				ele.setAttribute("ColorValue", spotColor.toAttributeString());
				// Transparency is written from getTransfer and read back as the transparency
				// argument.
				XMLUtil.setAttribute(ele, "Transparency", spotColor.getTransfer());
			}
		}
		
	}
	
	public boolean isBlankPage() {
		return false;
	}
	
	public void savePageIDInfo(Element element)
	{
		
	}
}
