/*
 * Models a free-standing page placed directly on a Sheet, with its own size, offset, lock flag and
 * face placement read from XML. onFace selects the faces that show it from the placement code.
 * getLocalRotate combines the content's rotation settings with the face being drawn. The clip box
 * is the page's own rectangle from the local origin to its size, mapped through this page's full
 * transform.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

public class IndependentPage extends Page {
    public IndependentPage(Sheet sheet) {
        super(sheet);
    }

    /**
     * Face mask: 0x01 front only, 0x02 back only, 0x03 both; 0, which is the default, or any other
     * value such as 0x07 shows the page on neither face.
     */
    protected int placement = 0;
    protected float[] size;
    protected float[] offset;
    protected boolean lock;

    @Override
    public boolean onFace(boolean front) {
        if (front) {
            return placement == 0x03 || placement == 0x01;
        } else {
            return placement == 0x03 || placement == 0x02;
        }
    }

    @Override
    protected float[] getPageOffset() {
        return null;
    }

    @Override
    public float[] getLocalOffset() {
        // Returns a copy, so callers cannot change the stored offset; offset must already have
        // been read from XML, otherwise indexing it throws NullPointerException.
        return new float[]{offset[0], offset[1]};
    }

    @Override
    public int getLocalRotate(AffineTransformContext context) {
        // With rotateStyle false, the back face derives its angle from the front: it is kept as is
        // when lockOrigin holds, and otherwise mirrored by revertRotate, so 90 becomes 270. With
        // rotateStyle true, the back face uses rotateBack directly. The front face always uses
        // rotate.
        if (!pageContent.rotateStyle) {
            if (!context.isOnFrontFace()) {
                if (pageContent.lockOrigin) {
                    return pageContent.rotate;
                } else {
                    return revertRotate(pageContent.rotate);
                }
            } else {
                return pageContent.rotate;
            }
        } else {
            if (!context.isOnFrontFace()) {
                return pageContent.rotateBack;
            } else {
                return pageContent.rotate;
            }
        }
    }

    /**
     * Mirrors a quarter-turn angle: 90 and 270 swap, while 0 and 180 stay. Any other value, such
     * as 45 or -90, yields 0.
     */
    private int revertRotate(int r) {
        switch (r) {
            case 0:
                return 0;
            case 90:
                return 270;
            case 180:
                return 180;
            case 270:
                return 90;
            default:
                return 0;
        }
    }

    @Override
    public float[] getLocalSize() {
        return new float[]{size[0], size[1]};
    }

    @Override
    public float[] getBBoxSize() {
        return new float[]{size[0], size[1]};
    }

    @Override
    public Rectangle2D getPageClipBox(boolean isFrontFace) {
        // Unlike ImposePage, this maps through the page's own transform, so the rectangle starts
        // at the local origin and spans size[0] by size[1].
        AffineTransform at = getAffineTransform(new AffineTransformContext(-1, -1, isFrontFace));

        Rectangle2D lpBBox = new Rectangle2D.Double(0d, 0d, size[0], size[1]);
        Point2D p1 = new Point2D.Double(lpBBox.getX(), lpBBox.getY());
        Point2D p2 = new Point2D.Double(lpBBox.getX() + lpBBox.getWidth(),
                lpBBox.getY() + lpBBox.getHeight());

        at.transform(p1, p1);
        at.transform(p2, p2);

        Rectangle2D clipBox = new Rectangle2D.Double();
        clipBox.setFrameFromDiagonal(p1, p2);

        return clipBox;
    }

    @Override
    protected void onDraw(GenerateAgent genAgent, AffineTransformContext context) {

    }

    public static IndependentPage readFromXMLElement(Element pageElement, Sheet sheet) {
        IndependentPage page = new IndependentPage(sheet);
        page.pageContent = PageContent.readFromXMLElement(pageElement, page);//读取内容图元
        page.size = XMLUtil.parseFloatValueArray(pageElement, "Size");
        page.offset = XMLUtil.parseFloatValueArray(pageElement, "Offset");
        page.lock = XMLUtil.parseBooleanValue(pageElement, "Lock", false);
        // Placement defaults to 0 when the attribute is absent, which leaves the page off both
        // faces.
        page.placement = XMLUtil.parseIntValue(pageElement, "Placement", 0);
        Element[] pageCropElements = XMLUtil.getElementByTagName(pageElement, "PageCrop");//读取裁切线
        page.pageCrops = new PageCrop[pageCropElements.length];
        for (int i = 0; i < pageCropElements.length; i++) {
            page.pageCrops[i] = PageCrop.readFromXMLElement(pageCropElements[i], page);
        }

        return page;
    }

}
