/*
 * Extends the template pane with optional components stamped at the east edge and along the bottom
 * through a CellRendererPane, which paints them without making them live children. The preferred
 * size grows to make room for them, and they are painted after the sheets.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.elecroc.impostpl.template.Signature;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

public class TemplatePaneExt extends TemplatePane {
	private CellRendererPane rendererPane = new CellRendererPane();
	private JComponent southRenderer = null;
	private JComponent eastRenderer = null;

	public TemplatePaneExt() {
	}

	public TemplatePaneExt(Signature signature, float zoomScale) {
		super(signature, zoomScale);
	}

	public TemplatePaneExt(Signature signature) {
		super(signature);
	}

	public void setSouthRenderer(JComponent renderer) {
		this.southRenderer = renderer;
		// The CellRendererPane must sit in this container's hierarchy for renderers to be painted
		// through it.
		add(rendererPane);
	}

	public void setEastRenderer(JComponent eastRenderer) {
		this.eastRenderer = eastRenderer;
		add(rendererPane);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();

		Insets insets = super.getInsets();
		if (southRenderer != null) {
			Dimension rendererSize = southRenderer.getPreferredSize();
			d.width = Math.max(d.width, rendererSize.width + insets.left + insets.right);
			// The south renderer stacks below, so its height adds while widths take the larger;
			// the east renderer sits beside, so its width adds and heights take the larger.
			d.height += rendererSize.getHeight();
		}
		if (eastRenderer != null) {
			Dimension rendererSize = eastRenderer.getPreferredSize();
			d.width += rendererSize.width;
			d.height = Math.max(d.height, rendererSize.height);
		}

		return d;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets insets = super.getInsets();

		int width = getWidth();
		int height = getHeight();

		// draw EastRenderer
		Dimension eastRendererSize = null;
		if (eastRenderer != null) {
			eastRendererSize = eastRenderer.getPreferredSize();
			// Right-aligned inside the right inset and centred vertically at its preferred size.
			rendererPane.paintComponent(g, eastRenderer, this, width - insets.right - eastRendererSize.width,
					(height - eastRendererSize.height) / 2, eastRendererSize.width, eastRendererSize.height, true);
		}

		// draw SouthRenderer
		if (southRenderer != null) {
			Dimension rendererSize = southRenderer.getPreferredSize();
			int eastWid = eastRendererSize == null ? 0 : eastRendererSize.width;
			// Centred in the width left of the east renderer and placed against the bottom inset.
			rendererPane.paintComponent(g, southRenderer, this, (getWidth() - rendererSize.width - eastWid) / 2,
					getHeight() - rendererSize.height - insets.bottom, rendererSize.width, rendererSize.height, true);
		}
	}

}
