/*
 * Names the nine anchor points of a rectangle on a 3-by-3 grid, with position values 0 to 8 read
 * row by row from the top left. getLocation turns a point into coordinates on a rectangle whose y
 * grows upward, and getOffset subtracts two such locations. The mirror, cater-corner and rotate
 * methods map one point to another. findByValue and getPositionValue convert to and from the int
 * form that RSKey keeps in preferences.
 */
package com.galvovex.elecroc.impostpl.template;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public enum ReferencePoint {

    TOP_LEFT(0), TOP_CENTER(1), TOP_RIGHT(2), CENTER_LEFT(3), CENTER(4), CENTER_RIGHT(5), BOTTOM_LEFT(6), BOTTOM_CENTER(7), BOTTOM_RIGHT(8);

    /**
     * Scans values() in order; any number outside 0 to 8 returns null rather than throwing.
     */
    public static ReferencePoint findByValue(int positionValue) {
        for (ReferencePoint pos : ReferencePoint.values()) {
            if (pos.positionValue == positionValue) {
                return pos;
            }
        }
        return null;
    }

    private int positionValue;

    private ReferencePoint(int positionValue) {
        this.positionValue = positionValue;
    }

    public int getPositionValue() {
        return positionValue;
    }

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
     * Top points use getMaxY and bottom points use getY, so y increases upward. For x=0, y=0,
     * width 10, height 20, TOP_LEFT gives (0, 20) and BOTTOM_RIGHT gives (10, 0).
     */
    public Point2D getLocation(Rectangle2D rect) {
        switch (this) {
        case TOP_LEFT:
            return new Point2D.Double(rect.getX(), rect.getMaxY());
        case TOP_CENTER:
            return new Point2D.Double(rect.getCenterX(), rect.getMaxY());
        case TOP_RIGHT:
            return new Point2D.Double(rect.getMaxX(), rect.getMaxY());
        case CENTER_LEFT:
            return new Point2D.Double(rect.getX(), rect.getCenterY());
        case CENTER:
            return new Point2D.Double(rect.getCenterX(), rect.getCenterY());
        case CENTER_RIGHT:
            return new Point2D.Double(rect.getMaxX(), rect.getCenterY());
        case BOTTOM_LEFT:
            return new Point2D.Double(rect.getX(), rect.getY());
        case BOTTOM_CENTER:
            return new Point2D.Double(rect.getCenterX(), rect.getY());
        case BOTTOM_RIGHT:
            return new Point2D.Double(rect.getMaxX(), rect.getY());
        default:
            return null;
        }
    }

    /**
     * Swaps left and right; the center column (TOP_CENTER, CENTER, BOTTOM_CENTER) maps to itself.
     */
    public ReferencePoint getHorizontalSymmetricalReferencePoint() {
        switch (this) {
        case TOP_LEFT:
            return TOP_RIGHT;
        case TOP_RIGHT:
            return TOP_LEFT;
        case CENTER_LEFT:
            return CENTER_RIGHT;
        case CENTER_RIGHT:
            return CENTER_LEFT;
        case BOTTOM_LEFT:
            return BOTTOM_RIGHT;
        case BOTTOM_RIGHT:
            return BOTTOM_LEFT;
        default:
            return this;
        }
    }

    /**
     * Swaps top and bottom; the center row maps to itself.
     */
    public ReferencePoint getVerticalSymmetricalReferencePoint() {
        switch (this) {
        case TOP_LEFT:
            return BOTTOM_LEFT;
        case TOP_CENTER:
            return BOTTOM_CENTER;
        case TOP_RIGHT:
            return BOTTOM_RIGHT;
        case BOTTOM_LEFT:
            return TOP_LEFT;
        case BOTTOM_CENTER:
            return TOP_CENTER;
        case BOTTOM_RIGHT:
            return TOP_RIGHT;
        default:
            return this;
        }
    }

    /**
     * Only the four corners have an opposite corner; any other point throws
     * IllegalArgumentException.
     */
    public ReferencePoint getCaterCorner() {
        switch (this) {
        case TOP_LEFT:
            return BOTTOM_RIGHT;
        case TOP_RIGHT:
            return BOTTOM_LEFT;
        case BOTTOM_LEFT:
            return TOP_RIGHT;
        case BOTTOM_RIGHT:
            return TOP_LEFT;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Clockwise turns are rewritten as counterclockwise ones: 90 clockwise equals 270
     * counterclockwise, and 180 is the same either way. Any rotation other than R0, R90 or R180
     * becomes 90 counterclockwise.
     */
    public ReferencePoint rotate(Rotation rotation, boolean clockwise) {
        if (clockwise) {
            if (rotation == Rotation.R0) {
                return this;
            }
            else if (rotation == Rotation.R90) {
                return rotate(Rotation.R270, false);
            }
            else if (rotation == Rotation.R180) {
                return rotate(Rotation.R180, false);
            }
            else {
                return rotate(Rotation.R90, false);
            }
        }

        else {
            // CENTER stays fixed under every rotation, and R0 leaves every point unchanged.
            if (rotation == Rotation.R0 || this == CENTER) {
                return this;
            }
            else if (rotation == Rotation.R90) {
                // One counterclockwise quarter turn moves each point one step around the outer
                // ring. For example, TOP_RIGHT goes to TOP_LEFT, TOP_LEFT to BOTTOM_LEFT, and
                // TOP_CENTER to CENTER_LEFT.
                switch (this) {
                case TOP_LEFT:
                    return BOTTOM_LEFT;
                case TOP_CENTER:
                    return CENTER_LEFT;
                case TOP_RIGHT:
                    return TOP_LEFT;
                case CENTER_LEFT:
                    return BOTTOM_CENTER;
                case CENTER_RIGHT:
                    return TOP_CENTER;
                case BOTTOM_LEFT:
                    return BOTTOM_RIGHT;
                case BOTTOM_CENTER:
                    return CENTER_RIGHT;
                case BOTTOM_RIGHT:
                    return TOP_RIGHT;
                default:
                    return this;
                }
            }
            else if (rotation == Rotation.R180) {
                // Half and three-quarter turns repeat the quarter turn, so only the R90 table
                // holds a mapping. At R180, TOP_LEFT goes to BOTTOM_LEFT and then to BOTTOM_RIGHT.
                return this.rotate(Rotation.R90, false).rotate(Rotation.R90, false);
            }
            else {
                return this.rotate(Rotation.R90, false).rotate(Rotation.R90, false).rotate(Rotation.R90, false);
            }
        }
    }

    /**
     * Returns {dx, dy} from p1 to p2 on rect, narrowed to float; on a 10 by 20 rectangle,
     * BOTTOM_LEFT to TOP_RIGHT gives {10, 20}.
     */
    public static float[] getOffset(Rectangle2D rect, ReferencePoint p1, ReferencePoint p2) {
        Point2D lp1 = p1.getLocation(rect);
        Point2D lp2 = p2.getLocation(rect);

        return new float[]{(float)(lp2.getX() - lp1.getX()), (float)(lp2.getY() - lp1.getY())};
    }

    public boolean isCorner() {
        return this == BOTTOM_LEFT || this == BOTTOM_RIGHT || this == TOP_LEFT || this == TOP_RIGHT;
    }
}
