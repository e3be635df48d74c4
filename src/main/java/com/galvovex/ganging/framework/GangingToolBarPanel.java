/*
 * A multi-line toolbar panel with a one-pixel matte border on every side but the top. It draws a
 * background image stretched to its full size.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.components.MultiLineToolBarPanel;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

public class GangingToolBarPanel extends MultiLineToolBarPanel {

	private static final long serialVersionUID = -6518063009458429274L;

	private static final ImageIcon BACKGROUND_IMAGE = ResourceLoader.getImageIcon("/images/ganging/toolbar/bj.png");

	public GangingToolBarPanel() {
		super(2, 3);
		setOpaque(true);
		setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, UIUtil.BORDER_COLOR));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension d = getSize();
        // The image is drawn after super.paintComponent, so it covers this panel's own painting;
        // child toolbars are painted later, on top.
        g.drawImage(BACKGROUND_IMAGE.getImage(), 0, 0, d.width, d.height, this);
	}
}
