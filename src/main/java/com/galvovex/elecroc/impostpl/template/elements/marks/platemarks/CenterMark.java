/*
 * Defines a punch mark that sits on a plate, centred on one plate edge chosen by PunchSide, and
 * draws a circle with a crosshair in black. Placement is recomputed by updateMarkLocation whenever
 * the parent, punch side or punch area changes. The side picks a rotation and a plate anchor, and
 * half the punch area becomes the offset from that edge. Settings go to and from XML attributes
 * and child elements, and CenterMarkSnapshot captures size, line width, punch side and punch area
 * so they can be restored. The inner view skips painting on the back side for work-and-turn and
 * work-and-tumble layouts.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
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
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Element;

/**
 * 冲切标记
 */
public class CenterMark extends Mark implements BottomSheetElement
{
    public static final String TAG_NAME = "CenterMark";

    /**
     * 标记的默认大小
     */
    private static final float CIRCLE_SIZE = 48.219F;

    //冲切样式为对接
    private boolean jointStyle = false;
    /**
     * 标记的大小。
     */
    protected Value size = new FixedValue(CIRCLE_SIZE);
    /**
     * 标记的十字中线的宽度。
     */
    private Value lineWidth = new FixedValue(new UnitValue(0.1f, UnitEnum.MM));

    /**
     * Selects which branch of updateMarkLocation sets rotation, anchor and offset; a value
     * matching no branch leaves placement unchanged.
     */
    private PunchSide punchSide;       //印版的冲切边
    /**
     * Half of this value becomes the offset from the plate edge, and a value of exactly zero makes
     * paintLocal draw nothing.
     */
    private Value punchArea;           //冲切区宽度

    //--------------------------------------------------------------------------------------------------------
    public CenterMark()
    {

    }

    public String getDefaultElementTagName()
    {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper)
    {
        // The base class reads its own attributes first; the fields below only add the
        // mark-specific parts.
        super.loadFromElement(element, helper);

        // JointStyle is optional and reads as false when absent.
        jointStyle = XMLUtil.parseBooleanValue(element, "JointStyle", false);
        // Enum valueOf throws IllegalArgumentException when the attribute is absent (empty) or
        // names no PunchSide constant, so saved data must carry a valid name.
        this.punchSide = PunchSide.valueOf(element.getAttribute("PunchSide"));
        this.punchArea = helper.loadValueFromChildElement(element, "PunchArea");
        lineWidth = helper.loadValueFromChildElement(element, "LineWidth");

        Value st = helper.loadValueFromChildElement(element, "Size");

        // Only Size has a fallback: a missing child gives the default circle size instead of null.
        size = (st != null) ? (st) : new FixedValue(CIRCLE_SIZE);
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper)
    {
        super.saveToElement(element, helper);

        XMLUtil.setAttributeT_F(element, "JointStyle", jointStyle);

        // punchSide must be non-null here, because its name() is written as the attribute.
        element.setAttribute("PunchSide", punchSide.name());
        element.appendChild(helper.createValueElement(punchArea, "PunchArea"));
        element.appendChild(helper.createValueElement(lineWidth, "LineWidth"));
        element.appendChild(helper.createValueElement(this.size, "Size"));
    }

    //--------------------------------------------------------------------------------------------------------
    /**
     * 冲切标记的构造方法。
     *
     * @param punchSide 冲切边
     * @param punchArea 冲切区宽度参考值
     */
    public CenterMark(PunchSide punchSide, Value punchArea)
    {
        this.punchSide = punchSide;
        this.punchArea = punchArea;

        // New marks start frozen and anchored at their own centre, so the offsets computed below
        // position the mark's midpoint.
        setLockState(LockState.FROZEN);
        setElementAnchorPoint(ReferencePoint.CENTER);
        // Usually a no-op at construction because no parent is set yet; setParent runs it again
        // once the mark is attached.
        updateMarkLocation();
    }

    private void updateMarkLocation()
    {
        // The parent must be a Plate or null; any other SheetElement makes this cast throw
        // ClassCastException.
        Plate plate = (Plate) this.getParent();

        if (plate != null)
        {
            // Example with punchArea 20: TOP gives rotation 180, TOP_CENTER anchor and y offset
            // -10; BOTTOM gives rotation 0 and y offset +10.
            if (punchSide == PunchSide.TOP)
            {
                setRotation(Rotation.R180);
                //CenterMark在印版上的锚点位置。
                this.setParentAnchorPoint(ReferencePoint.TOP_CENTER);
                setXOffset(0.0F);
                setYOffset(this.punchArea.scale(-0.5F).getValue());
            }
            else if (punchSide == PunchSide.BOTTOM)
            {
                setRotation(Rotation.R0);
                this.setParentAnchorPoint(ReferencePoint.BOTTOM_CENTER);
                setXOffset(0.0F);
                setYOffset(this.punchArea.scale(0.5F).getValue());
            }
            else if (punchSide == PunchSide.LEFT)
            {
                // Left and right mirror top and bottom on the x axis: punchArea 20 gives x offset
                // +10 for LEFT and -10 for RIGHT, with y offset 0.
                setRotation(Rotation.R270);
                this.setParentAnchorPoint(ReferencePoint.CENTER_LEFT);
                setYOffset(0.0F);
                setXOffset(this.punchArea.scale(0.5F).getValue());
            }
            else if (punchSide == PunchSide.RIGHT)
            {
                setRotation(Rotation.R90);
                this.setParentAnchorPoint(ReferencePoint.CENTER_RIGHT);
                setYOffset(0.0F);
                setXOffset(this.punchArea.scale(-0.5F).getValue());
            }
        }
    }

