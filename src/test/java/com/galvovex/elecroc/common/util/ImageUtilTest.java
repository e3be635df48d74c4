/*
 * Checks that ImageUtil.negativeImage inverts a bitmap in place, so that applying it twice
 * restores the pixels, and that ImageUtil.mirror swaps the pixels from left to right.
 */
package com.galvovex.elecroc.common.util;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Bitmap previews are inverted in place for negative display and back sides are mirrored.
 */
public class ImageUtilTest {

	@Test
	public void negativeTwiceRestoresAndMirrorFlipsSides() {
		BufferedImage img = new BufferedImage(2, 1, BufferedImage.TYPE_3BYTE_BGR);
		img.setRGB(0, 0, 0x102030);
		img.setRGB(1, 0, 0xFFFFFF);
		ImageUtil.negativeImage(img);
		// Each channel c becomes 255 - c, so 0x10, 0x20 and 0x30 become 0xEF, 0xDF and 0xCF. The
		// mask drops the alpha byte that getRGB adds.
		assertEquals(0xEFDFCF, img.getRGB(0, 0) & 0xFFFFFF);
		assertEquals(0x000000, img.getRGB(1, 0) & 0xFFFFFF);
		ImageUtil.negativeImage(img);
		assertEquals(0x102030, img.getRGB(0, 0) & 0xFFFFFF);

		// After the second inversion the pixels are 0x102030 then 0xFFFFFF, so the mirrored image
		// must hold them in the reverse order.
		BufferedImage mirrored = ImageUtil.mirror(img);
		assertEquals(0xFFFFFF, mirrored.getRGB(0, 0) & 0xFFFFFF);
		assertEquals(0x102030, mirrored.getRGB(1, 0) & 0xFFFFFF);
	}
}
