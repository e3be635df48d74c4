/*
 * Parses the inline XML once into a ScreenParamConfig and queries it. getSupportingData picks the
 * data list for a type, given a row of already chosen cells; getDefaultData picks that type's
 * default; getDefaultDataSet builds the default rows of a colour model. Rows are maps from
 * ScreenDataType to the chosen cell, built by row(); item takes one entry of a supporting list by
 * index. The last test parses a Contrainst element directly through XMLConditonFactory.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.Condition;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.XMLConditonFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The screen table takes its choices and defaults from the screen configuration: lists that
 * depend on the screen shape come from the shape's group, the rest from the common group, each
 * chosen by its conditions.
 */
public class ParseConfigTest {

	// Group numbers no real configuration uses, since the factory keeps one strategy per number.
	private static final String XML = "<ScreenParamConfig>"
			+ "<Group id='common80'>"
			+ " <DataList type='colorModel' dataType='String'>"
			+ "  <Data name='Gray' value='DeviceGray'/><Data name='CMYK' value='DeviceCMYK'/>"
			+ " </DataList>"
			+ " <DataList type='screenShap' dataType='ScreenShape'>"
			+ "  <Data id='0' name='Round' value='Round' editable='true' group='group81'/>"
			+ "  <Data id='1' name='Ellipse' value='Ellipse' editable='true' group='group82'/>"
			+ " </DataList>"
			+ " <DataList type='screenAngle' dataType='Float' customable='true'>"
			+ "  <Contrainst><Item type='colorModel' value='DeviceGray'/></Contrainst>"
			+ "  <Data value='45' editable='true'/>"
			+ "  <DataLimit min='0' max='90'/>"
			+ " </DataList>"
			+ " <DataList type='screenAngle' dataType='Float' customable='true'>"
			+ "  <Data value='15' editable='true'/><Data value='75' editable='true'/>"
			+ "  <DataLimit min='0' max='360'/>"
			+ "  <DefaultData value='15'><Contrainst><Item type='colorPalete' value='Cyan'/></Contrainst></DefaultData>"
			+ "  <DefaultData value='75'/>"
			+ " </DataList>"
			+ "</Group>"
			+ "<Group id='group81'>"
			+ " <DataList type='resolution' dataType='Float'>"
			+ "  <Data value='2400'/><Data value='2540'/>"
			+ "  <DefaultData value='2400'/>"
			+ " </DataList>"
			+ " <DataList type='screenFreq' dataType='Float'>"
			+ "  <Contrainst><Item type='resolution' min='2000' max='2500'/></Contrainst>"
			+ "  <Data value='150'/>"
			+ " </DataList>"
			+ " <DataList type='screenFreq' dataType='Float'>"
			+ "  <Data value='175'/>"
			+ " </DataList>"
			+ "</Group>"
			+ "<Group id='group82'>"
			+ " <DataList type='resolution' dataType='Float'>"
			+ "  <Data value='1200'/>"
			+ "  <DefaultData value='1200'/>"
			+ " </DataList>"
			+ "</Group>"
			+ "<DefaultDataSet colorModel='DeviceCMYK'>"
			+ " <Row><Cell type='colorPalete' dataType='String' value='Cyan'/>"
			+ "  <Cell type='screenShap' dataType='ScreenShape' id='0' value='Round'/></Row>"
			+ " <Row><Cell type='colorPalete' dataType='String' value='Black'/>"
			+ "  <Cell type='screenShap' dataType='ScreenShape' id='1' value='Ellipse'/></Row>"
			+ "</DefaultDataSet>"
			+ "</ScreenParamConfig>";

	/**
	 * Built once in load and shared by all tests; the tests only query it and change only the rows
	 * it hands out.
	 */
	private static ScreenParamConfig config;

	@BeforeClass
	public static void load() throws Exception {
		Element root = XMLUtil.loadXMLDocument(new StringReader(XML)).getDocumentElement();
		config = new ScreenParamConfig(root);
	}

