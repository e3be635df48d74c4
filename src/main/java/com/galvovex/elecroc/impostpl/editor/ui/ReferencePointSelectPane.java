/*
 * Adapts the generic position selector to ReferencePoint values: the constructor and setter look
 * up the matching Position by the shared position value, and getPosition maps back the same way.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.components.PositionSelectPane;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;

public class ReferencePointSelectPane extends PositionSelectPane {
	public ReferencePointSelectPane() {}
	
	public ReferencePointSelectPane(ReferencePoint position) {
		super(Position.findByValue(position.getPositionValue()));
	}
	
	public ReferencePoint getPosition() {
		return ReferencePoint.findByValue(getOriginPosition().getPositionValue());
	}
	
	public void setPosition(ReferencePoint position) {
		setOriginPosition(Position.findByValue(position.getPositionValue()));
	}
}
