/*
 * For each pane from panes(), loads the pane's resource by class and locale, then checks three
 * things: each resource key names a component of the pane, labels and buttons got text, and panes
 * without a layout manager gave each component a size. The second test reaches combo boxes through
 * reflection (box). It compares their items with the enum names, defaults and item counts that the
 * parameter code selects by. The locale is read once in loadStrings before any test, and panes()
 * builds new pane instances on each call.
 */
package com.galvovex.elecroc.jtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColorFactory;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData.ColorModel;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData.RenderIntent;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;

import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The parameter panes that the processor views build read their resources for Elecroc's locale:
 * their labels and buttons get text, panes laid out by bounds get a place for each component, and
 * the combo boxes that no code fills get the items that the parameters load and save.
 */
public class ParamPaneResourcesTest {

	/**
	 * Set by loadStrings before the tests run; every pane and every resource load uses this one
	 * locale, so strings and resources agree.
	 */
	private static Locale locale;

	@BeforeClass
	public static void loadStrings() {
		// Initialises the local system parameters first so that getLocale below returns the
		// configured locale.
		SystemParam.getInstance().initLocalSystemParam();
		locale = SystemParam.getInstance().getLocale();
	}

	/** Each pane as its view builds it. */
	private static List<Control> panes() {
		// Each pane is constructed with the same arguments its view passes (nulls, numbers, "To",
		// "proof2" as given), so the resources are read exactly as in use.
		return Arrays.asList(new com.galvovex.elecroc.jtp.pdfcolormanager.param.IccCtrl(locale),
				new com.galvovex.elecroc.jtp.pdfcolormanager.param.FColorMapCtrl(),
				new com.galvovex.elecroc.jtp.pdfcolormanager.param.ColorViewerCtrl(locale, "To"),
				new com.galvovex.elecroc.jtp.pdfcolormanager.param.BlackPreserveCtrl(locale),
				new com.galvovex.elecroc.jtp.pdfcolormanager.param.ErrorDealCtrl(locale),
				new com.galvovex.elecroc.jtp.screen.param.IccCtrl(locale),
				new com.galvovex.elecroc.jtp.screen.param.InkSaveCtrl(locale),
				new com.galvovex.elecroc.jtp.screen.param.IsNotIccCtrl(locale),
				new com.galvovex.elecroc.jtp.screen.param.rip.CurveCtrl(locale,
						new com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl()),
				new com.galvovex.elecroc.jtp.screen.param.rip.OtherParamCtrl(locale),
				new com.galvovex.elecroc.jtp.screen.param.rip.PdfSettingCtrl(locale),
				new com.galvovex.elecroc.jtp.dotcompare.OtherParamCtrl(locale),
				new com.galvovex.elecroc.jtp.dotcompare.ScreenCtrl(null, locale),
				new com.galvovex.elecroc.jtp.proof.ProofColorSepCtrl(null, locale),
				new com.galvovex.elecroc.jtp.proof.ColorCorrectionCtrl(null, locale, 164),
				new com.galvovex.elecroc.jtp.proof.ToneCurveCtrl(locale),
				new com.galvovex.elecroc.jtp.proof.SpotManagerCtrl(locale),
				new com.galvovex.elecroc.jtp.proof.ScreenModeCtrl(locale, 164),
				new com.galvovex.elecroc.jtp.proof.OtherParamCtrl(null, 164, locale),
				new com.galvovex.elecroc.jtp.proof.PlateSubsCtrl(locale),
				new com.galvovex.elecroc.jtp.proof.DevicePane(null, locale, 165),
				new com.galvovex.elecroc.jtp.proof.ProofMediaCtrl(null, locale, ""),
				new com.galvovex.elecroc.jtp.proof.PageGapCtrl(locale),
				new com.galvovex.elecroc.jtp.proof.SmoothPattern(locale),
				new com.galvovex.elecroc.jtp.proof.CommentPane(null, locale, 164),
				new com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.MarginCtrl(locale, "proof2"),
				new com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.ScaleCtrl(locale, "proof2"),
				new com.galvovex.elecroc.jtp.proof.advanced.EpsonParamCtrl(locale),
				new com.galvovex.elecroc.jtp.proof.advanced.Epson2ParamCtrl(locale),
				new com.galvovex.elecroc.jtp.proof.advanced.HpParamCtrl(locale),
				new com.galvovex.elecroc.jtp.proof.advanced.Hp2ParamCtrl(locale),
				new com.galvovex.elecroc.jtp.proof.advanced.Hp3ParamCtrl(locale),
				new com.galvovex.elecroc.jtp.proof.advanced.CanonParamCtrl(locale),
				new com.galvovex.elecroc.jtp.proof.advanced.Canon2ParamCtrl(locale),
				new com.galvovex.elecroc.jtp.pdftools.param.ScaleCtrl(locale),
				new com.galvovex.elecroc.jtp.pdftools.param.SpotColorCtrl(locale),
				new com.galvovex.elecroc.jtp.hotfolder2.GeneralCtrl(locale));
	}

