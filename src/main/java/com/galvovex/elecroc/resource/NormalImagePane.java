/*
 * Paints a preview of one image, or of a front/back image pair laid over each other, on top of the
 * zoom and rotation transform of ImagePreviewPane. A single image goes straight to the superclass.
 * For a pair, the flag setting picks the drawing mode. In difference mode, each front pixel that
 * differs from the back image is painted with the red value, and the back image is then drawn over
 * it. Otherwise the two images are cross-faded by opacity. setImage and dispose keep the pair
 * fields in step with the superclass.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.widget.ImagePreviewPane;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;

/**
 * 
 * 此类用于在内容预览窗口显示单个文件的预览操作。
 * 
 */
class NormalImagePane extends ImagePreviewPane {

	private BufferedImage frontImage;

	private BufferedImage backImage;

	/**
	 * When true, paintPageComponent draws the pixel-difference overlay instead of the opacity
	 * cross-fade.
	 */
	private boolean flag = false;

	private float opacity = 0.5f;

	/**
	 * Packed ARGB value written into differing pixels; the default 0 has zero alpha, so differing
	 * pixels come out transparent unless a value is set.
	 */
	private int red = 0;

	public void setRed(int red) {
		this.red = red;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * 此方法将传入的图片设置为当前组件的背景图片并将数据重置。
	 * 
	 * @see com.galvovex.elecroc.common.widget.ImagePreviewPane#setImage(java.awt.image.BufferedImage)
	 */
	public void setImage(BufferedImage image) {
		// Clearing the pair makes paintPageComponent fall back to the superclass drawing.
		this.frontImage = null;
		this.backImage = null;
		super.setImage(image);
	}

	public void setImage(BufferedImage frontImage, BufferedImage backImage) {
		this.frontImage = frontImage;
		this.backImage = backImage;
		super.setImage(frontImage, backImage);
	}

	public NormalImagePane(float minScale, float maxScale) {
		super(minScale, maxScale);
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	/**
	 * 此方法释放前后两张图片。
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (this.frontImage != null) {
			this.frontImage.flush();
			this.frontImage = null;
		}
		if (this.backImage != null) {
			this.backImage.flush();
			this.backImage = null;
		}
		System.gc();
	}

	/**
	 * 此方法在当前组件上画图片。
	 * 
	 * @see com.galvovex.elecroc.common.widget.ImagePreviewPane#paintPageComponent(java.awt.Graphics2D)
	 */
	protected void paintPageComponent(Graphics2D g2d) {

		// If either image of the pair is missing, the whole pair is ignored and the superclass
		// draws.
		if (this.backImage == null || this.frontImage == null) {
			super.paintPageComponent(g2d);
			return;
		}

		// The caller's transform is saved here so it can be put back at the end, keeping the pane
		// transform out of later painting.
		AffineTransform oldTransfor = g2d.getTransform();
		AffineTransform transform = getTransform();

		// 添加缩放，旋转等效果.
		g2d.transform(transform);

		if (this.flag) {
			int[] frontPixels = new int[0];
			int[] backPixels = new int[0];

			for (int pass = 0; pass < 1; pass++) {
				frontPixels = getPixels(this.frontImage);
				backPixels = getPixels(this.backImage);
				// Comparing only up to the shorter array keeps images of different sizes in
				// bounds; front pixels past that point keep their own colour.
				int length = Math.min(frontPixels.length, backPixels.length);

				for (int i = 0; i < length; i++) {
					if (frontPixels[i] != backPixels[i]) {
						frontPixels[i] = this.red;
					}
				}
			}

			// The marked pixels are rebuilt with the front image's width as the scanline, so index
			// y*width+x maps back to pixel (x, y).
			Image image = createImage(new MemoryImageSource(this.frontImage.getWidth(), this.frontImage
			        .getHeight(), frontPixels, 0, this.frontImage.getWidth()));

			// This mode uses a fixed alpha of 0.5 for both draws, whatever the opacity field
			// holds.
			AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

			g2d.setComposite(composite);

			g2d.drawImage(image, 0, 0, null);

			g2d.drawImage(this.backImage, 0, 0, null);
		} else {
			// front image...
			AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f - this.opacity);

			// Example: opacity 0.2 draws the front at alpha 0.8 and the back at 0.2 over it;
			// opacity 0 leaves only the front visible.
			g2d.setComposite(composite);

			g2d.drawImage(this.frontImage, 0, 0, null);

			// back image...
			composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.opacity);

			g2d.setComposite(composite);

			g2d.drawImage(this.backImage, 0, 0, null);
		}

		// Restores the transform saved before drawing.
		g2d.setTransform(oldTransfor);
	}

	/**
	 * Reads every pixel as packed ARGB in the default color model, one int per pixel.
	 */
	int[] getPixels(BufferedImage img) {
		// Reads all width*height pixels in one getRGB call with a scansize equal to the width, so
		// rows are stored back to back.
		int height = img.getHeight();
		int width = img.getWidth();
		int[] rgb = new int[width * height];
		img.getRGB(0, 0, width, height, rgb, 0, width);
		return rgb;
	}
}
