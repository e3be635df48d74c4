package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * 
 * <p>Title:CMYKBarSnapshotCom</p>
 * <p>Description:水印色带类别3的快照</p>
 */
class CMYKBarSnapshotCom extends Snapshot {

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
		// Only withSpot and halfColor are captured here. The C, M, Y and K flags are not saved or
		// restored by this snapshot.
		withSpot = bar.isWithSpot();
		halfColor = bar.isHalfColor();
	}
	
	@Override
	protected void restoreState(Object obj) {
		CMYKBarCom bar = (CMYKBarCom)obj;
		bar.setWithSpot(withSpot);
		bar.setHalfColor(halfColor);
	}

}
