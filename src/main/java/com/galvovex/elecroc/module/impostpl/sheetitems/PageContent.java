/*
 * Places and draws the placeholder for a page's content inside its parent Page. getAffineTransform
 * extends the page's transform with centring, rotation and a 3x3 anchor offset, each adjusted for
 * the back face. paint clips to the page's clip box when the agent is a
 * GraphicsGenerateAgentAdapter. onDraw renders a dog-eared outline with a bar and the page number
 * for the current face, and all settings come from the page's XML element.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.GraphicsGenerateAgentAdapter;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

public class PageContent extends SheetItem {
    public PageContent(Page page) {
        super(page);
    }

    /**
     * Page numbers as [front, back]; onDraw picks index 0 or 1 by face.
     */
    protected int[] pageNo = new int[2];
    protected int rotate = 0;
    protected float[] pos = new float[2];
    /**
     * Anchor code from 0x00 to 0x08 on a 3x3 grid. Codes 0–2, 3–5 and 6–8 shift vertically by
     * +vgap, 0 and -vgap, and within each row the first, middle and last codes shift horizontally
     * by -hgap, 0 and +hgap.
     */
    protected int start = 0x06;

    /**
     * center，则居中到拼版
     * else，居中到内容
     */
    protected boolean center = true;
    /*
                "LockOrigin" : "1",                //lpage对象内容编号的位置反面与正面保持同一位置。
                "RotateStyle" : "0"                //lpage对象内容编号的位置反面独立旋转。存在非印刷方向的版式存在该种定义。
                "RotateBack" : "270.000",          //分页的内容在反面按照该参数进行独立旋转。
     */
    protected boolean lockOrigin = true;

    protected boolean rotateStyle = false;//false：锁定正反面旋转
    protected int rotateBack = 0;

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
        Page page = (Page) getParent();
        return page.onFace(front);
    }

    @Override
    public float[] getLocalOffset() {
        // Placement for content is computed in its own getAffineTransform override, so each of
        // these local getters throws IllegalAccessError if called.
        throw new IllegalAccessError();
    }

    @Override
    public float[] getLocalSize() {
        throw new IllegalAccessError();
    }

    @Override
    public int getLocalRotate(AffineTransformContext context) {
        throw new IllegalAccessError();
    }


    public AffineTransform getAffineTransform(AffineTransformContext context) {
        AffineTransform at = this.parent.getAffineTransform(context);

        Page page = (Page) parent;
        float[] pageBBoxSize = page.getBBoxSize();
        final float bBoxWidth = pageBBoxSize[0];
        final float bBoxHeight = pageBBoxSize[1];

        float contentWidth = context.getPageContentWidth();
        float contentHeight = context.getPageContentHeight();
        // A negative content width from the context, such as -1, makes both width and height fall
        // back to the page's bounding-box size, so the ImposePage centring translate below becomes
        // zero.
        if (contentWidth < 0 && contentWidth < 0) {
            contentWidth = bBoxWidth;
            contentHeight = bBoxHeight;
        }

        final float contentPosX = this.pos[0];
        final float contentPosY = this.pos[1];

        int contentStart = this.start;
        int contentRotate = this.rotate;
        if (this.rotateStyle && !context.isOnFrontFace()) {
            contentRotate = this.rotateBack;
        }

        boolean contentCenter = this.center;
        boolean contentLockOrigin = this.lockOrigin;

        // On the back face with lockOrigin set and centring off, the anchor is mirrored
        // left-right, swapping 0 with 2, 3 with 5 and 6 with 8; the middle-column codes 1, 4 and 7
        // are unchanged.
        if (!context.isOnFrontFace() && contentLockOrigin && !contentCenter) {
            if (contentStart == 0x00)
                contentStart = 0x02;
            else if (contentStart == 0x02)
                contentStart = 0x00;
            else if (contentStart == 0x03)
                contentStart = 0x05;
            else if (contentStart == 0x05)
                contentStart = 0x03;
            else if (contentStart == 0x06)
                contentStart = 0x08;
            else if (contentStart == 0x08)
                contentStart = 0x06;
        }
        double wid = bBoxWidth, hei = bBoxHeight;
        // ImposePage content is turned as a whole. It is first translated to centre the content
        // box in the bounding box, then rotated about the content's centre, with the angle negated
        // on the back face when lockOrigin is set.
        if (page instanceof ImposePage) {
            //自由排版：拼版页完全旋转!!!!!
            if (!context.isOnFrontFace() && this.lockOrigin) {
                contentRotate = -contentRotate;
            }

            at.translate((bBoxWidth - contentWidth) / 2f, (bBoxHeight - contentHeight) / 2f);
            at.rotate(Math.toRadians(contentRotate), contentWidth / 2f, contentHeight / 2f);

            // 0x0b4 is 180. At 0 or ±180 the box keeps its width and height, and any other angle
            // swaps them for the gaps below. For example, with a 210x297 bbox, 200x280 content and
            // a rotation of 90, wid is 297 and hei is 210, so hgap is 48.5 and vgap is -35; start
            // 0x06 with pos (5,5) then translates by (-43.5, 40).
            if (contentRotate == 0 || contentRotate == 0x0b4 || contentRotate == -0x0b4) {
                wid = bBoxWidth;
                hei = bBoxHeight;
            } else {
                wid = bBoxHeight;
                hei = bBoxWidth;
            }
        }

        if (!contentCenter) {
            double hgap = (wid - contentWidth) / 2;
            double vgap = (hei - contentHeight) / 2;
            switch (contentStart) {
                case 0x00:
                    at.translate((-hgap) + contentPosX, vgap - contentPosY);
                    break;
                case 0x01:
                    at.translate(0, vgap - contentPosY);
                    break;
                case 0x02:
                    at.translate(hgap - contentPosX, vgap - contentPosY);
                    break;
                case 0x03:
                    at.translate(-hgap + contentPosX, 0);
                    break;
                case 0x04:
                    if (!context.isOnFrontFace() && contentLockOrigin)
                        at.translate(-contentPosX, contentPosY);
                    else
                        at.translate(contentPosX, contentPosY);
                    break;
                case 0x05:
                    at.translate(hgap - contentPosX, 0);
                    break;
                case 0x06:
                    at.translate(-hgap + contentPosX, -vgap + contentPosY);
                    break;
                case 0x07:
                    at.translate(0, -vgap + contentPosY);
                    break;
                case 0x08:
                    at.translate(hgap - contentPosX, -vgap + contentPosY);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        } else {
            // Centred mode ignores start and shifts only by pos, negating x on the back face when
            // lockOrigin is set.
            if (!context.isOnFrontFace() && contentLockOrigin)
                at.translate(-contentPosX, contentPosY);
            else
                at.translate(contentPosX, contentPosY);
        }

        return at;
    }

    @Override
    public void paint(GenerateAgent g, AffineTransformContext context) {
        if (g instanceof GraphicsGenerateAgentAdapter) {
            GraphicsGenerateAgentAdapter gg = (GraphicsGenerateAgentAdapter) g;
            // The clip is saved here and restored after super.paint only for
            // GraphicsGenerateAgentAdapter, so both type checks must stay paired; other agents
            // draw without this clip.
            gg.saveClip();

            Page page = (Page) parent;
            Rectangle2D pageClipBox = page.getPageClipBox(context.isOnFrontFace());
            gg.setPenCMYK(1, 0, 0, 0);
            gg.clip(pageClipBox);
        }

        super.paint(g, context);

        if (g instanceof GraphicsGenerateAgentAdapter) {
            GraphicsGenerateAgentAdapter gg = (GraphicsGenerateAgentAdapter) g;
            gg.restoreClip();
        }

    }

    @Override
    protected void onDraw(GenerateAgent g, AffineTransformContext context) {
        int pageNum = pageNo[0];
        if (!context.onFrontFace) {
            pageNum = pageNo[1];
        }

        Page page = (Page) parent;
        float[] pageBBoxSize = page.getBBoxSize();

        final float wid = pageBBoxSize[0];
        final float hei = pageBBoxSize[1];

        g.setPenWidth(0.28f);
        g.setPenColor(1);
        g.setBrushColor(0.6f);

        // The dog-ear is 15% of the shorter side. A 210x297 page gives 31.5, so the cut runs from
        // (178.5, 297) to (210, 265.5).
        final float foldWid = Math.min(wid * 0.15f, hei * 0.15f);

        // 折叠示意图

        Point2D[] pt = new Point2D[6];
        pt[0] = new Point2D.Float(0, 0);
        pt[1] = new Point2D.Float(0, hei);
        pt[2] = new Point2D.Float(wid - foldWid, hei);
        pt[3] = new Point2D.Float(wid, hei - foldWid);
        pt[4] = new Point2D.Float(wid, 0);
        pt[5] = new Point2D.Float(wid - foldWid, hei - foldWid);

        // Five lines trace the outline with the corner at (wid, hei) cut off, and the last two
        // join the cut's ends to pt[5], forming the folded flap.
        g.drawLine(pt[0], pt[1]);
        g.drawLine(pt[1], pt[2]);
        g.drawLine(pt[2], pt[3]);
        g.drawLine(pt[3], pt[4]);
        g.drawLine(pt[4], pt[0]);
        g.drawLine(pt[2], pt[5]);
        g.drawLine(pt[3], pt[5]);

        Point2D pRcLB = new Point2D.Double(wid * 2 / 10f, hei * 8 / 10f);
        // The filled bar starts at 20% of the width and 80% of the height, spans 60% of the width
        // and is hei/20 tall.
        g.fillRect(pRcLB, wid * 3 / 5f, hei / 20f);


        // 画文字
        g.setBrushColor(1);
        String pageNumStr = String.valueOf(pageNum);
        // The text box moves left by hei/10 per digit; on a 210x297 page the number 12 starts at x
        // = 105 - 29.7*2 = 45.6.
        Rectangle2D rcF = new Rectangle2D.Double(wid / 2f - hei / 10f * pageNumStr.length(),
                hei * 1f / 3f, hei / 2, hei / 4f);

        g.drawTxt(rcF, hei / 5f, pageNumStr, true, true);
    }

    public static PageContent readFromXMLElement(Element pageElement, Page page) {
        PageContent pageContent = new PageContent(page);

        pageContent.pageNo = XMLUtil.parseIntValueArray(pageElement, "PageNo");
        // Rotate and RotateBack are parsed as floats and truncated to int, so "270.000" becomes
        // 270 and 90.5 becomes 90.
        pageContent.rotate = (int) XMLUtil.parseFloatValue(pageElement, "Rotate", 0);
        pageContent.pos = XMLUtil.parseFloatValueArray(pageElement, "Position");
        // Defaults when the attributes are absent: start 0x06, center true, lockOrigin true and
        // rotateStyle false.
        pageContent.start = XMLUtil.parseIntValue(pageElement, "Start", 0x06);
        pageContent.center = XMLUtil.parseBooleanValue(pageElement, "Center", true);
        pageContent.lockOrigin = XMLUtil.parseBooleanValue(pageElement, "LockOrigin", true);
        pageContent.rotateStyle = XMLUtil.parseBooleanValue(pageElement, "RotateStyle", false);
        pageContent.rotateBack = (int) XMLUtil.parseFloatValue(pageElement, "RotateBack", 0);

        return pageContent;
    }

}
