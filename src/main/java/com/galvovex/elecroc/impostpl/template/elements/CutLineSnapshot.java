/*
 * Records a cut line's orientation and its two position Value references, and writes them back
 * through the setters on restore. The Value objects are held by reference, not copied.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class CutLineSnapshot extends Snapshot {

	private boolean horizental;
	private Value tilePosition1;
	private Value tilePosition2;

	public CutLineSnapshot(CutLine cutLine, Snapshot parent) {
		super(parent);
		horizental = cutLine.isHorizental();
		tilePosition1 = cutLine.getTilePosition1();
		tilePosition2 = cutLine.getTilePosition2();
	}

	protected void restoreState(Object target) {
		CutLine cutline = (CutLine) target;
		cutline.setHorizental(horizental);
		cutline.setTilePosition1(tilePosition1);
		cutline.setTilePosition2(tilePosition2);
	}
}
