package com.galvovex.elecroc.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Media of the same size, within 1 mm, are equal, and a hash set keeps one of them.
 */
public class MediaDimensionTest {
	@BeforeClass
	public static void loadStrings() {
		SystemParam.getInstance().initLocalSystemParam();
	}

	@Test
	public void aHashSetKeepsOneOfEqualMedia() {
		Set<MediaDimension> set = new HashSet<MediaDimension>(Arrays.asList(new MediaDimension("A4", 595.0, 842.0),
				new MediaDimension("A4", 595.0, 842.0)));
		assertEquals(1, set.size());
		assertTrue(set.contains(new MediaDimension("A4", 595.28, 841.89)));
	}
}
