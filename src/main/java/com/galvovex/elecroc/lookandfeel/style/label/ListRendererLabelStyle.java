/*
 * Paints list cell renderer labels by reading the selection state from the label's
 * Elecroc.selected client property. It falls back to the plain label fill only for selected cells.
 */
package com.galvovex.elecroc.lookandfeel.style.label;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Label for List cell renderer
 */
public class ListRendererLabelStyle extends LabelStyle {

	private static final Insets INSETS = new Insets(0, 0, 0, 0);

	// Background skinset
	private SkinSet bgSkinSet;

	// Small background skinset
	private SkinSet smallBgSkinSet;

	public ListRendererLabelStyle() {
		this.styleName = DEFAULT_LIST_RENDERER_STYLE;
	}

	public void paintBackground(Graphics g, JLabel label) {
		// A missing or non-Boolean property counts as false, because only Boolean.TRUE matches.
		boolean selected = Boolean.TRUE.equals(label
				.getClientProperty("Elecroc.selected"));
		boolean hasFocus = Boolean.TRUE.equals(label
				.getClientProperty("Elecroc.hasFocus"));

		if (selected) {
			// 对于那些被选择的, 使用父类的绘制方法
			super.paintBackground(g, label);
		}
	}
}
