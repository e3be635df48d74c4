/*
 * Carries the auto-ganging options (gap, four margins, increment flag, rotation and
 * page-replacement flag) from the dialog to the ganging routine as a plain mutable holder.
 */
package com.galvovex.ganging.editor.autoganging;

import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;

/**
 * Defaults are an empty Gap, four zero margins, R0 rotation and both flags off.
 */
public class AutoGangingParams {
	// 拼版间距
	private Gap gap = new Gap();
	// 页边空白
	float[] margins = new float[4];
	// 是否按递增拼版（递增拼版是指增加新的页面不影响原有拼版）
	private boolean isIncrement = false;
	// 页面内容旋转方式
	private Rotation rotation = Rotation.R0;
	// 是否允许因排版需要把原有页面加长
	private boolean acceptPageReplace = false;
	
	public AutoGangingParams() {
		super();
	}
	
	public AutoGangingParams(Gap gap, float[] margins, boolean isIncrement,
			Rotation rotation, boolean acceptPageReplace) {
		super();
		this.gap = gap;
		// The array is stored as given, not copied, so later changes by the caller show through
		// getMargins.
		this.margins = margins;
		this.isIncrement = isIncrement;
		this.rotation = rotation;
		this.acceptPageReplace = acceptPageReplace;
	}

	public Gap getGap() {
		return gap;
	}
	
	public void setGap(Gap gap) {
		this.gap = gap;
	}
	
	/**
	 * Returns the stored array itself, so changes to it alter these parameters.
	 */
	public float[] getMargins() {
		return margins;
	}
	
	public void setMargins(float[] margins) {
		this.margins = margins;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public void setRotation(Rotation rotation) {
		this.rotation = rotation;
	}

	public boolean isIncrement() {
		return isIncrement;
	}

	public void setIncrement(boolean isIncrement) {
		this.isIncrement = isIncrement;
	}

	public boolean isAcceptPageReplace() {
		return acceptPageReplace;
	}

	public void setAcceptPageReplace(boolean acceptPageReplace) {
		this.acceptPageReplace = acceptPageReplace;
	}

}
