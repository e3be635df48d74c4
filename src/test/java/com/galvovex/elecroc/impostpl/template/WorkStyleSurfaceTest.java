/*
 * Builds sheets for each WorkStyle through the sheet helper and checks which surfaces and sides
 * they get. It then drives a DefaultGangingModel over a two-sheet signature and records the
 * ActiveSurfaceSideChangeEvent it fires. Last, it checks the order Signature.moveChildrenUp leaves
 * when the first two of three sheets are moved.
 */
package com.galvovex.elecroc.impostpl.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galvovex.elecroc.impostpl.editor.DefaultGangingModel;
import com.galvovex.elecroc.impostpl.editor.event.ActiveSurfaceSideChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Which surfaces a sheet has for each work style, and how the editor model tells surface sides
 * apart.
 */
public class WorkStyleSurfaceTest {

	/**
	 * A sheet with minimal media and stock, so only the work style decides its surfaces.
	 */
	private static Sheet sheet(WorkStyle workStyle) {
		return Sheet.createSheet(new Media("M"), new Stock("S"), workStyle, null);
	}

	@Test
	public void frontAndBackSurfacesFollowTheWorkStyle() {
		// Work and turn / tumble print both sides from one surface and have no back surface.
		for (WorkStyle ws : new WorkStyle[] { WorkStyle.WORK_AND_TURN, WorkStyle.WORK_AND_TUMBLE }) {
			Sheet sheet = sheet(ws);
			assertSame(Side.FRONT_AND_BACK, sheet.getFrontSurface().getSide());
			assertNull(sheet.getBackSurface());
		}
		// Sheetwise and perfector have a front and a separate back surface.
		for (WorkStyle ws : new WorkStyle[] { WorkStyle.SHEETWISE, WorkStyle.PERFECTOR }) {
			Sheet sheet = sheet(ws);
			assertSame(Side.FRONT, sheet.getFrontSurface().getSide());
			assertSame(Side.BACK, sheet.getBackSurface().getSide());
			// The back surface refers to the sheet that made it, just as the front does.
			assertSame(sheet, sheet.getBackSurface().getSheet());
		}
		Sheet single = sheet(WorkStyle.SINGLE_SIDED);
		assertSame(Side.FRONT, single.getFrontSurface().getSide());
		assertNull(single.getBackSurface());

		// A surface carrying both sides is edited from its front.
		assertSame(Side.FRONT, new SurfaceSide(sheet(WorkStyle.WORK_AND_TURN).getFrontSurface()).getSide());
	}

	@Test
	public void activeSurfaceSideChangesOnlyForAnotherSheetOrSide() {
		Sheet first = sheet(WorkStyle.SHEETWISE);
		Sheet second = sheet(WorkStyle.SHEETWISE);
		Signature signature = new Signature();
		signature.addSheet(first);
		signature.addSheet(second);
		// The listener keeps only active-side events and ignores any other state changes the model
		// fires.
		DefaultGangingModel model = new DefaultGangingModel(new Template("T", TemplateType.GANGING, signature), null);
		final List<ActiveSurfaceSideChangeEvent> events = new ArrayList<ActiveSurfaceSideChangeEvent>();
		model.addStateChangeListener(new StateChangeListener() {
			public void stateChanged(StateChangeEvent e) {
				if (e instanceof ActiveSurfaceSideChangeEvent) {
					events.add((ActiveSurfaceSideChangeEvent) e);
				}
			}
		});

		// The default is the front of the first sheet; surfaces are made anew on each request.
		model.setActiveSurfaceSide(new SurfaceSide(first.getFrontSurface(), Side.FRONT));
		assertEquals(0, events.size());

		// Front to back on the first sheet fires the first event; back of the first sheet to front
		// of the second fires the second.
		model.setActiveSurfaceSide(new SurfaceSide(first.getBackSurface(), Side.BACK));
		model.setActiveSurfaceSide(new SurfaceSide(second.getFrontSurface(), Side.FRONT));
		assertEquals(2, events.size());
		// The first event's new side is the back of the first sheet.
		assertSame(Side.BACK, events.get(0).getNewActiveSurfaceSide().getSide());
		// The second event starts from where the first left off, the back side, and ends on the
		// second sheet.
		assertSame(Side.BACK, events.get(1).getOldActiveSurfaceSide().getSide());
		assertSame(second, events.get(1).getNewActiveSurfaceSide().getSurface().getSheet());
	}

	@Test
	public void movingSheetsUpKeepsTheirOrder() {
		Sheet a = sheet(WorkStyle.SINGLE_SIDED);
		Sheet b = sheet(WorkStyle.SINGLE_SIDED);
		Sheet c = sheet(WorkStyle.SINGLE_SIDED);
		Signature signature = new Signature();
		signature.addSheet(a);
		signature.addSheet(b);
		signature.addSheet(c);
		List<Sheet> moved = new ArrayList<Sheet>();
		moved.add(a);
		moved.add(b);

		// From the order a, b, c with a and b moved up, the expected result is c, a, b. The moved
		// pair keeps its own order, a before b.
		signature.moveChildrenUp(moved);

		assertSame(c, signature.getSheet(0));
		assertSame(a, signature.getSheet(1));
		assertSame(b, signature.getSheet(2));
	}
}
