/*
 * Captures a crop mark's line width, line length, horizontal and vertical gaps, bleed-line flag
 * and hidden flag at construction, and writes those same values back in restoreState. The parent
 * snapshot is handed to the superclass, which keeps the inherited state.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class CropMarkSnapshot extends Snapshot {

	protected Value lineWidth;
	
	protected Value lineLength;

	protected Value horGap;

	protected Value verGap;

	protected boolean showBleedLine;
	

	private CMYKColor color;

	private boolean hidden;

	public CropMarkSnapshot(CropMark cropMark, Snapshot parent) {
		super(parent);
		lineWidth = cropMark.getLineWidth();
		lineLength = cropMark.getLineLength();
		horGap = cropMark.getHorGap();
		verGap = cropMark.getVerGap();
		showBleedLine = cropMark.isShowBleedLine();
		hidden = cropMark.isHidden();
	}

	@Override
	protected void restoreState(Object target) {
		// The cast means the target must be a CropMark. Any other object throws ClassCastException
		// before any field is restored.
		CropMark mark = (CropMark)target;
		mark.setLineWidth(lineWidth);
		mark.setLineLength(lineLength);
		mark.setHorGap(horGap);
		mark.setVerGap(verGap);
		mark.setShowBleedLine(showBleedLine);
		mark.setHidden(hidden);
	}

}
