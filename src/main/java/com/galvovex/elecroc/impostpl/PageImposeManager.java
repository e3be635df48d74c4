/*
 * Callback interface that, for a page shown in a given component, supplies that page's placement
 * and the text used to display it.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.model.PagePlacement;

import java.awt.Component;

public interface PageImposeManager {
	PagePlacement getPagePlacementOnPage(Component comp, SheetElement page);
	String getDisplayStringOfPage(Component comp, SheetElement page);
}
