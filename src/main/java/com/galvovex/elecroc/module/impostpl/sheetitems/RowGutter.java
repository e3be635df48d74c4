/*
 * Models a horizontal gutter inside an Impose as a bottom margin and a top margin read from XML.
 * It spans its parent's full width, is as tall as both margins together, and sits at a height the
 * owning Impose supplies. It draws one line where its two margins meet, and on conversion it
 * carries both margins as fixed values.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.Point2D;

import org.w3c.dom.Element;

public class RowGutter extends SheetItem {

	public RowGutter(Impose impose) {
		super(impose);
	}

	protected float top = 0;

	protected float bottom = 0;

	public float getBottom() {
		return bottom;
	}

	public float getTop() {
		return top;
	}

	public float getSum() {
		return this.top + this.bottom;
	}
	@Override
	public boolean childrenFirstVisit(SheetItemVisitor visitor) {
		return visitor.visitSheetItem(this);
	}

	@Override
	public boolean selfFirstVisit(SheetItemVisitor visitor) {
		return visitor.visitSheetItem(this);
	}

	@Override
	public boolean onFace(boolean front) {
		return true;
	}

	@Override
	public float[] getLocalSize() {
		float[] imposeLocalSize = parent.getLocalSize();
		// Width comes from the parent, so the gutter always spans it; height is the two margins
		// summed.
		return new float[] { imposeLocalSize[0], this.top + this.bottom };
	}

	@Override
	public float[] getLocalOffset() {
		// The parent must be an Impose or this cast throws; the vertical offset comes from that
		// Impose's row layout.
		Impose impose = (Impose) parent;
		float y = impose.getRowGutterPosition(this);
		return new float[] { 0, y };
	}

	@Override
	public int getLocalRotate(AffineTransformContext context) {
		return 0;
	}
	@Override
	protected void onDraw(GenerateAgent g, AffineTransformContext context) {
		// A gutter with both margins zero has no height, so nothing is drawn.
		if (this.top == 0 && this.bottom == 0) {
			return;
		}
		g.setPenCMYK(1.0f, 1.0f, 0, 0);
		g.setPenWidth(1f);
		float[] size = this.getLocalSize();
		// The line sits at y = bottom, the boundary where the bottom margin ends and the top one
		// begins.
		g.drawLine( // 横过来
				new Point2D.Float(0, bottom), new Point2D.Float(size[0], bottom));
	}

	public static RowGutter readFromXMLElement(Element gutterElement, Impose impose) {
		RowGutter gutter = new RowGutter(impose);
		float[] size = XMLUtil.parseFloatValueArray(gutterElement, "Size");
		// The first Size value is the bottom margin and the second the top: a Size of [3, 5] gives
		// bottom 3, top 5 and a height of 8.
		gutter.bottom = size[0];
		gutter.top = size[1];
		return gutter;
	}

	@Override
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);
		com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter rowGutter = (com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter) sheetElement;
		rowGutter.setTopMargin(new FixedValue(top));
		rowGutter.setBottomMargin(new FixedValue(bottom));
	}

	@Override
	protected Object createSheetElement() {
		throw new IllegalAccessError("createSheetElement() not implemented");
	}

}
