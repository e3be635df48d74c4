/*
 * Describes one crop mark at a corner of its Page. The crop's index in the page's crop array picks
 * both its corner offset and its rotation, and onDraw draws two short strokes in local
 * coordinates. getAffineTransform records the face it is called for, and getLocalRotate reads that
 * stored face rather than its context argument, so the angle follows the latest getAffineTransform
 * call. Whether the mark shows depends only on enable, on either face.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.w3c.dom.Element;

public class PageCrop extends SheetItem {
    public PageCrop(Page page) {
        super(page);
    }

    protected float[] size = null;
    protected boolean enable = false;
    protected boolean blackOnly = false;
    protected float lineWidth = 0;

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
        return enable;
    }

    @Override
    public float[] getLocalOffset() {
        // Index 0 sits before the page origin at (-w,-h), 1 at (pageWidth,-h), 2 at
        // (pageWidth,pageHeight) and 3 at (-w,pageHeight). For example, a 210x297 page with a 3x3
        // crop puts index 1 at (210,-3). Any index above 3 throws.
        Page page = (Page) parent;
        int pageCropIndex = page.getPageCropIndex(this);
        float[] pageLocalSize = page.getLocalSize();
        float x;
        float y;

        switch (pageCropIndex) {
            case 0:
                x = -this.size[0];
                y = -this.size[1];
                break;
            case 1:
                x = pageLocalSize[0];
                y = -this.size[1];
                break;
            case 2:
                x = pageLocalSize[0];
                y = pageLocalSize[1];
                break;
            case 3:
                x = -this.size[0];
                y = pageLocalSize[1];
                break;
            default:
                throw new IllegalArgumentException();
        }

        return new float[]{x, y};
    }

    @Override
    public int getLocalRotate(AffineTransformContext context) {
        Page page = (Page) parent;
        int pageCropIndex = page.getPageCropIndex(this);
        // Front-face angles step 0, 90, 180, 270 with the index; on the back, each index takes the
        // previous index's front angle, giving 270, 0, 90, 180.
        if (onFrontPage) {
            switch (pageCropIndex) {
                case 0:
                    return 0;
                case 1:
                    return 90;
                case 2:
                    return 180;
                case 3:
                    return 270;
                default:
                    throw new IllegalArgumentException();
            }
        } else {
            switch (pageCropIndex) {
                case 0:
                    return 270;
                case 1:
                    return 0;
                case 2:
                    return 90;
                case 3:
                    return 180;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    @Override
    public float[] getLocalSize() {
        return new float[]{size[0], size[1]};
    }

    /**
     * 记录当前所在的面，供getLocalRotate使用：pagecrop在不同的面旋转角度不同
     */
    public AffineTransform getAffineTransform(AffineTransformContext context) {
        this.onFrontPage = context.isOnFrontFace();
        return super.getAffineTransform(context);
    }

    private boolean onFrontPage;

    @Override
    protected void onDraw(GenerateAgent g, AffineTransformContext context) {
        // Both strokes start on the crop rectangle's far edges and run by the same fixed length.
        // One goes from (0, size[1]) along negative x, and the other from (size[0], 0) along
        // negative y.
        g.setPenWidth(this.lineWidth);
        g.setPenColor(1);
        float[] size = this.getLocalSize();
        // 长度假定为8.5
        Point2D pt1 = new Point2D.Double(0, size[1]);
        Point2D pt2 = new Point2D.Double(-8.503936767578125, size[1]);

        g.drawLine(pt1, pt2);

        Point2D pt3 = new Point2D.Double(size[0], 0);
        Point2D pt4 = new Point2D.Double(size[0], -8.503936767578125);

        g.drawLine(pt3, pt4);
    }

    public static PageCrop readFromXMLElement(Element cropElement, Page page) {
        PageCrop crop = new PageCrop(page);
        // Enable defaults to false, so a crop element without it is drawn on neither face.
        crop.size = XMLUtil.parseFloatValueArray(cropElement, "Size");
        crop.enable = XMLUtil.parseBooleanValue(cropElement, "Enable", false);
        crop.blackOnly = XMLUtil.parseBooleanValue(cropElement, "BlackOnly", false);
        crop.lineWidth = XMLUtil.parseFloatValue(cropElement, "LineWidth", 0);
        return crop;
    }
}
