/*
 * Models a plate guide mark: a cross drawn on its parent Paper and placed by side, a left/right
 * flag and a length. Placement is never set from outside; changing side, onRight, length, width or
 * parent reruns updateMarkLocation, which derives rotation, anchor points and offsets from the
 * GuideLineSide and the paper size. The inner view paints the cross in a CMYK color built from
 * four channel flags and, for XML output, once more per spot color. State goes out and back
 * through XML attributes and child value elements, and is captured and restored by
 * GuideLineSnapshot.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.CompoundValue;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.List;

import org.w3c.dom.Element;

public class GuideLine extends Mark implements BottomSheetElement
{
	public static final String TAG_NAME = "GuideLine";	

	public static final UnitValue DEFAULT_LENGTH = UnitValue.mmValue(118.8f);
	public static final UnitValue DEFAULT_LINEWIDTH = UnitValue.mmValue(0.1f);
	
	/**
	 * Which sheet edge the mark belongs to; together with onRight it chooses rotation and anchor
	 * points in updateMarkLocation.
	 */
	private GuideLineSide guideLineSide = GuideLineSide.UP;
	private boolean onRight = false;
	/**
	 * Length is the local height of the mark and also feeds the offset, width is its local width,
	 * and lineWidth is only the pen width and plays no part in placement.
	 */
	private Value length;
	private Value width;
	private Value lineWidth;

	/**
	 * Channel flags for the CMYK color of the cross: each set flag contributes a full tint, and
	 * with all four cleared the CMYK pass draws nothing.
	 */
	private boolean c = true;
	private boolean m = true;
	private boolean y = true;
	private boolean k = true;

	/**
	 * When set, the cross is drawn once more per spot color, but only when rendering for XML
	 * output.
	 */
	private boolean withSpot = false;
	
	public GuideLine()
	{
		length = new FixedValue(DEFAULT_LENGTH.toPtValue());
		// Width defaults to a quarter of the length, so 118.8 mm gives 29.7 mm, kept in points
		// like the other values.
		width = new FixedValue(DEFAULT_LENGTH.toPtValue()/4);		
		lineWidth = new FixedValue(DEFAULT_LINEWIDTH.toPtValue());
	}

	public GuideLine(GuideLineSide side, boolean onRight)
	{
		// updateMarkLocation returns at once while there is no parent, so placement really happens
		// when setParent attaches the mark to a Paper.
		this();
		this.guideLineSide = side;
		this.onRight = onRight;
		setLockState(LockState.FROZEN);		
		updateMarkLocation();
	}
	
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper lh)
	{
		super.loadFromElement(element, lh);	
		// Length must be read before Width, because an element without a Width child falls back to
		// a quarter of the loaded length.
		length = lh.loadValueFromChildElement(element, "Length");
		width = lh.loadValueFromChildElement(element, "Width");
		if(width == null)
			width = new FixedValue(length.getValue()/4);	
		lineWidth = lh.loadValueFromChildElement(element, "LineWidth");
		// A GuideLineSide attribute naming no enum constant makes valueOf throw
		// IllegalArgumentException; the boolean attributes default to false for OnRight and
		// WithSpot and to true for the four channels.
		guideLineSide = GuideLineSide.valueOf(element.getAttribute("GuideLineSide"));
		onRight = XMLUtil.parseBooleanValue(element, "OnRight", false);
		c = XMLUtil.parseBooleanValue(element, "C", true);
		m = XMLUtil.parseBooleanValue(element, "M", true);
		y = XMLUtil.parseBooleanValue(element, "Y", true);
		k = XMLUtil.parseBooleanValue(element, "K", true);
		withSpot = XMLUtil.parseBooleanValue(element, "WithSpot", false);
	}

	public void saveToElement(Element element, SaveHelper sh)
	{
		// Writes the same names loadFromElement reads, so the two must change together.
		super.saveToElement(element, sh);
		element.appendChild(sh.createValueElement(length, "Length"));
		element.appendChild(sh.createValueElement(width, "Width"));
		element.appendChild(sh.createValueElement(lineWidth, "LineWidth"));
		element.setAttribute("GuideLineSide", guideLineSide.name());
		XMLUtil.setAttributeT_F(element, "OnRight", onRight);
		XMLUtil.setAttributeT_F(element, "C", c);
		XMLUtil.setAttributeT_F(element, "M", m);
		XMLUtil.setAttributeT_F(element, "Y", y);
		XMLUtil.setAttributeT_F(element, "K", k);
		XMLUtil.setAttributeT_F(element, "WithSpot", withSpot);
	}

	public void copyTo(Object parent, CopyHelper ch)
	{
		super.copyTo(parent, ch);
		// The target must be a GuideLine or the cast throws; the three Value fields go through the
		// CopyHelper before being assigned to it.
		GuideLine copy = (GuideLine)parent;
		copy.length = (Value)ch.copy(length);
		copy.width = (Value)ch.copy(width);
		copy.lineWidth = (Value)ch.copy(lineWidth);
	}

	public Snapshot createSnapshot()
	{
		return new GuideLineSnapshot(this, super.createSnapshot());
	}
	
	public void setParent(SheetElement parent)
	{
		// Compared by reference, so placement is recomputed only when the parent really changes,
		// since the offsets are built from the parent's size.
		if(this.parent != parent)
		{
			super.setParent(parent);
			updateMarkLocation();
		}
	}
	
	/**
	 * Offsets are derived from side, length and paper size, so outside callers get
	 * IllegalAccessError; updateMarkLocation reaches the inherited setters through super instead.
	 */
	public void setXOffsetValueObject(Value xOffset) 
	{
		// this call shall NOT be used
		throw new IllegalAccessError();
	}

	public void setYOffsetValueObject(Value yOffset) 
	{
		// this call shall NOT be used	
		throw new IllegalAccessError();
	}

	/**
	 * @see #length
	 */
	public Value getLength()
	{
		return length;
	}

	/**
	 * @see #width
	 */
	public Value getWidth()
	{
		return width;
	}

	/**
	 * @see #lineWidth
	 */
	public Value getLineWidth() 
	{
		return lineWidth;
	}
	
	public GuideLineSide getGuideLineSide()
	{
		return guideLineSide;
	}

	public boolean isOnRight()
	{
		return onRight;
	}

	/**
	 * Like setOnRight, this recomputes the location when the side changes.
	 */
	public void setGuideLineSide(GuideLineSide guideLineSide)
	{
		if(this.guideLineSide != guideLineSide)
		{
			this.guideLineSide = guideLineSide;
			updateMarkLocation();
		}
	}

	public void setOnRight(boolean onRight)
	{
		if(this.onRight != onRight)
		{
			this.onRight = onRight;
			updateMarkLocation();
		}
	}
	
	public void setLength(Value length)
	{
		// The setters compare Value references, so passing a distinct but equal Value still
		// triggers a recompute.
		if(this.length != length)
		{
			this.length = length;
			updateMarkLocation();
		}
	}

	public void setWidth(Value width)
	{
		if(this.width != width)
		{
			this.width = width;
			updateMarkLocation();
		}
	}

	public void setLineWidth(Value lineWidth) 
	{
		// No recompute here, because lineWidth affects only the pen, not the location.
		this.lineWidth = lineWidth;
	}

	public boolean isC()
	{
		return c;
	}

	public void setC(boolean c)
	{
		this.c = c;
	}

	public boolean isM()
	{
		return m;
	}

	public void setM(boolean m)
	{
		this.m = m;
	}

	public boolean isY()
	{
		return y;
	}

	public void setY(boolean y)
	{
		this.y = y;
	}

	public boolean isK()
	{
		return k;
	}

	public void setK(boolean k)
	{
		this.k = k;
	}
	
    public void setWithSpot(boolean withSpot)
    {
    	this.withSpot = withSpot;
    }
 
    public boolean isWithSpot()
    {
    	return withSpot;
    }

	private void updateMarkLocation()
	{
		// A no-op without a parent; the parent must be a Paper or the cast throws
		// ClassCastException.
		Paper paper = (Paper)getParent();
		if(paper == null)
			return;
		Value parentWidth = new SheetElementWidthValue(paper);		
		Value parentLength = new SheetElementHeightValue(paper);
		
		// Transform settings
		setRotation(guideLineSide.getGuideLineRotation());
		setParentAnchorPoint(guideLineSide.getParentAnchorPoint(onRight));
		setElementAnchorPoint(guideLineSide.getGuideLineAnchorPoint(onRight));
			
		// Offset settings
		if(guideLineSide == GuideLineSide.UP)
		{
			// Along the side's axis the offset is a quarter of the paper dimension shifted by a
			// quarter of the line length, minus for UP and RIGHT, plus for DOWN and LEFT; paper
			// height 800 pt and length 400 pt give UP a y-offset of 200 - 100 = 100 pt and DOWN
			// one of 300 pt, while the cross-axis offset is zero.
			super.setXOffsetValueObject(FixedValue.createZero());
			super.setYOffsetValueObject(new CompoundValue(parentLength.scale(0.25f), length.scale(-0.25f)));
		}
		else if(guideLineSide == GuideLineSide.DOWN)
		{
			super.setXOffsetValueObject(FixedValue.createZero());
			super.setYOffsetValueObject(new CompoundValue(parentLength.scale(0.25f), length.scale(0.25f)));
		}
		else if(guideLineSide == GuideLineSide.LEFT)
		{
			super.setYOffsetValueObject(FixedValue.createZero());
			super.setXOffsetValueObject(new CompoundValue(parentWidth.scale(0.25f), length.scale(0.25f)));
		}
		else
		{
			// This final branch covers RIGHT, the only constant left.
			super.setYOffsetValueObject(FixedValue.createZero());
			super.setXOffsetValueObject(new CompoundValue(parentWidth.scale(0.25f), length.scale(-0.25f)));
		}

		
	}

	public ElementView createElementView(Side side)
	{
		return new GuideLineView(side);
	}

	public float getLocalWidth()
	{
		return width.getValue();
	}

	public float getLocalHeight()
	{
		return length.getValue();
	}

	private class GuideLineView extends ElementView
	{
		public GuideLineView(Side side)
		{
			super(GuideLine.this, side);
		}

		public void paint(Graphics2D g2d, float zoom, boolean selected,
				boolean highQuality, RenderingSetting renderingSetting)
		{
			// On the back side of a work-and-turn or work-and-tumble sheet the mark is skipped,
			// and paintAfterChildElements repeats the same test so nothing of it appears there.
			if(side == Side.BACK)
			{
				WorkStyle workStyle = GuideLine.this.getWorkStyle();
				if(workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE)
				{
					// Do not paint on back side
					return;
				}
			}
			super.paint(g2d, zoom, selected, highQuality, renderingSetting);
		}

		public void paintAfterChildElements(Graphics2D g2d, float zoom,	boolean selected, boolean highQuality,
				RenderingSetting renderingSetting)
		{
			if(side == Side.BACK)
			{
				WorkStyle workStyle = GuideLine.this.getWorkStyle();
				if(workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE)
				{
					// Do not paint on back side
					return;
				}
			}
			super.paintAfterChildElements(g2d, zoom, selected, highQuality, renderingSetting);
		}

		public void paintLocal(Graphics2D g2d, float zoom, boolean selected,	boolean highQuality, RenderingSetting renderingSetting)
		{			
			// Draws a cross in local coordinates: a line across the full width at a quarter of the
			// height and a line at half the width spanning the full height; with default width
			// 29.7 mm and length 118.8 mm they lie at y = 29.7 mm and x = 14.85 mm.
			Util.setPenWidth(g2d, GuideLine.this.lineWidth.getValue(), zoom);

			float x = GuideLine.this.getLocalWidth();
			// This local y hides the field y, which is why the yellow flag is read as
			// GuideLine.this.y below.
			float y = GuideLine.this.getLocalHeight();
			float x0, y0, x1, y1;
			
			x0 = 0;
			y0 = y/4;
			x1 = x;
			y1 = y/4;

			Line2D.Float lineX = new Line2D.Float(x0, y0, x1, y1);

			x0 = x/2;
			y0 = 0;
			x1 = x/2;
			y1 = y;

			Line2D.Float lineY = new Line2D.Float(x0, y0, x1, y1);
			
			if(withSpot)
			{
				if(renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML))
				{
					// Each spot color in the setting's list gets its own pass over both lines, so
					// the setting must hold a list whenever OUTPUT_TO_XML is true.
					List<SpotColor> spotColorList = (List<SpotColor>)renderingSetting.get(RSKey.SPOT_COLORS);
					for(SpotColor spotColor: spotColorList)
					{
						g2d.setColor(spotColor);
						g2d.draw(lineX);
						g2d.draw(lineY);
					}
				}
			}

			if(c || m || GuideLine.this.y || k)
			{
				// Each set flag becomes a full 1.0 tint: with only c and k set the color is
				// CMYK(1, 0, 0, 1).
				Color color = new CMYKColor( (c)?1.0f:0.0f, (m)?1.0f:0.0f, (GuideLine.this.y)?1.0f:0.0f, (k)?1.0f:0.0f);
				g2d.setColor(color);
				g2d.draw(lineX);
				g2d.draw(lineY);
			}
		}
	}

	@Override
	public String getTypeDisplayName()
	{
		return R.GANGING_MARK_SIDEGUIDE;
	}
}
