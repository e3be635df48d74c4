/*
 * Holds the six option flags of a CMYKBarCom, read through its getters at construction and chained
 * to the parent snapshot passed in. restoreState casts its argument to CMYKBarCom and writes the
 * flags back through the setters, returning the bar to the captured ink, spot and half-colour
 * settings.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * 
 * <p>Title:CMYKBarSnapshotCom</p>
 * <p>Description:水印色带类别3的快照</p>
 */
class CMYKBarSnapshotCom extends Snapshot {

	/**
	 * C, M, Y and K base colour flags
	 */
	private boolean c, m, y, k;
	
	/**
	 * 是否使用专色
	 */
	private boolean withSpot;
	
	/**
	 * 是否使用半色
	 */
	private boolean halfColor = false;
	
	public CMYKBarSnapshotCom(CMYKBarCom bar,Snapshot parent){
		super(parent);
		c = bar.isC();
		m = bar.isM();
		y = bar.isY();
		k = bar.isK();
		withSpot = bar.isWithSpot();
		halfColor = bar.isHalfColor();
	}
	
	@Override
	protected void restoreState(Object obj) {
		CMYKBarCom bar = (CMYKBarCom)obj;
		bar.setC(c);
		bar.setM(m);
		bar.setY(y);
		bar.setK(k);
		bar.setWithSpot(withSpot);
		bar.setHalfColor(halfColor);
	}

}
