/*
 * Names the four corners toward which a step-and-repeat grid can extend. It maps each corner to
 * the corner used on the reverse side of the sheet under a given work style.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.elecroc.impostpl.template.WorkStyle;

public enum RepeatOrientation {

	TOP_RIGHT, TOP_LEFT, BOTTOM_LEFT, BOTTOM_RIGHT;

	public RepeatOrientation toOtherSide(WorkStyle workStyle) {
		// A work style not handled below leaves the orientation unchanged.
		RepeatOrientation other = this;
		switch (workStyle) {
		// Sheetwise and work-and-turn mirror left to right, e.g. TOP_RIGHT becomes TOP_LEFT, and
		// keep the vertical position.
		case SHEETWISE:
		case WORK_AND_TURN:
			switch (this) {
			case TOP_RIGHT:
				other = TOP_LEFT;
				break;
			case TOP_LEFT:
				other = TOP_RIGHT;
				break;
			case BOTTOM_LEFT:
				other = BOTTOM_RIGHT;
				break;
			case BOTTOM_RIGHT:
				other = BOTTOM_LEFT;
				break;
			}
			break;
		// Perfector and work-and-tumble mirror top to bottom, e.g. TOP_RIGHT becomes BOTTOM_RIGHT,
		// and keep the horizontal position.
		case PERFECTOR:
		case WORK_AND_TUMBLE:
			switch (this) {
			case TOP_RIGHT:
				other = BOTTOM_RIGHT;
				break;
			case BOTTOM_RIGHT:
				other = TOP_RIGHT;
				break;
			case BOTTOM_LEFT:
				other = TOP_LEFT;
				break;
			case TOP_LEFT:
				other = BOTTOM_LEFT;
				break;
			}
			break;
		}
		return other;
	}
}
