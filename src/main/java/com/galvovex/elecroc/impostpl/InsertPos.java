/*
 * Records where a dragged item would be inserted: beside a reference component, either before or
 * after it.
 */
package com.galvovex.elecroc.impostpl;

import java.awt.Component;

/**
 * 拖动中插入标签的位置
 */
class InsertPos {
	Component refComponent;
	boolean after = false;
	public InsertPos(Component refComponent, boolean after) {
		this.refComponent = refComponent;
		this.after = after;
	}
}
