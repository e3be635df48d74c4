/*
 * Five placements for a gutter: left, right, centre, top and bottom.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

public enum GutterPosition {

	LEFT, RIGHT, CENTER, TOP, BOTTOM;

}
