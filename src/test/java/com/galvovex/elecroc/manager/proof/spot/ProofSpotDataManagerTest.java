/*
 * Checks two things against a FakeServer of canned answers. First, a spot table built in memory
 * and serialized with its own toXml is served as the table-data answer, and it reads back through
 * ProofSpotDataManager with its flag, catalog, global curve and spot values intact. Second, the
 * CMYK chooser, after being switched from one spot to another with setColor, edits only the second
 * spot.
 */
package com.galvovex.elecroc.manager.proof.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.Component;
import java.awt.Container;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JSlider;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Rule;
import org.junit.Test;

/**
 * The proof spot manager lists the spot tables ProofManager.aspx keeps ("name@modified"), and a
 * table it saves as XML reads back as it was edited.
 */
public class ProofSpotDataManagerTest {
	/**
	 * As an instance field under a JUnit rule, each test gets its own FakeServer, so answers
	 * registered in one test do not carry into the next.
	 */
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void aSavedSpotTableReadsBackAsItWasEdited() throws Exception {
		// The table holds one value of each kind the read-back checks: a global curve, the
		// system-spot flag, a Pantone catalog and a custom spot with CMYK, opacity and a
		// separation curve.
		ProofSpotCatalogData edited = new ProofSpotCatalogData();
		edited.setCatalogName("Press proof");
		edited.setGlobalCurve("Default");
		edited.setGlobalCurveUICtrl("0,0 100,100");
		edited.setSystemSpotFirst(true);
		edited.addPantoneCatalog("Solid Coated");
		ProofSpot gold = new ProofSpot();
		gold.setSpotName("Gold");
		gold.setColorMode("CMYK");
		// The third argument, 80, is what getY is expected to return after the round trip.
		gold.setCMYK(5, 25, 80, 10);
		gold.setOpacity(90);
		// Only the magenta separation gets control points, so the later check shows the curve is
		// kept under its own separation key.
		gold.getSeperationSamplingValue(ProofSpot.CURVE_M).setUICtrlPoints("0,0 50,60 100,100");
		edited.addProofSpot(gold);

		// The list answer is a status line "0" and then one "name@modified" line, and the test
		// expects the name part alone as the file name.
		server.answer("proofmanager.getproofspotfilelist", "0", "Press proof@2024-03-01 10:00:00");
		Vector<FileInfo> tables = ProofSpotDataManager.getProofSpotFileList();
		assertEquals("Press proof", tables.get(0).getFileName());
		// The table-data answer is the XML text of the edited table itself, so getCatalogData
		// parses exactly what toXml wrote.
		server.answer("proofmanager.getspottabledata", xml(edited));

		ProofSpotCatalogData read = ProofSpotDataManager.getCatalogData("Press proof");
		assertTrue(read.isSystemSpotFirst());
		assertEquals("Solid Coated", read.getPantoneList().get(0));
		assertEquals("Default", read.getGlobalCurve());
		ProofSpot spot = read.getCustomSpotList().get(0);
		assertEquals("Gold", spot.getSpotName());
		assertEquals(80f, spot.getY(), 0f);
		assertEquals(90f, spot.getOpacity(), 0f);
		assertEquals("0,0 50,60 100,100", spot.getSeperationSamplingValue(ProofSpot.CURVE_M).getUICtrlPoints());
		// The table name goes into the tableName parameter as written, space included.
		assertTrue(server.requests.contains("proofmanager.getspottabledata act=getSpotTableData&tableName=Press proof"));
	}

	private static String xml(ProofSpotCatalogData data) throws Exception {
		StringWriter w = new StringWriter();
		// newTransformer with no stylesheet is an identity transform, so the DOM is written out
		// unchanged as text.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(data.toXml()), new StreamResult(w));
		return w.toString();
	}

	@Test
	public void aSpotShownLaterInTheCmykChooserKeepsItsValues() {
		// The two spots differ on every channel and on opacity, so any value carried over from the
		// first would show in the second.
		ProofSpot first = new ProofSpot();
		first.setCMYK(10, 20, 30, 40);
		first.setOpacity(0.5f);
		ProofSpot second = new ProofSpot();
		second.setCMYK(60, 70, 80, 90);
		second.setOpacity(0.9f);
		// The chooser is built on the first spot and then switched, and the assertions check that
		// edits land on the spot set last.
		MyCmykColorChooser chooser = new MyCmykColorChooser(first);
		chooser.setColor(second);
		List<JSlider> sliders = new ArrayList<JSlider>();
		// Sliders are collected depth first in component order, and the first one found is taken
		// as cyan.
		sliders(chooser, sliders);
		// Moving cyan changes cyan only.
		sliders.get(0).setValue(65);
		// Cyan moves to 65 while M, Y and K stay 70, 80 and 90, and opacity stays 0.9.
		assertEquals("[65.0, 70.0, 80.0, 90.0]", Arrays.toString(second.getCMYK()));
		assertEquals(0.9f, second.getOpacity(), 0f);
	}

	/**
	 * A JSlider found here is collected but not searched inside, even though it is itself a
	 * Container.
	 */
	private static void sliders(Container c, List<JSlider> sliders) {
		for (Component child : c.getComponents()) {
			if (child instanceof JSlider) {
				sliders.add((JSlider) child);
			} else if (child instanceof Container) {
				sliders((Container) child, sliders);
			}
		}
	}
}