    public void setParent(SheetElement parent)
    {
        super.setParent(parent);

        // Placement depends on the parent, so it is recomputed right after the parent changes.
        updateMarkLocation();
    }

    //对接
    public boolean isJointStyle()
    {
        return jointStyle;
    }

    public void setJointStyle(boolean jointStyle)
    {
        this.jointStyle = jointStyle;
    }

    public Value getSize()
    {
        return size;
    }

    public void setSize(Value size)
    {
        this.size = size;
    }

    public Value getLineWidth()
    {
        return lineWidth;
    }

    public void setLineWidth(Value lineWidth)
    {
        this.lineWidth = lineWidth;
    }

    public PunchSide getPunchSide()
    {
        return this.punchSide;
    }

    public void setPunchSide(PunchSide punchSide)
    {
        this.punchSide = punchSide;

        // Rotation and anchor follow the side, so changing it re-runs placement at once.
        updateMarkLocation();
    }

    public Value getPunchArea()
    {
        return punchArea;
    }

    /**
     * 设置冲切宽度参考值。
     */
    public void setPunchArea(Value punchArea)
    {
        this.punchArea = punchArea;

        // The offset is half this value, so placement is recomputed on every change.
        updateMarkLocation();
    }

    public float getLocalWidth()
    {
        // The local box is square and 1.5 times the circle diameter; the default size 48.219 gives
        // 72.3285 on each side.
        return this.size.getValue() * 1.5f;
    }

    public float getLocalHeight()
    {
        return this.size.getValue() * 1.5f;
    }

    public ElementView createElementView(Side side)
    {
        return new CenterMarkView(side);
    }

    public String getTypeDisplayName()
    {
        return R.GANGING_MARK_PUNCH;
    }

    public Snapshot createSnapshot()
    {
        // The base snapshot is wrapped, so restoring brings back both the generic element state
        // and these mark fields.
        return new CenterMarkSnapshot(this, super.createSnapshot());
    }

    //--------------------------------------------------------------------------------------------------------
    class CenterMarkView extends ElementView
    {
        public CenterMarkView(Side side)
        {
            super(CenterMark.this, side);
        }

        public void paint(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting)
        {
            // On the back side of work-and-turn or work-and-tumble layouts the whole mark,
            // including child painting, is suppressed.
            if (this.side == Side.BACK)
            {
                WorkStyle ws = CenterMark.this.getWorkStyle();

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
                WorkStyle ws = CenterMark.this.getWorkStyle();
                if ((ws == WorkStyle.WORK_AND_TURN) || (ws == WorkStyle.WORK_AND_TUMBLE))
                {
                	return;
                }
            }
            super.paintAfterChildElements(g2d, zoomScale, selected, primary, renderingSetting);
        }

        public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected,
                               boolean isPrimary, RenderingSetting rs)
        {
            // A punch area of exactly zero means no punch, so nothing is drawn.
            if (CenterMark.this.punchArea.getValue() == 0.0f)
            {
            	return;
            }

            // The pen width comes from lineWidth, with zoomScale passed through to
            // Util.setPenWidth.
            Util.setPenWidth(g2d, CenterMark.this.lineWidth.getValue(), zoomScale);

            float tw = CenterMark.this.getLocalWidth();

            // The circle's top-left corner is size/4 and its diameter is size, so its centre lands
            // at 3·size/4, which is tw/2: for size 40, tw is 60 and the circle spans 10 to 50 with
            // centre 30.
            Ellipse2D.Float circle = new Ellipse2D.Float(
            		CenterMark.this.size.getValue() / 4.0F, //外接矩形左上角
            		CenterMark.this.size.getValue() / 4.0F, //外接矩形左上角
            		CenterMark.this.size.getValue(), //直径
            		CenterMark.this.size.getValue());//直径

            
            // The horizontal arm spans the full box width at mid-height.
            Line2D line1 = new Line2D.Float(0.0F, tw / 2.0F, tw, tw / 2.0F);

            Line2D line2 = null;
            if(jointStyle)
            {
            	// In joint style the vertical arm runs from the top to tw/2 + 2·size, past the
            	// bottom of the box: for size 40 it ends at 30 + 80 = 110 while the box height is
            	// 60.
            	line2 = new Line2D.Float(tw / 2.0F, 0.0F, tw / 2.0F, tw / 2.0F + CenterMark.this.size.getValue() * 2.0F);
            }
            else
            {
            	// Otherwise the vertical arm matches the horizontal one and spans the full box
            	// height.
            	line2 = new Line2D.Float(tw / 2.0F, 0.0F, tw / 2.0F, tw);
            }

            g2d.setColor(CMYKColor.CMYK_BLACK);

            g2d.draw(circle);
            g2d.draw(line1);
            g2d.draw(line2);
        }
    }

}
