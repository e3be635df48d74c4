/*
 * Outcome of attaching guide lines, kept separately for the horizontal and vertical directions:
 * the guide line, the anchor line it attached to, and an offset. The fields are package-private,
 * so classes in this package can read them without the getters.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;

public class GuideLineAttachResult {
	AnchorLine horGuideLine;
	AnchorLine horAnchorLine;
	float horAttachOffset;
	
	AnchorLine verGuideLine;
	AnchorLine verAnchorLine;
	float verAttachOffset;
	public GuideLineAttachResult(AnchorLine horGuideLine, AnchorLine horAnchorLine,
			float horAttachOffset, AnchorLine verGuideLine,
			AnchorLine verAnchorLine, float verAttachOffset) {
		super();
		this.horGuideLine = horGuideLine;
		this.horAnchorLine = horAnchorLine;
		this.horAttachOffset = horAttachOffset;
		this.verGuideLine = verGuideLine;
		this.verAnchorLine = verAnchorLine;
		this.verAttachOffset = verAttachOffset;
	}
	/**
	 * Attachment is judged only by the guide line being non-null; the anchor line and offset are
	 * not checked.
	 */
	public boolean isHorAttached() {
		return horGuideLine != null;
	}
	public boolean isVerAttached() {
		return verGuideLine != null;
	}
	public AnchorLine getHorGuideLine() {
		return horGuideLine;
	}
	public AnchorLine getHorAnchorLine() {
		return horAnchorLine;
	}
	public float getHorAttachOffset() {
		return horAttachOffset;
	}
	public AnchorLine getVerGuideLine() {
		return verGuideLine;
	}
	public AnchorLine getVerAnchorLine() {
		return verAnchorLine;
	}
	public float getVerAttachOffset() {
		return verAttachOffset;
	}
	
	
	
}
