/*
 * Models a page slot inside an Impose parent, whose geometry all comes from that parent. Width and
 * height are the Impose's pageWidth and pageHeight, the offset is taken from getPageBBoxPosition,
 * and the page itself never rotates. The clip box takes the Impose's local clip box for this page
 * and maps it into outer space for the chosen face.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

public class ImposePage extends Page {
    protected ImposePage(final SheetItem parent) {
        super(parent);
    }

    public ImposePage(Impose impose) {
        super(impose);
    }

    @Override
    public boolean onFace(boolean front) {
        return true;
    }

    protected float[] getPageOffset() {
        float[] offset = {0, 0};
        return offset;
    }

    @Override
    public float[] getLocalOffset() {
        Impose impose = (Impose) parent;
        return impose.getPageBBoxPosition(this);
    }

    @Override
    public int getLocalRotate(AffineTransformContext context) {
        return 0;
    }

    @Override
    public float[] getLocalSize() {
        Impose impose = (Impose) this.parent;
        float[] dim = {impose.pageWidth, impose.pageHeight};
        return dim;
    }

    @Override
    public float[] getBBoxSize() {
        return getLocalSize();
    }

    @Override
    public Rectangle2D getPageClipBox(boolean isFrontFace) {
        // Uses the parent's transform rather than this page's own, so the Impose's local clip box
        // for this page is mapped straight into the parent's outer space for the requested face.
        AffineTransform at = this.parent.getAffineTransform(new AffineTransformContext(-1, -1, isFrontFace));

        Rectangle2D lpBBox = ((Impose) this.parent).getPageLocalClipBox(this, isFrontFace);
        Point2D p1 = new Point2D.Double(lpBBox.getX(), lpBBox.getY());
        Point2D p2 = new Point2D.Double(lpBBox.getX() + lpBBox.getWidth(),
                lpBBox.getY() + lpBBox.getHeight());

        // Only two diagonal corners are mapped; a 90 or 180 degree rotation can land them swapped,
        // and setFrameFromDiagonal below turns them into a box with non-negative width and height.
        at.transform(p1, p1);
        at.transform(p2, p2);

        Rectangle2D clipBox = new Rectangle2D.Double();
        clipBox.setFrameFromDiagonal(p1, p2);

        return clipBox;
    }

    protected void onDraw(GenerateAgent genAgent, AffineTransformContext context) {
    }

    public static Page readFromXMLElement(Element pageElement, Impose impose) {
        Page page = new ImposePage(impose);
        page.pageContent = PageContent.readFromXMLElement(pageElement, page);// 读取内容图元
        // Each PageCrop child becomes one crop in document order, and that index later picks the
        // crop's corner and angle in PageCrop.
        Element[] pageCropElements = XMLUtil.getElementByTagName(pageElement, "PageCrop");// 读取裁切线
        page.pageCrops = new PageCrop[pageCropElements.length];
        for (int i = 0; i < pageCropElements.length; i++) {
            page.pageCrops[i] = PageCrop.readFromXMLElement(pageCropElements[i], page);
        }

        return page;
    }

}
