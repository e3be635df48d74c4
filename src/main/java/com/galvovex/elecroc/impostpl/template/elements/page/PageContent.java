/*
 * A sheet element that fills its parent page and shows one page of source content: it holds an
 * optional PageSource, a page number and an enabled flag that records whether loading succeeded.
 * Loading reads the PageNo and EnableObj attributes and the first child of a PageSource element.
 * If that child throws LoadResourceException, the element is disabled instead of the template load
 * being aborted. The inner view places the content on its parent page using anchor points,
 * rotation, offsets and back-side mirroring. It then paints one of four things, clipped to the
 * page's bleed bounds: an error icon, an empty-content box, a flat placeholder with the page
 * number, or the cached preview image. For XML output it records a PDF page operation instead of
 * drawing, and snapshots capture the source, page number and enabled state for later restore.
 */
package com.galvovex.elecroc.impostpl.template.elements.page;

import com.galvovex.common.R;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.generator.PDFPageOperation;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGraphics2D;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadResourceException;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.ganging.etools.ImageSource;
import com.galvovex.ganging.etools.PreviewImageManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * 表示页内容。
 */
public class PageContent extends SheetElement {
    /**
     * Name returned by getDefaultElementTagName for this element type.
     */
    public static final String TAG_NAME = "PageContent";

    /**
     * 定义打印印张上显示的页码使用的字体
     */
    private static final Font PAGE_NO_FONT;

    /**
     * 写页码Font
     */
    static {
        // Page numbers use a 48-point plain Dialog font with underline switched on; deriveFont
        // returns a new font, so the base font is not changed.
        Font font = new Font("Dialog", Font.PLAIN, 48);
        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        PAGE_NO_FONT = font.deriveFont(attributes);
    }

    /**
     * 定义占位页图片
     */
    private static final Image PLACE_HOLDER_IMG;
    private static final Image ERROR_HOLDER_IMG;

    static {
        // Both images are fetched once when the class loads and are shared by every view. The
        // error image is drawn for a disabled element, and the placeholder while a preview image
        // is not available.
        PLACE_HOLDER_IMG = ImageUtil.getPlaceHolderImg();
        ERROR_HOLDER_IMG = ResourceLoader.getImage("/images/common/warning_red16.png");
    }

    /**
     * Null means no source is assigned; the view then sizes itself from the parent and paints the
     * empty-content box.
     */
    private PageSource pageSource = null;

    /**
     * Set to 1 on load when the PageNo attribute is absent.
     */
    private int pageNo;

    /**
     * 表示加载文件时页面对象是否加载失败。
     * <p>
     * 页内容对象加载失败时（例如页数据源无法加载），不中断整个模板的加载，
     * 而是将其EnableObj设置为false，界面上将使用特殊方式显示页内容框。
     */
    private boolean loadFailed = false;

    public PageContent() {}

    @Override
    public void copyTo(Object obj, CopyHelper helper) {
        super.copyTo(obj, helper);
        PageContent copied = (PageContent) obj;
        copied.pageSource = (PageSource) helper.copy(pageSource);
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        super.loadFromElement(element, helper);
        Element pageSourceEle = XMLUtil.getSingleElementByTagName(element, "PageSource");

        // A missing PageNo gives page 1 and a missing EnableObj gives enabled, and loadFailed is
        // stored as the inverse of EnableObj.
        pageNo = XMLUtil.parseIntValue(element, "PageNo", 1);
        loadFailed = !XMLUtil.parseBooleanValue(element, "EnableObj", true);
        // Only the first child element inside PageSource is loaded; if the wrapper is missing or
        // empty, pageSource keeps its current value.
        if (pageSourceEle != null) {
            Element ele = XMLUtil.getFirstChildElement(pageSourceEle);
            if (ele != null) {
                try {
                    pageSource = (PageSource) helper.loadFromElement(ele);
                } catch (LoadResourceException e) {
                    // An unloadable source disables this element and lets the rest of the template
                    // load, leaving pageSource unchanged.
                    setEnableObj(false);
                }
            }
        }
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        super.saveToElement(element, helper);
        XMLUtil.setAttribute(element, "PageNo", pageNo);
        XMLUtil.setAttribute(element, "EnableObj", isEnableObj());

        // The PageSource wrapper is written only when the helper asks for page content, and it is
        // written even without a source. An empty wrapper loads back as no source, because it has
        // no first child.
        if (helper.isSavePageContent()) {
            Element pageSrcEle = XMLUtil.createChildElement(element, "PageSource");

            if (pageSource != null) {
                pageSrcEle.appendChild(helper.createElement(pageSource));
            }
        }
    }

