/*
 * Adapts the inherited button-group layout so it takes a SwingConstants alignment. It turns that
 * alignment into the FlowLayout constant the parent constructor needs.
 */
package com.galvovex.common.util;

import java.awt.FlowLayout;

import javax.swing.SwingConstants;

/**
 * 按钮组的布局; 同 {@link com.galvovex.elecroc.common.util.GroupOfButtonLayout},
 * 但对齐方式用 SwingConstants 表示.
 */
public class GroupOfButtonLayout extends com.galvovex.elecroc.common.util.GroupOfButtonLayout {

	private static final long serialVersionUID = 1L;

	/**
	 * @param alignment SwingConstants.LEFT/CENTER/RIGHT
	 */
	public GroupOfButtonLayout(int alignment) {
		// Only LEFT and RIGHT are matched; CENTER or any other value falls through to
		// FlowLayout.CENTER.
		super(alignment == SwingConstants.LEFT ? FlowLayout.LEFT
				: alignment == SwingConstants.RIGHT ? FlowLayout.RIGHT : FlowLayout.CENTER);
	}
}
