/*
 * Undo state for the structure of an Impose: its row gutter list, column gutter list and page
 * grid. At construction each list, and each inner page list, is copied into a new ArrayList, so
 * later adds or removes on the Impose do not change the snapshot. The gutter and Page objects
 * themselves are shared, not copied. restoreState assigns these lists straight back to the Impose
 * fields.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * 排版结构快照 
 * 
 */
class ImposeStructureSnapshot extends Snapshot
{
	protected List<RowGutter> rowGutters = null;
	protected List<ColumnGutter> columnGutters = null;
	protected List<List<Page>> pages = null;

	public ImposeStructureSnapshot(Impose impose, Snapshot parent)
	{
		super(parent);

		rowGutters = new ArrayList<RowGutter>(impose.rowGutters);
		columnGutters = new ArrayList<ColumnGutter>(impose.columnGutters);

		pages = new ArrayList<List<Page>>();
		// Each row of pages gets its own list, so changes to a single row's list after the
		// snapshot are not seen here either.
		for (List<Page> pageList : impose.pages)
		{
			pages.add(new ArrayList<Page>(pageList));
		}
	}

	protected void restoreState(Object target)
	{
		Impose impose = (Impose) target;
		// The snapshot's own lists are handed over, not fresh copies, so restoring twice from one
		// snapshot gives the Impose the same list objects.
		impose.rowGutters = rowGutters;
		impose.columnGutters = columnGutters;
		impose.pages = pages;
	}
}
