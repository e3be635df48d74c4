/*
 * Checks that the output-rename flag of the tiff export parameters survives being saved to an INI
 * accessor and loaded into a second, fresh object.
 */
package com.galvovex.elecroc.jtp.tiffexport;

import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;


import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tiff export parameters keep output renaming across a save and a load.
 */
public class TiffExportParamDataTest {

	@BeforeClass
	public static void strings() {
		// Runs once for the class, before any test builds export parameter data.
		SystemParam.getInstance().initLocalSystemParam();
	}

	@Test
	public void outputRenameKeptAfterSaveAndLoad() {
		TiffExportParamData data = new TiffExportParamData();
		data.fz_OutputRename = true;
		INIFileAccessor saved = new INIFileAccessor(true);
		// The one accessor carries the values from saveParam to the loadParam of a new object, so
		// the flag can only come from what was saved.
		data.saveParam(saved);

		TiffExportParamData loaded = new TiffExportParamData();
		loaded.loadParam(saved);
		assertTrue(loaded.fz_OutputRename);
	}
}