    @Override
    public String getTypeDisplayName() {
        return R.GANGING_PAGECONTENT;
    }

    /**
     * 获得该页内容所具体指向的页图像数据源。
     *
     * @return 该页内容所指向的页图像数据源，如果没有指向时返回null
     */
    public PageSource getPageSource() {
        return pageSource;
    }

    /**
     * 设置该页内容所指向的页图像数据源。
     *
     * @param pageSource 该页内容所指向的页图像数据源
     */
    public void setPageSource(PageSource pageSource) {
        this.pageSource = pageSource;
        // Assigning any source, including null, marks the element enabled again and clears an
        // earlier load failure.
        setEnableObj(true);
    }

    /**
     * 返回该页内容对应的页号。
     *
     * @return 页号
     */
    public int getPageNo() {
        return pageNo;
    }

    /**
     * 设置该页内容对应的页号。
     *
     * @param pageNo 页号
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public ElementView createElementView(Side side) {
        return new PageContentView(side);
    }

    /**
     * Without a parent the size is 0.
     */
    @Override
    public float getLocalHeight() {
        // 因为该元素占满整张页面，所以本元素的坐标系不变。
        return parent == null ? 0 : parent.getLocalHeight();
    }

    @Override
    public float getLocalWidth() {
        // 因为该元素占满整张页面，所以本元素的坐标系不变。
        return parent == null ? 0 : parent.getLocalWidth();
    }

    @Override
    public Snapshot createSnapshot() {
        // The superclass snapshot is wrapped, so a restore brings back both the base element state
        // and this element's own fields.
        return new PageContentSnapshot(this, super.createSnapshot());
    }

    /**
     * View of this element for one side of the sheet: it computes its own placement on the parent
     * page and paints in local coordinates.
     */
    private class PageContentView extends ElementView {

        public PageContentView(Side side) {
            super(PageContent.this, side);
        }

        /**
         * 返回每个对象本地坐标系到其父坐标系的变换。
         *
         * @return 每个元素坐标系到其父坐标系的变换
         */
        @Override
        public AffineTransform getLocalTransform() {
            // With no parent element the view is left untransformed.
            SheetElement element = getSheetElement();
            SheetElement parentElement = element.getParent();
            if (parentElement == null) {
                return new AffineTransform();
            }

            ElementView parentView = getParentView();

            // Sizes come from the views, so a page with a source uses the transformed page size,
            // and one without a source uses the parent's size.
            float parentLocalWidth = parentView.getViewLocalWidth();
            float parentLocalHeight = parentView.getViewLocalHeight();
            float elementLocalWidth = getViewLocalWidth();
            float elementLocalHeight = getViewLocalHeight();
            ReferencePoint parentAnchorPoint = getViewParentAnchorPoint();
            ReferencePoint elementAnchorPoint = getViewElementAnchorPoint();
            Rotation localRotation = getViewLocalRotation();
            // Both anchors are rotated by the local rotation before the offsets are chosen, so the
            // switches below work with rotated anchor positions.
            ReferencePoint rotatedParentAnchorPoint = parentAnchorPoint.rotate(localRotation, false);
            ReferencePoint rotatedElementAnchorPoint = elementAnchorPoint.rotate(localRotation, false);

            AffineTransform at = new AffineTransform();
            // 从锚点重置偏置获得点位置
            switch (rotatedParentAnchorPoint) {
                // Parent anchor: the top row moves up by the full parent height, the centre row by
                // half, and the bottom row stays at y 0. The next switch moves right by half or
                // the full parent width for the centre and right columns. For a 200 by 300 parent
                // with a CENTER anchor, the origin moves to (100, 150).
                case TOP_LEFT:
                case TOP_CENTER:
                case TOP_RIGHT: {
                    at.translate(0, parentLocalHeight);
                }
                break;
                case CENTER_LEFT:
                case CENTER:
                case CENTER_RIGHT: {
                    at.translate(0, parentLocalHeight / 2);
                }
                break;
                default:
                    break;
            }
            switch (rotatedParentAnchorPoint) {
                case TOP_CENTER:
                case CENTER:
                case BOTTOM_CENTER: {
                    at.translate(parentLocalWidth / 2, 0);
                }
                break;
                case TOP_RIGHT:
                case CENTER_RIGHT:
                case BOTTOM_RIGHT: {
                    at.translate(parentLocalWidth, 0);
                }
                break;
                default:
                    break;
            }
            // 通过锚点获得该元素锚点的左下角坐标
            switch (rotatedElementAnchorPoint) {
                // Element anchor: the origin moves back by the element height for the top row or
                // half of it for the centre row, then by the width or half of it for the right or
                // centre column, so the element's anchor lands on the parent's anchor. For a 100
                // by 140 element with CENTER, the shift is (-50, -70).
                case TOP_LEFT:
                case TOP_CENTER:
                case TOP_RIGHT: {
                    at.translate(0, -elementLocalHeight);
                }
                break;
                case CENTER_LEFT:
                case CENTER:
                case CENTER_RIGHT: {
                    at.translate(0, -elementLocalHeight / 2);
                }
                break;
                default:
                    break;
            }
            switch (rotatedElementAnchorPoint) {
                case TOP_CENTER:
                case CENTER:
                case BOTTOM_CENTER: {
                    at.translate(-elementLocalWidth / 2, 0);
                }
                break;
                case TOP_RIGHT:
                case CENTER_RIGHT:
                case BOTTOM_RIGHT: {
                    at.translate(-elementLocalWidth, 0);
                }
                break;
                default:
                    break;
            }

            // The rotation transform depends on the rotated element anchor and the element size.
            // It is concatenated after the placement translations, so it acts in the element's own
            // frame.
            AffineTransform rat = localRotation.getRectangleTransform(rotatedElementAnchorPoint,
                    elementLocalWidth, elementLocalHeight);

            at.concatenate(rat);
            // 这里偏移量为正值，然后根据锚点位置取负号。
            float xOffset = sheetElement.getXOffset();
            float yOffset = sheetElement.getYOffset();

            // The flips use the unrotated anchor. x is negated for right-column anchors and, on
            // the back side, also for centre-column anchors, and y is negated for top-row anchors.
            // An xOffset of 5 with TOP_CENTER on the back gives a translation of (-5, -yOffset).
            if (elementAnchorPoint.isRightColumn() || (side == Side.BACK && !elementAnchorPoint.isLeftColumn())) {
                xOffset = -xOffset;
            }

            if (elementAnchorPoint.isTopRow()) {
                yOffset = -yOffset;
            }

            // Because this translation comes after the rotation, the offsets move the element
            // along its rotated axes.
            at.translate(xOffset, yOffset);

            // Scaling by -1 and then translating by -width maps local x to width - x; for width
            // 100, x 0 maps to 100 and x 100 maps to 0.
            if (side == Side.BACK && element.isMirrorOnBackSide()) {
                // 背面镜像：水平翻转后平移回原位置
                at.scale(-1, 1);
                at.translate(-elementLocalWidth, 0);
            }

            return at;
        }

