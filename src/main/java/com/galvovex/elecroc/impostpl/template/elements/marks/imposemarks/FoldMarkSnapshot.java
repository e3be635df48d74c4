/*
 * Records a FoldMark's indexes, length, line width and hidden flag when constructed, and writes
 * them back through the mark's setters in restoreState, on top of a parent snapshot supplied by
 * the caller.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks;

import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class FoldMarkSnapshot extends Snapshot
{
	private int columnIndex;
	private int rowIndex;
	private Value length;
	private Value lineWidth;
	private CMYKColor color;
	private boolean hidden;
	
	public FoldMarkSnapshot(FoldMark foldMark, Snapshot parent)
	{
		super(parent);
		
		this.columnIndex = foldMark.getColumnIndex();
		this.rowIndex = foldMark.getRowIndex();
		// The Value references are stored as returned by the getters, so the snapshot holds the
		// same objects the mark held.
		this.length = foldMark.getLength();
		this.lineWidth = foldMark.getLineWidth();
		this.hidden = foldMark.isHidden();
	}
	
	@Override
	protected void restoreState(Object o)
	{
		FoldMark mark = (FoldMark)o;
		
		mark.setColumnIndex(columnIndex);
		mark.setRowIndex(rowIndex);
		mark.setLength(length);
		mark.setLineWidth(lineWidth);
		mark.setHidden(hidden);
	}
}