	/**
	 * The key is each cell's own type, so a later cell of the same type replaces an earlier one.
	 */
	private static Map<ScreenDataType, ScreenCellData<?>> row(ScreenCellData<?>... cells) {
		Map<ScreenDataType, ScreenCellData<?>> map = new HashMap<ScreenDataType, ScreenCellData<?>>();
		for (ScreenCellData<?> cell : cells) {
			map.put(cell.getScreenDataType(), cell);
		}
		return map;
	}

	/**
	 * A null row works for lists that depend on no choice, such as shapes and colour models; a
	 * null list or an index out of range throws.
	 */
	private static ScreenCellData<?> item(ScreenDataType type, Map<ScreenDataType, ScreenCellData<?>> constrainst,
			int index) {
		return config.getSupportingData(type, constrainst).getItemList().get(index);
	}

	@Test
	public void shapeDependentDataComesFromTheShapesGroup() {
		// Shapes come from the common group in Data order: Round is 0, Ellipse is 1.
		ScreenCellData<?> round = item(ScreenDataType.SCREEN_SHAPE, null, 0);
		ScreenCellData<?> ellipse = item(ScreenDataType.SCREEN_SHAPE, null, 1);
		assertTrue(round instanceof ScreenShape);
		assertEquals(0, ((ScreenShape) round).getId());

		// Round names group81, which lists two resolutions, 2400 and 2540.
		assertEquals(2, config.getSupportingData(ScreenDataType.RESOLUTION, row(round)).getItemList().size());
		// Ellipse leads to group82, default 1200; Round leads to group81, default 2400.
		assertEquals(1200f, config.getDefaultData(ScreenDataType.RESOLUTION, row(ellipse)).getValue());
		assertEquals(2400f, config.getDefaultData(ScreenDataType.RESOLUTION, row(round)).getValue());
		// Lists the group lacks come from the common group.
		assertEquals("DeviceCMYK", item(ScreenDataType.COLOR_MODEL, row(round), 1).getValue());
	}

	@Test
	public void listsAndDefaultsFollowTheirConditions() {
		ScreenCellData<?> gray = item(ScreenDataType.COLOR_MODEL, null, 0);
		ScreenCellData<?> cmyk = item(ScreenDataType.COLOR_MODEL, null, 1);
		// Gray meets the colorModel=DeviceGray condition, so it gets the first angle list (45, max
		// 90); CMYK fails it and gets the unconditioned list (15 and 75, max 360).
		SupportingData<?> grayAngles = config.getSupportingData(ScreenDataType.SCREEN_ANGLE, row(gray));
		SupportingData<?> cmykAngles = config.getSupportingData(ScreenDataType.SCREEN_ANGLE, row(cmyk));
		assertEquals(1, grayAngles.getItemList().size());
		assertEquals(90f, grayAngles.getMaxValue());
		assertEquals(2, cmykAngles.getItemList().size());
		assertEquals(360f, cmykAngles.getMaxValue());
		// Taken from the list's customable attribute.
		assertTrue(grayAngles.isCustomable());

		// These cells have type STANDAR_COLOR, the type the colorPalete condition items are
		// matched against in this config.
		ScreenCellData<String> cyan = new ScreenCellData<String>("Cyan", "Cyan", true, false, ScreenDataType.STANDAR_COLOR);
		ScreenCellData<String> black = new ScreenCellData<String>("Black", "Black", true, false, ScreenDataType.STANDAR_COLOR);
		// Cyan meets the first DefaultData condition, giving 15; Black fails it and falls to the
		// unconditioned default 75.
		assertEquals(15f, config.getDefaultData(ScreenDataType.SCREEN_ANGLE, row(cmyk, cyan)).getValue());
		assertEquals(75f, config.getDefaultData(ScreenDataType.SCREEN_ANGLE, row(cmyk, black)).getValue());
		// Asked again, the cached defaults give the same answers.
		assertEquals(15f, config.getDefaultData(ScreenDataType.SCREEN_ANGLE, row(cmyk, cyan)).getValue());

		// The frequency list for resolutions 2000 to 2500 is chosen by value, not by text.
		ScreenCellData<?> round = item(ScreenDataType.SCREEN_SHAPE, null, 0);
		// Round's resolutions in group81 order: 2400 at index 0, 2540 at index 1.
		ScreenCellData<?> res2400 = item(ScreenDataType.RESOLUTION, row(round), 0);
		ScreenCellData<?> res2540 = item(ScreenDataType.RESOLUTION, row(round), 1);
		// 2400 lies within 2000 to 2500, giving the list with 150; 2540 is outside, giving the
		// unconditioned list with 175.
		assertEquals(150f, item(ScreenDataType.FREQ, row(round, res2400), 0).getValue());
		assertEquals(175f, item(ScreenDataType.FREQ, row(round, res2540), 0).getValue());
		// A row holding only a colour model names no shape group, and the common group has no
		// frequency list, so the result is null.
		assertNull(config.getSupportingData(ScreenDataType.FREQ, row(gray)));
	}

