/*
 * Records a ClipablePage's width and height Value objects on top of the parent snapshot and puts
 * the same objects back on restore.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class ClipablePageSnapshot extends Snapshot {
	private Value width;
	private Value height;

	public ClipablePageSnapshot(ClipablePage clipablePage, Snapshot parent) {
		super(parent);
		width = clipablePage.getWidth();
		height = clipablePage.getHeight();
	}

	@Override
	protected void restoreState(Object target) {
		ClipablePage pla = (ClipablePage) target;
		pla.setWidth(width);
		pla.setHeight(height);
	}
}
