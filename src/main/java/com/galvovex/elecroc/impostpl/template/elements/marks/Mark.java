/*
 * Abstract base for marks, adding nothing beyond SheetElement.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

public abstract class Mark extends SheetElement {

	public Mark() {
		super();
	}

}