	/** Labels whose text the panes set from the loaded parameters. */
	private static final List<String> TEXT_FROM_CODE = Arrays.asList("colorTag1", "colorTag2", "colorTag3",
			"colorTag4", "colorLabel", "displayLab", "desLab");

	/**
	 * Fails on the first pane or key that breaks a rule, naming the pane class and resource key in
	 * the message.
	 */
	@Test
	public void everyPaneReadsItsResource() throws Exception {
		for (Control pane : panes()) {
			Class<?> cls = pane.getClass();
			// Panes in a package ending "outputjtp.ctrl" load their resource under the "proof2"
			// key, matching the "proof2" given to their constructors; all other panes use "".
			Map<String, Element> res = ResTools.loadRes(cls, locale,
					cls.getPackage().getName().endsWith("outputjtp.ctrl") ? "proof2" : "");
			assertNotNull("no resource for " + cls.getName(), res);
			// The resource key to component map is read from Control through reflection, since the
			// method is not accessible.
			Map<?, ?> map = componentMap(pane);
			for (Map.Entry<String, Element> e : res.entrySet()) {
				String name = cls.getName() + "." + e.getKey();
				Component c = (Component) map.get(e.getKey());
				// A resource key with no matching component fails here.
				assertNotNull("the resource names no component of the pane: " + name, c);
				// Keys in TEXT_FROM_CODE are skipped because their text comes from loaded
				// parameters and may be empty right after construction.
				if ((c instanceof JLabel || c instanceof AbstractButton) && !TEXT_FROM_CODE.contains(e.getKey())) {
					String text = c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText();
					// Whitespace-only text counts as missing.
					assertTrue("no text: " + name, text != null && text.trim().length() > 0);
				}
				// A null layout means components are placed by their resource bounds, so zero
				// width or height means the resource gave no place. With a layout manager, sizes
				// are only set at layout time and are not checked.
				if (pane.getLayout() == null) {
					assertTrue("no place: " + name, c.getWidth() > 0 && c.getHeight() > 0);
				}
			}
		}
	}

