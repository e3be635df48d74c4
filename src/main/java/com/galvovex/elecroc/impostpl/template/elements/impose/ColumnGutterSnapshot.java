/*
 * A column gutter snapshot records a ColumnGutter's margins, height and type at construction, and
 * sets them back through the setters on restore. The getters return the fields themselves, so the
 * snapshot keeps the same Value objects, not new ones.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * Snapshot that keeps the state of a ColumnGutter.
 * 
 */
class ColumnGutterSnapshot extends Snapshot {

	private Value leftMargin;
	private Value rightMargin;
	private Value height;
	private GutterType gutterType;

	public ColumnGutterSnapshot(ColumnGutter columnGutter,
			Snapshot superSnapshot) {
		super(superSnapshot);
		this.leftMargin = columnGutter.getLeftMargin();
		this.rightMargin = columnGutter.getRightMargin();
		this.height = columnGutter.getHeight();
		this.gutterType = columnGutter.getGutterType();
	}

	@Override
	protected void restoreState(Object target) {
		ColumnGutter gutter = (ColumnGutter) target;
		gutter.setLeftMargin(leftMargin);
		gutter.setRightMargin(rightMargin);
		gutter.setHeight(height);
		// The gutter type is restored along with the Values because getTypeDisplayName depends on
		// it.
		gutter.setGutterType(gutterType);
	}

}
