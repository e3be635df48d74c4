/*
 * Defines a centre line mark attached to the middle of one paper edge and drawn as a single black
 * vertical stroke of a given length. The position acts as both the paper anchor and the mark's own
 * anchor. updateMarkPosition turns it into a rotation plus a signed offset along the axis
 * perpendicular to that edge. It runs when the parent, position, length or offset changes, and
 * again on every paint. Length, line width and offset are saved as XML child elements and the
 * position as an attribute, and CentralMarkSnapshot records these four fields for restore.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Element;

public class CentralMark extends Mark implements BottomSheetElement
{
    public static final String TAG_NAME = "CentralMark";

    public static final UnitValue DEFAULT_LENGTH = UnitValue.mmValue(12);
    public static final UnitValue DEFAULT_LINEWIDTH = UnitValue.mmValue(0.1f);
    public static final UnitValue DEFAULT_OFFSET = UnitValue.mmValue(3.0f);
    
    /**
     * Fixed base width of the mark, 2 mm converted with toPtValue; the line width is added on top
     * in getMarkWidth.
     */
    private static final float DEFAULT_SIZE = UnitValue.mmValue(2).toPtValue();

    //标记所在的纸张边中点，同时作为自身锚点。
    private ReferencePoint position = ReferencePoint.BOTTOM_CENTER;
    
    //标记的长度。
    private Value length = new FixedValue(DEFAULT_LENGTH);
    //标记线的宽度。
    private Value lineWidth = new FixedValue(DEFAULT_LINEWIDTH);
    
    //标记距纸张边的偏移。
    private Value offset = new FixedValue(DEFAULT_OFFSET);

    public CentralMark()
    {

    }

    public String getDefaultElementTagName()
    {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper)
    {
        super.loadFromElement(element, helper);

        // Each value is read from its own child element; there is no fallback here, unlike the
        // field defaults.
        this.length = helper.loadValueFromChildElement(element, "Length");
        this.lineWidth = helper.loadValueFromChildElement(element, "LineWidth");
        this.offset = helper.loadValueFromChildElement(element, "Offset");

        // Enum valueOf throws IllegalArgumentException when the Position attribute is absent or
        // names no ReferencePoint constant.
        this.position = ReferencePoint.valueOf(element.getAttribute("Position"));
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper)
    {
        super.saveToElement(element, helper);

        element.appendChild(helper.createValueElement(this.length, "Length"));
        element.appendChild(helper.createValueElement(this.lineWidth, "LineWidth"));
        element.appendChild(helper.createValueElement(this.offset, "Offset"));

        element.setAttribute("Position", this.position.name());
    }

    //--------------------------------------------------------------------------------------------------------

    /**
     * 中线标记的构造方法。
     *
     * @param position 标记的位置。只能是 TOP_CENTER、CENTER_LEFT、BOTTOM_CENTER 或 CENTER_RIGHT.
     */
    public CentralMark(ReferencePoint position)
    {
        // Only the four edge midpoints are accepted, because updateMarkPosition has a placement
        // branch for just these four.
        if ((position != ReferencePoint.TOP_CENTER) && (position != ReferencePoint.CENTER_LEFT)
                && (position != ReferencePoint.BOTTOM_CENTER) && (position != ReferencePoint.CENTER_RIGHT))
        {
            throw new IllegalArgumentException("Position is only TOP_CENTER\u3001CENTER_LEFT\u3001BOTTOM_CENTER or CENTER_RIGHT");
        }

        this.position = position;

        setLockState(LockState.FROZEN);
        // With no parent yet this returns early; setParent applies the placement later.
        updateMarkPosition();
    }

    private void updateMarkPosition()
    {
        // The parent must be a Paper or null; any other parent type makes this cast throw
        // ClassCastException.
        Paper paper = (Paper) getParent();

        if (paper == null) return;

        //挂在纸张哪一边的中点。
        setParentAnchorPoint(this.position);
        // Using the same reference point on both the paper and the mark aligns the mark's edge
        // midpoint with the paper's edge midpoint before the offset is applied.
        setElementAnchorPoint(this.position);//自身的锚点。
        
		// Example with offset 3 mm: TOP gives rotation 180 and y offset +3 mm, BOTTOM gives
		// rotation 0 and y offset −3 mm, LEFT gives rotation 270 and x offset −3 mm, RIGHT gives
		// rotation 90 and x offset +3 mm.
		if (this.position == ReferencePoint.TOP_CENTER) {
			this.setRotation(Rotation.R180);
			this.setXOffset(0.0F);
			this.setYOffset(this.offset.getValue());
		} else if (this.position == ReferencePoint.BOTTOM_CENTER) {
			this.setRotation(Rotation.R0);
			this.setXOffset(0.0F);
			this.setYOffset(this.offset.scale(-1).getValue());
		} else if (this.position == ReferencePoint.CENTER_LEFT) {
			this.setRotation(Rotation.R270);
			this.setYOffset(0.0F);
			this.setXOffset(this.offset.scale(-1).getValue());
		} else if (this.position == ReferencePoint.CENTER_RIGHT) {
			this.setRotation(Rotation.R90);
			this.setYOffset(0.0F);
			this.setXOffset(this.offset.getValue());
		}
    }

    public void setParent(SheetElement parent)
    {
        super.setParent(parent);

        updateMarkPosition();
    }

    public ReferencePoint getPosition()
    {
        return position;
    }

    public Value getLength()
    {
        return length;
    }

    public Value getLineWidth()
    {
        return lineWidth;
    }

    public Value getOffset()
    {
        return offset;
    }

    public void setPosition(ReferencePoint position)
    {
        // The comparison is by identity, so passing the same object skips the placement update;
        // unlike the constructor, this setter does not check the position.
        if (this.position != position)
        {
            this.position = position;
            updateMarkPosition();
        }
    }

    public void setLength(Value length)
    {
        // Compared by reference; any different Value object triggers a placement update.
        if (this.length != length)
        {
            this.length = length;
            updateMarkPosition();
        }
    }

    public void setOffset(Value offset)
    {
        if (this.offset != offset)
        {
            this.offset = offset;
            updateMarkPosition();
        }
    }

    public void setLineWidth(Value lineWidth)
    {
        this.lineWidth = lineWidth;
    }

    public float getLocalWidth()
    {
        // The local box is narrow and tall: width is DEFAULT_SIZE plus the line width, and height
        // is the length.
        return getMarkWidth();
    }

    public float getLocalHeight()
    {
        return getMarkHeight();
    }

    private float getMarkHeight()
    {
        return this.length.getValue();
    }

    private float getMarkWidth()
    {
        return (DEFAULT_SIZE + getLineWidth().getValue());
    }

    public ElementView createElementView(Side side)
    {
        return new CentralMarkView(side);
    }

    public String getTypeDisplayName()
    {
        return R.GANGING_MARK_CENTRAL;
    }

    public Snapshot createSnapshot()
    {
        return new CentralMarkSnapshot(this, super.createSnapshot());
    }

    //--------------------------------------------------------------------------------------------------------
    class CentralMarkView extends ElementView
    {
        public CentralMarkView(Side side)
        {
            super(CentralMark.this, side);
        }


        public void paint(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting)
        {
            if (this.side == Side.BACK)
            {
                WorkStyle ws = CentralMark.this.getWorkStyle();

                if ((ws == WorkStyle.WORK_AND_TURN) || (ws == WorkStyle.WORK_AND_TUMBLE))
                {
                	return;
                }
            }
            super.paint(g2d, zoomScale, isSelected, isPrimary, renderingSetting);
        }

        public void paintAfterChildElements(Graphics2D g2d, float zoomScale, boolean selected, boolean primary, RenderingSetting renderingSetting)
        {
            if (this.side == Side.BACK)
            {
                WorkStyle ws = CentralMark.this.getWorkStyle();
                if ((ws == WorkStyle.WORK_AND_TURN) || (ws == WorkStyle.WORK_AND_TUMBLE))
                {
                	return;
                }
            }
            super.paintAfterChildElements(g2d, zoomScale, selected, primary, renderingSetting);
        }

        public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting rs)
        {
        	// Placement is re-applied on every paint, so the anchors and offsets follow the
        	// current offset value and parent even if no setter ran.
        	CentralMark.this.updateMarkPosition();

            Util.setPenWidth(g2d, CentralMark.this.lineWidth.getValue(), zoomScale);

            float tw = CentralMark.this.getLocalWidth();
            float th = CentralMark.this.getLocalHeight();

            //竖线
            Line2D line = new Line2D.Float(tw / 2.0F, 0.0F, tw / 2.0F, th);

            g2d.setColor(CMYKColor.CMYK_BLACK);
            
            //画线绘制
            g2d.draw(line);
        }
    }

}
