/*
 * Holds a SignatureMark's text, orientation, FBOrAB flag, font and the three size Value references
 * so restoreState can reapply them through the mark's setters; the width and height getters report
 * the vertical-layout size.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class SignatureMarkSnapshot extends SizeSnapshot {
	private String text;
	private boolean horizontal;

	private boolean FBOrAB = true;

	private String font;
	private Value width;
	private Value height;
	private Value range;

	public SignatureMarkSnapshot(SignatureMark signatureMark, Snapshot parent){
		super(parent);
		this.text = signatureMark.getText();
		this.horizontal = signatureMark.isHorizontal();
		this.FBOrAB = signatureMark.isFBOrAB();
		this.font = signatureMark.getFont();
		this.width = signatureMark.getSigWidth();
		this.height = signatureMark.getSigHeight();
		this.range = signatureMark.getRange();
	}

	/**
	 * Horizontal is restored before setWidth and setHeight because both route by it. setRange runs
	 * last, so range ends as the larger of the saved range and the mark's current sigHeight.
	 */
	protected void restoreState(Object target) {
		SignatureMark signatureMark = (SignatureMark) target;
		signatureMark.setText(text);
		signatureMark.setHorizontal(horizontal);
		signatureMark.setFBOrAB(FBOrAB);
		signatureMark.setFont(font);
		signatureMark.setWidth(width);
		signatureMark.setHeight(height);
		signatureMark.setRange(range);
	}
	
	/**
	 * Matches a vertical mark's local height: the larger of range and sigHeight.
	 */
	public float getHeight() {
		return Math.max(range.getValue(), height.getValue());
	}
	public float getWidth() {
		return width.getValue();
	}
}
