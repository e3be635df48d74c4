/*
 * Highlights one target element view on the workspace. When a target is set, it fills the view's
 * bounds with the editor's target colour and outlines them with a thin black dashed line whose
 * width, dash length and miter limit are divided by the zoom. Each workspace paint draws whatever
 * target the setter last stored.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * 在工作空间上绘制一个目标元素视图边缘的类。
 *
 */
public class TargetSheetElementPainter implements WorkSpacePainter {
    private ElementView targetElementView;

    public void paintOnWorkSpace(WorkSpacePane workspace,
                                 Graphics originG, Graphics2D transformedG) {

        // With no target set, nothing is drawn and the graphics state is left untouched.
        if (targetElementView == null) return;

        Stroke oldStoke = transformedG.getStroke();

        Rectangle2D targetBounds = targetElementView.getBounds();

        Color color = workspace.getEditorSetting().getColor(RSKey.TARGETELEMENT_COLOR);
        transformedG.setColor(color);
        // The fill comes first so that the outline is drawn over it.
        transformedG.fill(targetBounds);

        float zoomScale = workspace.getZoomScale();
        transformedG.setColor(Color.BLACK); // 黑色虚线
        float[] dash = new float[] { 2.0f / zoomScale }; // 2px 一段虚线
        Stroke stroke = new BasicStroke(
                1.0f / zoomScale, // 线条宽度
                BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_BEVEL,
                10.0f / zoomScale,
                dash, // 虚线样式
                0);

        transformedG.setStroke(stroke);
        transformedG.draw(targetBounds);

        transformedG.setStroke(oldStoke); // 恢复到原来的笔
    }

    public void setTargetElementView(ElementView targetElementView) {
        this.targetElementView = targetElementView;
    }

    public ElementView getTargetElementView() {
        return targetElementView;
    }
}
