/*
 * Paint policy that draws only sheets and page contents, skipping every other sheet item, while
 * still drawing blank pages and page borders and using a preview scale of 0.1. A single lazily
 * created instance is handed out by getSharedInstance.
 */
package com.galvovex.elecroc.module.impostpl;

import com.galvovex.elecroc.module.impostpl.sheetitems.PageContent;
import com.galvovex.elecroc.module.impostpl.sheetitems.Sheet;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

/**
 * 提供一个仅绘制了页面内容而没有花花绿绿的各种标记的绘制策略的实现。<br>
 */
public class HideMarkPaintPolicy implements PaintPolicy {

    private static HideMarkPaintPolicy instance=null;

    /**
     * 以Singleton模式提供共享实例。
     *
     * @return 返回当前实例的引用供调用。
     */
    public static HideMarkPaintPolicy getSharedInstance() {
        if (instance == null)
            instance = new HideMarkPaintPolicy();
        return instance;
    }

    private HideMarkPaintPolicy() {
        ;
    }

    public boolean needPaint(SheetItem sheetItem) {
        // Subclasses of Sheet or PageContent also pass, since instanceof matches them.
        return sheetItem instanceof Sheet || sheetItem instanceof PageContent;
    }

    /**
     * 返回预览图像的缩放比例。
     *
     * @return 预览图像的缩放比例0.1
     */
    public float getPagePreviewImageScale() {
        return 0.1f;
    }

    public boolean paintBlankPage() {
        return true;
    }

    public boolean paintPageBorder() {
        return true;
    }

}
