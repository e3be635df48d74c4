/*
 * A horizontal gutter element made of a top margin and a bottom margin (3 mm each by default) with
 * a width that starts at zero. Its local height is the two margin values added together, and its
 * width is the width value. Load and save keep the margins and width as named child value elements
 * and the type as an ordinal attribute, after the base SheetElement data. An inner view draws a
 * blue line where the two margins meet and a selection mask that is padded when the gutter is
 * thin. createSnapshot and copyTo extend the base element's undo and copy data with these four
 * fields.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 横向间隙
 * 
 */
public class RowGutter extends SheetElement
{
	public static final String TAG_NAME = "RowGutter";

	/**
	 * Each gutter starts with its own FixedValue margins. They are replaced, not changed in place,
	 * by the setters and by loading.
	 */
	private Value topMargin = new FixedValue(new UnitValue(3.0F, UnitEnum.MM));

	private Value bottomMargin = new FixedValue(new UnitValue(3.0F, UnitEnum.MM));

	private Value width = FixedValue.createZero();

	private GutterType gutterType = GutterType.ROW;

	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public void loadFromElement(Element el, LoadHelper helper)
	{
		// The base SheetElement data is loaded first, and then this class's children and attribute
		// are read from the same element.
		super.loadFromElement(el, helper);

		topMargin = helper.loadValueFromChildElement(el, "TopMargin");
		bottomMargin = helper.loadValueFromChildElement(el, "BottomMargin");
		width = helper.loadValueFromChildElement(el, "Width");
		// The type is stored by ordinal, so reordering GutterType constants changes what saved
		// files load as. A missing attribute gives ROW.
		gutterType = GutterType.findByOrdinal(XMLUtil.parseIntValue(el,
				"GutterType", GutterType.ROW.ordinal()));
	}

	public void saveToElement(Element el, SaveHelper helper)
	{
		super.saveToElement(el, helper);

		el.appendChild(helper.createValueElement(topMargin, "TopMargin"));
		el.appendChild(helper.createValueElement(bottomMargin, "BottomMargin"));
		el.appendChild(helper.createValueElement(width, "Width"));
		XMLUtil.setAttribute(el, "GutterType", gutterType.ordinal());
	}

	public String getTypeDisplayName()
	{
		return gutterType.getTypeDisplayName();
	}

	public Value getTopMargin()
	{
		return topMargin;
	}

	public void setTopMargin(Value topMargin)
	{
		this.topMargin = topMargin;
	}

	public Value getBottomMargin()
	{
		return bottomMargin;
	}

	public void setBottomMargin(Value bottomMargin)
	{
		this.bottomMargin = bottomMargin;
	}

	public void setWidth(Value width)
	{
		this.width = width;
	}

	public Value getWidth()
	{
		return width;
	}

	public void setGutterType(GutterType gutterType)
	{
		this.gutterType = gutterType;
	}

	public GutterType getGutterType()
	{
		return gutterType;
	}

	public void setRotation(Rotation rotation)
	{
		// Only the unrotated state is allowed, and any other rotation throws before the base class
		// is updated.
		if (rotation != Rotation.R0)
			throw new IllegalArgumentException();
		super.setRotation(rotation);
	}

	public void copyTo(Object target, CopyHelper helper)
	{
		super.copyTo(target, helper);

		RowGutter newGutter = (RowGutter) target;
		// The margin and width Values are copied through the helper, so editing the copy's values
		// does not change this gutter.
		newGutter.topMargin = (Value) helper.copy(this.topMargin);
		newGutter.bottomMargin = (Value) helper.copy(this.bottomMargin);
		newGutter.width = (Value) helper.copy(this.width);
		newGutter.gutterType = this.gutterType;
	}

	public Snapshot createSnapshot()
	{
		// The base element's snapshot is passed as the parent, so restoring covers both the
		// SheetElement state and these fields.
		return new RowGutterSnapshot(this, super.createSnapshot());
	}

	/**
	 * {@inheritDoc}
	 */
	public ElementView createElementView(Side side)
	{
		return new RowGutterView(side);
	}

	public float getLocalHeight()
	{
		// With the default margins this is the sum of two 3 mm values. ImposeRowPosition adds
		// these heights row by row.
		return this.topMargin.getValue() + this.bottomMargin.getValue();
	}

	public float getLocalWidth()
	{
		return this.width.getValue();
	}

	public Rectangle2D getLocalSelectionBounds()
	{
		float expand = 0;
		float height = this.getLocalHeight();
		// A gutter thinner than MIN_GUTTER_SEL_SIZE is grown by the same amount above and below.
		// For example, with a minimum of 4 and a height of 1, expand is 1.5, giving a box from y
		// -1.5 with height 4.
		if (height < ColumnGutter.MIN_GUTTER_SEL_SIZE)
		{
			expand = (ColumnGutter.MIN_GUTTER_SEL_SIZE - height) / 2;
		}

		return new Rectangle2D.Float(0, -expand, this.getLocalWidth(), height
				+ expand * 2);
	}

	private class RowGutterView extends ElementView
	{

		public RowGutterView(Side side)
		{
			super(RowGutter.this, side);
		}

		/**
		 * {@inheritDoc}
		 */
		public void paintLocal(Graphics2D g2, float pageScale,
				boolean renderBackground, boolean isPrimary,
				RenderingSetting renderingSetting)
		{
			// Nothing is painted when output goes to XML, so the guide line stays on screen only.
			if (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML))
			{
				g2.setColor(Color.BLUE);

				// 在上下边距的分界处画一条线
				float y = RowGutter.this.bottomMargin.getValue();
				// The line runs across the full gutter width at height bottomMargin, since the
				// bottom margin fills y from 0 up to that value.
				g2.draw(new Line2D.Float(0, y, RowGutter.this.width.getValue(), y));
			}
		}

		public void paintSelectionMaskLocal(Graphics2D g2, float pageScale,
				boolean renderBounds, boolean isPrimary,
				RenderingSetting renderingSetting)
		{
			// The mask is drawn only when bounds rendering is requested.
			if (!renderBounds)
				return;

			if (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML))
			{

				// The primary selection gets its own mask colour so that it stands out from the
				// other selected elements.
				if (isPrimary)
					g2.setColor(renderingSetting
							.getColor(RSKey.PRIMARY_SELECTION_MASK_COLOR));
				else
					g2.setColor(renderingSetting
							.getColor(RSKey.SELECTION_MASK_COLOR));

				SheetElement sheetEl = this.getSheetElement();
				// Uses the padded selection bounds, so even a gutter with zero height shows a
				// visible mask.
				Rectangle2D bounds = sheetEl.getLocalSelectionBounds();
				g2.fill(bounds);
			}
		}
	}

}
