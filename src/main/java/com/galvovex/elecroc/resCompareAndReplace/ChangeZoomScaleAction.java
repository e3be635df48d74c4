/*
 * Action that sets one zoom level on every image pane of the compare owner, or switches them to
 * auto-fit, and updates the shown scale text to match.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 修改页面缩放级别的命令
 */
class ChangeZoomScaleAction extends AbstractAction {
    private float scale;
    private IPageCompare scaleOwner;
    private SystemParam param = SystemParam.getInstance();

    public ChangeZoomScaleAction(IPageCompare scaleOwner, float scale) {
        this.scaleOwner = scaleOwner;
        this.scale = scale;

        String name = null;
        if (scale == -1) {
            name = param.getString("word.Suitable", "Suitable");
        } else {
            // Rounds to the nearest percent, e.g. 0.755 gives 75.5 + 0.5 = 76, so the label reads
            // 76%; -1 marks the fit-to-size entry instead.
            int n = (int) (scale * 100f + 0.5);
            name = n + "%";
        }
        putValue(NAME, name);
    }

    /**
     * 执行动作
     */
    public void actionPerformed(ActionEvent e) {
        // Any scale that is not above zero, not only -1, takes the auto-fit branch below.
        if (scale > 0) {
            scaleOwner.setAutoFit(false);
            ImagePreviewPane[] imagePanes = scaleOwner.getImagePanes();
            for (int i = 0; i < imagePanes.length; i++) {
                imagePanes[i].setZoomScale(scale);
            }
            int n = (int) (scale * 100f + 0.5);
            scaleOwner.setScaleText(n + "%");
        } else {
            // 适合大小
            scaleOwner.setAutoFit(true);
            scaleOwner.adjustZoomScale();
            scaleOwner.setScaleText(param.getString("word.Suitable", "Suitable"));
        }
    }

}
