package com.galvovex.elecroc.jtp.colorprint;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.StringReader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The process colour model is saved with its "Device" prefix and keeps it through a load and a
 * second save, and a clone keeps mark settings of its own.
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
		saved.processColorModel = "CMYK";
		INIFileAccessor ini = new INIFileAccessor();
		saved.saveParam(ini);

		ColorPrintParamData loaded = new ColorPrintParamData();
		loaded.loadParam(ini);
		INIFileAccessor again = new INIFileAccessor();
		loaded.saveParam(again);
		assertEquals("DeviceCMYK", again.get("ColorantControl", "ProcessColorModel"));
	}

	@Test
	public void resettingCloneKeepsOriginalMarks() {
		INIFileAccessor ini = new INIFileAccessor(false);
		ini.reload(new StringReader("[MarkInfo]\nEnabledStandard=false\n"));
		ColorPrintParamData loaded = new ColorPrintParamData();
		loaded.loadParam(ini);
		((ColorPrintParamData) loaded.clone()).reset();

		INIFileAccessor saved = new INIFileAccessor(true);
		loaded.saveParam(saved);
		assertEquals("false", saved.get("MarkInfo", "EnabledStandard"));
	}
}
