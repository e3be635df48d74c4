/*
 * Models a two-sided page placed on a sheet, with its size and four bleed margins stored as Value
 * objects and a separate PageContent for the front and the back. loadFromElement and saveToElement
 * read and write the same child elements and the link attribute, and copyTo deep-copies them
 * through CopyHelper. PageView paints one side: an optional white substrate, then that side's
 * content, then the file name and page and bleed boxes drawn in the page's local transform.
 * PageBleedView reports the bleed rectangle after the view's transform. When the sides are linked,
 * synchPageContents copies placement from one side's content to the other.
 */
package com.galvovex.elecroc.impostpl.template.elements.page;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLinePair;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Resizable is implemented through the width and height Values, which can also be replaced by
 * non-fixed Values through the Value setters.
 */
public class Page extends SheetElement implements Resizable {

    /**
     * The constructor gives the front content page number 1 and the back content page number 2;
     * both are replaced by the loaded objects in loadFromElement.
     */
    private PageContent frontPageContent;
    private PageContent backPageContent;

    /**
     * 不输出到XML，因此不在load、save中处理
     */
    private PageBleedView frontBleedView;
    /**
     * Created lazily, one per side, by getBleedElementView. copyTo nulls them in the copy because
     * PageBleedView is an inner class bound to the Page that created it.
     */
    private PageBleedView backBleedView;

    public static final String TAG_NAME = "Page";

