/*
 * Records a page clip box's size and split settings at construction and writes them straight back
 * into the item's fields in restoreState, on top of the base state held by the parent snapshot.
 * The selected and primarySelection flags live only in the snapshot: the constructor does not read
 * them and restoreState does not write them.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

class PageClipItemSnapshot extends SizeSnapshot
{
	private float width;
	private float height;
	private boolean splitEnabled;
	/**
	 * The SET_ROW_COLUMN default is always replaced by the item's own mode in the constructor.
	 */
	private SplitMode splitMode = SplitMode.SET_ROW_COLUMN;
	private int rowCount = 1;
	private int columnCount = 1;
	private float rowGap = 0;
	private float columnGap = 0;
	private boolean selected = false;
	private boolean primarySelection = false;

	public PageClipItemSnapshot(PageClipItem pageClipItem,
			Snapshot parentSnapshot)
	{
		super(parentSnapshot);
		this.width = pageClipItem.getWidth();
		this.height = pageClipItem.getHeight();
		this.splitEnabled = pageClipItem.isSplitEnabled();
		this.splitMode = pageClipItem.getSplitMode();
		this.rowCount = pageClipItem.getRowCount();
		this.columnCount = pageClipItem.getColumnCount();
		this.rowGap = pageClipItem.getRowGap();
		this.columnGap = pageClipItem.getColumnGap();
	}

	protected void restoreState(Object target)
	{
		// Fields are assigned directly rather than through setters, so setSplitEnabled's reset of
		// counts and gaps does not run and the stored values come back unchanged.
		PageClipItem pageClipItem = (PageClipItem)target;
		pageClipItem.width = width;
		pageClipItem.height = height;
		pageClipItem.splitEnabled = splitEnabled;
		pageClipItem.splitMode = splitMode;
		pageClipItem.rowCount = rowCount;
		pageClipItem.columnCount = columnCount;
		pageClipItem.rowGap = rowGap;
		pageClipItem.columnGap = columnGap;
	}

	public float getWidth()
	{
		return width;
	};

	public float getHeight()
	{
		return height;
	};
	
	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isPrimarySelection()
	{
		return primarySelection;
	}

	public void setPrimarySelection(boolean primarySelection)
	{
		this.primarySelection = primarySelection;
	}
}
