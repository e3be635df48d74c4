/*
 * Immutable pair of an axis setting and the find parameter it belongs to.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.impostpl.editor.AxisSetting;

class FindResult{
	public final AxisSetting axisSetting;
	public final FindParam findParam;
	public FindResult(AxisSetting axisSetting, FindParam findParam) {
		this.axisSetting = axisSetting;
		this.findParam = findParam;
	}
	
}