	@Test
	public void theBoxesLeftToTheResourceHoldTheValuesTheParametersUse() throws Exception {
		Control icc = new com.galvovex.elecroc.jtp.pdfcolormanager.param.IccCtrl(locale);
		// The render intents and colour models are selected by ordinal and read back by name.
		for (String ri : new String[] { "mainRIBox", "imgRGBRIBox", "grfCMYKRIBox", "imgLABRIBox" }) {
			for (RenderIntent intent : RenderIntent.values()) {
				// Item at each ordinal must equal the enum name, so the resource must list render
				// intents in enum declaration order; e.g. ordinal 0 must be item 0.
				assertEquals(intent.name(), box(icc, ri).getItemAt(intent.ordinal()));
			}
		}
		for (ColorModel model : ColorModel.values()) {
			// Only ordinals below the item count are checked: the box may list fewer models than
			// the enum, but those it lists must follow enum order.
			if (model.ordinal() < box(icc, "processColorModelBox").getItemCount()) {
				assertEquals(model.name(), box(icc, "processColorModelBox").getItemAt(model.ordinal()));
			}
		}
		// The default separation order of a fresh CSConversionParamData must be selectable.
		assertContains(box(icc, "separationOrderBox"), new CSConversionParamData().getSeparationOrder());
		assertContains(box(icc, "imgGrayProfileTypeBox"), "Input Profile", "Device Link");

		Control viewer = new com.galvovex.elecroc.jtp.pdfcolormanager.param.ColorViewerCtrl(locale, "From");
		for (int i = 0; i < box(viewer, "colorModelBox").getItemCount(); i++) {
			// Every colour model offered must be accepted by FColorFactory.CreateColor, giving a
			// non-null colour.
			assertNotNull(FColorFactory.CreateColor((String) box(viewer, "colorModelBox").getItemAt(i)));
		}

		Control screenIcc = new com.galvovex.elecroc.jtp.screen.param.IccCtrl(locale);
		assertContains(box(screenIcc, "mainColShowBox"), "Perceptual", "Absolute");
		// Exactly two gray profile items are expected.
		assertEquals(2, box(screenIcc, "grayProfileBox").getItemCount());

		// Selected by index: rotation 0, 90, 180, 270, Auto; centring None, Horizontal, Sheet;
		// overprint Disable, Enable, DisableBlack; hot folder CommonTiff, HQTiff.
		assertEquals(5, box(new com.galvovex.elecroc.jtp.proof.DevicePane(null, locale, 164), "rotateBox").getItemCount());
		// Exact counts matter because these boxes are read back by index, so an extra or missing
		// item shifts the selection.
		assertEquals(3, box(new com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.MarginCtrl(locale, "proof2"),
				"centerAcrossBox").getItemCount());
		assertEquals(3, box(new com.galvovex.elecroc.jtp.proof.OtherParamCtrl(null, 164, locale), "overprintBox")
				.getItemCount());
		assertEquals(2, box(new com.galvovex.elecroc.jtp.hotfolder2.GeneralCtrl(locale), "searchTypeBox").getItemCount());
		// Only a non-empty list is required here.
		assertTrue(box(new com.galvovex.elecroc.jtp.proof.SmoothPattern(locale), "smoothmode").getItemCount() > 0);

		// Saved with a "Device" prefix, so "DeviceCMYK" loads as "CMYK".
		JComboBox colorMode = box(new com.galvovex.elecroc.jtp.proof.ProofColorSepCtrl(null, locale), "colorMode");
		// Item 0 must be "CMYK" and "Gray" must be offered, matching the names loaded after the
		// "Device" prefix is dropped.
		assertEquals("CMYK", colorMode.getItemAt(0));
		assertContains(colorMode, "Gray");
		assertContains(box(new com.galvovex.elecroc.jtp.pdftools.param.SpotColorCtrl(locale), "suffix"), "CV");
		Control epson2 = new com.galvovex.elecroc.jtp.proof.advanced.Epson2ParamCtrl(locale);
		assertContains(box(epson2, "paperTypeBox"), "Plain Paper", "Color Paper", "Transparent Film", "Thick Paper",
				"Label Paper");
		assertContains(box(epson2, "paperInTypeBox"), "Manual", "Low Tractor");
		assertContains(box(epson2, "paperOutTypeBox"), "Face Up");
		assertContains(box(epson2, "bindPosBox"), "Long Edge");
	}

	/**
	 * Each given item must equal some item of the box; order and extra items in the box are not
	 * checked.
	 */
	private static void assertContains(JComboBox box, String... items) {
		for (String item : items) {
			boolean found = false;
			for (int i = 0; i < box.getItemCount(); i++) {
				// Keeps scanning after a match; the result is the same, and null items never equal
				// a string.
				found |= item.equals(box.getItemAt(i));
			}
			assertTrue("no item " + item, found);
		}
	}

	private static JComboBox box(Control pane, String name) throws Exception {
		for (Class<?> c = pane.getClass(); c != Control.class; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				assertNotNull(f.getAnnotation(ResAssociated.class));
				f.setAccessible(true);
				return (JComboBox) f.get(pane);
			} catch (NoSuchFieldException e) {
				// declared in a superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * getResComponentMap is declared on Control and not accessible, so it is looked up there, made
	 * accessible and invoked on the pane.
	 */
	private static Map<?, ?> componentMap(Control pane) throws Exception {
		Method m = Control.class.getDeclaredMethod("getResComponentMap");
		m.setAccessible(true);
		return (Map<?, ?>) m.invoke(pane);
	}
}
