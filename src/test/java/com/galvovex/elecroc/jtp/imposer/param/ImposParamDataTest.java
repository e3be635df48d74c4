/*
 * Three round trips through an in-memory INIFileAccessor. Every field set reads back equal; a
 * clone's template list is unaffected when the original loads another file; and the naming detail
 * keys are left out of the file while naming is disabled.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.Arrays;

import org.junit.Test;

/**
 * Both imposer processors send their parameters to the server as INI text and read them back from
 * it.
 */
public class ImposParamDataTest {

	@Test
	public void savedParametersReadBack() {
		ImposParamData data = new ImposParamData();
		data.strBindMethod = "PerfectBound";
		data.previewResolution = 72;
		data.strInnerCreepValue = "1.5 2.5";
		data.fz_TopBleedToFold = false;
		data.strTopBleedValue = "8.5";
		data.strEvenLognitudinalLocationValue = "3.0";
		// Backslashes are doubled in the Java literals, so these are UNC paths; both paths must
		// read back in the same order.
		data.templateList.add("\\\\host\\Jobs\\1\\imposetpl\\a.tpl");
		data.templateList.add("\\\\host\\Jobs\\1\\imposetpl\\b.tpl");
		data.fz_Enabled = true;
		data.fz_SurfaceName = true;
		data.strSurfaceName = "Cover";
		data.fz_SignatureNum = false;
		data.strSignatureNum = 7;

		INIFileAccessor ini = new INIFileAccessor();
		data.saveParam(ini);
		ImposParamData read = new ImposParamData();
		read.loadParam(ini);

		assertEquals("PerfectBound", read.strBindMethod);
		assertEquals(72f, read.previewResolution, 0f);
		assertEquals("1.5 2.5", read.strInnerCreepValue);
		assertFalse(read.fz_TopBleedToFold);
		assertEquals("8.5", read.strTopBleedValue);
		// fz_LeftBleedToFold was never set, yet reads back true, so its default survives the save
		// and load independently of the top bleed set to false.
		assertTrue(read.fz_LeftBleedToFold);
		assertEquals("3.0", read.strEvenLognitudinalLocationValue);
		assertEquals(Arrays.asList("\\\\host\\Jobs\\1\\imposetpl\\a.tpl", "\\\\host\\Jobs\\1\\imposetpl\\b.tpl"),
				read.templateList);
		assertTrue(read.fz_Enabled);
		assertTrue(read.fz_SurfaceName);
		assertEquals("Cover", read.strSurfaceName);
		assertFalse(read.fz_SignatureNum);
		assertEquals(7, read.strSignatureNum);
	}

	@Test
	public void aCopyKeepsItsTemplatesWhenTheOriginalLoadsOthers() {
		ImposParamData data = new ImposParamData();
		data.templateList.add("\\\\host\\Jobs\\1\\imposetpl\\a.tpl");
		// The clone is taken before data loads other's file; copy still holding a.tpl shows it
		// does not share data's template list.
		ImposParamData copy = (ImposParamData) data.clone();

		ImposParamData other = new ImposParamData();
		other.templateList.add("\\\\host\\Jobs\\2\\imposetpl\\b.tpl");
		INIFileAccessor ini = new INIFileAccessor();
		other.saveParam(ini);
		// Loading replaces data's template list with other's b.tpl path.
		data.loadParam(ini);

		assertEquals(Arrays.asList("\\\\host\\Jobs\\1\\imposetpl\\a.tpl"), copy.templateList);
	}

	@Test
	public void namingDetailsStayOutWhileNamingIsOff() {
		ImposParamData data = new ImposParamData();
		data.fz_Enabled = false;
		data.fz_SurfaceName = true;
		data.strSurfaceName = "Cover";
		INIFileAccessor ini = new INIFileAccessor();
		data.saveParam(ini);
		assertEquals("false", ini.get("FZ_Naming", "FZ_Enabled"));
		// With FZ_Enabled false, SurfaceName and NamingType are absent (get gives null) even
		// though fz_SurfaceName is true and a name is set.
		assertNull(ini.get("FZ_Naming", "SurfaceName"));
		assertNull(ini.get("FZ_Naming", "NamingType"));
	}
}
