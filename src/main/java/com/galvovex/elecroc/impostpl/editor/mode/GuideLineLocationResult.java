/*
 * Holds, without setters, a guide-line position and the element view it lies on, as read by the
 * edit-mode painter; a null view means the position is attached to nothing.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.impostpl.template.elements.ElementView;

import java.awt.geom.Point2D;

public class GuideLineLocationResult {

    private Point2D positon;

    private ElementView attachedView;

    public GuideLineLocationResult(ElementView attachedView, Point2D positon) {

        this.attachedView = attachedView;
        this.positon = positon;
    }

    public Point2D getPositon() {
        return positon;
    }

    public ElementView getAttachedElementView() {
        return attachedView;
    }

}
