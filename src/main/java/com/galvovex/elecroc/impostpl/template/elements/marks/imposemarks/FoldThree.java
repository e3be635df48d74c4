/*
 * Draws a resizable fold mark, either a three-part fold or, when drawAsFoldSingle is set, a single
 * fold line. Its height is the inherited length and its width is leftGap + rightGap + length / 2,
 * so resizing in either direction rewrites length through setHeight or setWidth. The gaps and the
 * flag are loaded, saved and copied alongside FoldMark's fields, and createSnapshot layers a
 * FoldThreeSnapshot over FoldMark's snapshot, which also serves as the size snapshot.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks;

import com.galvovex.common.R;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class FoldThree extends FoldMark implements Resizable
{
	private Value leftGap;
	
	private Value rightGap;

	private boolean drawAsFoldSingle = false;
	
	public static final String TAG_NAME = "FoldThree";
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	
	@Override
	public void copyTo(Object o, CopyHelper copyHelper)
	{
		super.copyTo(o, copyHelper);
		
		FoldThree c = (FoldThree)o;
		c.leftGap = (Value)copyHelper.copy(leftGap);
		c.rightGap = (Value)copyHelper.copy(rightGap);
	}
	
	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
		super.loadFromElement(element, helper);
		
		leftGap = helper.loadValueFromChildElement(element, "LeftGap");
		rightGap = helper.loadValueFromChildElement(element, "RightGap");
		drawAsFoldSingle = XMLUtil.parseBooleanValue(element, "DrawAsFoldSingle", false);
	}
	
	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);
		
		element.appendChild(helper.createValueElement(leftGap, "LeftGap"));
		element.appendChild(helper.createValueElement(rightGap, "RightGap"));
		XMLUtil.setAttributeT_F(element, "DrawAsFoldSingle", drawAsFoldSingle);
	}
	
	/**
	 * @return the leftGap
	 */
	public Value getLeftGap()
	{
		return leftGap;
	}


	/**
	 * @param leftGap the leftGap to set
	 */
	public void setLeftGap(Value leftGap)
	{
		this.leftGap = leftGap;
	}


	/**
	 * @return the rightGap
	 */
	public Value getRightGap()
	{
		return rightGap;
	}


	/**
	 * @param rightGap the rightGap to set
	 */
	public void setRightGap(Value rightGap)
	{
		this.rightGap = rightGap;
	}


	public boolean isDrawAsFoldSingle()
	{
		return this.drawAsFoldSingle;
	}
	
	public void setDrawAsFoldSingle(boolean flag)
	{
		this.drawAsFoldSingle = flag;
	}
	
	@Override
	public String getTypeDisplayName()
	{
		// The flag picks the label as well as the drawing, so a single-fold mark is listed under
		// its own name.
		return drawAsFoldSingle ? R.GANGING_FOLD_SINGLE : R.GANGING_FOLD_THREE;
	}
	
	@Override
	public SizeSnapshot createSnapshot()
	{
		return new FoldThreeSnapshot(this, super.createSnapshot());
	}

	@Override
	public ElementView createElementView(Side side)
	{
		return new FoldThreeView(side);
		
	}
	
	class FoldThreeView extends ElementView
	{
		public FoldThreeView(Side side)
		{
			super(FoldThree.this, side);
		}
		
		@Override
		public void paintLocal(Graphics2D g2d, float scaleToApply, boolean selected, boolean sideVisible, RenderingSetting settings)
		{
			if (hidden)
				return;
			
			float w = getLocalWidth();
			float h = getLocalHeight();
			// Example with length 8, leftGap 3, rightGap 5: w is 12 and h is 8, so the baseline
			// runs along y 8 from x 0 to 12, the uprights stand at x 2 and x 10 up to y 2, and the
			// fold line stands at x 5 from y 8 to 0, 3 units from the left upright and 5 from the
			// right.
			float lg = getLeftGap().getValue();
			
			g2d.setColor(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
			Util.setPenWidth(g2d, lineWidth.getValue(), scaleToApply);
			
			// The baseline and the two uprights, inset and shortened by a quarter of the height,
			// appear only in the three-part form.
			if (!drawAsFoldSingle)
			{
				Line2D line = new Line2D.Double(0d, h, w, h);
				g2d.draw(line);
				
				line.setLine(h / 4f, h, h / 4f, h / 4f);
				g2d.draw(line);
				
				line.setLine(w - h / 4f, h, w - h / 4f, h / 4f);
				g2d.draw(line);
			}
			
			// Drawn in both forms: the full-height fold line, leftGap to the right of the left
			// upright's position.
			Line2D line = new Line2D.Double(h / 4f + lg, h, h / 4f + lg, 0d);

			g2d.draw(line);
		}

		@Override
		protected List<Handle> createHandles()
		{
			// Only edge-centre handles are offered, since the mark cannot resize both ways at
			// once.
			List<Handle> handles = new ArrayList<Handle>();
			
			handles.add(new Handle(this, ReferencePoint.TOP_CENTER));
			handles.add(new Handle(this, ReferencePoint.BOTTOM_CENTER));
			handles.add(new Handle(this, ReferencePoint.CENTER_LEFT));
			handles.add(new Handle(this, ReferencePoint.CENTER_RIGHT));
			
			return handles;
		}
	}

	@Override
	public boolean canResizeBothDirectionAtSameTime()
	{
		// Width and height both derive from length, so they cannot be set independently in one
		// drag.
		return false;
	}

	@Override
	public float getLocalHeight()
	{
		return length.getValue();
	}

	@Override
	public float getLocalWidth()
	{
		return leftGap.getValue() + rightGap.getValue() + length.getValue() / 2f;
	}

	@Override
	public SizeSnapshot createSizeSnapshot()
	{
		// The size snapshot is the full snapshot, so it also carries the gaps, the flag and the
		// FoldMark fields.
		return createSnapshot();
	}

	@Override
	public void setHeight(Value value)
	{
		// Changing length here also changes the width by half the change in height.
		this.length = value;
	}

	@Override
	public void setWidth(Value value)
	{
		// Inverts the width formula as length = (width - gaps) * 2, stored as a FixedValue.
		// Example: gaps 3 and 5 with a requested width of 12 give length 8; a width of 8 or less
		// is ignored and length stays unchanged.
		float gapSum = leftGap.getValue() + rightGap.getValue();
		
		if (value.getValue() > gapSum)
			this.length = new FixedValue((value.getValue() - gapSum) * 2f);
	}
}
