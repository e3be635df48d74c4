/*
 * Round-trips screening parameters through INIFileAccessor. The text in PARAMS is loaded into
 * ScreenParamData, saved to a fresh accessor, loaded again and compared row by row. The three
 * tests cover the CMYK process model, the same text under DeviceN, and extra graphic selector
 * rows.
 */
package com.galvovex.elecroc.jtp.screen.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType;

import java.io.StringReader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The screening parameters keep their separation rows when written and read back: each
 * selector line holds its output type after the shape, where loading looks for it. HiFi
 * parameters, whose spot rows hold no spot info, are saved too.
 */
public class ScreenParamDataTest {

	/**
	 * Two process separations, Cyan output and Black deleted, and one spot; the third field of
	 * each selector holds the output type.
	 */
	private static final String PARAMS = "[ColorantControl]\nProcessColorModel=DeviceCMYK\n"
			+ "[RenderingResolution]\nResolution=2400 2400\n"
			+ "[ColorSelector]\nSeparationNumber=2\n"
			+ "ScreenSelector0=(Cyan)/Round/output/256/15.0/175.0/0.0/0.0/0.0\n"
			+ "ScreenSelector1=(Black)/Round/delete/256/45.0/150.0/0.0/0.0/0.0\n"
			+ "SpotNumber=1\nSpotColorSelector0=(Default spot)/Round/toPressColor/256/45.0/175.0/0.0/0.0/0.0\n"
			+ "SpotInfo0=(Default spot)/0//0.0/0.0/0.0/0.0\n";

	@BeforeClass
	public static void strings() {
		SystemParam.getInstance().initLocalSystemParam();
	}

	@Test
	public void separationRowsReadBackAsWritten() {
		INIFileAccessor ini = new INIFileAccessor(false);
		ini.reload(new StringReader(PARAMS));
		ScreenParamData loaded = new ScreenParamData();
		loaded.loadParam(ini);
		// Three rows: the two process selectors and the spot selector.
		assertEquals(3, loaded.screenSelectorList.size());
		assertEquals("delete", loaded.screenSelectorList.get(1).get(ScreenDataType.OUTPUT_TYPE).getValue());

		INIFileAccessor saved = new INIFileAccessor(true);
		loaded.saveParam(saved);
		ScreenParamData again = new ScreenParamData();
		again.loadParam(saved);
		assertEquals(loaded.screenSelectorList, again.screenSelectorList);
		// The square resolution "2400 2400" is read back as a single value.
		assertEquals(2400f, again.resolutionCellData.getValue());
	}

	@Test
	public void hifiParametersSavedWithoutSpotInfo() {
		INIFileAccessor ini = new INIFileAccessor(false);
		// Only the colour model changes, to DeviceN.
		ini.reload(new StringReader(PARAMS.replace("DeviceCMYK", "DeviceN")));
		ScreenParamData loaded = new ScreenParamData();
		loaded.loadParam(ini);

		INIFileAccessor saved = new INIFileAccessor(true);
		loaded.saveParam(saved);
		ScreenParamData again = new ScreenParamData();
		again.loadParam(saved);
		assertEquals(loaded.screenSelectorList, again.screenSelectorList);
	}

	@Test
	public void graphicRowsSkippedWithoutPartialScreen() {
		INIFileAccessor ini = new INIFileAccessor(false);
		// Graphic separation rows with their own count follow the spot info.
		ini.reload(new StringReader(PARAMS + "GSeparationNumber=1\n"
				+ "GScreenSelector0=(Cyan)/Round/output/256/15.0/175.0/0.0/0.0/0.0\n"));
		ScreenParamData loaded = new ScreenParamData();
		loaded.loadParam(ini);
		assertEquals(3, loaded.screenSelectorList.size());
		// The graphic rows are present, yet loading builds no graphic list, and the main list
		// still has three rows.
		assertNull(loaded.graphicScreenSelectorList);
	}
}
