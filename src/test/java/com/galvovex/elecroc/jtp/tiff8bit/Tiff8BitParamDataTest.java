/*
 * Loads Tiff8BitParamData from INI text read into one accessor and saves it into a second
 * accessor, then checks what was written. The first test checks that the tune curve path is saved
 * unchanged. The second test checks that resetting a clone does not change the loaded original's
 * standard-mark setting.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.StringReader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The 8-bit tiff parameters write back the tune curve path they read, and a clone keeps mark
 * settings of its own.
 */
public class Tiff8BitParamDataTest {

	@BeforeClass
	public static void strings() {
		// Runs once before any test in the class, so every parameter object below is built with
		// the local system parameters already set up.
		SystemParam.getInstance().initLocalSystemParam();
	}

	@Test
	public void tuneCurvePathSavedAsRead() {
		INIFileAccessor ini = new INIFileAccessor(false);
		ini.reload(new StringReader("[TuneCurveSet]\nName=Press\nPath=Curve/Tone/4Color/Press.crv\n"));
		Tiff8BitParamData loaded = new Tiff8BitParamData();
		loaded.loadParam(ini);

		INIFileAccessor saved = new INIFileAccessor(true);
		loaded.saveParam(saved);
		// The path is written back exactly as read, keeping its relative form and forward slashes.
		assertEquals("Curve/Tone/4Color/Press.crv", saved.get("TuneCurveSet", "Path"));
	}

	@Test
	public void resettingCloneKeepsOriginalMarks() {
		INIFileAccessor ini = new INIFileAccessor(false);
		ini.reload(new StringReader("[MarkInfo]\nEnabledStandard=false\n"));
		Tiff8BitParamData loaded = new Tiff8BitParamData();
		loaded.loadParam(ini);
		((Tiff8BitParamData) loaded.clone()).reset();

		// The clone was reset before this save, so reading false here shows the original kept its
		// own mark settings instead of sharing them with the clone.
		INIFileAccessor saved = new INIFileAccessor(true);
		loaded.saveParam(saved);
		assertEquals("false", saved.get("MarkInfo", "EnabledStandard"));
	}
}
