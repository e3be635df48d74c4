/*
 * Draws a horizontal line mark. Its length comes from size, and its colour is held per mark and
 * written to and read from XML attributes. The box height follows the line width but never drops
 * below 3 mm, so a hairline still gets a usable box. Undo snapshots add the colour on top of the
 * inherited size and line width. The view offers only left and right handles, so editing changes
 * the length only.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.CustomCMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Line extends RegMark
{
	public static final String TAG_NAME  = "Line";

    /**
     * The colour starts as black, and the paint methods use it instead of choosing from blackOnly.
     */
    protected CMYKColor color=CMYKColor.CMYK_BLACK;

	/**
	 * This is the minimum box height: 3 mm converted to points.
	 */
	private static final float DEFAULT_HEIGHT = new UnitValue(3, UnitEnum.MM).toPtValue();

	/** {@inheritDoc} */
	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	@Override
    public String getTypeDisplayName() {
        return R.GANGING_MARK_LINE;
    }

	/** {@inheritDoc} */
	@Override
	public void paintMark(Graphics2D g2d, float zoomScale)
	{
		float size = getSize().getValue();

		// The mark's own colour is used here, not a black picked from blackOnly.
		g2d.setColor(color);
		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);


		// The line is drawn at half the local height, which centres it in a box that is at least 3
		// mm tall.
		float h=getLocalHeight();
		Line2D.Float line=new Line2D.Float(0, h/2, size, h/2);

		g2d.draw(line);
	}

	@Override
    public void loadFromElement(Element element, LoadHelper loadHelper) {
	    super.loadFromElement(element, loadHelper);

        // The flag decides which colour class to build from the "Color" array. A custom colour
        // takes only the first four entries.
        boolean isCustom = XMLUtil.parseBooleanValue(element, "IsCustomColor", false);
        float[] rgba = XMLUtil.parseFloatValueArray(element, "Color");
        if (isCustom) {
            color = new CustomCMYKColor(rgba[0], rgba[1], rgba[2], rgba[3]);
        } else {
            color = new CMYKColor(rgba);
        }
    }
	
	@Override
    public void saveToElement(Element element, SaveHelper saveHelper) {
        super.saveToElement(element, saveHelper);

        // The colour array and the custom flag are written as attributes, matching the names that
        // loadFromElement reads.
        XMLUtil.setAttribute(element, "Color", color.getColorArray());
        XMLUtil.setAttributeT_F(element, "IsCustomColor", color instanceof CustomCMYKColor);
    }

	public CMYKColor getColor() {
		return color;
	}

	public void setColor(CMYKColor color) {
		this.color = color;
	}

    @Override
    public Snapshot createSnapshot() {
        // The inherited snapshot, which holds size and line width, is passed in as the parent, so
        // undo covers the colour as well.
        return new LineSnapshot(this, super.createSnapshot());
    }

    @Override
    public float getLocalHeight() {
        // The height is the line width clamped to at least DEFAULT_HEIGHT, not the size used by
        // other marks.
        return getLocalLineWidth();
    }

    protected float getLocalLineWidth(){
	    float lineWidth=getLineWidth().getValue();
	    // This returns the larger of lineWidth and DEFAULT_HEIGHT. A 0.1 mm width gives 3 mm,
	    // while a 5 mm width gives 5 mm. A width equal to the minimum also returns the minimum.
	    return lineWidth-DEFAULT_HEIGHT>0 ? lineWidth : DEFAULT_HEIGHT;
    }

    @Override
    public ElementView createElementView(Side side) {
        return new LineView(side);
    }

    private class LineView extends ElementView {
        public LineView(Side side) {
            super(Line.this, side);
        }

        @Override
        public float getHeight() {
            return Line.this.getLocalHeight();
        }

        @Override
        public float getWidth() {
            // The width is the mark's size, so the view is a size-long strip.
            return Line.this.getSize().getValue();
        }

        @Override
        public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting setting) {
            Line.this.paintMark(g2d, zoomScale);
        }

        @Override
        protected List<Handle> createHandles() {
            // There are only left and right handles, so dragging changes the length and never the
            // thickness.
            List<Handle> handles = new ArrayList<Handle>();

            handles.add(new Handle(this, ReferencePoint.CENTER_LEFT));
            handles.add(new Handle(this, ReferencePoint.CENTER_RIGHT));

            return handles;
        }
    }
}
