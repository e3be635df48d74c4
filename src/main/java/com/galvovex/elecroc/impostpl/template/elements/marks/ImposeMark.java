/*
 * Places an external mark resource on the sheet, sized by the resource's own width and height, and
 * renders it in one of two ways. For screen drawing, the nested view fetches a preview image from
 * a shared manager and scales it to the resource width, falling back to a placeholder. For XML
 * output, it instead queues a PDF page operation onto the plate layout graphics. The loadFailed
 * flag doubles as the inverted enable state, so XML load/save, copyTo and the enable accessors all
 * read or write it.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.generator.PDFPageOperation;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGraphics2D;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.ganging.etools.PreviewImage;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

import org.w3c.dom.Element;

public class ImposeMark extends Mark implements BottomSheetElement {

	public static final String TAG_NAME = "ImposeMark";
	private static final Image LOADING_IMAGE = ImageUtil.getPlaceHolderImg();

	private ImposeMarkResource imposeMarkResource;

	/**
	 * True means the mark is disabled; isEnableObj and setEnableObj expose its inverse, and it is
	 * persisted as the EnableObj attribute.
	 */
	private boolean loadFailed = false;
	
	public ImposeMark() {
		super();
	}

	public ImposeMark(ImposeMarkResource imposeMarkResource){
		super();
		this.imposeMarkResource = imposeMarkResource;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);

		// A missing EnableObj attribute counts as enabled.
		loadFailed = !XMLUtil.parseBooleanValue(element, "EnableObj", true);
		
		final Element markResElement = XMLUtil.getSingleElementByTagName(element, "JobResource");
		imposeMarkResource = helper.loadImposeMarkResourceFromXMLElement(markResElement);
		
		// A JobResource element the helper cannot resolve leaves the mark disabled, and a later
		// save then writes EnableObj as false.
		if(imposeMarkResource == null){
			this.setEnableObj(false);
		}
	}

	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);

		XMLUtil.setAttributeT_F(element, "EnableObj", !loadFailed);
		
		final Element markResElement = XMLUtil.createChildElement(element, "JobResource");
		if (imposeMarkResource != null) {
			helper.saveImposeMarkResourceToXMLElement(imposeMarkResource, markResElement);
		}
	}

	/**
	 * Fallback side length that the size getters return while no resource is attached, so such a
	 * mark still occupies a 100 by 100 box.
	 */
	protected static int errSize = 100;
	
	public float getLocalWidth() {
		if(imposeMarkResource == null){
			return errSize;
		}
		return imposeMarkResource.getResourceWidth();
	}

	public float getLocalHeight() {
		if(imposeMarkResource == null){
			return errSize;
		}
		return imposeMarkResource.getResourceHeight();
	}
	
	/**
	 * Returns null only when no resource is attached; otherwise the image comes from the shared
	 * preview manager, with the observer passed through to it.
	 */
	private Image getPreviewImage(ImageObserver imageObserver){
		if(imposeMarkResource == null){
			return null;
		}
		
		PreviewImage prevImg = PreviewImageManager.getSharedInstance().getPreviewImage(imageObserver, 
				imposeMarkResource, 1.0f, 100);
		return prevImg.getImage();
	}
	
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);

		// do not copy load failed flag
		ImposeMark copied = (ImposeMark)obj;
		// The copy therefore always starts out enabled, whatever this mark's state.
		copied.loadFailed = false;    
	}

	public String getTypeDisplayName() {
		return R.GANGING_MARK_IMPOSEMARK;
	}

	public Snapshot createSnapshot() {
		return new ImposMarkSnapshot(this, super.createSnapshot());
	}

	public ElementView createElementView(Side side) {
		return new ImposMarkView(side);
	}

	private class ImposMarkView extends ElementView {
		public ImposMarkView(Side side) {
			super(ImposeMark.this, side);
		}

		public void paintLocal(Graphics2D g2d, float zoomScale, 
				boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
			// On this path the graphics object must be a PlateLayoutGraphics2D, because
			// outputToXML casts it.
			if(renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)){
				outputToXML(g2d);
			} else {
				// The component from the rendering settings serves as the image observer for the
				// preview lookup.
				Component comp = (Component) renderingSetting.get(RSKey.COMPONENT);
				Image prevImg = getPreviewImage(comp);

				Rectangle2D markBox = new Rectangle2D.Float(0 , 0, getLocalWidth(), getLocalHeight());
				Shape oldClip = g2d.getClip();

				// Clipping to the mark box happens only for enabled marks, and the old clip is
				// restored under the same condition so the two steps stay paired.
				if(!loadFailed){
					g2d.clip(markBox);
				}

				if(prevImg == null){
					float wid = (float) markBox.getWidth();
					float hei = (float) markBox.getHeight();
					// The placeholder is centred in the box and scaled by 1/zoomScale, so it keeps
					// one on-screen size at any zoom; at zoom 2 it is drawn at half scale.
					Util.drawImageCentered(g2d, //图片占位符
							wid / 2, hei / 2, LOADING_IMAGE, 1.0f / zoomScale);

				} else {
					float markWidth = errSize;
					if(imposeMarkResource != null){
						markWidth = imposeMarkResource.getResourceWidth();
					}
					// Scales the preview so its width matches the resource width; a 400-pixel-wide
					// preview of a 200-unit-wide resource is drawn at 0.5.
					float imgScale = markWidth / prevImg.getWidth(null);
					Util.drawImage(g2d, 0, 0, prevImg, imgScale);
				}

				if(!loadFailed){
					g2d.setClip(oldClip);
				}
			}
		}
		
		private void outputToXML(Graphics2D g2d){
			PlateLayoutGraphics2D layout = (PlateLayoutGraphics2D)g2d;

			// The clip box is the element's local bounds mapped through its transform, while the
			// operation itself gets an identity translation.
			Rectangle2D clipBox = getLocalBounds();
			clipBox = Util.transformRectangle(getTransform(), clipBox);
			AffineTransform transform = AffineTransform.getTranslateInstance(0, 0);

			layout.addGraphicsOperation(new PDFPageOperation(new ImposMarkPageSource(imposeMarkResource), transform, clipBox));
		}
	}

	public JobResource getImposeMarkResource() {
		return imposeMarkResource;
	}

	public boolean isEnableObj() {
		return !loadFailed;
	}

	public void setEnableObj(boolean enable) {
		loadFailed = !enable;
	}

}