        @Override
        public float getViewLocalWidth() {
            PageSource pageSource = PageContent.this.getPageSource();
            if (pageSource == null) {
                // 当没有页数据源时，使用父元素的尺寸
                ElementView parentView = getParentView();
                return parentView.getSheetElement().getLocalWidth();
            } else {
                // With a source, the width is the source's size after clipping and scaling, and
                // getLocalTransform uses it for anchoring.
                return pageSource.getTransformedPageWidth();
            }
        }

        @Override
        public float getViewLocalHeight() {
            PageSource pageSource = PageContent.this.getPageSource();
            if (pageSource == null) {
                // 当没有页数据源时，使用父元素的尺寸
                ElementView parentView = getParentView();
                return parentView.getSheetElement().getLocalHeight();
            } else {
                return pageSource.getTransformedPageHeight();
            }
        }

        /**
         * 返回从预览图像到本页元素的变换。
         *
         * @return 预览图像的绘制变换
         */
        public AffineTransform getPreviewImagePaintTransform() {
            AffineTransform trans = new AffineTransform();
            PageSource pageSource = PageContent.this.getPageSource();
            // Without a source the transform is the identity.
            if (pageSource == null) {
                return trans;
            }

            // The transform scales by the source's horizontal and vertical factors after shifting
            // by the negative clip origin, so the clip corner lands at the local origin. With
            // scale 2 and clip x 10, image x 10 maps to 0 and image x 20 maps to 20.
            float horScale = pageSource.getHorScale();
            float verScale = pageSource.getVerScale();
            Rectangle2D clip = pageSource.getClipRect();

            // 图像本身的缩放
            trans.scale(horScale, verScale);

            // 需要考虑裁切原点
            trans.translate(-clip.getX(), -clip.getY());

            return trans;
        }