    /**
     * Returns TAG_NAME as the element name this page uses when serialized.
     */
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        // The superclass reads its own data first; each page field is then read from a named child
        // element.
        super.loadFromElement(element, helper);
        width = helper.loadValueFromChildElement(element, "Width");
        height = helper.loadValueFromChildElement(element, "Height");
        topBleed = helper.loadValueFromChildElement(element, "TopBleed");
        leftBleed = helper.loadValueFromChildElement(element, "LeftBleed");
        bottomBleed = helper.loadValueFromChildElement(element, "BottomBleed");
        rightBleed = helper.loadValueFromChildElement(element, "RightBleed");
        // Passes true, which matches the field's initializer.
        linkFrontAndBack = XMLUtil.parseBooleanValue(element, "LinkFrontAndBack", true);
        frontPageContent = helper.loadFromChildElement(element, "FrontPageContent", PageContent.class);
        backPageContent = helper.loadFromChildElement(element, "BackPageContent", PageContent.class);
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        // Writes the same six values, the link flag and the two contents that loadFromElement
        // reads, so a field added to one method must also be added to the other.
        super.saveToElement(element, helper);
        element.appendChild(helper.createValueElement(width, "Width"));
        element.appendChild(helper.createValueElement(height, "Height"));
        element.appendChild(helper.createValueElement(topBleed, "TopBleed"));
        element.appendChild(helper.createValueElement(leftBleed, "LeftBleed"));
        element.appendChild(helper.createValueElement(bottomBleed, "BottomBleed"));
        element.appendChild(helper.createValueElement(rightBleed, "RightBleed"));
        XMLUtil.setAttributeT_F(element, "LinkFrontAndBack", linkFrontAndBack);
        element.appendChild(helper.createElement(frontPageContent, "FrontPageContent"));
        element.appendChild(helper.createElement(backPageContent, "BackPageContent"));
    }

    /**
     * Field initializers have already set the defaults (width 200, height 300, each bleed 3 mm)
     * before this body runs.
     */
    public Page() {
        frontPageContent = new PageContent();
        frontPageContent.setParent(this);
        frontPageContent.setPageNo(1);
        backPageContent = new PageContent();
        backPageContent.setParent(this);
        backPageContent.setPageNo(2);
    }

    @Override
    public String getTypeDisplayName() {
        return R.WORD_PAGE;
    }

    @Override
    public void copyTo(Object other, CopyHelper helper) {
        // Each Value and both contents go through helper.copy instead of sharing references, so
        // editing the copy's size or bleed does not change this page.
        super.copyTo(other, helper);
        Page p = (Page) other;

        p.width = (Value) helper.copy(width);
        p.height = (Value) helper.copy(height);
        p.frontPageContent = (PageContent) helper.copy(frontPageContent);
        p.backPageContent = (PageContent) helper.copy(backPageContent);
        // When the helper is told not to copy page content, the copied layout keeps its placement
        // but both sides lose their assigned page source.
        if (!helper.isCopyPageContent()) {
            p.frontPageContent.setPageSource(null);
            p.backPageContent.setPageSource(null);
        }

        p.topBleed = (Value) helper.copy(topBleed);
        p.leftBleed = (Value) helper.copy(leftBleed);
        p.bottomBleed = (Value) helper.copy(bottomBleed);
        p.rightBleed = (Value) helper.copy(rightBleed);

        // Copied references would still be bound to the original page and report its bleed, so the
        // copy builds its own views on first use.
        p.frontBleedView = null;
        p.backBleedView = null;
    }

    //--------------------page size info--------------------//
    private Value width = new FixedValue(200f);

    public Value getWidth() {
        return width;
    }

    public void setWidth(float width) {
        // Wraps the number in a FixedValue, replacing any non-fixed Value that was set before.
        setWidth(new FixedValue(width));
    }

    @ImplementsInterface
    public void setWidth(Value width) {
        this.width = width;
    }
    private Value height = new FixedValue(300f);

    public Value getHeight() {
        return height;
    }

    public void setHeight(float height) {
        // Same as setWidth(float): the previous Value, fixed or not, is replaced by a FixedValue.
        setHeight(new FixedValue(height));
    }

    @ImplementsInterface
    public void setHeight(Value height) {
        this.height = height;
    }

    @ImplementsInterface
    public boolean canResizeBothDirectionAtSameTime() {
        // Returning true lets a single resize change width and height together.
        return true;
    }
    /**
     * Each margin defaults to 3 mm, stored as a UnitValue rather than a plain float like the
     * default width and height.
     */
    private Value topBleed = new FixedValue(new UnitValue(3, UnitEnum.MM));
    private Value leftBleed = new FixedValue(new UnitValue(3, UnitEnum.MM));
    private Value bottomBleed = new FixedValue(new UnitValue(3, UnitEnum.MM));
    private Value rightBleed = new FixedValue(new UnitValue(3, UnitEnum.MM));

    public Value getTopBleed() {
        return topBleed;
    }

    public void setTopBleed(Value topBleed) {
        this.topBleed = topBleed;
    }

    public Value getLeftBleed() {
        return leftBleed;
    }

    public void setLeftBleed(Value leftBleed) {
        this.leftBleed = leftBleed;
    }

    public Value getBottomBleed() {
        return bottomBleed;
    }

    public void setBottomBleed(Value bottomBleed) {
        this.bottomBleed = bottomBleed;
    }

    public Value getRightBleed() {
        return rightBleed;
    }

    public void setRightBleed(Value rightBleed) {
        this.rightBleed = rightBleed;
    }

    //--------------------page content-----------------------
    public PageContent getPageContent(Side side) {
        // FRONT_AND_BACK is rejected, but any other value that is not FRONT, null included,
        // returns the back content.
        if (side == Side.FRONT_AND_BACK) {
            throw new IllegalArgumentException();
        } else {
            return (side == Side.FRONT) ? frontPageContent : backPageContent;
        }
    }

    public PageContent getFrontPageContent() {
        return frontPageContent;
    }

    public PageContent getBackPageContent() {
        return backPageContent;
    }
    //--------------------pages link--------------------//
    private boolean linkFrontAndBack = true;

    public boolean isLinkFrontAndBack() {
        return linkFrontAndBack;
    }

    public void setLinkFrontAndBack(boolean linkFrontAndBack) {
        this.linkFrontAndBack = linkFrontAndBack;
    }

    /**
     * if pages are linked, synch one page's content with the other page's content
     * @param fromSide must be front or back
     */
    public void synchPageContents(Side fromSide) {
        // FRONT_AND_BACK is checked before null, so a null side throws NullPointerException.
        if (fromSide == Side.FRONT_AND_BACK) {
            throw new IllegalArgumentException();
        }
        if (fromSide == null) {
            throw new NullPointerException();
        }

        // Unlinked pages are left unchanged, so callers can call this after every edit without
        // checking the flag.
        if (!linkFrontAndBack) {
            return;
        }

        PageContent synchFrom, synchTo;
        if (fromSide == Side.FRONT) {
            synchFrom = getFrontPageContent();
            synchTo = getBackPageContent();
        } else {
            synchFrom = getBackPageContent();
            synchTo = getFrontPageContent();
        }

        // Only placement is copied (rotation, both anchor points, the x and y offsets and the
        // symmetric and mirror flags); the page source and page number of the target side are
        // untouched.
        synchTo.setRotation(synchFrom.getRotation());
        synchTo.setElementAnchorPoint(synchFrom.getElementAnchorPoint());
        synchTo.setParentAnchorPoint(synchFrom.getParentAnchorPoint());
        synchTo.setXOffsetValueObject(synchFrom.getXOffsetValueObject());
        synchTo.setYOffsetValueObject(synchFrom.getYOffsetValueObject());
        synchTo.setSymmetricOnBackSide(synchFrom.isSymmetricOnBackSide());
        synchTo.setMirrorOnBackSide(synchFrom.isMirrorOnBackSide());
    }
    //--------------------bounds--------------------//

    @Override
    protected List<SheetElementAnchorLinePair> createVirtualGuideLines() {
        // Adds one guide line per bleed edge on top of the superclass lines. Bottom and left
        // offsets are negated so every line sits outside the page, matching local coordinates
        // where the bottom edge is y = 0 and the left edge is x = 0.
        List<SheetElementAnchorLinePair> pairs = super.createVirtualGuideLines();
        // bleed sides: 1 top, 2 left, 3 bottom, 4 right
        pairs.add(new SheetElementAnchorLinePair(this,
                ReferencePoint.TOP_CENTER,
                Orientation.HORIZONTAL,
                new PageBleedValue(this, 1)));
        pairs.add(new SheetElementAnchorLinePair(this,
                ReferencePoint.BOTTOM_CENTER,
                Orientation.HORIZONTAL,
                new PageBleedValue(this, 3).scale(-1)));
        pairs.add(new SheetElementAnchorLinePair(this,
                ReferencePoint.CENTER_LEFT,
                Orientation.VERTICAL,
                new PageBleedValue(this, 2).scale(-1)));
        pairs.add(new SheetElementAnchorLinePair(this,
                ReferencePoint.CENTER_RIGHT,
                Orientation.VERTICAL,
                new PageBleedValue(this, 4)));
        return pairs;
    }

    @Override
    public float getLocalWidth() {
        // Evaluates the Value on every call, so a non-fixed width is reflected at once.
        return width.getValue();
    }

    @Override
    public float getLocalHeight() {
        return height.getValue();
    }

    public Rectangle2D getLocalBleedBounds(Side side) {
        // The local origin is the page's bottom-left corner, so the bleed box starts at negative
        // offsets. With width 200, height 300, top 5, left 2, bottom 3 and right 4, FRONT gives x
        // = -2, y = -3, w = 206, h = 308; the back gives x = -4 with the same size.
        float width = this.width.getValue();
        float height = this.height.getValue();
        if (side == Side.FRONT) {
            return new Rectangle2D.Float(
                    -leftBleed.getValue(), -bottomBleed.getValue(),
                    width + leftBleed.getValue() + rightBleed.getValue(),
                    height + topBleed.getValue() + bottomBleed.getValue());
        } else {
            // Any side other than FRONT, null included, takes this branch, where the x origin uses
            // rightBleed instead of leftBleed, swapping which edge gets which margin.
            return new Rectangle2D.Float(
                    -rightBleed.getValue(), -bottomBleed.getValue(),
                    width + leftBleed.getValue() + rightBleed.getValue(),
                    height + topBleed.getValue() + bottomBleed.getValue());
        }
    }

    /**
     * Draws one side of the page; the content itself is delegated to that side's PageContent view.
     */
    protected class PageView extends ElementView {

        public PageView(Side side) {
            super(Page.this, side);
        }

        public Rectangle2D getLocalBleedBounds() {
            return Page.this.getLocalBleedBounds(side);
        }

        @Override
        public void paint(Graphics2D g2d,
                float zoomScale,
                boolean isSelected,
                boolean isPrimary,
                RenderingSetting renderingSetting) {
            // XML output suppresses the substrate, the file name and both boxes; only the content
            // is painted.
            boolean outputToXML = renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML);
            boolean paintFileName = renderingSetting.getBoolean(RSKey.PAINT_PAGE_FILE_NAME);
            boolean paintPageBleedBox = renderingSetting.getBoolean(RSKey.PAINT_PAGE_BLEED_BOX);
            boolean paintPageBox = renderingSetting.getBoolean(RSKey.PAINT_PAGE_BOX);

            AffineTransform oldTrans = g2d.getTransform();
            AffineTransform t = getTransform();
            Stroke oldStroke = g2d.getStroke();

            // The substrate is painted in page-local coordinates and the transform restored before
            // the content paints, so the content view receives the same transform the caller
            // passed in.
            if (!outputToXML && sheetElement.isWhiteSubstrate()) {
                g2d.transform(t);
                paintWhiteSubstrateLocal(g2d, renderingSetting);
                g2d.setTransform(oldTrans);
            }

            //paint page content
            Page.this.getPageContent(side).getElementView(side).paint(g2d, zoomScale, isSelected, isPrimary, renderingSetting);

            // Decorations are drawn after the content so they lie on top of it.
            if (!outputToXML) {
                g2d.transform(t);
                if (paintFileName) {
                    paintPageFileName(g2d);
                }
                // One pen width, scaled through zoomScale, is shared by both boxes.
                Util.setPenWidth(g2d, 0.28f, zoomScale);
                if (paintPageBleedBox) {
                    g2d.setColor(renderingSetting.getColor(RSKey.PAGE_BLEED_BOX_COLOR));
                    g2d.draw(getLocalBleedBounds());
                }
                if (paintPageBox) {
                    g2d.setColor(renderingSetting.getColor(RSKey.PAGE_BOX_COLOR));
                    g2d.draw(Page.this.getLocalBounds());
                }
                g2d.setTransform(oldTrans);
            }
            // Transforms are restored inside each block, while the stroke changed by setPenWidth
            // is restored once here.
            g2d.setStroke(oldStroke);
        }

        private void paintPageFileName(Graphics2D g2d) {
            // Nothing is drawn when the side has no page source or its name is null or empty.
            PageSource ps = Page.this.getPageContent(side).getPageSource();
            if (ps != null) {
                String fileName = ps.getName();
                if (fileName != null && !"".equals(fileName)) {
                    double width = Page.this.getLocalWidth();
                    double height = Page.this.getLocalHeight();
                    // The text box is inset by a twentieth of each dimension and is a tenth of the
                    // height tall: a 200 by 300 page gives x = 10, y = 15, w = 180, h = 30.
                    Rectangle2D rect = new Rectangle2D.Double(
                            width / 20,
                            height / 20,
                            width * 18 / 20,
                            height / 10);

                    g2d.setFont(Util.DEFAULT_FONT);
                    g2d.setColor(Color.DARK_GRAY);
                    Util.drawStringCenterInRect(g2d, fileName, rect);
                }
            }
        }

        @Override
        public void paintWhiteSubstrateLocal(Graphics2D g2d, RenderingSetting renderingSetting) {
            // Fills the bleed box, not the trim box, so the white also covers the bleed margins.
            g2d.setPaint(CMYKColor.CMYK_WHITE);
            g2d.fill(getLocalBleedBounds());
        }

        @Override
        public void paintFrontAndBackDifference(Graphics2D g2d, RenderingSetting renderingSetting) {
            // Fills the bleed box, not the trim box, with the front-and-back difference color.
            g2d.setPaint(SystemDefaults.FRONTANDBACK_DIFFERENCE_COLOR);
            g2d.fill(getLocalBleedBounds());
        }

        /**
         * Left empty because paint is overridden and does all drawing for this view.
         */
        @Override
        public void paintLocal(Graphics2D g2d,
                float zoomScale,
                boolean isSelected,
                boolean isPrimary,
                RenderingSetting renderingSetting) {
        }

        @Override
        public void paintSelectionMaskLocal(Graphics2D g2d,
                float zoomScale,
                boolean isSelected,
                boolean isPrimary,
                RenderingSetting renderingSetting) {
            // Nothing is drawn for an unselected page or during XML output; the primary selection
            // gets its own color.
            if (!isSelected) {
                return;
            } else if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
                return;
            } else {
                if (isPrimary) {
                    g2d.setColor(renderingSetting.getColor(RSKey.PRIMARY_SELECTION_MASK_COLOR));
                } else {
                    g2d.setColor(renderingSetting.getColor(RSKey.SELECTION_MASK_COLOR));
                }
                Rectangle2D maskBounds = getLocalBleedBounds();
                // Dividing by zoomScale keeps the outline near the same on-screen width: at zoom 2
                // the stroke is 2.5 local units.
                g2d.setStroke(new BasicStroke(5f / zoomScale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g2d.draw(maskBounds);
            }
        }
    }

    @Override
    public ElementView createElementView(Side side) {
        // Returns a new view on every call, unlike getBleedElementView, which caches.
        return new PageView(side);
    }

    //--------snapshot-------------
    @Override
    public Snapshot createSnapshot() {
        // Wraps the base snapshot so page-specific state is captured alongside it.
        return new PageSnapshot(this, super.createSnapshot());
    }

    @ImplementsInterface
    public SizeSnapshot createSizeSnapshot() {
        // The cast only succeeds if the object createSnapshot returns is a SizeSnapshot; otherwise
        // a ClassCastException is thrown.
        return (SizeSnapshot) createSnapshot();
    }

    //--------cropmarks and inner crop marks--------
    @Override
    public void addCropMarks(boolean group, MarkParams markParams) {
        // Adds one mark per corner, in the order bottom-left, bottom-right, top-right, top-left,
        // each passed the same group flag and parameters.
        CropMark cropMark;
        cropMark = new CropMark(this, ReferencePoint.BOTTOM_LEFT);
        cropMark.addToSheetElement(group, markParams, this);
        cropMark = new CropMark(this, ReferencePoint.BOTTOM_RIGHT);
        cropMark.addToSheetElement(group, markParams, this);
        cropMark = new CropMark(this, ReferencePoint.TOP_RIGHT);
        cropMark.addToSheetElement(group, markParams, this);        
        cropMark = new CropMark(this, ReferencePoint.TOP_LEFT);
        cropMark.addToSheetElement(group, markParams, this);

    }

    public void addInnerCropMarks(boolean group, MarkParams markParams) {
        // Same four corners and order as addCropMarks, using InnerCropMark instead.
        InnerCropMark cropMark = new InnerCropMark(this, ReferencePoint.BOTTOM_LEFT);
        cropMark.addToSheetElement(group, markParams, this);
        cropMark = new InnerCropMark(this, ReferencePoint.BOTTOM_RIGHT);
        cropMark.addToSheetElement(group, markParams, this);
        cropMark = new InnerCropMark(this, ReferencePoint.TOP_RIGHT);
        cropMark.addToSheetElement(group, markParams, this);
        cropMark = new InnerCropMark(this, ReferencePoint.TOP_LEFT);
        cropMark.addToSheetElement(group, markParams, this);
    }

    public PageBleedView getBleedElementView(Side side) {
        // Unlike getPageContent, any side other than FRONT or BACK, null included, throws
        // IllegalArgumentException.
        if (side == Side.FRONT) {
            if (frontBleedView == null) {
                frontBleedView = new PageBleedView(side);
            }
            return frontBleedView;
        } else if (side == Side.BACK) {
            if (backBleedView == null) {
                backBleedView = new PageBleedView(side);
            }
            return backBleedView;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Paints nothing; it exists so callers can get the page's bleed rectangle in transformed
     * coordinates.
     */
    public class PageBleedView extends ElementView {

        public PageBleedView(Side side) {
            super(Page.this, side);
        }

        @Override
        public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
        }

        @Override
        public Rectangle2D getBounds() {
            // Takes the local bleed box for this view's side and maps it through the view's
            // transform with Util.transformRectangle, so back-side views get the swapped-margin
            // rectangle.
            Rectangle2D localBounds = Page.this.getLocalBleedBounds(side);
            AffineTransform a = getTransform();
            return Util.transformRectangle(a, localBounds);
        }
    }
}
