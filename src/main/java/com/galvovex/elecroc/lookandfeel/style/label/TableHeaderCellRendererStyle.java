/*
 * Paints every table header cell label with one header background skin, whatever the label's
 * state.
 */
package com.galvovex.elecroc.lookandfeel.style.label;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Table header cell label style
 */
public class TableHeaderCellRendererStyle extends LabelStyle {

	protected Skin columnSkin;

	public TableHeaderCellRendererStyle() {
		this.styleName = DEFAULT_TABLE_HEADER_CELL_RENDERER_STYLE;
	}

	public void paintBackground(Graphics g, JLabel label) {
		// The skin is created on the first paint and reused for every later cell this instance
		// draws.
		if (this.columnSkin == null)
			this.columnSkin = new Skin("table_header_bg.png", 0, 1, 4, 1);
		this.columnSkin.draw(label, g, true);
	}

}
