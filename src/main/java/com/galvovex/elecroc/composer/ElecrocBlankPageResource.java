/*
 * Represents a blank page of a given name and size as a job resource that also acts as its own
 * image source. It carries no colour data, no image URL and no thumbnail, its file size is zero,
 * and isBlankPage reports true.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.ganging.etools.ImageSource;
import com.galvovex.ganging.model.JobResource;

import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * 白页资源
 */
public class ElecrocBlankPageResource extends JobResource implements
		ImageSource {

	private String name;
	private float width;
	private float height;

	public ElecrocBlankPageResource(String name, float width, float height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	@Override
	public void setColorMode(ColorModeEnum colorMode) {
	}

	@Override
	public ColorModeEnum getColorMode() {
		// none
		return ColorModeEnum.NONE;
	}

	@Override
	public List<String> getDotColorList() {
		// none
		return Collections.emptyList();
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public ImageSource getPreviewImageSource() {
		return this;
	}

	protected long getResourceFileSize() {
		return 0;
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
		return Collections.emptyList();
	}

	protected Icon getThumbnailIconImpl() {
		return null;
	}

	@Override
	public boolean isBlankPage() {
		return true;
	}

	@Override
	public boolean isPreSeparation() {
		// none
		return false;
	}

	@Override
	public void savePageIDInfo(Element elem) {

	}

	@ImplementsInterface
	public URL getImageURL() {
		// 白页没有图像
		return null;
	}

}
