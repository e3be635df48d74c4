/*
 * A white panel that paints an icon at its top-left corner. The icon keeps its own width and is
 * stretched to the panel's current height, while the preferred height follows the icon's height.
 * The icon is set directly or loaded by path through ResourceLoader, and paintComponent draws
 * whatever is held at that moment.
 */
package com.galvovex.elecroc.common.widget.plaf;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ECImagePanel extends JPanel {
	ImageIcon icon = null;

	public ECImagePanel() {
		this.setBackground(Color.white);
	}

	public ECImagePanel(String path) {
		this();
		setIconPath(path);
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Returns a separate Dimension, so the width keeps super's preferred width while the
		// height is replaced.
		Dimension nd = new Dimension(d.width, d.height);
		if (icon != null) {
			nd.height = icon.getIconHeight();
		}
		return nd;
	}

	public void setIconPath(String path) {
		icon = ResourceLoader.getImageIcon(path);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (icon != null) {
			int wid = icon.getIconWidth();
			int hei = this.getHeight();
			g.drawImage(icon.getImage(), 0, 0, wid, hei, null);
		}
	}

}
