/*
 * Represents a user-defined sheet mark whose geometry comes from a MarkInfo looked up through
 * MarkDataManager and whose appearance comes from a preview image read from the MarkUnit's URL.
 * Both are loaded lazily. getMarkUnit splits the name into unit name and path, getLocalSize,
 * getMarkLocalBox and onDraw fetch MarkInfo on first use, and getPreviewImage reads the image
 * once. A failed image read sets loadFailed, which stops further fetch attempts and makes drawing
 * fall back to a placeholder without clipping. When crossSurface is set, the mark's width becomes
 * crossLength and the image is repeated along it. The name and cross settings round-trip through
 * XML attributes.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.GraphicsGenerateAgentAdapter;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CustomMark extends Mark {

    /**
     * Placeholder drawn at scale 1 when no preview image or no MarkInfo is available.
     */
    private static final Image LOAD_ERR_IMAGE = ResourceLoader.getImage("/images/impostpl/img_load_err.png");

    // 标志ID
    protected String name;

    // 高度是否跨版
    protected boolean crossSurface;

    // 跨版高度
    protected float crossLength;

    /**
     * Shared system parameters, used here only to look up the load-error message text.
     */
    static SystemParam param = SystemParam.getInstance();

    /**
     * Built lazily by getMarkUnit from name and then cached, so calling setName after the first
     * build does not change it.
     */
    private MarkUnit markUnit;

    // 标志位置的描述信息
    private MarkInfo markInfo;

    // 标志的预览图
    private Image previewImage = null;

    /**
     * Set when reading the preview image throws; once true, no further image read or MarkInfo
     * lookup is attempted, and onDraw skips clipping.
     */
    private boolean loadFailed = false;

    public CustomMark(SheetItem parent) {
        super(parent);
    }

    public boolean isCrossSurface() {
        return crossSurface;
    }

    public void setCrossSurface(boolean crossSurface) {
        this.crossSurface = crossSurface;
    }

    public float getCrossLength() {
        return crossLength;
    }

    public void setCrossLength(float crossLength) {
        this.crossLength = crossLength;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public float[] getLocalSize() {
        // The lock keeps concurrent callers from fetching MarkInfo twice; the lookup is skipped
        // once loadFailed is set.
        synchronized (this) {
            if (markInfo == null && !loadFailed) {
                markInfo = MarkDataManager.getMarkInfo(getMarkUnit());
            }
        }
        if (markInfo == null) {
            // 返回默认大小
            return new float[] { 0, 0 };
        }
        // Cross-surface marks stretch to crossLength horizontally while keeping the mark's own
        // height, e.g. Y0 2, Y1 12 and crossLength 100 give {100, 10}.
        if (crossSurface) {
            return new float[] { crossLength, (float) (markInfo.getY1() - markInfo.getY0()) };
        }
        return new float[] { (float) (markInfo.getX1() - markInfo.getX0()), (float) (markInfo.getY1() - markInfo.getY0()) };
    }

    public synchronized MarkUnit getMarkUnit() {
        if (this.markUnit == null) {
            MarkUnit markUnit = new MarkUnit();
            markUnit.setId(name);
            // The name must contain a backslash: the part after the last one becomes the unit name
            // and the part before it the path, so "marks\cross" gives name "cross" and path
            // "marks"; without one, substring(0, -1) throws.
            int sepIndex = name.lastIndexOf('\\');
            markUnit.setName(name.substring(sepIndex + 1));
            markUnit.setPath(name.substring(0, sepIndex));
            this.markUnit = markUnit;
        }
        return this.markUnit;
    }

    @Override
    protected float[] getMarkLocalBox() {
        synchronized (this) {
            if (markInfo == null && !loadFailed) {
                markInfo = MarkDataManager.getMarkInfo(getMarkUnit());
            }
        }
        // Without MarkInfo a fixed fallback box is returned, unlike getLocalSize, which reports
        // zero size in the same case.
        if (markInfo == null) {
            // 返回默认大小
            return new float[] { 0, 0, 32, 326 };
        }
        // With crossSurface the right edge is crossLength itself, not X0 plus crossLength.
        return new float[] { (float) markInfo.getX0(), (float) markInfo.getY0(), crossSurface ? crossLength : (float) markInfo.getX1(), (float) markInfo.getY1() };
    }

    @Override
    protected void onDraw(GenerateAgent genAgent, AffineTransformContext context) {
        // The preview is loaded first so that loadFailed is settled before the two checks below,
        // which keeps saveClip and restoreClip paired.
        Image prevImg = getPreviewImage();
        // Only a graphics adapter is drawn to; for any other agent nothing is rendered.
        if (genAgent instanceof GraphicsGenerateAgentAdapter) {
            GraphicsGenerateAgentAdapter ggaa = (GraphicsGenerateAgentAdapter) genAgent;
            float[] markBox = getMarkLocalBox();
            if (!loadFailed) {
                Rectangle2D clipBox = new Rectangle2D.Float();
                clipBox.setFrameFromDiagonal(markBox[0], markBox[1], markBox[2], markBox[3]);
                ggaa.saveClip();
                // Clipping to the mark box trims the last tiled copy when crossLength is not a
                // whole multiple of the mark width.
                ggaa.clip(clipBox);
            }
            float markWidth;
            synchronized (this) {
                if (markInfo == null && !loadFailed) {
                    markInfo = MarkDataManager.getMarkInfo(getMarkUnit());
                }
            }
            if (markInfo != null) {
                markWidth = (float) (markInfo.getX1() - markInfo.getX0());
            } else {
                markWidth = 16f;
            }
            int n = 0;
            if (crossSurface) {
                // Counts whole copies that fit in crossLength, and one more is always drawn, e.g.
                // crossLength 50 and width 20 give n 2 and copies at x 0, 20 and 40.
                n = (int) (crossLength / markWidth);
            }

            if (prevImg != null && markInfo != null) {
                // Ratio of the image's pixel width to the mark width, e.g. 200 pixels over 20
                // units gives 10, passed to drawImage for every copy.
                float imgScale = prevImg.getWidth(null) / markWidth;
                for (int i = 0; i < n + 1; i++) {
                    ggaa.drawImage(new Point2D.Double(i * markWidth, 0), prevImg, imgScale);
                }
            } else {
                float zScale = 1;
                ggaa.drawImage(new Point2D.Float(0, 0), LOAD_ERR_IMAGE, zScale);
            }
            if (!loadFailed) {
                ggaa.restoreClip();
            }
        }
    }

    private synchronized Image getPreviewImage() {
        // 加载失败，跳出
        if (loadFailed) {
            return null;
        }
        // A null result from ImageIO.read is left as null and retried on the next call, since
        // loadFailed stays false in that case.
        if (previewImage == null) {
            MarkUnit markUnit = getMarkUnit();
            try {
                previewImage = ImageIO.read(markUnit.getImageURL());
            } catch (IOException e) {
                previewImage = null;
                loadFailed = true;
                System.err.println(param.getResourceString("message.loadmark.error"));
                System.err.println(e);
            }
        }
        return previewImage;
    }

    @Override
    public CustomMark clone() {
        try {
            CustomMark clonedMark = (CustomMark) super.clone();
            // Cleared so the copy tries loading again instead of inheriting an earlier failure;
            // null is returned if cloning is refused.
            clonedMark.loadFailed = false;
            return clonedMark;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Element createXMLElement(Document doc) {
        Element ele = super.createXMLElement(doc);
        XMLUtil.setAttribute(ele, "Name", name);
        XMLUtil.setAttribute(ele, "CroSurface", crossSurface);
        XMLUtil.setAttribute(ele, "CroLength", crossLength);
        return ele;
    }

    /**
     * 根据制定的元素构造一个自定义标记
     */
    public static CustomMark readFromXMLElement(Element markElement, SheetItem parent) {
        CustomMark mark = new CustomMark(parent);
        mark.readParamsFromXMLElement(markElement);
        mark.name = markElement.getAttribute("Name");
        // CroSurface and CroLength default to false and 0 when the attributes are absent.
        mark.crossSurface = XMLUtil.parseBooleanValue(markElement, "CroSurface", false);
        mark.crossLength = XMLUtil.parseFloatValue(markElement, "CroLength", 0f);
        return mark;
    }

}