        @Override
        public void paint(Graphics2D g2d, float zoomScale, boolean isSelected,
                          boolean isPrimary, RenderingSetting renderingSetting) {
            // Clip, transform and stroke are saved here and restored at the end, so later painting
            // starts from the same state.
            Shape oldClip = g2d.getClip();
            AffineTransform oldTrans = g2d.getTransform();
            Stroke oldStroke = g2d.getStroke();

            // The parent view must be a Page.PageView. Its bleed bounds, mapped by the page
            // transform into the current graphics space, clip everything this view draws.
            Page.PageView pageView = (Page.PageView) getParentView();
            AffineTransform transform = pageView.getTransform();
            Rectangle2D clipBox = pageView.getLocalBleedBounds();
            clipBox = Util.transformRectangle(transform, clipBox);
            g2d.clip(clipBox);

            // The clip is applied before switching to this element's transform, so it is expressed
            // in page coordinates rather than element coordinates.
            g2d.transform(getTransform());

            // The white substrate is not painted when rendering for XML output.
            if (sheetElement.isWhiteSubstrate() && !renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
                paintWhiteSubstrateLocal(g2d, renderingSetting);
            }

            paintLocal(g2d, zoomScale, isSelected, isPrimary, renderingSetting);

            g2d.setStroke(oldStroke);
            g2d.setTransform(oldTrans);
            g2d.setClip(oldClip);
        }

        @Override
        public void paintSelectionMaskLocal(Graphics2D g2d, float zoomScale,
                                            boolean isSelected, boolean isPrimary,
                                            RenderingSetting renderingSetting) {

        }

        @Override
        public void paintLocal(Graphics2D g2d, float zoomScale,
                               boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
            // 输出到XML格式时，只需输出裁切到出血边界内的部分
            if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
                outputToXML(g2d);
                return;
            }

            PageSource pageSource = PageContent.this.getPageSource();
            Rectangle2D contentLocalRect = new Rectangle2D.Float(0, 0, getViewLocalWidth(), getViewLocalHeight());
            // The cases are tried in order. A disabled element shows the error icon even if it has
            // a source; no source shows the empty box; disabled preview painting fills the
            // placeholder colour; otherwise the preview image is drawn.
            if (!PageContent.this.isEnableObj()) {
                // 当对象数据无效时显示错误状态
                paintLocalContentHolder(g2d, contentLocalRect, zoomScale, true);
            } else if (pageSource == null) {
                // 当没有页图像数据时显示占位内容
                paintLocalNoContent(g2d, isSelected, renderingSetting);
            } else if (!renderingSetting.getBoolean(RSKey.PAINT_PAGE_PREV_IMAGE)) {
                g2d.setPaint(renderingSetting.getColor(RSKey.PAGE_PLACE_HOLDER_COLOR));
                g2d.fill(contentLocalRect);
                if (renderingSetting.getBoolean(RSKey.PAINT_PAGE_NO)) {
                    paintPageNo(g2d, contentLocalRect);
                }
            } else {
                ImageSource prevImageSrc = pageSource.getPreviewImageSource();
                PreviewImageManager previewImageManager = PreviewImageManager.getSharedInstance();
                Component comp = (Component) renderingSetting.get(RSKey.COMPONENT);
                // The preview is requested from the shared manager for the rendering component at
                // scale 1.0, with 500 as the last argument; a null image means it is not yet
                // available.
                Image prevImage = previewImageManager.getPreviewImage(comp, prevImageSrc, 1.0f, 500).getImage();
                if (prevImage == null || !PageContent.this.isEnableObj()) {
                    // 当预览图像未加载完成或者对象无效时，显示占位图像
                    paintLocalContentHolder(g2d, contentLocalRect, zoomScale, false);
                } else {
                    // 获得整个页面尺寸和预览图像尺寸的比例
                    float pageHeight = pageSource.getPageHeight();
                    // The scale comes from the heights alone and is used for both axes: a page
                    // height of 800 with a preview 400 pixels high gives an imageScale of 2.
                    float prevImgHeight = prevImage.getHeight(null);
                    float imageScale = pageHeight / prevImgHeight;

                    AffineTransform imgTrans = getPreviewImagePaintTransform();
                    Shape oldClip = g2d.getClip();
                    // Drawing is clipped to the content rectangle, and the previous clip is put
                    // back right afterwards.
                    g2d.clip(contentLocalRect);
                    Util.drawImage(g2d, 0, 0, prevImage, imageScale, imgTrans);
                    g2d.setClip(oldClip);
                }
            }
        }

