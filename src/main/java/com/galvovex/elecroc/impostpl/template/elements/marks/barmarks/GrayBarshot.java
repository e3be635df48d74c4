/*
 * Keeps the colour reference returned by GrayBar.getColor at construction, and restoreState puts
 * that same reference back through setColor.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * 灰阶标尺色带的快照。
 *
 */
class GrayBarshot extends Snapshot{

	protected CMYKColor color;
	
	public GrayBarshot(GrayBar grayBar, Snapshot parent) {
		super(parent);
		this.color = grayBar.getColor();
	}

	@Override
	protected void restoreState(Object opt) {
		GrayBar grayBar = (GrayBar)opt;
		grayBar.setColor(this.color);
	}
}
