/*
 * The nine anchor points of a rectangle, a three-by-three grid of top, center and bottom rows by
 * left, center and right columns. The predicates tell which row and column a constant belongs to.
 * getLocation turns a constant into a point on a given rectangle; FixedSizePainter uses it on both
 * the component area and the content box.
 */
package com.galvovex.painter;

import java.awt.Point;
import java.awt.Rectangle;

public enum ReferencePoint {

    TOP_LEFT,

    TOP_CENTER,

    TOP_RIGHT,

    CENTER_LEFT,

    CENTER,

    CENTER_RIGHT,

    BOTTOM_LEFT,

    BOTTOM_CENTER,

    BOTTOM_RIGHT;

    /**
     * Each constant falls in exactly one row predicate and one column predicate.
     */
    public boolean isTopRow() {
        return this == TOP_LEFT || this == TOP_CENTER || this == TOP_RIGHT;
    }

    public boolean isBottomRow() {
        return this == BOTTOM_LEFT || this == BOTTOM_CENTER || this == BOTTOM_RIGHT;
    }

    public boolean isLeftColumn() {
        return this == BOTTOM_LEFT || this == CENTER_LEFT || this == TOP_LEFT;
    }

    public boolean isRightColumn() {
        return this == BOTTOM_RIGHT || this == CENTER_RIGHT || this == TOP_RIGHT;
    }

    public boolean isCenterRow() {
        return this == CENTER_LEFT || this == CENTER || this == CENTER_RIGHT;
    }

    public boolean isCenterColumn() {
        return this == TOP_CENTER || this == CENTER || this == BOTTOM_CENTER;
    }

    /**
     * Center positions use integer division, which rounds down for odd sizes. A rectangle at 10,10
     * sized 15x7 gives CENTER 17,13 and BOTTOM_RIGHT 25,17, one past the last pixel.
     */
    public Point getLocation(Rectangle rect) {
        switch(this) {
            case TOP_LEFT:
                return new Point(rect.x, rect.y);

            case TOP_CENTER:
                return new Point(rect.x + rect.width / 2, rect.y);

            case TOP_RIGHT:
                return new Point(rect.x + rect.width, rect.y);

            case CENTER_LEFT:
                return new Point(rect.x, rect.y + rect.height / 2);

            case CENTER:
                return new Point(rect.x + rect.width / 2,
                        rect.y + rect.height / 2);

            case CENTER_RIGHT:
                return new Point(rect.x + rect.width, rect.y +
                        rect.height / 2);

            case BOTTOM_LEFT:
                return new Point(rect.x, rect.y + rect.height);

            case BOTTOM_CENTER:
                return new Point(rect.x + rect.width / 2,
                        rect.y + rect.height);

            case BOTTOM_RIGHT:
                return new Point(rect.x + rect.width, rect.y + rect.height);

            default:
                return null;
        }
    }
}
