/*
 * Groups two pages on a sheet's paper and takes a structure snapshot of the group. The snapshot is
 * restored twice, once as it stands and once after a member has been removed. Both times the
 * members must come back as first, second.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.util.Arrays;

import org.junit.Test;

/**
 * Undo and redo restore a group's members from its structure snapshot.
 */
public class AbstractSheetElementGroupTest {

	@Test
	public void snapshotRestoredTwiceGivesTheSameMembers() {
		Sheet sheet = Sheet.createSheet(new Media("M"), new Stock("S", "", "", 0, 800, 600), WorkStyle.SHEETWISE, null);
		Page first = new Page();
		Page second = new Page();
		second.setXOffset(300f);
		sheet.getPaper().addChildSheetElement(first);
		sheet.getPaper().addChildSheetElement(second);
		// The group's parent is the paper holding both pages, and its members are given in the
		// order expected back.
		SheetElementGroup group = SheetElementGroup.createGroup(sheet.getPaper(), sheet, first, second);

		Snapshot snapshot = group.createStructureSnapshot();
		snapshot.restore(group);
		// The member list is changed in place, so the second restore must put the removed page
		// back in its old place.
		group.getElements().remove(second);
		snapshot.restore(group);

		assertEquals(Arrays.asList(first, second), group.getElements());
	}
}