        /**
         * The graphics must be a PlateLayoutGraphics2D. Nothing is drawn; instead a PDF page
         * operation is recorded, holding the source and the page's bleed bounds mapped by the page
         * transform.
         */
        private void outputToXML(Graphics2D g2d) {
            Page.PageView pageView = (Page.PageView) getParentView();

            Rectangle2D clipBox = pageView.getLocalBleedBounds();

            AffineTransform transform = pageView.getTransform();
            clipBox = Util.transformRectangle(transform, clipBox);

            PlateLayoutGraphics2D layout = (PlateLayoutGraphics2D) g2d;
            layout.addGraphicsOperation(new PDFPageOperation(PageContent.this.getPageSource(), null, clipBox));
        }

        /**
         * 在页框中绘制错误或占位图像。
         *
         * @param g2d          图形环境
         * @param contentLocalRect 页框局部坐标边界
         * @param zoomScale      缩放比例
         * @param errorHolderIcon 显示错误图标
         */
        protected void paintLocalContentHolder(Graphics2D g2d,
                                               Rectangle2D contentLocalRect, float zoomScale, boolean errorHolderIcon) {
            // The icon is centred in the content rectangle and scaled by 1/zoomScale, so it keeps
            // the same on-screen size at any zoom; at zoom 2 it is drawn at half size in local
            // units.
            float wid = (float) contentLocalRect.getWidth();
            float hei = (float) contentLocalRect.getHeight();
            Util.drawImageCentered(g2d, wid / 2, hei / 2, errorHolderIcon ? ERROR_HOLDER_IMG : PLACE_HOLDER_IMG, 1 / zoomScale);
        }

        protected void paintLocalNoContent(Graphics2D g2d, boolean isSelected,
                                           RenderingSetting renderingSetting) {
            // Uses the element's own size, which equals the parent's size, rather than the view
            // size.
            float width = PageContent.this.getLocalWidth();
            float height = PageContent.this.getLocalHeight();
            Rectangle2D.Float localBounds = new Rectangle2D.Float(0.0f, 0.0f, width, height);
            if (isSelected) {
                Color color = renderingSetting.getColor(RSKey.SELECTION_PAGECONTENT_COLOR);
                g2d.setColor(color);
                g2d.fill(localBounds);
            }

            Color color = renderingSetting.getColor(RSKey.PAGECONTENT_BOX_COLOR);
            g2d.setColor(color);
            g2d.draw(localBounds);

            g2d.setPaint(Color.GRAY);
            // The grey bar is sized from the shorter side s. It is inset s*0.2 on each side, sits
            // s*0.3 above the bottom edge and is s*0.1 tall. For a 200 by 300 box, s is 200,
            // giving a 120 by 20 bar at (40, 240).
            double s = Math.min(width, height);
            g2d.fill(new Rectangle2D.Double(s * 0.2, height - s * 0.3, width - s * 0.4, s * 0.1));

            if (renderingSetting.getBoolean(RSKey.PAINT_PAGE_NO)) {
                paintPageNo(g2d, PageContent.this.getLocalBounds());
            }
        }

        private void paintPageNo(Graphics2D g2d, Rectangle2D bounds) {
            // The parent must be a Page. The number shown comes from that page's front or back
            // content, depending on this view's side.
            Page page = (Page) PageContent.this.getParent();
            double x = bounds.getX();
            double y = bounds.getY();
            double width = bounds.getWidth();
            double height = bounds.getHeight();
            double s = Math.min(width, height);
            String frontPageNo = String.valueOf(page.getFrontPageContent().getPageNo());
            String backPageNo = String.valueOf(page.getBackPageContent().getPageNo());
            String str = side == Side.FRONT ? frontPageNo : backPageNo;

            if (str != null && !"".equals(str)) {
                g2d.setColor(Color.BLACK);
                g2d.setFont(PAGE_NO_FONT);
                // The text box is half the width and half the height left above the bar band,
                // offset by a quarter of each. For a 200 by 300 box at the origin, it is 100 by
                // 120 at (50, 60).
                double textBoxWidth = width / 2;
                double textBoxHeight = (height - s * 0.3) / 2;
                Rectangle2D rect = new Rectangle2D.Double(
                        x + textBoxWidth / 2,
                        y + textBoxHeight / 2,
                        textBoxWidth,
                        textBoxHeight);
                Util.drawStringCenterInRect(g2d, str, rect);
            }
        }

        @Override
        protected List<Handle> createHandles() {
            // This view creates no editing handles.
            return Collections.emptyList();
        }
    }

    /**
     * 表示该页图像数据是否可用。
     *
     * @return 该页图像数据是否可用
     */
    public boolean isEnableObj() {
        // Enabled is simply the inverse of the load-failed flag.
        return !loadFailed;
    }

    public void setEnableObj(boolean b) {
        loadFailed = !b;
    }
}
