/*
 * Paints selected resource cell labels with the shared selection skin. Disabled labels get the
 * DISABLED state, and the focus flag from the Elecroc.hasFocus client property is passed through.
 */
package com.galvovex.elecroc.lookandfeel.style.label;

import com.galvovex.elecroc.lookandfeel.skin.SelectionSkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * For Resource cell renderer
 */
public class ResourceCellRendererLabelStyle extends LabelStyle {

	private static final Insets INSETS = new Insets(0, 0, 0, 0);

	public ResourceCellRendererLabelStyle() {
		this.styleName = RESOURCE_CELL_RENDERER_STYLE;
	}

	public void paintBackground(Graphics g, JLabel label) {
		boolean selected = Boolean.TRUE.equals(label
				.getClientProperty("Elecroc.selected"));

		boolean hasFocus = Boolean.TRUE.equals(label
				.getClientProperty("Elecroc.hasFocus"));

		// Unselected cells get no background. For a selected cell the skin covers the full label
		// without subtracting insets; for example, a 120 by 18 label is drawn from (0, 0) at 120
		// by 18.
		if (selected) {
			int width = label.getWidth();
			int height = label.getHeight();
			label.getInsets(INSETS);

			// 选择背景覆盖整个标签区域
			SelectionSkinSet.draw(label.isEnabled() ? State.NORMAL
					: State.DISABLED, label, g, 0,
					0,
					width,
					height,
					hasFocus);
		}
	}
}
