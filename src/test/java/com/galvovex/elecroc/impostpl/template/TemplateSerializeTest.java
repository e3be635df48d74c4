/*
 * Builds a one-sheet ganging template holding a page and an editor selection. It checks that
 * writing it with SimpleSaveHelper and reading it back with SimpleLoadHelper keeps its fields and
 * its selection-map links. It also checks that CopyHelper gives the copy its own sheets, selection
 * models and stock. createTemplate feeds the first two tests and saveAndLoad the first; the last
 * two run CopyHelper on a plain list and a TreeMap.
 */
package com.galvovex.elecroc.impostpl.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.impostpl.editor.DefaultGangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.Test;

/**
 * A template is written and read back the way the template services do it, and copied the way
 * "save as" and the template cache do it.
 */
public class TemplateSerializeTest {

	/**
	 * Makes a sheetwise sheet on a 900 by 700 stock with one 200 by 300 page at offset (10, 20),
	 * whose back content is page 7. The editor model then selects that page on the front surface,
	 * leaving one selection-map entry keyed by the sheet.
	 */
	private static Template createTemplate() {
		Media media = new Media("Plate 1030");
		Stock stock = new Stock("Paper A", "Mill", "white", 0.1f, 900f, 700f);
		Sheet sheet = Sheet.createSheet(media, stock, WorkStyle.SHEETWISE, null);
		sheet.setName("Sheet A");
		Page page = new Page();
		page.setWidth(200f);
		page.setHeight(300f);
		page.setXOffset(10f);
		page.setYOffset(20f);
		page.getBackPageContent().setPageNo(7);
		sheet.getPaper().addChildSheetElement(page);

		Signature signature = new Signature();
		signature.addSheet(sheet);
		Template template = new Template("Tpl", TemplateType.GANGING, signature);
		// A random ID means the round trip has to carry the ID, not a fixed default.
		template.setElementID(UUID.randomUUID());
		template.setFrom("template/base.tpl");

		// The editor model keeps its per-sheet data in the template's maps.
		DefaultGangingModel model = new DefaultGangingModel(template, null);
		SelectionModel selection = model.getSelectionModel(sheet.getFrontSurface());
		selection.setSelectedElements(page);
		return template;
	}

	/**
	 * The round trip stays in memory: the XML bytes written to a byte array are read straight
	 * back.
	 */
	private static Template saveAndLoad(Template template) throws Exception {
		SaveHelper saveHelper = new SimpleSaveHelper();
		// The template's element becomes the document's root, and saveToStream then writes the
		// document as UTF-8.
		saveHelper.getDocument().appendChild(saveHelper.createElement(template));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		saveHelper.saveToStream(out, "UTF-8");
		return new SimpleLoadHelper().loadFromStream(new ByteArrayInputStream(out.toByteArray()));
	}

	@Test
	public void templateWithSheetAndPagesReadsBackEqual() throws Exception {
		Template template = createTemplate();
		Sheet sheet = template.getSignature().getSheet(0);

		Template loaded = saveAndLoad(template);

		assertNotNull(loaded);
		assertEquals(template.getElementID(), loaded.getElementID());
		assertEquals("Tpl", loaded.getName());
		assertSame(TemplateType.GANGING, loaded.getType());
		assertEquals("template/base.tpl", loaded.getFrom());
		assertEquals(1, loaded.getSignature().getSheetCount());

		Sheet loadedSheet = loaded.getSignature().getSheet(0);
		// The original and the loaded sheet are distinct objects, so this passes through Sheet's
		// equals, not identity.
		assertEquals(sheet, loadedSheet);
		assertEquals("Sheet A", loadedSheet.getName());
		assertSame(WorkStyle.SHEETWISE, loadedSheet.getWorkStyle());
		assertEquals("Plate 1030", loadedSheet.getPlate().getMedia().getName());
		Stock stock = loadedSheet.getPaper().getStock();
		assertEquals("Paper A", stock.getName());
		assertEquals("Mill", stock.getManufacturer());
		assertEquals(900f, stock.getWidth(), 0f);
		assertEquals(700f, stock.getHeight(), 0f);

		// Collects every Page under the sheet's root element; exactly one is expected, the one
		// added to the paper.
		List<Page> pages = Util.getAllSameTypeElement(loadedSheet.getRootSheetElement(), Page.class);
		assertEquals(1, pages.size());
		Page page = pages.get(0);
		// The width and height set on the original page come back through the local size getters.
		assertEquals(200f, page.getLocalWidth(), 0f);
		assertEquals(300f, page.getLocalHeight(), 0f);
		assertEquals(10f, page.getXOffset(), 0f);
		assertEquals(20f, page.getYOffset(), 0f);
		assertEquals(7, page.getBackPageContent().getPageNo());

		// The map entry names the very sheet and page of the signature, not copies of them.
		SelectionModel selection = loaded.getSelectionModelMap().get(loadedSheet);
		assertNotNull(selection);
		assertSame(loadedSheet, loaded.getSelectionModelMap().keySet().iterator().next());
		assertEquals(1, selection.getSelectedSheetElementList().size());
		assertSame(page, selection.getSelectedSheetElementList().get(0));
	}

	@Test
	public void copiedTemplateKeysItsMapsByTheCopiedSheets() {
		Template template = createTemplate();
		Sheet sheet = template.getSignature().getSheet(0);

		// copy returns Object, so the result is cast back to Template.
		Template copy = (Template) new CopyHelper().copy(template);

		Sheet copiedSheet = copy.getSignature().getSheet(0);
		assertNotSame(sheet, copiedSheet);
		assertTrue(copy.getSelectionModelMap().containsKey(copiedSheet));
		assertSame(copiedSheet, copy.getSelectionModelMap().keySet().iterator().next());
		// The copied sheet's key must also carry a selection model of its own, not the original's.
		assertNotSame(template.getSelectionModelMap().get(sheet), copy.getSelectionModelMap().get(copiedSheet));

		// The stock is copied too, so resizing the copy's paper leaves the original alone.
		copiedSheet.getPaper().getStock().setWidth(500f);
		assertEquals(900f, sheet.getPaper().getStock().getWidth(), 0f);
	}

	@Test
	public void copiedListCopiesThePrimitiveArraysInIt() {
		// The list mixes an immutable String with a mutable float array, so only the array has to
		// be copied to be separate.
		float[] size = { 200f, 300f };
		List<Object> values = new ArrayList<Object>(Arrays.asList("Sheet A", size));

		List<Object> copy = new CopyHelper().copyList(values);

		assertEquals("Sheet A", copy.get(0));
		assertNotSame(size, copy.get(1));
		assertArrayEquals(size, (float[]) copy.get(1), 0f);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void copiedTreeMapKeepsItsComparator() {
		// Under reverse order "B" sorts before "A", so a copy that fell back to natural order
		// would give "A" as its first key.
		TreeMap<String, String> names = new TreeMap<String, String>(Collections.<String>reverseOrder());
		names.put("A", "front");
		names.put("B", "back");

		TreeMap<String, String> copy = (TreeMap<String, String>) new CopyHelper().copy(names);

		assertEquals("B", copy.firstKey());
		// TreeMap equality compares entries only, so the comparator is checked by firstKey above,
		// not here.
		assertEquals(names, copy);
	}
}
