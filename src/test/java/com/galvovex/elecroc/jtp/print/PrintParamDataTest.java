/*
 * Loads a PrintParamData from INI text holding ProcessColorModel=DeviceCMYK, saves it to a fresh
 * accessor, and expects exactly "DeviceCMYK" back, so the "Device" prefix is neither dropped nor
 * doubled between load and save.
 */
package com.galvovex.elecroc.jtp.print;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.StringReader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The printer parameters write back the process colour model they read.
 */
public class PrintParamDataTest {

	@BeforeClass
	public static void strings() {
		SystemParam.getInstance().initLocalSystemParam();
	}

	@Test
	public void deviceColourModelSavedAsRead() {
		INIFileAccessor ini = new INIFileAccessor(false);
		ini.reload(new StringReader("[ColorantControl]\nProcessColorModel=DeviceCMYK\n"));
		PrintParamData loaded = new PrintParamData();
		loaded.loadParam(ini);

		INIFileAccessor saved = new INIFileAccessor(true);
		loaded.saveParam(saved);
		// Compared as the raw INI value in the ColorantControl section.
		assertEquals("DeviceCMYK", saved.get("ColorantControl", "ProcessColorModel"));
	}
}
