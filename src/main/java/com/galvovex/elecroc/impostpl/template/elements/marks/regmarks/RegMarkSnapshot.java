/*
 * Records a RegMark's size and line width Value references, and sets them back on restore. As a
 * SizeSnapshot, it reports both width and height from the stored size.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class RegMarkSnapshot extends SizeSnapshot
{
	protected Value       size;
	protected Value lineWidth;

	public RegMarkSnapshot(RegMark regMark, Snapshot parentSnapshot)
	{
		super(parentSnapshot);
		// The references are stored as they are. Later edits that replace the mark's Value do not
		// touch the ones kept here.
		this.size = regMark.getSize();
		this.lineWidth = regMark.getLineWidth();
	}

	@Override
	protected void restoreState(Object obj)
	{
		RegMark regMark = (RegMark) obj;
		regMark.setSize(size);
		regMark.setLineWidth(lineWidth);
	}

	@Override
	public float getHeight()
	{
		// The value is read when called, from the stored size Value, so height and width are
		// always equal.
		return size.getValue();
	}

	@Override
	public float getWidth()
	{
		return size.getValue();
	}
}
