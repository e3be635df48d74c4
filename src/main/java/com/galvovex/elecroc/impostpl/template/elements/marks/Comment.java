/*
 * Defines a resizable text mark whose template string, which by default holds the ($SURFACENAME),
 * ($SURFACE), ($TIME) and ($DATE) placeholders, is drawn into a box of configurable width and
 * height. Its settings round-trip through XML attributes plus Width and Height child Value
 * elements, and CommentSnapshot captures them for restore. An inner view paints the mark. Except
 * when rendering for XML output, it first expands placeholders with sample values through
 * Variable.getDisplayText. It then always passes the text through Variable.getOperationText.
 * Finally it draws the text vertically or horizontally through Util.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.Commentable;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 接版单标记.
 */
public class 
Comment extends BaseMark implements Resizable, Commentable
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
    public static final String TAG_NAME = "Comment";

    /**
     * The default size is given in millimetres and converted to points: a 200 mm by 4 mm strip,
     * about 566.9 by 11.3 pt at 72 points per inch.
     */
    public static final float DEFAULT_WIDTH = UnitValue.mmValue(200).toPtValue();
    public static final float DEFAULT_HEIGHT = UnitValue.mmValue(4).toPtValue();

    /*****************************************************************************************************************************************************
     *
     *
     *
     * Instance field
     *
     *
     *
     ****************************************************************************************************************************************************/
    protected String text = "($SURFACENAME) ($SURFACE) ($TIME) ($DATE)"; //显示内容
    protected boolean horizontal = true; //显示方向
    protected boolean wise = true; //正反向显示
    protected boolean FBOrAB = true; //单双面显示：true-单面则显示F面，双面显示AB面；false-单面则显示A面，双面显示F、B面
    protected String font = FONT.DEFAULT_FONT_NAME; //字体
    private int startSheetID = 1; //起始张数ID
    private boolean sequence = false; //是否按顺序流水号

    /**
     * Width and height are Value objects rather than floats, so loading can replace them with
     * whatever Value kind was saved. getLocalWidth and getLocalHeight evaluate them on each call.
     */
    protected  Value width = new FixedValue(DEFAULT_WIDTH);
    protected Value height = new FixedValue(DEFAULT_HEIGHT);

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
        // Text and Font are taken straight from the DOM attributes with no fallback argument,
        // unlike the boolean and integer fields. Loading therefore does not fall back to the field
        // initialisers for these two.
        this.text = fromElement.getAttribute("Text");
        this.horizontal = XMLUtil.parseBooleanValue(fromElement,"Horizontal",true);
        this.wise = XMLUtil.parseBooleanValue(fromElement,"Wise",true);
        this.FBOrAB = XMLUtil.parseBooleanValue(fromElement,"FBOrAB", true);
        this.font = fromElement.getAttribute("Font");
        // StartSheetID falls back to 1 and Sequence to false, the same values as the field
        // initialisers.
        this.startSheetID = XMLUtil.parseIntValue(fromElement,"StartSheetID",1);
        this.sequence = XMLUtil.parseBooleanValue(fromElement,"Sequence",false);

        // Size is loaded from child elements, not attributes, replacing the FixedValue defaults
        // with the saved Value objects.
        this.width = helper.loadValueFromChildElement(fromElement, "Width");
        this.height = helper.loadValueFromChildElement(fromElement, "Height");
        }

    @Override
    public void saveToElement(Element toElement, SaveHelper helper)
        {
        super.saveToElement(toElement, helper);
        // The attribute names match those read in loadFromElement, so a save followed by a load
        // restores the same settings.
        toElement.setAttribute("Text",this.text);
        XMLUtil.setAttributeT_F(toElement, "Horizontal", this.horizontal);
        XMLUtil.setAttributeT_F(toElement, "Wise", this.wise);
        XMLUtil.setAttributeT_F(toElement, "FBOrAB", this.FBOrAB);
        toElement.setAttribute("Font", this.font);
        XMLUtil.setAttribute(toElement, "StartSheetID", this.startSheetID);
        XMLUtil.setAttributeT_F(toElement, "Sequence", this.sequence);
        // The Width and Height children are appended after all attributes are set, mirroring how
        // loadFromElement reads them as child elements.
        toElement.appendChild(helper.createValueElement(this.width, "Width"));
        toElement.appendChild(helper.createValueElement(this.height, "Height"));
        }

    @Override
    public void copyTo(Object object, CopyHelper helper)
        {
        // The superclass copies its own state first. Only width and height are handled in this
        // method, each passed through helper.copy rather than assigned directly.
        super.copyTo(object, helper);
        Comment copiedMark = (Comment) object;
        copiedMark.width = (Value)helper.copy(width);
        copiedMark.height = (Value)helper.copy(height);
        }

    @Override
    public String getTypeDisplayName()
        {
        return R.GANGING_MARK_TEXT;
        }

    /*****************************************************************************************************************************************************
     *
     *
     *
     * Getters/setters
     *
     *
     *
     ****************************************************************************************************************************************************/

    public boolean isHorizontal() {return horizontal;}

    public void setHorizontal(boolean horizontal) {this.horizontal = horizontal;}

    public String getText() {return text;}

    public void setText(String text) {this.text = text;}

    public boolean isWise() {return wise;}

    public void setWise(boolean wise) {this.wise = wise;}

    public boolean isFBOrAB() {return FBOrAB;}

    public void setFBOrAB(boolean FBOrAB) {this.FBOrAB = FBOrAB;}

    public String getFont() {return font;}

    public void setFont(String font) {this.font = font;}

    public int getStartSheetID() {return startSheetID;}

    public void setStartSheetID(int startSheetID) {this.startSheetID = startSheetID;}

    public boolean isSequence() {return sequence;}

    public void setSequence(boolean sequence) {this.sequence = sequence;}

    public Value getWidth() {return width;}

    public void setWidth(float width) {this.setWidth(new FixedValue(width));}

    public void setWidth(Value width) {this.width = width;}

    public Value getHeight() {return height;}

    public void setHeight(float height) {this.setHeight(new FixedValue(height));}

    public void setHeight(Value height) {this.height = height;}

    /*****************************************************************************************************************************************************
     *
     *
     *
     * Methods
     *
     *
     *
     ****************************************************************************************************************************************************/
    @ImplementsInterface
    public boolean canResizeBothDirectionAtSameTime() {return true;}

    /**
     * The width is read from the current Value on every call rather than cached, so a setWidth
     * call takes effect at the next layout or paint.
     */
    @Override
    public float getLocalWidth()
        {
        return getWidth().getValue();
        }

    @Override
    public float getLocalHeight()
        {
        return getHeight().getValue();
        }

    @Override
    public ElementView createElementView(Side side) {return new CommentElementView(side);}

    /**
     * Builds a chain of snapshots: CommentSnapshot wraps the BaseMark snapshot, which in turn
     * wraps the one from Mark.
     */
    @Override
    public Snapshot createSnapshot() { return new CommentSnapshot(this, super.createSnapshot());}

    /**
     * The cast holds because createSnapshot returns a CommentSnapshot, which extends SizeSnapshot.
     * A subclass overriding createSnapshot with a type that is not a SizeSnapshot would make this
     * throw ClassCastException.
     */
    @ImplementsInterface
    public SizeSnapshot createSizeSnapshot() { return (SizeSnapshot) createSnapshot(); }


    /*****************************************************************************************************************************************************
     *
     *
     *
     * Inner class
     *
     *
     *
     ****************************************************************************************************************************************************/
    private class CommentElementView extends ElementView
        {
        public CommentElementView(Side side)
            {
            super(Comment.this, side);
            }

        @Override
        public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting)
            {
            // When rendering for XML output, the raw template keeps its placeholders. In every
            // other case it is expanded for an on-screen preview.
            boolean outputToXML = renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML);

            String txt = Comment.this.text;

            if(!outputToXML)
                {
                // The preview uses sample values: a fixed surface name, -1 for the signature and
                // sheet IDs, and null for the date, sheet name, colour name and other text.
                String surfaceName = "Surface Name";
                CommentMarkVariables vars = new CommentMarkVariables(Comment.this.horizontal,Comment.this.FBOrAB,-1,-1,
                    null,surfaceName,null,null,null);
                txt = Variable.getDisplayText(Comment.this.text, side, vars);
                }

            // The drawing rectangle sits at the local origin and takes the mark's current size, so
            // text is laid out inside the box the element occupies.
            float width = Comment.this.getLocalWidth();
            float height = Comment.this.getLocalHeight();
            Rectangle2D rect = new Rectangle2D.Float(0,0,width,height);

            // Black-only marks paint with the mono black; all others paint with the standard CMYK
            // black.
            CMYKColor color = Comment.this.blackOnly? CMYKColor.CMYK_BLACK_MONO: CMYKColor.CMYK_BLACK;

            // The same colour is set as both colour and paint, so any drawing that reads either
            // gets it.
            g2d.setColor(color);
            g2d.setPaint(color);

            // This step runs in both modes, after any preview expansion, and depends on the side
            // being painted and the FBOrAB setting.
            txt = Variable.getOperationText(txt, side, Comment.this.FBOrAB);
            // For vertical text, the third argument is four fifths of the box width; for example,
            // a 20 pt wide box passes 16.
            if(!Comment.this.horizontal) //竖排
               Util.drawVerticalText(g2d, rect, width*4/5, txt, Comment.this.font);
            else
                {
                // This flag is true only when painting the back side with wise set, and it is
                // passed as the last argument to drawHorizontalText.
                boolean b = side== Side.BACK && Comment.this.wise;
                // The third argument is four fifths of the height; for the default 4 mm strip,
                // about 11.34 pt, that is about 9.07 pt.
                Util.drawHorizontalText(g2d, rect, height*4/5, txt, false, true, Comment.this.font, b);
                }
            }



        }
    }