	@Test
	public void defaultRowsUseTheListedItems() {
		ScreenCellData<?> cmyk = item(ScreenDataType.COLOR_MODEL, null, 1);
		// DeviceCMYK has a DefaultDataSet with two rows, Cyan with Round and Black with Ellipse.
		List<Map<ScreenDataType, ScreenCellData<?>>> rows = config.getDefaultDataSet(cmyk);
		assertEquals(2, rows.size());
		assertEquals("Black", rows.get(1).get(ScreenDataType.STANDAR_COLOR).getValue());
		// The shape cell is the item of the shape list, so the table's combo box finds it.
		assertSame(item(ScreenDataType.SCREEN_SHAPE, null, 1), rows.get(1).get(ScreenDataType.SCREEN_SHAPE));
		// Each call gives new rows that the table may change.
		rows.get(0).clear();
		// The first row still has its two cells after the earlier row was cleared, so each call
		// builds fresh maps.
		assertEquals(2, config.getDefaultDataSet(cmyk).get(0).size());
		// DeviceGray has no DefaultDataSet, which gives an empty list, not null.
		assertTrue(config.getDefaultDataSet(item(ScreenDataType.COLOR_MODEL, null, 0)).isEmpty());
	}

	@Test
	public void conditionNeedsEveryItem() throws Exception {
		// The colour model item accepts any value of its comma-separated list; the dot size item
		// takes a range.
		Element e = XMLUtil.loadXMLDocument(new StringReader("<Contrainst>"
				+ "<Item type='colorModel' value='DeviceCMYK,DeviceN'/><Item type='screenDotSize' min='10' max='20'/>"
				+ "</Contrainst>")).getDocumentElement();
		Condition c = XMLConditonFactory.getInstance().paser(e);
		ScreenCellData<String> hifi = new ScreenCellData<String>("HiFi", "DeviceN", true, false, ScreenDataType.COLOR_MODEL);
		ScreenCellData<String> gray = new ScreenCellData<String>("Gray", "DeviceGray", true, false, ScreenDataType.COLOR_MODEL);
		ScreenCellData<Float> dot10 = new ScreenCellData<Float>("10", 10f, true, true, ScreenDataType.SCREEN_DOT_SIZE);
		ScreenCellData<Float> dot25 = new ScreenCellData<Float>("25", 25f, true, true, ScreenDataType.SCREEN_DOT_SIZE);
		// DeviceN is in the list and 10 equals the minimum, so the lower bound counts as inside.
		// Gray fails the colour item, 25 is over the maximum 20, a row without a dot size fails,
		// and a null row fails.
		assertTrue(c.Match(row(hifi, dot10)));
		assertFalse(c.Match(row(gray, dot10)));
		assertFalse(c.Match(row(hifi, dot25)));
		assertFalse(c.Match(row(hifi)));
		assertFalse(c.Match(null));
		// Parsing a null element gives no condition rather than an exception.
		assertNull(XMLConditonFactory.getInstance().paser(null));
	}
}
