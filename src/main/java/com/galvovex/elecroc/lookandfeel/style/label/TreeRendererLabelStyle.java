/*
 * Paints selected tree cell labels with the shared selection skin inside the label's insets.
 * Disabled labels are drawn in the DISABLED state.
 */
package com.galvovex.elecroc.lookandfeel.style.label;

import com.galvovex.elecroc.lookandfeel.skin.SelectionSkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * For Tree cell renderer
 */
public class TreeRendererLabelStyle extends LabelStyle {

	private static final Insets INSETS = new Insets(0, 0, 0, 0);

	public TreeRendererLabelStyle() {
		this.styleName = DEFAULT_LIST_RENDERER_STYLE;
	}

	public void paintBackground(Graphics g, JLabel label) {
		boolean selected = Boolean.TRUE.equals(label
				.getClientProperty("Elecroc.selected"));

		boolean hasFocus = Boolean.TRUE.equals(label
				.getClientProperty("Elecroc.hasFocus"));

		if (selected) {
			int width = label.getWidth();
			int height = label.getHeight();
			// getInsets fills the shared INSETS object and returns it, so its values are read
			// right after the call. Example: a 100 by 20 label with 2-pixel insets gets the skin
			// at (2, 2), sized 96 by 16.
			Insets insets = label.getInsets(INSETS);

			SelectionSkinSet.draw(label.isEnabled() ? State.NORMAL
					: State.DISABLED, label, g, insets.left, insets.top, width
					- insets.left - insets.right, height - insets.top
					- insets.bottom, hasFocus);
		}
	}
}
