/*
 * Draws one control point of an element view and tests hits against it. Each handle pairs an
 * ElementView with a ReferencePoint. paint and containsPoint both resolve that point against the
 * owner's current bounds and build the shape through getHandleShape, so the area that is drawn is
 * the area that is hit. The shape's size is divided by the zoom scale. Its form follows the
 * element's resizable and movable flags, and its colours follow whether the handle sits on the
 * owner's root-relative reference point.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 表示元素控制点的控制件.控制件属于某个{@link ElementView}对象,
 * 提供控制件绘图、点探测以及缩放光标.
 * Handle对选中元素周围的控制点进行绘图，每个控制点对应一个ReferencePoint取值
 *
 */
public class Handle {

  /**
   * Handle side length before division by the zoom scale; at zoom 2 the shape is 2.5 units wide.
   */
  private static final float HANDLE_SIZE = 5;

  private static final Color PRIMARY_HANDLE_COLOR = new Color(52, 101, 164);
  private static final Color EDGE_COLOR = Color.RED.darker();

  private ElementView owner = null;
  private ReferencePoint position = null;

  public Handle(ElementView owner, ReferencePoint position) {
    this.owner = owner;
    this.position = position;
  }

  public ElementView getOwner() {
    return owner;
  }

  public ReferencePoint getPosition() {
    return position;
  }

  /**
   * The shape is filled first and its outline drawn after, so the edge stays visible over the
   * fill; isPrimary affects only the fill colour.
   */
  public void paint(float zoomScale, boolean isPrimary, Graphics2D g) {
    Point2D p = position.getLocation(owner.getBounds());
    Shape handleShape = getHandleShape(zoomScale, p);
    Color handleColor = this.getHandleColor(isPrimary);

    if (handleColor != null) {
      g.setColor(handleColor);
      g.fill(handleShape);
    }
    Color handleEdgeColor = this.getHandleEdgeColor(isPrimary);
    if (handleEdgeColor != null) {
      g.setColor(handleEdgeColor);
      g.draw(handleShape);
    }
  }

  /**
   * zoomScale must be non-zero. Left-column handles end at the point, centre ones straddle it, and
   * the rest start at it; bottom-row handles end at the point's y, centre rows straddle it, and
   * the rest start at it. Example: zoom 1 gives halfSize 2.5, so a left-column handle at x=100
   * spans 95 to 100.
   */
  private Shape getHandleShape(float zoomScale, Point2D point) {
    double halfSize = HANDLE_SIZE / zoomScale / 2;
    double x = 0;
    double y = 0;
    if (position.isLeftColumn()) {
      x = point.getX() - halfSize * 2;
    } else if (position.isCenterColumn()) {
      x = point.getX() - halfSize;
    } else {
      x = point.getX();
    }
    if (position.isBottomRow()) {
      y = point.getY() - 2 * halfSize;
    } else if (position.isCenterRow()) {
      y = point.getY() - halfSize;
    } else {
      y = point.getY();
    }
    // Elements that are both resizable and movable get square handles; any other element gets a
    // circle of the same size.
    SheetElement element = owner.getSheetElement();
    if (element.isResizable() && element.isMovable()) {
      return new Rectangle2D.Double(x, y, 2 * halfSize, 2 * halfSize);
    } else {
      return new Ellipse2D.Double(x, y, 2 * halfSize, 2 * halfSize);
    }
  }

  /**
   * The shape is rebuilt at the owner's current bounds with the same zoom, so p must be in the
   * same coordinate space as those bounds.
   */
  public boolean containsPoint(float zoomScale, Point2D p) {
    Point2D handleLoc = position.getLocation(owner.getBounds());
    Shape handleShape = getHandleShape(zoomScale, handleLoc);
    return handleShape.contains(p);
  }

  @Override
  public String toString() {
    return getClass().getName() + " owner=" + owner + " pos=" + position;
  }

  private Color getHandleColor(boolean isPrimary) {
    // When this handle is the owner's root-relative reference point, it is red whatever isPrimary
    // says.
    if (owner.getReferencePointRelativeToRoot() == position) {
      return Color.RED;
    } else if (isPrimary) {
      return PRIMARY_HANDLE_COLOR;
    } else {
      return Color.WHITE;
    }
  }

  private Color getHandleEdgeColor(boolean isPrimary) {
    if (owner.getReferencePointRelativeToRoot() == position) {
      return EDGE_COLOR;
    } else {
      return Color.BLACK;
    }
  }

  /**
   * Maps the nine positions to the matching AWT resize cursors, with CENTER getting the move
   * cursor; any other value falls to null.
   */
  public Cursor getResizeOperationCursor() {
    switch (position) {
      case TOP_LEFT:
        return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
      case TOP_RIGHT:
        return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
      case TOP_CENTER:
        return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
      case CENTER_LEFT:
        return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
      case CENTER:
        return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
      case CENTER_RIGHT:
        return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
      case BOTTOM_LEFT:
        return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
      case BOTTOM_CENTER:
        return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
      case BOTTOM_RIGHT:
        return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
      default:
        return null;
    }
  }

}
