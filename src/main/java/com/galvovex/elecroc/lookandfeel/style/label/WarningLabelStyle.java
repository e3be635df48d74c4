/*
 * Sets up warning labels with a fixed preferred size, left alignment, a warning icon and a
 * 10-pixel empty border. It paints the warning background skin only when the label has visible
 * text.
 */
package com.galvovex.elecroc.lookandfeel.style.label;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Warning Label Style
 */
public class WarningLabelStyle extends LabelStyle {

	private Skin bgSkin;

	public WarningLabelStyle() {
		this.styleName = WARNING_LABEL_STYLE;
		this.border = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	}

	public void installOnComponent(JComponent c) {
		super.installOnComponent(c);
		JLabel label = (JLabel) c;
		// Replaces any preferred size the caller set with 200 by 30.
		label.setPreferredSize(new Dimension(200, 30));
		label.setHorizontalAlignment(JLabel.LEFT);
		label
				.setIcon(new ImageIcon(Skin.class
						.getResource("images/warning_sign_small.png")));
	}

	public void paintBackground(Graphics g, JLabel label) {
		String text = label.getText();
		// Text that is null or only whitespace, such as three spaces, trims to empty and leaves
		// the background unpainted.
		if (text != null && !"".equals(text.trim())) {
			if (this.bgSkin == null)
				this.bgSkin = new Skin("warning_label_bg.png", 6, 6, 6, 5);
			this.bgSkin.draw(label, g, true, Skin.HorStretchMode.STRETCH,
					Skin.VerStretchMode.CENTER);
		}
	}
}
