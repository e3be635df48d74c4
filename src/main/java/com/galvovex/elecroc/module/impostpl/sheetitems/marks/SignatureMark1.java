/*
 * Draws one signature mark: a filled square or circle placed in a strip of length range according
 * to its id, with its number printed inside and a caption beside or below it. readFromXMLElement
 * builds the mark from XML attributes, then onDraw does the drawing: buildTxt expands the
 * caption's macros, the id becomes a slot and an offset along the strip, the shape is filled with
 * a CMYK color from CR, and the number and caption follow. horizental picks the strip's axis, and
 * getLocalSize reports the strip's extent in the same orientation.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.FormatTool;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Date;

import org.w3c.dom.Element;

public class SignatureMark1 extends Mark {

    /**
     * Caption template; buildTxt replaces the first occurrence of each ($...) macro in it.
     */
    private String text;
    private String additionText;
    /**
     * True lays the strip along x; onDraw then swaps width and height so that w is the mark's
     * extent along the strip.
     */
    private boolean horizental;
    /**
     * One-based position of the mark; onDraw and buildTxt both work from id - 1.
     */
    private int id;
    /**
     * Group size; when nonzero, one empty slot is skipped after each group of marks.
     */
    private int group;
    private float range;
    private int direction;
    private boolean turnback;
    private int step;
    /**
     * When nonzero, the length of the blocks of slots whose order is reversed in every second
     * block.
     */
    private int reflex;
    private boolean showNum;
    private String sigComment;
    /**
     * Index into CR, valid from 0 to 7; any other value makes the table lookup throw.
     */
    private int color;
    private int sigMarkShape;
    /**
     * Zero gives a colored fill with an unprinted number; any other value gives an unprinted fill
     * with a colored outline and number.
     */
    private int sigMarkNegative;

    public SignatureMark1(SheetItem parent) {
        super(parent);
    }


    /**
     * Throws on every call; the extent of this mark comes from getLocalSize.
     */
    protected float[] getMarkLocalBox() {
        throw new IllegalAccessError();
    }

    /**
     * Returns the {x, y} extent: range along the strip and size[0] across it, e.g. horizontal with
     * range 40 and size[0] 5 gives {40, 5}.
     */
    public float[] getLocalSize() {
        float[] localSize = new float[2];
        if (horizental) {
            localSize[0] = range;
            localSize[1] = size[0];
        } else {
            localSize[0] = size[0];
            localSize[1] = range;
        }
        return localSize;
    }

    protected void onDraw(GenerateAgent g, AffineTransformContext context) {
        String strComment = buildTxt(context);

        // sigID ends as id - 1, e.g. id 3 gives 2.
        int sigID = 0;
        sigID *= step;
        sigID += id - 1;

        float r = range;
        float w = size[0];
        float h = size[1];

        // ln is the mark's extent along the range axis
        float ln;
        // The swap keeps h across the strip, so vertical and horizontal marks share the code
        // below.
        if (horizental) {
            float t = w;
            w = h;
            h = t;
            ln = w;
        } else {
            ln = h;
        }
        // r is raised to at least the mark's own size so count is at least 1; e.g. vertical w 3, h
        // 5, range 40 gives ln 5 and count 8.
        if (r < h) r = h;
        if (r < w) r = w;
        int count = (int) (r / ln);

        /* compute the actual occurance location (considering of style).
         */
        int pos = sigID;
        // At least two slots keep count - 1 above zero for the turnback division.
        if (count < 2) count = 2;
        // Inserts one gap slot per finished group, e.g. group 4 and sigID 9 give pos 11.
        if (group != 0) pos += sigID / group;

        float creep;	//positive direction
        // Turnback runs the slots back and forth: with count 8, pos 9 is in column 1 (odd), so
        // posNo 2 becomes 5 and creep is 25; without it pos wraps to the start, so pos 9 gives
        // creep 5.
        if (turnback) {
            int colNo = pos / (count - 1);
            int posNo = pos % (count - 1);

            if (colNo % 2 != 0) posNo = count - posNo - 1;
            creep = posNo * ln;
        } else {
            creep = pos % count * ln;
        }

        int ref;
        ref = reflex;
        // Mirrors every odd block of ref slots: with ln 5, ref 2 and pos 3, ColNo is 1 and BCreep
        // and total are both 10, so creep 15 becomes 10; an offset past r is then wrapped by
        // subtraction under turnback or folded back from r otherwise.
        if (ref != 0) {
            int PosNo = pos % count;
            int ColNo = PosNo / ref;
            float BCreep = ColNo * ln * ref;
            float total = ref * ln;

            if (ColNo % 2 != 0) creep = 2 * BCreep + total - creep - ln;
            if (turnback && (creep > r)) {
                creep -= r;
            } else if (!turnback && creep > r) {
                creep = 2 * r - creep;
            }
        }

        // A nonzero direction measures from the far end, e.g. r 40, ln 5 and creep 10 give 25.
        if (direction != 0) creep = r - creep - ln;
        float ptX = 0f;
        float ptY = creep;
        if (horizental) {
            ptY = 0f;
            ptX = creep;
        }

        boolean bNegative = (sigMarkNegative == 0);
        int ic = color;
        int i;
        // Index 7 of CR holds black ink only.
        if (blackOnly) ic = 7;

        if (bNegative) {
            g.setBrushCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
        } else {
            g.setBrushCMYK(0f, 0f, 0f, 0f);
        }

        Point2D pt = new Point2D.Float(ptX, ptY);
        Point2D pt2 = new Point2D.Double();
        // Shape 1 draws a circle of diameter w at the slot; 0 and any other value draw a w by h
        // rectangle. The outline is added only in the negative style.
        switch (sigMarkShape) {
            case 0: //square
                g.fillRect(pt, w, h);
                if (!bNegative) {
                    g.setPenCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
                    g.drawRect(pt, w, h);
                }

                break;

            case 1:	//circular
                pt2.setLocation(ptX + w / 2, ptY + w / 2);
                g.fillCircle(pt2, w / 2);
                if (!bNegative) {
                    g.setPenCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
                    Rectangle2D bRc = new Rectangle2D.Double(pt.getX(), pt.getY(), w, w);
                    g.drawCircle(bRc);
                }
                break;
            default:
                g.fillRect(pt, w, h);
                if (!bNegative) {
                    g.setPenCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
                    g.drawRect(pt, w, h);
                }
                break;
        }
        // Locked marks also get a light-tinted outline around the whole strip, sized by
        // getLocalSize.
        if (lock) {
            g.setPenCMYK(0.1f, 0.1f, 0f, 0f);
            float[] size = getLocalSize();

            g.drawRect(new Point2D.Float(0, 0), size[0], size[1]);
        }
        float fw;
        float fh;

        // pt1 keeps the unshifted corner for placing the caption after ptX or ptY is moved to
        // center the number.
        Point2D pt1 = new Point2D.Double(ptX, ptY);
        float[] rc = new float[] {ptX, ptY, ptX + w, ptY + h};
        // Centers a square of the shorter side in the mark; e.g. w 3 and h 5 move ptY down by 1
        // and set fw to 3.
        if (w > h) {
            float off = (w - h) / 2;

            fw = h;
            ptX += off;
            rc[0] += off;
            rc[2] -= off;
        } else {
            float off = (h - w) / 2;

            fw = w;
            ptY += off;
            rc[1] += off;
            rc[3] -= off;
        }

        fh = fw;
        // Text height is the side divided by the character count, or 0.8 of the side for one
        // character; side 4 gives 2 for "12" and 3.2 for "7". With showNum false, a single space
        // is drawn.
        String sigIDStr = FormatTool.format("{0,number,0}", new Integer(sigID + 1));
        if (!showNum)
            sigIDStr = " ";
        i = sigIDStr.length();
        if (i > 1)
            fh /= i;
        else
            fh *= 0.8f;
        // The number takes the opposite color to the fill, so it shows against it.
        if (bNegative) {
            g.setBrushCMYK(0f, 0f, 0f, 0f);
        } else {
            g.setBrushCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
        }
        g.drawTxt(new Rectangle2D.Double(ptX, ptY, fw, fw), fh, sigIDStr, true, true);

        strComment += sigComment;

        if (blackOnly) g.setBrushCMYK(0, 0, 0, 1);
        else g.setBrushCMYK(CR[ic][0], CR[ic][1], CR[ic][2], CR[ic][3]);
        i = strComment.length();
        // A vertical caption starts below the mark, w wide, with a height that grows with its
        // character count and a larger allowance per character when g.isSpotEmpty(). A horizontal
        // caption runs right of the mark over the remaining r - w. Both use a font 4/5 of the
        // mark's size across the strip.
        if (!horizental) {
            if (g.isSpotEmpty())
                g.drawVertTxt(new Rectangle2D.Double(pt1.getX(), pt1.getY() + h, w,
                        w * i * 28f / 25 + w * 8f / 25), w * 4f / 5, strComment);
            else
                g.drawVertTxt(new Rectangle2D.Double(pt1.getX(), pt1.getY() + h, w,
                        w * i * 24f / 25), w * 4f / 5, strComment);
        } else {
            g.drawTxt(new Rectangle2D.Double(pt1.getX() + w, pt1.getY(), r - w,
                    h), h * 4f / 5, strComment, false, true);
        }
    }

    /**
     * Expands the ($SIG_ID), ($SHEET_ID), ($SURFACE), ($TIME), ($DATE) and ($JOB) macros, each
     * only at its first occurrence. Numbers are written in Chinese numerals only for a vertical
     * mark under a Chinese locale; ($SHEET_ID) is always 1, time and date are taken at the call,
     * and the surface name follows context.isOnFrontFace().
     */
    private String buildTxt(AffineTransformContext context) {
        String r = this.text;
        String t;
        int id = 0;
        id *= step;
        id += this.id - 1;
        int l;

        boolean chineseLang = SystemParam.getInstance().isChineseLocale();

        if (!horizental) {
            if (chineseLang)
                t = numberToChinese(1 + id);
            else
                t = String.valueOf(1 + id);
        } else
            t = String.valueOf(1 + id);
        r = replace(r, "($SIG_ID)", t);

        l = 1;

        if (!horizental) {
            if (chineseLang)
                t = numberToChinese(l);
            else
                t = String.valueOf(l);
        } else
            t = String.valueOf(l);
        r = replace(r, "($SHEET_ID)", t);

        String surfaceName = chineseLang ?
                (context.isOnFrontFace() ? "正面" : "背面") :
                (context.isOnFrontFace() ? "Front" : "Back");

        r = replace(r, "($SURFACE)", surfaceName);

        Date time = new Date();
        r = replace(r, "($TIME)", FormatTool.formatTime(time));
        r = replace(r, "($DATE)", FormatTool.formatDate(time));
        r = replace(r, "($JOB)", additionText);

        return r;
    }

    /**
     * Replaces only the first occurrence of macro; a string without it comes back unchanged.
     */
    private static String replace(String str, String macro, String value) {
        int i;
        if ((i = str.indexOf(macro)) != -1) {
            str = str.substring(0, i) + value
                    + str.substring(i + macro.length());
        }
        return str;
    }

    /**
     * Values 0 to 10 index straight into chn, and a negative value makes substring throw. Larger
     * values keep only their last three digits: three-digit ones are spelled digit by digit with a
     * full-width zero for zero digits, e.g. 105 gives 一０五, while two-digit ones use 十, e.g. 12
     * gives 十二 and 35 gives 三十五, and a multiple of 1000 gives 零.
     */
    private static String numberToChinese(int num) {
        String chn = "零一二三四五六七八九十";
        if (num <= 10)
            return chn.substring(num, num + 1);
        num %= 1000;
        int bai = num / 100; num %= 100;
        int shi = num / 10;
        int ge = num % 10;

        String numStr = "";
        //百
        if (bai != 0) {
            numStr += chn.charAt(bai);
            //十
            if (shi == 0)
                numStr += "０";
            else
                numStr += chn.charAt(shi);
            //个
            if (ge == 0)
                numStr += "０";
            else
                numStr += chn.charAt(ge);

            return numStr;
        }

        //十
        if (shi == 0) {
            if ((bai != 0) && (ge != 0))
                numStr += "零";
        } else if ((shi == 1) && (bai == 0))
            numStr += "十";
        else {
            numStr += chn.charAt(shi);
            numStr += "十";
        }
        //个
        if (ge != 0)
            numStr += chn.charAt(ge);
        else if ((bai == 0) && (shi == 0))
            numStr += "零";

        return numStr;
    }

    /**
     * Reads the base parameters first, then each attribute with its default: horizontal true, step
     * 1, showNum true, and 0 for the other numbers.
     */
    public static SignatureMark1 readFromXMLElement(Element markElement, SheetItem parent) {
        SignatureMark1 mark = new SignatureMark1(parent);
        mark.readParamsFromXMLElement(markElement);
        mark.text = markElement.getAttribute("Text");
        mark.additionText = markElement.getAttribute("AdditionText");
        mark.horizental = XMLUtil.parseBooleanValue(markElement, "Horizental", true);
        mark.id = XMLUtil.parseIntValue(markElement, "ID", 0);
        mark.group = XMLUtil.parseIntValue(markElement, "Group", 0);
        mark.range = XMLUtil.parseFloatValue(markElement, "Range", 0);
        mark.direction = XMLUtil.parseIntValue(markElement, "Direction", 0);
        mark.turnback = XMLUtil.parseBooleanValue(markElement, "Turnback", false);
        mark.step = XMLUtil.parseIntValue(markElement, "Step", 1);
        mark.reflex = XMLUtil.parseIntValue(markElement, "Reflex", 0);
        mark.showNum = XMLUtil.parseBooleanValue(markElement, "ShowNum", true);
        mark.sigComment = markElement.getAttribute("SigComment");
        mark.color = XMLUtil.parseIntValue(markElement, "Color", 0);
        mark.sigMarkNegative = XMLUtil.parseIntValue(markElement, "SigMarkNegative", 0);
        mark.sigMarkShape = XMLUtil.parseIntValue(markElement, "SigMarkShape", 0);
        return mark;
    }

    /**
     * CMYK quadruples selected by color; index 0 sets all four inks to 1.
     */
    private static float[][] CR = {{1f, 1f, 1f, 1f}, {1f, 0f, 0f, 0f}, {0f, 1f, 0f, 0f},
                                  {0f, 0f, 1f, 0f},
                                  {0f, 1f, 1f, 0f}, {1f, 0f, 1f, 0f}, {1f, 1f, 0f, 0f},
                                  {0f, 0f, 0f, 1f}};
}
