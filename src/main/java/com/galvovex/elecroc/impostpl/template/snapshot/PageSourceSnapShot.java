/*
 * Captures a PageSource's clip rectangle and its horizontal and vertical scale at construction and
 * writes them back on restore.
 */
package com.galvovex.elecroc.impostpl.template.snapshot;

import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.geom.Rectangle2D;

/**
 * PageSource类型元素的Snapshot
 */
public class PageSourceSnapShot extends Snapshot {


	/**
	 * Holds the reference that getClipRect returned at capture time.
	 */
	private Rectangle2D clipRect;
	private float horScale;
	private float verScale;
	
	public PageSourceSnapShot(PageSource pageSource)
	{
		this.clipRect = pageSource.getClipRect();
		this.horScale = pageSource.getHorScale();
		this.verScale = pageSource.getVerScale();
	}
	 /**
	 * @see com.galvovex.elecroc.impostpl.template.snapshot.Snapshot#restoreState(java.lang.Object)
	 */
	@Override
	protected void restoreState(Object savedObject)
	{
		// The cast throws ClassCastException if the snapshot is restored onto anything other than
		// a PageSource.
		PageSource targetSource = (PageSource)savedObject;
		targetSource.setClipRect(this.clipRect);
		targetSource.setHorScale(this.horScale);
		targetSource.setVerScale(this.verScale);
	}

}
