/*
 * Defines a corner crop mark: two trim lines, and optionally two bleed lines, drawn in a box whose
 * size in each direction is a gap plus the line length. The corner constructors pick a rotation
 * for the chosen corner, anchor the mark to that corner of its parent, and turn on back-side
 * mirroring. One of them also derives the gaps from a page's bleed. Line width, line length and
 * both gaps are Values that round-trip through XML child elements and go through helper.copy in
 * copyTo, while the bleed-line and hidden flags are attributes. addToSheetElement freezes the
 * mark, applies default sizes from MarkParams and attaches it to a parent.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Element;

/**
 * 标记：裁剪标.
 * 
 */
public class CropMark extends BaseMark
    {
    /*****************************************************************************************************************************************************
     *
     *
     *
     * Constants
     *
     *
     *
     ****************************************************************************************************************************************************/
    public static final String TAG_NAME = "CropMark";

    /***************************************************************************************************************************************************
     *
     *
     *
     * 实例域
     *
     *
     *
     **************************************************************************************************************************************************/
    protected Value lineWidth = new FixedValue(new UnitValue(0.1f, UnitEnum.MM).toPtValue());
    /**
     * The line above defaults to a 0.1 mm stroke, about 0.28 pt. Lines default to 6 mm long, about
     * 17 pt, both converted to points.
     */
    protected Value lineLength = new FixedValue(new UnitValue(6, UnitEnum.MM).toPtValue());

    /**
     * 裁剪标的定位点到印刷色的边缘的横向距离，默认值=0.
     */
    protected Value horGap = FixedValue.createZero();
    
    /** 裁剪标的定位点到印刷色的边缘的纵向距离，默认值=0 .*/
    protected Value verGap = FixedValue.createZero();
    
    /**是否显示出血线（中间到外的线）*/     
    protected boolean showBleedLine = true;
    
    /**是否隐藏*/
    protected boolean hidden = false;

    /*****************************************************************************************************************************************************
     *
     *
     *
     * Implements/overrides superclass's methods
     *
     *
     *
     ****************************************************************************************************************************************************/
    public String getDefaultElementTagName() {return TAG_NAME;}

    @Override
    public void loadFromElement(Element fromElement, LoadHelper helper)
        {
        super.loadFromElement(fromElement, helper);

        // Each Value is read from its own child element, so gaps set by a constructor, including
        // PageBleedValue ones, are replaced by whatever was saved.
        this.lineWidth = helper.loadValueFromChildElement(fromElement, "LineWidth");
        this.lineLength = helper.loadValueFromChildElement(fromElement, "LineLength");
        this.horGap = helper.loadValueFromChildElement(fromElement, "HorGap");
        this.verGap = helper.loadValueFromChildElement(fromElement, "VerGap");

        // The attribute name differs from the field: BleedLine feeds showBleedLine and falls back
        // to true, while Hidden falls back to false.
        this.showBleedLine = XMLUtil.parseBooleanValue(fromElement,"BleedLine", true);
        this.hidden = XMLUtil.parseBooleanValue(fromElement,"Hidden", false);
        }

    @Override
    public void saveToElement(Element toElement, SaveHelper helper)
        {
        super.saveToElement(toElement, helper);

        // The child element names match those read in loadFromElement, so the four Values
        // round-trip.
        toElement.appendChild(helper.createValueElement(this.lineWidth, "LineWidth"));
        toElement.appendChild(helper.createValueElement(this.lineLength, "LineLength"));
        toElement.appendChild(helper.createValueElement(this.horGap, "HorGap"));
        toElement.appendChild(helper.createValueElement(this.verGap, "VerGap"));

        XMLUtil.setAttributeT_F(toElement, "BleedLine", this.showBleedLine);
        XMLUtil.setAttributeT_F(toElement, "Hidden", this.hidden);
        }

    @Override
    public String getTypeDisplayName()
        {
        return R.COMMON_CROP;
        }

    /***************************************************************************************************************************************************
     *
     *
     *
     * 构造方法
     *
     *
     *
     **************************************************************************************************************************************************/
    public CropMark()
        {
        }

    /**
     * Each gap becomes a PageBleedValue on the given page, with an index chosen per corner. Every
     * index appears once as a horizontal gap and once as a vertical gap at neighbouring corners.
     * For example, BOTTOM_LEFT uses 2 horizontally and 3 vertically, TOP_LEFT uses 1 and 2, and
     * BOTTOM_RIGHT uses 3 and 4. The rotation turns the axes to match.
     */
    public CropMark(Page page, ReferencePoint refPoint)
        {
        switch (refPoint)
            {
            // R0 paints the lines exactly as drawn in paintLocal. The other three corners reuse
            // that same shape rotated by 270, 180 or 90.
            case BOTTOM_LEFT:
                this.setHorGap(new PageBleedValue(page, 2));
                this.setVerGap(new PageBleedValue(page, 3));
                this.setRotation(Rotation.R0);
                break;
                
            case TOP_LEFT:
                this.setHorGap(new PageBleedValue(page, 1));
                this.setVerGap(new PageBleedValue(page, 2));
                this.setRotation(Rotation.R270);
                break;
                
            case TOP_RIGHT:
                this.setHorGap(new PageBleedValue(page, 4));
                this.setVerGap(new PageBleedValue(page, 1));
                this.setRotation(Rotation.R180);
                break;
                
            case BOTTOM_RIGHT:
                this.setHorGap(new PageBleedValue(page, 3));
                this.setVerGap(new PageBleedValue(page, 4));
                this.setRotation(Rotation.R90);
                break;
                
            // Any ReferencePoint other than the four corners throws IllegalArgumentException
            // before any anchor or gap is set.
            default:
                throw new IllegalArgumentException();
            }
        
        // The anchors are set after the switch, so only the four accepted corners reach this. The
        // parent anchor is the corner itself, and the mark's own anchor is whatever
        // refPoint.getCaterCorner returns.
        this.setParentAnchorPoint(refPoint);
        this.setElementAnchorPoint(refPoint.getCaterCorner());

        // Mirroring on the back side is switched on for every mark this constructor builds.
        this.setMirrorOnBackSide(true);
        }

    /**
     * This constructor uses the same rotations and anchors as the page-based one, but the gaps
     * keep their zero defaults. The box is then lineLength square; for example, 17 by 17 pt with
     * the default length.
     */
    public CropMark(ReferencePoint refPoint)
        {
        switch (refPoint)
            {
            case BOTTOM_LEFT:
                this.setRotation(Rotation.R0);
                break;

            case TOP_LEFT:
                this.setRotation(Rotation.R270);
                break;

            case TOP_RIGHT:
                this.setRotation(Rotation.R180);
                break;

            case BOTTOM_RIGHT:
                this.setRotation(Rotation.R90);
                break;

            default:
                throw new IllegalArgumentException();
            }

        this.setParentAnchorPoint(refPoint);
        this.setElementAnchorPoint(refPoint.getCaterCorner());
        this.setMirrorOnBackSide(true);
        }

    /*****************************************************************************************************************************************************
     *
     *
     *
     * Override methods
     *
     *
     *
     ****************************************************************************************************************************************************/
    /**
     * overrides superclass
     */
    @Override
    public void copyTo(Object obj, CopyHelper helper)
        {
        super.copyTo(obj, helper);
        
        CropMark copiedMark = (CropMark) obj;
        // The four Values each pass through helper.copy. The showBleedLine and hidden flags are
        // not set in this method.
        copiedMark.lineWidth = (Value) helper.copy(this.lineWidth);
        copiedMark.lineLength = (Value) helper.copy(this.lineLength);
        copiedMark.horGap = (Value) helper.copy(this.horGap);
        copiedMark.verGap = (Value) helper.copy(this.verGap);
        }
    
    /*****************************************************************************************************************************************************
     *
     *
     *
     * Implements/overrides superclass's methods
     *
     *
     *
     ****************************************************************************************************************************************************/
    @Override
    public ElementView createElementView(Side side) 
        {
        return new CropMarkElementView(side);
        }

    @Override
    public float getLocalWidth()
        {
        // Box width is the horizontal gap plus the line length. For example, a 3 pt gap and 17 pt
        // lines give 20 pt; the height is worked out the same way with verGap.
        return horGap.getValue() + lineLength.getValue();
        }

    @Override
    public float getLocalHeight()
        {
        return verGap.getValue() + lineLength.getValue();
        }

    /***************************************************************************************************************************************************
     *
     *
     *
     * Getters/Setters
     *
     *
     *
     **************************************************************************************************************************************************/
    public Value getLineWidth() {return lineWidth;}

    public void setLineWidth(Value lineWidth) {this.lineWidth = lineWidth;}

    public Value getLineLength() {return lineLength;}

    public void setLineLength(Value lineLength) {this.lineLength = lineLength;}

    public Value getHorGap() {return horGap;}

    public void setHorGap(Value horGap) {this.horGap = horGap;}

    public Value getVerGap() {return verGap;}

    public void setVerGap(Value verGap) { this.verGap = verGap; }
    
    public boolean isShowBleedLine() { return showBleedLine; }

    public void setShowBleedLine(boolean showBleedLine) { this.showBleedLine = showBleedLine; }

    public boolean isHidden() {return hidden;}

    public void setHidden(boolean hidden) {this.hidden = hidden;}

    /*****************************************************************************************************************************************************
     *
     *
     *
     * 内部类
     *
     *
     *
     ****************************************************************************************************************************************************/
    private class CropMarkElementView extends ElementView
        {
        public CropMarkElementView(Side side)
            {
            super(CropMark.this, side);
            }

        @Override
        public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting)
            {
            // A hidden mark draws nothing, but it still reports its full size to layout.
            if (hidden)
                return;
            
            final float width = CropMark.this.getLocalWidth();
            final float height = CropMark.this.getLocalHeight();
            final float lineLen = lineLength.getValue();
            final float lineWid = lineWidth.getValue();
            // The stroke width is set through Util together with the zoom scale.
            Util.setPenWidth(g2d, lineWid, zoomScale);
            
            // 相对于参考点，将坐标转为：left, bottom
            Line2D line1 = new Line2D.Float(0, height, lineLen, height);
            // Line1 runs along y = height from x 0 to lineLen, and line2 runs along x = width from
            // y 0 to lineLen. For example, with gaps of 3 and 2 pt and 17 pt lines the box is 20
            // by 19, so line1 lies at y 19 and line2 at x 20, and each stops at 17.
            Line2D line2 = new Line2D.Float(width, 0, width, lineLen);
            // The bleed lines, both lineLen long, meet at (lineLen, lineLen) to form a corner.
            // They stay null when showBleedLine is off, and the same flag guards their drawing
            // below.
            Line2D line3 = showBleedLine? new Line2D.Float(0, lineLen, lineLen, lineLen):null;
            Line2D line4 = showBleedLine? new Line2D.Float(lineLen, 0, lineLen, lineLen):null;
            
            // Black-only marks use the mono black, the same choice made in Comment.
            g2d.setColor(blackOnly? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
            g2d.draw(line1);
            g2d.draw(line2);
            if(showBleedLine)
                {
                g2d.draw(line3);
                g2d.draw(line4);
                }
            }
        }
    
    /**
     * 将标记添加到底图元素.
     * 
     * @param enabled
     *            是否添加后就显示
     * @param markParams
     *            初始化设置图元标记的参数
     * @param parent
     *            添加到的元素
     */
    public void addToSheetElement(boolean enabled, MarkParams markParams, SheetElement parent)
        {
        // The lock state and enabled flag are set before sizing. The MarkParams defaults replace
        // the current line width and length with FixedValues, while the gaps are left as they are.
        setLockState(LockState.FROZEN);
        setEnabled(enabled);
        setLineWidth(new FixedValue(markParams.getCropMarkDefLineWidth()));
        setLineLength(new FixedValue(markParams.getCropMarkDefSize()));

        // The mark is attached only after it is fully configured.
        parent.addChildSheetElement(this);
        }

    /**
     * Wraps the BaseMark snapshot, which itself wraps the one from Mark, as the parent of a
     * CropMarkSnapshot.
     */
    @Override
    public Snapshot createSnapshot() { return new CropMarkSnapshot(this, super.createSnapshot()); }
    }
