/*
 * Lays components out as a FlowLayout with no horizontal or vertical gaps, so neighbouring buttons
 * touch.
 */
package com.galvovex.elecroc.common.util;

import java.awt.FlowLayout;

/**
 * 按钮组的布局: 可见的按钮从左到右紧挨着排成一行, 整组按给定方式对齐.
 */
public class GroupOfButtonLayout extends FlowLayout {

	private static final long serialVersionUID = 1L;

	/**
	 * @param alignment FlowLayout.LEFT/CENTER/RIGHT/LEADING/TRAILING
	 */
	public GroupOfButtonLayout(int alignment) {
		super(alignment, 0, 0);
	}
}
