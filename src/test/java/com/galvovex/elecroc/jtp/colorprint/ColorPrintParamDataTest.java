package com.galvovex.elecroc.jtp.colorprint;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The process colour model is saved with its "Device" prefix and keeps it through a load and a
 * second save.
 */
public class ColorPrintParamDataTest {

	@BeforeClass
	public static void strings() {
		SystemParam.getInstance().initLocalSystemParam();
	}

	@Test
	public void theModelSurvivesALoadAndASecondSave() {
		ColorPrintParamData saved = new ColorPrintParamData();
		saved.reset();
		// Set without the prefix. Saving must add "Device", and a load followed by a second save
		// must neither drop it nor add it twice.
		saved.processColorModel = "CMYK";
		INIFileAccessor ini = new INIFileAccessor();
		saved.saveParam(ini);

		ColorPrintParamData loaded = new ColorPrintParamData();
		loaded.loadParam(ini);
		INIFileAccessor again = new INIFileAccessor();
		loaded.saveParam(again);
		assertEquals("DeviceCMYK", again.get("ColorantControl", "ProcessColorModel"));
	}
}
