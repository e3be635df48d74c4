package com.galvovex.elecroc.jtp.dotcompare;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dot storage parameters that the view saves load again: the default spot screen is saved
 * without spot information, which loading skips.
 */
public class DotCompareParamDataTest {

	@BeforeClass
	public static void strings() {
		SystemParam.getInstance().initLocalSystemParam();
	}

	@Test
	public void savedDefaultsLoadAgain() {
		DotCompareParamData saved = new DotCompareParamData();
		saved.reset();
		saved.fz_ShadingQuality = "High";
		INIFileAccessor ini = new INIFileAccessor(true);
		saved.saveParam(ini);

		DotCompareParamData loaded = new DotCompareParamData();
		loaded.loadParam(ini);
		// Zero: the default spot screen comes back without spot information, so it is skipped
		// rather than added as an entry.
		assertEquals(0, loaded.spotInfo.size());
		assertEquals("High", loaded.fz_ShadingQuality);
	}
}
