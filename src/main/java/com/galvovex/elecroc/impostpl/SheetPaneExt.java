/*
 * A SheetPane that can also show a component below the sheet and one on its right, both painted as
 * stamps through a CellRendererPane rather than added as live children. The preferred size grows
 * to fit them: the south one adds height, and the east one adds width and sets a minimum height.
 * When painting, the east component is aligned to the right inset and centered vertically, and the
 * south one is placed on the bottom inset, centered in the width that the east component leaves
 * free.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.elecroc.impostpl.template.Sheet;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

/**
 * 可在南侧和东侧附加渲染组件的SheetPane
 */
public class SheetPaneExt extends SheetPane {
    private static final long serialVersionUID = 7598108739081401714L;

    private CellRendererPane rendererPane = new CellRendererPane();

    private JComponent southRenderer = null;

    private JComponent eastRenderer = null;

    public SheetPaneExt() {
        super();
    }

    public SheetPaneExt(Sheet sheet, float zoomScale) {
        super(sheet, zoomScale);
    }

    public SheetPaneExt(Sheet sheet) {
        super(sheet);
    }

    public void setSouthRenderer(JComponent renderer) {
        this.southRenderer = renderer;
        // The renderer pane must be a child so that CellRendererPane can paint through it; the
        // renderer components themselves are not added.
        add(rendererPane);
    }

    public void setEastRenderer(JComponent eastRenderer) {
        this.eastRenderer = eastRenderer;
        add(rendererPane);
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        Insets insets = super.getInsets();
        if (southRenderer != null) {
            Dimension rendererSize = southRenderer.getPreferredSize();
            // The south renderer is not widened past the sheet, but the pane widens to the
            // renderer's width plus the side insets.
            d.width = Math.max(d.width, rendererSize.width + insets.left + insets.right);
            d.height += rendererSize.getHeight();
        }
        if (eastRenderer != null) {
            Dimension rendererSize = eastRenderer.getPreferredSize();
            d.width += rendererSize.width;
            d.height = Math.max(d.height, rendererSize.height);
        }
        return d;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Insets insets = super.getInsets();
        int width = getWidth();
        int height = getHeight();

        Dimension eastRendererSize = null;
        if (eastRenderer != null) {
            eastRendererSize = eastRenderer.getPreferredSize();
            // Uses the east renderer's preferred size as is, whatever the pane's actual size.
            rendererPane.paintComponent(g, eastRenderer, this, width - insets.right - eastRendererSize.width,
                (height - eastRendererSize.height) / 2, eastRendererSize.width, eastRendererSize.height, true);
        }
        if (southRenderer != null) {
            Dimension rendererSize = southRenderer.getPreferredSize();
            int eastWid = (eastRendererSize == null ? 0 : eastRendererSize.width);
            // Centering leaves out the east width, so the south component stays under the sheet
            // area rather than under the whole pane.
            rendererPane.paintComponent(g, southRenderer, this, (getWidth() - rendererSize.width - eastWid) / 2,
                getHeight() - rendererSize.height - insets.bottom, rendererSize.width, rendererSize.height, true);
        }
    }
}
