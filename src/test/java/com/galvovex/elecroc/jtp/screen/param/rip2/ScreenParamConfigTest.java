package com.galvovex.elecroc.jtp.screen.param.rip2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.model.output.screen.ScreenShapeEnum;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/**
 * The shipped ScreenParamConfig.xml gives the screen table what it asks for: the colour models
 * with HiFi third, default rows for each, and for every shape a resolution and a value for each
 * column that the table fills in when a row takes that shape.
 */
public class ScreenParamConfigTest {

	private final ScreenParamConfig config = ScreenParamConfig.getInstance();

	@Test
	public void everyShapeAndColourModelFillsTheTable() {
		// With null constraints the whole colour model list is returned.
		List<? extends ScreenCellData<?>> models = config.getSupportingData(ScreenDataType.COLOR_MODEL, null).getItemList();
		assertEquals(3, models.size());
		assertEquals("HiFi", models.get(2).getName());
		// HiFi rows 4 to 6 are orange, green and blue, which ScreenData drops by index.
		assertEquals("Orange", config.getDefaultDataSet(models.get(2)).get(4).get(ScreenDataType.STANDAR_COLOR).getValue());

		for (ScreenCellData<?> model : models) {
			List<Map<ScreenDataType, ScreenCellData<?>>> rows = config.getDefaultDataSet(model);
			// Every colour model needs at least one default row, or the table starts empty.
			assertFalse(model.getName(), rows.isEmpty());
			for (Map<ScreenDataType, ScreenCellData<?>> row : rows) {
				assertTrue(row.get(ScreenDataType.SCREEN_SHAPE) instanceof ScreenShape);
				assertNotNull(row.get(ScreenDataType.OUTPUT_TYPE));
				for (ScreenCellData<?> shape : config.getSupportingData(ScreenDataType.SCREEN_SHAPE, null).getItemList()) {
					assertTrue(shape.getName(), isEnumShape(shape));
					// The row is copied so that putting in the shape and model leaves the default
					// row as it was.
					Map<ScreenDataType, ScreenCellData<?>> constrainst = new HashMap<ScreenDataType, ScreenCellData<?>>(row);
					constrainst.put(ScreenDataType.SCREEN_SHAPE, shape);
					constrainst.put(ScreenDataType.COLOR_MODEL, model);
					ScreenCellData<?> resolution = config.getDefaultData(ScreenDataType.RESOLUTION, constrainst);
					// contains uses the cells' equals, so the default must equal one of the listed
					// items.
					assertTrue(shape.getName(), config.getSupportingData(ScreenDataType.RESOLUTION, constrainst).getItemList()
							.contains(resolution));
					// Later defaults, such as frequency, can depend on resolution, so it is added
					// before they are asked for.
					constrainst.put(ScreenDataType.RESOLUTION, resolution);
					// The columns the table fills from the fourth on, as ScreenData.updataDefaultValue does.
					for (int i = 3; i < ScreenEditorOperator.COLUMN_DATA_TYPE.length; i++) {
						ScreenDataType type = ScreenEditorOperator.COLUMN_DATA_TYPE[i];
						assertNotNull(shape.getName() + " " + type, config.getDefaultData(type, constrainst));
					}
				}
			}
		}
	}

	/** A default looked up after an earlier one matched mid-list is still found in the next DataList. */
	@Test
	public void defaultInLaterDataListFoundAfterMidListMatch() throws Exception {
		// The first DataList has three defaults, each conditioned only on a minimum resolution.
		// The second DataList has an unconditioned 100.
		String xml = "<Group id=\"group90\">"
				+ "<DataList type=\"screenFreq\" dataType=\"Float\">"
				+ "<DefaultData value=\"175\"><Contrainst><Item type=\"resolution\" min=\"2400\"/></Contrainst></DefaultData>"
				+ "<DefaultData value=\"150\"><Contrainst><Item type=\"resolution\" min=\"1200\"/></Contrainst></DefaultData>"
				+ "<DefaultData value=\"133\"><Contrainst><Item type=\"resolution\" min=\"600\"/></Contrainst></DefaultData>"
				+ "</DataList>"
				+ "<DataList type=\"screenFreq\" dataType=\"Float\"><DefaultData value=\"100\"/></DataList>"
				+ "</Group>";
		// group90 is used nowhere else, since the factory keeps one strategy per number.
		ScreenParamConfig.GroupStrategy strategy = ScreenShapeStrategyFactory.getInstance("group90");
		strategy.paseElement(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement());
		// 1200 fails min 2400 and matches min 1200, so the match falls in the middle of the first
		// list.
		assertEquals(150f, strategy.getDefaultData(ScreenDataType.FREQ, resolution(1200f)).getValue());
		// 300 meets none of the first list's minimums, so the answer can only come from the second
		// list.
		ScreenCellData<?> low = strategy.getDefaultData(ScreenDataType.FREQ, resolution(300f));
		assertNotNull(low);
		assertEquals(100f, low.getValue());
	}

	private static Map<ScreenDataType, ScreenCellData<?>> resolution(float dpi) {
		Map<ScreenDataType, ScreenCellData<?>> constrainst = new HashMap<ScreenDataType, ScreenCellData<?>>();
		// Only a resolution cell is put in, with no shape or colour model.
		constrainst.put(ScreenDataType.RESOLUTION,
				new ScreenCellData<Float>(String.valueOf(dpi), dpi, true, true, ScreenDataType.RESOLUTION));
		return constrainst;
	}

	/** The shape's id is one of ScreenShapeEnum, which its licence and display name come from. */
	private static boolean isEnumShape(ScreenCellData<?> shape) {
		for (ScreenShapeEnum e : ScreenShapeEnum.values()) {
			if (e.getId() == ((ScreenShape) shape).getId()) {
				return true;
			}
		}
		return false;
	}
}
