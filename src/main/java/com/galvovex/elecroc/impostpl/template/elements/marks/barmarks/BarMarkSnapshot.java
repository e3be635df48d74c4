/*
 * Records a BarMark's cross-surface flag, cross length, block size and block count. It reports the
 * width and height by the same rule BarMark uses. restoreState writes back only the first three,
 * since the block count comes from the subclass and is used here only to compute the width.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class BarMarkSnapshot extends SizeSnapshot
{
	protected int blockCount;
	protected boolean crossSurface;
	protected Value crossLength;
	protected Value blockSize;
	
	public BarMarkSnapshot(BarMark barMark, Snapshot parent)
	{
		super(parent);
		// The count is taken with a null setting, as BarMark's own sizing does.
		blockCount = barMark.getBlockCount(null);
		crossSurface = barMark.isCrossSurface();
		crossLength = barMark.getCrossLength();
		blockSize = barMark.getBlockSize();
	}
	
	@Override
	protected void restoreState(Object target)
	{
		BarMark mark = (BarMark)target;
		mark.setCrossSurface(crossSurface);
		mark.setCrossLength(crossLength);
		mark.setBlockSize(blockSize);
	}
	
	@Override
	public float getHeight()
	{
		return blockSize.getValue();
	}
	
	@Override
	public float getWidth()
	{
		if (crossSurface)
		{
			return crossLength.getValue();
		}
		else
		{
			// For example, blockSize 10 and 6 blocks give a width of 60.
			return blockSize.getValue() * blockCount;
		}
	}
}
