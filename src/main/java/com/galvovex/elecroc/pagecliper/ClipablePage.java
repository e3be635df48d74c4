/*
 * Background sheet element for the page being clipped, whose width and height are held as Value
 * objects and supply its local size. Its view paints a preview image scaled to the page height and
 * clipped to the page bounds. The image is fetched once from the image source and cached until
 * setImageSource replaces the source. With no image, a centered placeholder is drawn instead, and
 * the bounds are then outlined in gray. Snapshots record width and height through
 * ClipablePageSnapshot, and removeAllClipItem clears the child elements in one call.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.etools.ImageSource;
import com.galvovex.ganging.etools.PreviewImage;
import com.galvovex.ganging.etools.PreviewImageManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class ClipablePage extends BackgroundSheetElement {
	private static final Image PLACE_HOLDER_IMG = ImageUtil
			.getPlaceHolderImg();

	private Image pagePreviewImage;
	private ImageSource imgSource;
	private Value width;
	private Value height;

	/*
	 * 虚拟版面尺寸
	 */
	public ClipablePage(float width, float height, ImageSource imgSource) {
		this.imgSource = imgSource;
		this.width = new FixedValue(width);
		this.height = new FixedValue(height);
	}

	public String getDefaultElementTagName() {
		return null;
	}

	public void setImageSource(ImageSource imgSource) {
		this.imgSource = imgSource;
		// Clearing the cache makes the next paint fetch a preview from the new source.
		pagePreviewImage = null;
	}

	/**
	 * 得到虚拟版面宽度
	 */
	public Value getWidth() {
		return width;
	}

	public void setWidth(float width) {
		setWidth(new FixedValue(width));
	}

	public void setWidth(Value width) {
		this.width = width;
	}

	/**
	 * 得到虚拟版面高度
	 */
	public Value getHeight() {
		return height;
	}

	public void setHeight(float height) {
		setHeight(new FixedValue(height));
	}

	public void setHeight(Value height) {
		this.height = height;
	}

	@Override
	public Snapshot createSnapshot() {
		return new ClipablePageSnapshot(this, super.createSnapshot());
	}

	@Override
	public float getLocalWidth() {
		return getWidth().getValue();
	}

	@Override
	public float getLocalHeight() {
		return getHeight().getValue();
	}

	private class ClipablePageView extends ElementView {

		public ClipablePageView(Side side) {
			super(ClipablePage.this, side);
		}

		@Override
		public AffineTransform getTransform() {
			return getLocalTransform();
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale,
				boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {
			Component component = (Component) renderingSetting
					.get(RSKey.COMPONENT);
			// The image is cached in the outer element, so every view and every repaint share one
			// fetched image.
			Image image = pagePreviewImage;

			if (image == null && imgSource != null) {
				PreviewImage previewImage = PreviewImageManager
						.getSharedInstance().getPreviewImage(component,
								imgSource, 1f, 100);
				pagePreviewImage = image = previewImage.getImage();
			}

			float width = ClipablePage.this.getLocalWidth();
			float height = ClipablePage.this.getLocalHeight();
			Rectangle2D localBounds = ClipablePage.this.getLocalBounds();

			if (image != null) {
				float prevImgHeight = image.getHeight(null);
				// The scale comes from the height alone and applies to both axes. A page 842 high
				// with a preview 421 high draws at scale 2, and any overflow in width is cut off
				// by the clip.
				float imageScale = height / prevImgHeight;// 本來縮放比率
				Shape oldClip = g2d.getClip();
				g2d.clip(localBounds);
				Util.drawImage(g2d, 0, 0, image, imageScale,
						new AffineTransform());
				// Restoring the previous clip keeps the gray outline and any later drawing from
				// being limited to the page bounds.
				g2d.setClip(oldClip);
			} else {
				// Example: at zoom 0.5, zScale is 2, and a placeholder 32 pixels wide on a
				// 600-wide page gets x = 300 - 32 / 2 / 2 = 292.
				float zScale = 1f / zoomScale;
				int w = PLACE_HOLDER_IMG.getWidth(component);
				int h = PLACE_HOLDER_IMG.getHeight(component);
				Util.drawImageCentered(g2d, width / 2f - w / zScale / 2f,
						height / 2f - h / zScale / 2f, PLACE_HOLDER_IMG,
						zScale);
			}

			g2d.setColor(Color.GRAY);
			g2d.draw(localBounds);
		}
	}

	@Override
	public ElementView createElementView(Side side) {
		return new ClipablePageView(side);
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_CROPPAGE;
	}

	public void removeAllClipItem() {
		// Only an existing child list is cleared; a null list is left as it is.
		if (childrenList != null)
			childrenList.clear();
	}
}
