/*
 * Tests the curve manager against a fake server whose canned answers give the device settings, the
 * curve list and a single curve. The first test stores the jtp list in SystemParam, then answers
 * each output device's settings before the device list is built. The second reads curve-list lines
 * and the NONE and failure statuses. The third builds a curve, serialises it to XML as the
 * server's answer, reads it back and sends an update, checking the request it makes.
 */
package com.galvovex.elecroc.manager.curve2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.model.curve.CurveSimpleInfo;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Rule;
import org.junit.Test;

/**
 * The output curve manager lists the output devices with the colour modes, resolutions and dot
 * shapes of their settings (loadOutputJTP.aspx), a device's curves from CurveManager2.aspx, one
 * "name:resolution:dot type:frequency" line each, and edits a curve as the XML the server keeps.
 */
public class CurveDataManagerTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void theOutputDevicesOfferTheModesResolutionsAndDotShapesOfTheirSettings() {
		// The leading "0" is the status line, as in the other answers here. Then comes one
		// "id|name|..." line per entry. The entries named Output and Output RJ are the ones whose
		// settings are answered below.
		server.answer("jt.jtplist", "0", "1|Normalizer|100|0|0", "15|Output|162|0|0", "27|Output RJ|163|0|0");
		// The jtp list goes into SystemParam before the device list is asked for. The device ids
		// checked below, such as 15, come from it.
		SystemParam.getInstance().setJTPListData(ProcessDataManager.getJtpList());
		// Settings in INI form: three resolutions, the third given as a min/max/step range, two
		// process colour models, and two screening families whose first part is the dot shape.
		server.answer("loadoutputjtp. jtname=Output.xml", "[Media]", "Number=0", "[Resolution]", "Default=0",
				"Number=3", "Resolution0=2400 2400", "Resolution1=1200 1200", "Resolution2=72/3657/1",
				"[ProcessColorModel]", "Default=0", "Number=2", "ProcessColorModel0=CMYK", "ProcessColorModel1=DeviceN",
				"[ScreeningFamily]", "Default=Round", "Number=2", "ScreeningFamily0=Round/Round/Amplitude",
				"ScreeningFamily1=Ellipse/Ellipse/Amplitude");
		// The second device's settings carry only a colour model, so only that list is checked for
		// it.
		server.answer("loadoutputjtp. jtname=Output RJ.xml", "[ProcessColorModel]", "Number=1",
				"ProcessColorModel0=Gray");

		ArrayList<DeviceProperties> devices = CurveDataManager.getDeviceList();
		// The output devices, then the tone and press curves.
		assertEquals(4, devices.size());
		DeviceProperties output = devices.get(0);
		assertEquals(15, output.getDeviceID());
		// DeviceN shows up as "N" in the device's list, so colour model names are not copied
		// exactly as sent.
		assertEquals(Arrays.asList("CMYK", "N"), output.getColorModeList());
		// A range of resolutions ("min/max/step") is not one to choose.
		assertEquals(2, output.getResolutionList().size());
		// Index 1 is the second listed resolution, "1200 1200", whose Y part is 1200.
		assertEquals(1200f, output.getResolutionList().get(1).getResolutionY(), 0f);
		assertEquals(Arrays.asList("Round", "Ellipse"), output.getDotTypeList());
		assertEquals(Arrays.asList("Gray"), devices.get(1).getColorModeList());
		assertTrue(devices.get(1).isRenjiao());
	}

	@Test
	public void theCurveListIsReadFromTheServerAnswer() {
		DeviceProperties press = DeviceProperties.getPressDevice();
		// Each line splits at ':' into name, resolution, dot type and frequency. The Linear line
		// leaves every field but its name blank.
		server.answer("curvemanager2.getcurvelist", "0", "Linear: : : ", "Coated:2400.0x2400.0:Round:175.0");
		ArrayList<CurveSimpleInfo> curves = CurveDataManager.getCurveList(press, "CMYK");
		assertEquals(2, curves.size());
		assertEquals("Coated", curves.get(1).getCurveName());
		assertEquals("2400.0x2400.0", curves.get(1).getResolution());
		assertEquals("175.0", curves.get(1).getFrequency());

		// NONE is a device without curves; another status is a failure.
		server.answer("curvemanager2.getcurvelist", "0", "NONE");
		assertTrue(CurveDataManager.getCurveList(press, "CMYK").isEmpty());
		// A status of -1 makes getCurveList return null rather than an empty list. Null marks a
		// failure, and an empty list marks a device without curves.
		server.answer("curvemanager2.getcurvelist", "-1", "no such device");
		assertNull(CurveDataManager.getCurveList(press, "CMYK"));
	}

	@Test
	public void anEditedCurveIsSentAsTheXmlItIsReadFrom() throws Exception {
		Curve made = new Curve(DeviceProperties.PRESS_ID, "Gray");
		made.setCurveName("Newsprint");
		made.setSamplingData("Gray", new float[] { 0, 12, 30, 55, 80, 100 });
		// The answer is the curve's own XML, so reading it back exercises toXml and the parser
		// together.
		server.answer("curvemanager2.getcurve", xml(made));

		Curve read = CurveDataManager.getCurve("Newsprint", DeviceProperties.PRESS_ID, "Gray");
		assertEquals("Newsprint", read.getCurveName());
		assertEquals(DeviceProperties.PRESS_ID, read.getDeviceID());
		// The server files a saved curve by the colour mode the XML names.
		assertEquals("Gray", read.getColorMode());
		// The sampled values come back unchanged and are compared with zero tolerance.
		assertArrayEquals(new float[] { 0, 12, 30, 55, 80, 100 }, read.getSamplingValue("Gray"), 0f);

		server.answer("curvemanager2.updatecurve", "0");
		assertTrue(CurveDataManager.updateCurve(read));
		// The update request names the device by id 0, which is PRESS_ID here, then gives the
		// colour mode and the curve name.
		assertTrue(server.requests.contains(
				"curvemanager2.updatecurve act=updateCurve&deviceID=0&colorMode=Gray&curveName=Newsprint"));
	}

	/**
	 * Serialises the curve's DOM with the identity transformer that newTransformer() gives. This
	 * is the text the fake server sends back for getcurve.
	 */
	private static String xml(Curve curve) throws Exception {
		StringWriter w = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(curve.toXml()), new StreamResult(w));
		return w.toString();
	}
}
