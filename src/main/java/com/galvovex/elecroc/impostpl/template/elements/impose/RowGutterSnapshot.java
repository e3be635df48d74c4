/*
 * Undo state for a RowGutter: it keeps the gutter's margin, width and type references at
 * construction and sets them back through the setters in restoreState. The Value objects are not
 * copied, so restoring puts back the same instances, and any in-place changes made to them since
 * are kept. The base element's snapshot is passed to Snapshot as the parent.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 行间隙快照 
 * 
 */
class RowGutterSnapshot extends Snapshot
{
    private Value topMargin;
    private Value bottomMargin;
    private Value width;
	private GutterType gutterType;

    public RowGutterSnapshot(RowGutter rowGutter, Snapshot superSnapshot)
    {
        super(superSnapshot);

        // Only references are kept. This works for undo because RowGutter replaces its Values
        // through the setters and does not change them in place.
        topMargin = rowGutter.getTopMargin();
        bottomMargin = rowGutter.getBottomMargin();
        width = rowGutter.getWidth();
        gutterType = rowGutter.getGutterType();
    }

    protected void restoreState(Object target)
    {
    	RowGutter rowGutter = (RowGutter)target;
        rowGutter.setTopMargin(topMargin);
        rowGutter.setBottomMargin(bottomMargin);
        rowGutter.setWidth(width);
        rowGutter.setGutterType(gutterType);
    }
}
