package com.galvovex.elecroc.resCompareAndReplace;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Page compare splits two page images into a grid of blocks and calls them the same when no block
 * holds too many differing pixels.
 */
public class ImageCompareTest {
	@Test
	public void aPageWhoseSizeLeavesALargeRemainderIsCompared() {
		// 50 pixels with partSize 20 gives blocks of 2 and a remainder past the extra row.
		BufferedImage before = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		BufferedImage after = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		// One differing pixel, in the far corner that only the remainder covers, is too few to
		// call the pages different.
		after.setRGB(49, 49, 0xFFFFFF);
		assertTrue(ImageCompare.isImageSame(before, after, 5, 20));
	}
}
