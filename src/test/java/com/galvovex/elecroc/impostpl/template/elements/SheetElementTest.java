package com.galvovex.elecroc.impostpl.template.elements;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark;

import org.junit.Test;

/**
 * An element is resized by dragging one of its handles.
 */
public class SheetElementTest {

	@Test
	public void turnedMarkDraggedByItsBottomHandleKeepsItsTopEdge() {
		CrossMark mark = new CrossMark();
		mark.setSize(20f);
		mark.setXOffset(100f);
		mark.setYOffset(100f);
		mark.setRotation(Rotation.R90);

		// The bottom handle dragged 10 down, with the anchor at the bottom left.
		mark.resize(ReferencePoint.BOTTOM_CENTER, 0f, -10f, mark.createSnapshot());

		assertEquals(30f, mark.getSize().getValue(), 0f);
		assertEquals(100f, mark.getXOffset(), 0f);
		assertEquals(90f, mark.getYOffset(), 0f);
	}
}
