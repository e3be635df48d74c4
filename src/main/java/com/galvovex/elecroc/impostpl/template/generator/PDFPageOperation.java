/*
 * Records where a source page is placed, as a PDFPage XML element with the page identity,
 * placement matrix, optional clip box, the page's own clip box and scales. Drawing on a Graphics2D
 * does nothing, so this step only has effect through XML output.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PDFPageOperation extends GraphicsOperation {

    private PageSource pageSource;
    private AffineTransform transform;
    private Rectangle2D clipBox;

    public PDFPageOperation(PageSource pageSource, AffineTransform transform, Rectangle2D clipBox) {
        this.pageSource = pageSource;
        // A null transform becomes the identity, so getMatrix below always has a matrix,
        // [1,0,0,1,0,0] in that case; a non-null transform is stored without copying.
        this.transform = transform == null ? new AffineTransform() : transform;
        this.clipBox = clipBox;
    }

    @Override
    public Element[] createElement(Document doc) {
        if (pageSource == null) {
            // With no page source, no element is emitted and the caller gets an empty array.
            return new Element[0];
        }

        Element ele = doc.createElement("PDFPage");
        pageSource.savePageIDInfo(ele);

        Rectangle2D pageClipBox = pageSource.getClipRect();
        // Converts x, y, width, height into corner coordinates x1, y1, x2, y2; for example (10,
        // 20, 100, 50) becomes [10, 20, 110, 70].
        double[] pageClip = new double[]{pageClipBox.getX(), pageClipBox.getY(),
                pageClipBox.getX() + pageClipBox.getWidth(), pageClipBox.getY() + pageClipBox.getHeight()};
        double[] flatmatrix = new double[6];
        // Fills the six entries in AffineTransform order: m00, m10, m01, m11, m02, m12.
        transform.getMatrix(flatmatrix);
        if (clipBox == null) {
            // When there is no clip box, the attribute is still written, with an empty value.
            XMLUtil.setAttribute(ele, "ClipBox", "");
        } else {
            double[] clip = new double[]{clipBox.getX(), clipBox.getY(),
                    clipBox.getX() + clipBox.getWidth(), clipBox.getY() + clipBox.getHeight()};

            XMLUtil.setAttribute(ele, "ClipBox", clip);
        }
        XMLUtil.setAttribute(ele, "Transform", flatmatrix);
        XMLUtil.setAttribute(ele, "PageClipBox", pageClip);
        XMLUtil.setAttribute(ele, "HorScale", pageSource.getHorScale());
        XMLUtil.setAttribute(ele, "VerScale", pageSource.getVerScale());

        return new Element[]{ele};
    }

    @Override
    public void operate(Graphics2D g2d) {
        // Nothing to do
    }

}
