/*
 * Holds the workspace zoom factor, starting at 1, and fires a ZOOM_SCALE state change through the
 * GangingModel on each set, even when the value is unchanged.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.editor.event.EventType;

/**
 * 管理工作空间的缩放比例。
 *
 */
public class ZoomModel {
    private float zoomScale = 1.0f; // 缩放比例
    private GangingModel gangingModel; // 发出状态改变事件的主模型

    public ZoomModel(GangingModel gangingModel) {
        this.gangingModel = gangingModel;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;

        gangingModel.fireStateChanged(EventType.ZOOM_SCALE);
    }
}
