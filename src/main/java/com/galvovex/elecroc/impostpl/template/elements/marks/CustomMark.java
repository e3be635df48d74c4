/*
 * Places an imported job resource on the layout as a mark, optionally repeating it side by side
 * across a set length. XML load and save, the undo snapshot, the size queries and the view all
 * read the same fields: the resource, the repeat flag and length, a CMYK-only flag, and an enabled
 * state stored inverted as loadFailed. For screen display the view tiles a preview image. When the
 * rendering setting asks for XML output, it instead queues one PDF page operation per tile, each
 * backed by a CustomMarkPageSource. With no resource, sizes fall back to errSize and the name,
 * icon and spot-color queries return placeholders.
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
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.generator.PDFPageOperation;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGraphics2D;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.etools.PreviewImage;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.model.JobResource;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * 特殊标记
 */
public class CustomMark extends Mark implements Repeatable {

	/**
	 * Drawn centered in the mark box while the preview image is not yet available.
	 */
	private static final Image LOADING_IMAGE = ImageUtil.getPlaceHolderImg();

	public static final String TAG_NAME = "CustomMark";

	/**
	 * 十字丝连接表面，到时逐个排列
	 */
	protected boolean crossSurface;

	/**
	 * 表面连接的长度
	 */
	protected Value crossLength = FixedValue.createMMValue(100);

	/**
	 * 是否只输出CMYK
	 */
	protected boolean cmykOnly = false;

	/**
	 * 特殊标记的资源
	 *
	 */
	protected JobResource customMarkResource;

	/**
	 * Inverted enabled flag: true means the mark is disabled. It is set from the EnableObj
	 * attribute, forced on when the resource fails to load, and exposed through isEnableObj and
	 * setEnableObj.
	 */
	private boolean loadFailed = false;

	/**
	 * Width and height used whenever the resource is null. CustomMarkPageSource also reads it for
	 * the same fallback.
	 */
	protected static int errSize = 100;

	public CustomMark() {
		super();
	}

