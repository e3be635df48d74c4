/*
 * Base for square registration marks. It holds one size value, used for both width and height, and
 * one line width value. Both are loaded from and saved to child elements, copied, and recorded in
 * snapshots. Each subclass paints in local coordinates from 0 to size through paintMark. The view
 * calls paintMark and shows four edge handles. Setting width or height writes the same size field,
 * so the mark stays square.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 定位标
 *
 */
public abstract class RegMark extends BaseMark implements Resizable {

	/**
	 * The default side is 6 mm in points.
	 */
	protected Value size = new FixedValue(new UnitValue(6, UnitEnum.MM).toPtValue());
	/**
	 * The default stroke is 0.1 mm in points.
	 */
	protected Value lineWidth = new FixedValue(new UnitValue(0.1f, UnitEnum.MM).toPtValue());

	/** {@inheritDoc} */
	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
		super.loadFromElement(element, helper);
		// The defaults are replaced by the "Size" and "LineWidth" children. These names must match
		// the ones saveToElement writes.
		size = helper.loadValueFromChildElement(element, "Size");
		lineWidth = helper.loadValueFromChildElement(element, "LineWidth");
	}

	/** {@inheritDoc} */
	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);
		element.appendChild(helper.createValueElement(size, "Size"));
		element.appendChild(helper.createValueElement(lineWidth, "LineWidth"));
	}

	/** {@inheritDoc} */
	@Override
	public void copyTo(Object o, CopyHelper copyHelper)
	{
		super.copyTo(o, copyHelper);
		RegMark mark = (RegMark) o;
		// Each Value is passed through copyHelper.copy before it is assigned to the target mark.
		mark.size = (Value) copyHelper.copy(size);
		mark.lineWidth = (Value) copyHelper.copy(lineWidth);
	}

    /**
     * The float setters wrap the number in a FixedValue and hand it to the Value setters.
     */
    public void setLineWidth(float lineWidth) {
        this.setLineWidth(new FixedValue(lineWidth));
	}
	public Value getLineWidth() {
		return lineWidth;
	}
	public void setLineWidth(Value lineWidth) {
		this.lineWidth = lineWidth;
	}
	public Value getSize() {
		return size;
	}
	public void setSize(float size) {
		this.setSize(new FixedValue(size));
	}
	public void setSize(Value size) {
		this.size = size;
	}

	/**
	 * Subclasses draw with the origin at the mark's top left, inside a size-by-size box. They must
	 * set their own paint and stroke first.
	 */
	public abstract void paintMark(Graphics2D g2d, float zoomScale);

	@Override
    public ElementView createElementView(Side side) {
        return new RegMarkElementView(side);
    }

	private class RegMarkElementView extends ElementView
	{

		public RegMarkElementView(Side side)
		{
			super(RegMark.this, side);
		}

		@Override
		public float getHeight() {
			// Width and height both read size, so the view is always square.
			return RegMark.this.getSize().getValue();
		}

		@Override
		public float getWidth() {
			return RegMark.this.getSize().getValue();
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting setting) {
			// Painting is delegated to the mark, using the same local coordinates.
			RegMark.this.paintMark(g2d, zoomScale);
		}

		@Override
		protected List<Handle> createHandles() {
			// Four edge-centre handles, with no corner handles.
			List<Handle> handles = new ArrayList<>();
			handles.add(new Handle(this, ReferencePoint.TOP_CENTER));
			handles.add(new Handle(this, ReferencePoint.BOTTOM_CENTER));
			handles.add(new Handle(this, ReferencePoint.CENTER_LEFT));
			handles.add(new Handle(this, ReferencePoint.CENTER_RIGHT));
			return handles;
		}
	}

	@Override
	public float getLocalWidth() {
    	return getSize().getValue();

	}

	@Override
    public float getLocalHeight() {
        return getSize().getValue();
    }

	/**
	 * Draws a horizontal line across the full width at the rectangle's vertical centre, then a
	 * vertical line across the full height at its horizontal centre. It uses the current paint and
	 * stroke. For rect (4,4,8,8), the lines are y=8 from x 4 to 12 and x=8 from y 4 to 12.
	 */
	protected void drawCrossMark(Graphics2D g2d, float zoomScale, Rectangle2D rect) {
        Line2D.Double line = new Line2D.Double(rect.getX(), rect.getCenterY(), rect.getMaxX(), rect.getCenterY());
        g2d.draw(line);
        line.setLine(rect.getCenterX(), rect.getY(), rect.getCenterX(), rect.getMaxY());
        g2d.draw(line);
    }

	@Override
    public Snapshot createSnapshot() {
        return new RegMarkSnapshot(this, super.createSnapshot());
    }

	/** {@inheritDoc} */
	@ImplementsInterface
	@Override
	public SizeSnapshot createSizeSnapshot()
	{
		// A RegMarkSnapshot is built directly, whatever createSnapshot returns in a subclass,
		// since RegMarkSnapshot extends SizeSnapshot.
		return new RegMarkSnapshot(this, super.createSnapshot());
	}

	/** {@inheritDoc} */
	@ImplementsInterface
	@Override
	public void setWidth(Value width)
	{
		// Width and height share the size field, so resizing one side resizes both.
		this.size = width;
	}

	/** {@inheritDoc} */
	@ImplementsInterface
	@Override
	public void setHeight(Value height)
	{
		this.size = height;
	}

	/** {@inheritDoc} */
	@ImplementsInterface
	@Override
	public boolean canResizeBothDirectionAtSameTime()
	{
		// With a single size value, the two directions cannot be resized independently.
		return false;
	}

}
