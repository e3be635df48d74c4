/*
 * Records a FoldThree's gaps and single-fold flag together with its width and height at capture
 * time. restoreState puts back the gaps and the flag, while getWidth and getHeight report the
 * captured size; the parent passed in carries the FoldMark state.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class FoldThreeSnapshot extends SizeSnapshot
{
	private Value leftGap;
	
	private Value rightGap;
	
	private boolean drawAsFoldSingle;
	
	private float width;
	
	private float height;
	
	public FoldThreeSnapshot(FoldThree foldThree, Snapshot parent)
	{
		super(parent);
		
		this.leftGap = foldThree.getLeftGap();
		this.rightGap = foldThree.getRightGap();
		this.drawAsFoldSingle = foldThree.isDrawAsFoldSingle();
		// Width and height are computed now, so later changes to the gaps or the length do not
		// alter what this snapshot reports.
		this.width = foldThree.getLocalWidth();
		this.height = foldThree.getLocalHeight();
	}
	
	@Override
	protected void restoreState(Object o)
	{
		FoldThree mark = (FoldThree)o;
		
		mark.setLeftGap(leftGap);
		mark.setRightGap(rightGap);
		mark.setDrawAsFoldSingle(drawAsFoldSingle);
	}

	@Override
	public float getHeight()
	{
		return this.height;
	}

	@Override
	public float getWidth()
	{
		return this.width;
	}
}