	/**
	 * Sets only the resource. The other fields keep their declared defaults: not repeating, a 100
	 * mm repeat length, CMYK-only off, and enabled.
	 */
	public CustomMark(JobResource resource){
		customMarkResource = resource;
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		crossSurface = XMLUtil.parseBooleanValue(element, "CrossSurface", false);
		cmykOnly = XMLUtil.parseBooleanValue(element, "CMYKOnly", false);
		//EnableObj为false时视为加载失败
		loadFailed = !XMLUtil.parseBooleanValue(element, "EnableObj", true);
		crossLength = helper.loadValueFromChildElement(element, "CrossLength");
		Element markResElement = XMLUtil.getSingleElementByTagName(element, "JobResource");
		// A null resource after loading disables the mark, overriding an EnableObj value of true
		// read just above.
		customMarkResource = helper.loadCustomMarkResourceFromXMLElement(markResElement);
		if(customMarkResource == null){
			setEnableObj(false);
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		XMLUtil.setAttributeT_F(element, "CrossSurface", crossSurface);
		XMLUtil.setAttributeT_F(element, "CMYKOnly", cmykOnly);
		// Written as the negation of loadFailed, so a mark disabled because its resource failed to
		// load is saved as disabled.
		XMLUtil.setAttributeT_F(element, "EnableObj", !loadFailed);
		element.appendChild(helper.createValueElement(crossLength, "CrossLength"));
		// The JobResource child is always created, but it is filled only when a resource exists.
		Element markResElement = XMLUtil.createChildElement(element, "JobResource");
		if(customMarkResource != null){
			helper.saveCustomMarkResourceToXMLElement(customMarkResource,markResElement);
		}

	}

	/**
	 * 十字丝连接表面，到时逐个排列
	 */
	public boolean isCrossSurface() {
		return crossSurface;
	}

	/**
	 * 十字丝连接表面，到时逐个排列
	 */
	public void setCrossSurface(boolean b) {
		this.crossSurface = b;
	}

	/**
	 * 表面连接的长度
	 */
	public Value getCrossLength() {
		return crossLength;
	}

	/**
	 * 表面连接的长度
	 */
	public void setCrossLength(Value v) {
		this.crossLength = v;
	}

	/**
	 * 表面连接的长度
	 */
	public void setCrossLength(float len) {
		setCrossLength(new FixedValue(len));
	}

	/**
	 * 是否只输出CMYK
	 */
	public boolean isCMYKOnly() {
		return cmykOnly;
	}

	/**
	 * 设置是否只输出CMYK
	 */
	public void setCMYKOnly(boolean b) {
		this.cmykOnly = b;
	}

	@Override
	public float getLocalWidth() {
		if (customMarkResource == null) {
			return errSize;
		}
		float markWidth = customMarkResource.getResourceWidth();
		// When repeating, the width is the repeat length rather than the resource width, so the
		// bounds cover every tile. For example, a 30-wide resource repeated over 100 reports width
		// 100, while the height stays the resource height.
		if(crossSurface) {
			return crossLength.getValue();
		} else {
			return markWidth;
		}
	}

	@Override
	public float getLocalHeight() {
		if (customMarkResource == null) {
			return errSize;
		}
        return customMarkResource.getResourceHeight();
	}

	private Image getPreviewImage(ImageObserver imageObserver) {
		if (customMarkResource == null) {
			return null;
		}
		// The observer is passed so the preview manager can notify the component as the image
		// arrives. paintLocal treats a null result as still loading.
		PreviewImage prevImg = PreviewImageManager.getSharedInstance().getPreviewImage(imageObserver, customMarkResource.getPreviewImageSource(), 1, 100);
		return prevImg.getImage();
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		CustomMark copied = (CustomMark)obj;
		// The copy takes its crossLength through the helper and is always marked enabled, whatever
		// this mark's own state.
		copied.crossLength = (Value)helper.copy(crossLength);
		copied.loadFailed = false;
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_CUSTOMMARK;
	}

	@Override
	public Snapshot createSnapshot() {
		// Chains this class's snapshot onto the superclass snapshot, so restoring applies both the
		// inherited state and the fields captured by CustomMarkSnapshot.
		return new CustomMarkSnapshot(this, super.createSnapshot());
	}

	@Override
	public ElementView createElementView(Side side) {
		return new CustomMarkView(side);
	}

	public List<SpotColor> getSpotColorList() {
		if (customMarkResource == null) {
			return new ArrayList<SpotColor>();
		}
		return customMarkResource.getSpotColorList();
	}

	public Icon getThumbnailIcon() {
		if (customMarkResource == null) {
			return ImageUtil.getErrorIcon();
		}
		return customMarkResource.getThumbnailIcon();
	}

	public String getCustomMarkName(){
		if(customMarkResource == null){
			return "Err";
		}
		return customMarkResource.getName();
	}

	 public JobResource getCustomMarkResource(){
		 return customMarkResource;
	 }

	/**
	 * The Repeatable methods map directly onto crossLength and crossSurface.
	 */
	@Override
	public Value getRepeatLength() {
		return getCrossLength();
	}

	@Override
	public boolean isRepeat() {
		return isCrossSurface();
	}

	@Override
	public void setRepeatLength(Value length) {
		setCrossLength(length);
	}

	private class CustomMarkView extends ElementView {

		public CustomMarkView(Side side) {
			super(CustomMark.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
			// 保存文件时逻辑
			if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
				// XML output replaces screen painting entirely, and nothing is drawn to g2d in
				// that case.
				outputToXML(g2d);
				return;
			}
			// The rendering setting must carry the Component under RSKey.COMPONENT, because it
			// serves as the image observer.
			Component comp = (Component)renderingSetting.get(RSKey.COMPONENT);
			Image prevImg = CustomMark.this.getPreviewImage(comp);
			// 剪裁区域
            Rectangle2D markBox = new Rectangle2D.Float(0, 0,
                    CustomMark.this.getLocalWidth(), CustomMark.this.getLocalHeight());
            Shape oldClip = g2d.getClip();
			// Only an enabled mark is clipped to its box. A disabled mark paints unclipped.
			if(!CustomMark.this.loadFailed) {
				g2d.clip(markBox);
			}
			if (prevImg == null) {
				 //图标尚未加载完的时候
                float wid = (float)markBox.getWidth();
                float hei = (float)markBox.getHeight();
				// Scaling by 1 / zoomScale keeps the placeholder a fixed size on screen. At zoom
				// 2, for example, it is drawn at half scale.
				Util.drawImageCentered(g2d, wid/2, hei/2, LOADING_IMAGE, 1 / zoomScale);
			} else {
                float markWidth = CustomMark.errSize;
                if (CustomMark.this.customMarkResource != null) {
                    markWidth = customMarkResource.getResourceWidth();
                }
                int blockCount = 0;
                if (CustomMark.this.crossSurface) {
                    // 横切的次数
                    blockCount = (int) (CustomMark.this.crossLength.getValue() / markWidth);
                }
                // Maps the preview's pixel width to the resource width, so each tile is exactly
                // markWidth wide.
                float imgScale = markWidth / prevImg.getWidth(null);
                //横切的次数 + 1;
				for(int i = 0 ; i < blockCount + 1 ; i++){
					Util.drawImage(g2d, markWidth * i, 0, prevImg, imgScale);
				}
			}
			// Restores the clip under the same condition that narrowed it, so the saved clip is
			// put back exactly when it was changed.
			if(!loadFailed) {
				g2d.setClip(oldClip); // 恢复到原来的裁剪状态
			}
		}

		/**
		 * Requires g2d to be a PlateLayoutGraphics2D. Uses the same tile count as screen painting,
		 * and every tile shares one clip box: the mark's local bounds mapped through the view
		 * transform.
		 */
		private void outputToXML(Graphics2D g2d) {
			PlateLayoutGraphics2D layout = (PlateLayoutGraphics2D)g2d;
			int blockCount = 0;
			float markWidth = CustomMark.errSize;
			if(customMarkResource != null){
				markWidth = customMarkResource.getResourceWidth();
			}
			if(CustomMark.this.crossSurface){
				//横切的次数
				blockCount = (int) (CustomMark.this.crossLength.getValue() / markWidth);
			}
			Rectangle2D clipBox = CustomMark.this.getLocalBounds();
			clipBox = Util.transformRectangle(getTransform(), clipBox);
			for(int i = 0 ; i < blockCount + 1 ; i++){
				AffineTransform transform = AffineTransform.getTranslateInstance(markWidth * i, 0);
				// Each tile gets its own page source over the resource, shifted by markWidth * i.
				// If the resource is null, the source reports errSize for both dimensions.
				layout.addGraphicsOperation(new PDFPageOperation(new CustomMarkPageSource(customMarkResource), transform, clipBox));
			}
		}
	}

	public boolean isEnableObj() {
		return !loadFailed;
	}

	public void setEnableObj(boolean b) {
		loadFailed = !b;
	}
}
