/*
 * Records the crop mark's line values, gaps and flags when created and writes them back through
 * the setters in restoreState, while the inherited state is chained through the parent snapshot
 * handed to the superclass.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class InnerCropMarkSnapshot extends Snapshot {

	protected Value lineWidth;
	protected Value lineLength;
	protected Value horGap;
	protected Value verGap;
	protected boolean showBleedLine;

	private CMYKColor color;
	private boolean hidden;

	/**
	 * Holds the very Value objects the getters return.
	 */
	public InnerCropMarkSnapshot(InnerCropMark cropMark, Snapshot parent) {
		super(parent);
		lineWidth = cropMark.getLineWidth();
		lineLength = cropMark.getLineLength();
		horGap = cropMark.getHorGap();
		verGap = cropMark.getVerGap();
		showBleedLine = cropMark.isShowBleedLine();
		hidden = cropMark.isHidden();
	}

	protected void restoreState(Object target) {
		InnerCropMark mark = (InnerCropMark)target;
		mark.setLineWidth(lineWidth);
		mark.setLineLength(lineLength);
		mark.setHorGap(horGap);
		mark.setVerGap(verGap);
		mark.setShowBleedLine(showBleedLine);
		mark.setHidden(hidden);
	}

}
