/*
 * Lets a painter ask which sheet items to draw, whether to draw blank pages and page borders, and
 * what scale to use for page preview images.
 */
package com.galvovex.elecroc.module.impostpl;

import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

/**
 * 本接口提供定制的各种绘制策略，以供SheetItem使用。<br>
 */
public interface PaintPolicy {

    public boolean needPaint(SheetItem sheetItem);

    public boolean paintBlankPage();

    /**
     * 是否绘制页面边框。
     */
    public boolean paintPageBorder();

    /**
     * 返回预览图像的放大倍数。
     *
     * @return 预览图像的放大倍数
     */
    public float getPagePreviewImageScale();

}
