/*
 * Records a GuideLine's side, onRight flag, length, line width and color flags, keeping the same
 * Value objects its getters return, and writes them back through the setters. Restoring side,
 * onRight and length therefore recomputes placement whenever a restored value differs from the
 * current one.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class GuideLineSnapshot extends Snapshot
{
	private GuideLineSide guideLineSide;
	private boolean onRight = false;
	
	private Value length;
	private Value lineWidth;
	
	private boolean c;
	private boolean m;
	private boolean y;
	private boolean k;

	private boolean withSpot;	

	public GuideLineSnapshot(GuideLine e, Snapshot child)
	{
		super(child);
		this.guideLineSide = e.getGuideLineSide();
		this.onRight = e.isOnRight();

		this.length = e.getLength();
		this.lineWidth = e.getLineWidth();

		this.c = e.isC();
		this.m = e.isM();
		this.y = e.isY();
		this.k = e.isK();

		this.withSpot = e.isWithSpot();
	}

	protected void restoreState(Object o)
	{
		GuideLine e = (GuideLine)o;
		
		e.setGuideLineSide(this.guideLineSide);
		e.setOnRight(this.onRight);
		
		e.setLength(this.length);
		e.setLineWidth(this.lineWidth);

		e.setC(this.c);
		e.setM(this.m);
		e.setY(this.y);
		e.setK(this.k);
		
		e.setWithSpot(this.withSpot);
	}
}
