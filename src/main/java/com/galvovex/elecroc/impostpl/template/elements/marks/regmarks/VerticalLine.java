/*
 * Draws a vertical line mark. It keeps Line's colour handling, XML attributes and snapshot, but
 * swaps the axes. The length comes from size along y, and the box width is the line width, clamped
 * to at least 3 mm. Its view offers only top and bottom handles, so editing changes the length
 * only.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

public class VerticalLine extends Line{
    public static final String TAG_NAME = "VerticalLine";
    /** {@inheritDoc} */
    @Override
    public String getDefaultElementTagName()
    {
        return TAG_NAME;
    }

    @Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_VERTICALLINE;
    }

    /** {@inheritDoc} */
    @Override
    public void paintMark(Graphics2D g2d, float zoomScale)
    {
        float size = getSize().getValue();

        // The colour is the one inherited from Line, not a black picked from blackOnly.
        g2d.setColor(color);
        Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);

        // The line is centred in the box width. A 0.1 mm width gives a 3 mm box, with the line at
        // 1.5 mm.
        Line2D.Float line = new Line2D.Float(getLocalWidth()/2, 0, getLocalWidth()/2, size);

        g2d.draw(line);

    }
    @Override
    public Snapshot createSnapshot() {
        // As in Line, the colour snapshot wraps the inherited size and line width snapshot.
        return new LineSnapshot(this, super.createSnapshot());
    }

    @Override
    public float getLocalHeight() {
        // The height is the size, unlike Line, where the size is the width.
        return getSize().getValue();
    }

    @Override
    public float getLocalWidth() {
        // The width is the clamped line width, never less than 3 mm.
        return getLocalLineWidth();
    }

    @Override
    public ElementView createElementView(Side side) {
        return new VerticalLineView(side);
    }

    private class VerticalLineView extends ElementView {
        public VerticalLineView(Side side) {
            super(VerticalLine.this, side);
        }

        @Override
        public float getHeight() {
            // This matches getLocalHeight, since both read size.
            return VerticalLine.this.getSize().getValue();
        }

        @Override
        public float getWidth() {
            return VerticalLine.this.getLocalWidth();
        }

        @Override
        public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting setting) {
            VerticalLine.this.paintMark(g2d, zoomScale);
        }

        @Override
        protected List<Handle> createHandles() {
            List<Handle> handles = new ArrayList<Handle>();

            // There are only top and bottom handles, so dragging changes the length and never the
            // thickness.
            handles.add(new Handle(this, ReferencePoint.TOP_CENTER));
            handles.add(new Handle(this, ReferencePoint.BOTTOM_CENTER));

            return handles;
        }
    }
}
