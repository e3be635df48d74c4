/*
 * Saves a FounderTrapParamData holding black colour 29 and sliding 57 into an in-memory
 * INIFileAccessor, loads it into a new instance and expects both percentages back unchanged.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import org.junit.Test;

/**
 * The trap percentages are saved as fractions ("0.29" for 29%) and read back as whole percents.
 */
public class FounderTrapParamDataTest {

	@Test
	public void percentagesReadBackAsSaved() {
		FounderTrapParamData saved = new FounderTrapParamData();
		saved.FZ_TimeOut = 0f;
		saved.FZ_Unit = GeometryPane.UnitType.MM;
		saved.FZ_BlackColor = 29;
		saved.FZ_Sliding = 57;
		INIFileAccessor ini = new INIFileAccessor();
		saved.saveParam(ini);

		FounderTrapParamData loaded = new FounderTrapParamData();
		loaded.loadParam(ini);
		assertEquals(29, loaded.FZ_BlackColor);
		assertEquals(57, loaded.FZ_Sliding);
	}
}
