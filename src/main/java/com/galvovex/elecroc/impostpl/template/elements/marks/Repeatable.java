/*
 * Contract for marks that may repeat, exposing a repeat flag and a Value-typed repeat length.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 可重复的标记，比如水平折手线/打孔线
 */
public interface Repeatable {
	
	boolean isRepeat();

	Value getRepeatLength();

	void setRepeatLength(Value repeatLength);
	
}
