/*
 * A fixed PageSource with no content: a page 10 wide and 1 high, a 10 by 10 clip rectangle, unit
 * scales, no preview image and no spot colors. Its setters, loading and saving do nothing. Passed
 * to ClipperUtil.createWorkspace, it yields a 10 by 1 ClipablePage with a 10 by 10 clip item. With
 * no image source, that page paints the placeholder.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.etools.ImageSource;

import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

class EmptyPageSource implements PageSource {
	public Rectangle2D getClipRect() {
		return new Rectangle2D.Float(0, 0, 10, 10);
	}

	public String getName() {
		return "";
	}

	public float getHorScale() {
		return 1;
	}

	public float getPageHeight() {
		return 1;
	}

	public float getPageWidth() {
		return 10;
	}

	public ImageSource getPreviewImageSource() {
		return null;
	}

	public float getTransformedPageHeight() {
		// The transformed size is reported as 10 by 10 regardless of the page size above.
		return 10;// 仅为初始化占位
	}

	public float getTransformedPageWidth() {
		return 10; // 仅为初始化占位
	}

	public float getVerScale() {
		return 1;
	}

	public void setClipRect(Rectangle2D clipRect) {

	}

	public void setHorScale(float horScale) {

	}

	public void setVerScale(float verScale) {

	}

	public List<SpotColor> getSpotColorList() {
		return Collections.emptyList();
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

	public void setElementID(UUID id) {

	}

	public void savePageIDInfo(Element element) {

	}

	public boolean isPreSeparation() {
		return false;
	}
}
