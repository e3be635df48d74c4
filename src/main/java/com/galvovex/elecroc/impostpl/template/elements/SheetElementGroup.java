/*
 * Combines sheet elements into one group child of their parent, and splits a group back into loose
 * children. createGroup measures each element's bounds in parent space through its front view
 * transform and unions them into a group rectangle. It rewrites each element's offsets against
 * that rectangle, then moves the elements from the parent into a new group placed at the
 * rectangle's origin. splitGroup reverses this: it composes the group transform with each child's,
 * recomputes offsets against the parent, folds the group rotation into each child, and inserts the
 * children where the group stood. The group stores its own width and height, saved as Width and
 * Height attributes, and paints only an outline box.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.common.R;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Represents an element group in the sheet. An element group can contain many
 * child elements.
 * 
 */
public class SheetElementGroup extends AbstractSheetElementGroup
{
  // --- Static Method ----------------------------------------------
  public static SheetElementGroup createGroup(SheetElement parentElement, Sheet model,
      SheetElement... elements)
  {
    // Get DRAW order of each element in group and sort elements array
    // according to their order.
    Rectangle2D groupRect = null;
    // Holds each element's plain (non-bleed) bounds; these drive the offset rewrite below, while
    // page bleed bounds only widen the group rectangle.
    Map<SheetElement, Rectangle2D> elementBoundsMap = new HashMap<SheetElement, Rectangle2D>();
    // Sorts the caller's array in place, and the constructor builds the group's element list in
    // this same order.
    Arrays.sort(elements, 0, elements.length, new ElementIndexComparator());
    for (SheetElement element : elements)
    {
      // Calculate global bounds of each element
      // Note: the element may have bleed
      ElementView view = element.getElementView(Side.FRONT);
      AffineTransform transform = view.getLocalTransform();
      Rectangle2D localBounds = element.getLocalBounds();
      Rectangle2D bounds = Util.transformRectangle(transform, localBounds);
      elementBoundsMap.put(element, bounds);
      
      // For a page, the bounds already stored in the map stay unchanged; only the bounds fed into
      // the union below switch to the bleed bounds, so the group box covers the bleed.
      if (element instanceof Page)
      {
        // If element is a page, the group rectangle uses its bleed bounds.
        Page page = (Page) element;
        view = page.getBleedElementView(Side.FRONT);
        localBounds = page.getLocalBleedBounds(Side.FRONT);
        bounds = Util.transformRectangle(transform, localBounds);
      }

      // The first element seeds the rectangle. With an empty array groupRect stays null, and the
      // constructor then throws a NullPointerException when it reads the width.
      if (groupRect == null)
      {
        groupRect = new Rectangle2D.Double();
        groupRect.setFrame(bounds);
      }
      else
      {
        // Union writes its result back into groupRect, growing it in place.
        Rectangle2D.union(groupRect, bounds, groupRect);
      }
    }
    // Update each element's offset according to this group
    for (Map.Entry<SheetElement, Rectangle2D> entry : elementBoundsMap.entrySet())
    {
      SheetElement element = entry.getKey();
      Rectangle2D bounds = entry.getValue();

      // Offset is the element's anchor minus the group's anchor. If both anchors resolve to the
      // minimum corner, element bounds at (30,40) inside a group rectangle at (10,20) give offsets
      // (20,20).
      Point2D elementLoc = element.getElementAnchorPoint().getLocation(bounds);
      Point2D parentEleLoc = element.getParentAnchorPoint().getLocation(groupRect);
      double xOffset = elementLoc.getX() - parentEleLoc.getX();
      double yOffset = elementLoc.getY() - parentEleLoc.getY();

      element.setXOffset((float) xOffset);
      element.setYOffset((float) yOffset);
    }

    // Remove elements from parent element
    for (SheetElement element : elements)
    {
      // Elements are detached only after every offset is computed, because the measurements above
      // rely on their placement in the old parent.
      parentElement.removeChildSheetElement(element);
    }

    // Add group rectangle and all elements into a sheet element group
    SheetElementGroup group = new SheetElementGroup(groupRect, elements);
    // The group shows on one side only when every member shares that side.
    group.setVisibleSide(getElementsVisibleSide(elements));

    parentElement.addChildSheetElement(group);
    return group;
  }

  /**
   * Any mix, or any member that is neither FRONT nor BACK, yields FRONT_AND_BACK; for example
   * FRONT plus BACK gives FRONT_AND_BACK, and an empty array also falls through to FRONT_AND_BACK.
   */
  private static Side getElementsVisibleSide(SheetElement[] elements)
  {
    boolean front = false, back = false, frontAndBack = false;
    for (SheetElement element : elements)
    {
      Side side = element.getVisibleSide();
      if (side == Side.FRONT)
        front = true;
      else if (side == Side.BACK)
        back = true;
      else
        frontAndBack = true;
    }
    if (front && !(back || frontAndBack))
    {
      return Side.FRONT;
    }
    else if (back && !(front || frontAndBack))
    {
      return Side.BACK;
    }
    else
    {
      return Side.FRONT_AND_BACK;
    }
  }

  /**
   * Returns the former children in group order, already reparented into the group's parent at the
   * group's position.
   */
  public static List<SheetElement> splitGroup(Sheet model, SheetElementGroup group)
  {
    Rotation groupRotation = group.getRotation();

    SheetElement parentElement = group.getParent();
    Rectangle2D parentLocalRect = new Rectangle2D.Float(0, 0,
        parentElement.getLocalWidth(), parentElement.getLocalHeight());

    // Maps group-local coordinates into the parent's local space.
    AffineTransform groupTransform = group.getElementView(Side.FRONT).getLocalTransform();

    int groupIndex = parentElement.indexOfChildren(group);
    List<SheetElement> splitElements = new LinkedList<SheetElement>();
    for (SheetElement element : group.elements)
    {
      // Copies the group transform so that concatenate does not alter it for later children; the
      // child transform is applied first and the group transform second.
      AffineTransform elementTransfrom = new AffineTransform(groupTransform);
      elementTransfrom.concatenate(element.getElementView(Side.FRONT).getLocalTransform());

      Rectangle2D elementLocalRect = element.getLocalBounds();
      Rectangle2D elementRect = Util.transformRectangle(elementTransfrom, elementLocalRect);

      // Update element's offset and rotation
      ReferencePoint parentAnchorPoint = element.getParentAnchorPoint();
      ReferencePoint elementAnchorPoint = element.getElementAnchorPoint();

      // The parent anchor is taken on the parent's full local rectangle (0,0,width,height),
      // because the element now sits directly in the parent.
      Point2D parentAnchorPos = parentAnchorPoint.getLocation(parentLocalRect);
      Point2D elementAnchorPos = elementAnchorPoint.getLocation(elementRect);

      float elementXOffset = (float) (elementAnchorPos.getX() - parentAnchorPos.getX());
      float elementYOffset = (float) (elementAnchorPos.getY() - parentAnchorPos.getY());

      // The group's rotation is folded into the child, since the child no longer inherits it once
      // the group is gone.
      element.setRotation(element.getRotation().rotate(groupRotation, false));
      element.setXOffset(elementXOffset);
      element.setYOffset(elementYOffset);
      splitElements.add(element);
    }

    // Inserting at the group's index before removing the group keeps the children at the group's
    // place in the sibling order.
    parentElement.addChildSheetElements(groupIndex, splitElements);
    parentElement.removeChildSheetElement(group);
    return splitElements;
  }

  // --- Method -----------------------------------------------------
  public SheetElementGroup()
  {
  }

  public String getDefaultElementTagName()
  {
    return TAG_NAME;
  }

  @Override
  public void loadFromElement(Element element, LoadHelper helper)
  {
    super.loadFromElement(element, helper);
    // Missing attributes default to 0, giving a zero-size group.
    this.localWidth = XMLUtil.parseFloatValue(element, "Width", 0.0f);
    this.localHeight = XMLUtil.parseFloatValue(element, "Height", 0.0f);
  }

  @Override
  public void saveToElement(Element element, SaveHelper helper)
  {
    super.saveToElement(element, helper);
    XMLUtil.setAttribute(element, "Width", this.localWidth);
    XMLUtil.setAttribute(element, "Height", this.localHeight);
  }

  /**
   * Returns the live list field, so changes the caller makes alter the group's membership.
   */
  public LinkedList<SheetElement> getElements()
  {
    return elements;
  }

  @Override
  public String getTypeDisplayName()
  {
    return R.GANGING_ELEMENTGROUP;
  }

  @Override
  public float getLocalWidth()
  {
    return this.localWidth;
  }

  @Override
  public float getLocalHeight()
  {
    return this.localHeight;
  }

  // --- Inner Class ------------------------------------------------
  class SheetElementGroupView extends ElementView
  {
    public SheetElementGroupView(Side side)
    {
      super(SheetElementGroup.this, side);
    }

    @Override
    public void paintLocal(java.awt.Graphics2D g2d, float zoomScale, boolean isSelected,
        boolean isPrimary, RenderingSetting renderingSetting)
    {
    }

    @Override
    public void paintAfterChildElementsLocal(java.awt.Graphics2D g2d, float zoomScale,
        boolean selected, boolean primary, RenderingSetting renderingSetting)
    {
      // The outline is drawn after the children so it sits on top of them, and it is skipped when
      // rendering for XML output.
      if (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML))
      {
        g2d.setColor(renderingSetting.getColor(RSKey.GROUP_BOX_COLOR));
        g2d.draw(SheetElementGroup.this.getLocalBounds());
      }
      super.paintAfterChildElementsLocal(g2d, zoomScale, selected, primary, renderingSetting);
    }
  }

  // --- Overridden -------------------------------------------------
  @Override
  public ElementView createElementView(Side side)
  {
    return new SheetElementGroupView(side);
  }

  @Override
  public void addCropMarks(boolean enable, MarkParams markParams)
  {
    // Adds a crop mark at each of the four group corners, each attached to this group.
    CropMark cm = new CropMark(ReferencePoint.BOTTOM_LEFT);
    cm.addToSheetElement(enable, markParams, this);

    cm = new CropMark(ReferencePoint.BOTTOM_RIGHT);
    cm.addToSheetElement(enable, markParams, this);

    cm = new CropMark(ReferencePoint.TOP_RIGHT);
    cm.addToSheetElement(enable, markParams, this);

    cm = new CropMark(ReferencePoint.TOP_LEFT);
    cm.addToSheetElement(enable, markParams, this);
  }

  /**
   * Same four corners as the outer crop marks, using inner crop marks instead.
   */
  public void addInnerCropMarks(boolean enable, MarkParams markParams)
  {
    InnerCropMark icm = new InnerCropMark(ReferencePoint.BOTTOM_LEFT);
    icm.addToSheetElement(enable, markParams, this);

    icm = new InnerCropMark(ReferencePoint.BOTTOM_RIGHT);
    icm.addToSheetElement(enable, markParams, this);

    icm = new InnerCropMark(ReferencePoint.TOP_RIGHT);
    icm.addToSheetElement(enable, markParams, this);

    icm = new InnerCropMark(ReferencePoint.TOP_LEFT);
    icm.addToSheetElement(enable, markParams, this);
  }

  // --- Protected Method ---------------------------------------------
  protected SheetElementGroup(Rectangle2D groupRect, SheetElement[] elements)
  {
    // The group's size is exactly the union rectangle from createGroup, which includes page bleed.
    this.localWidth = (float) groupRect.getWidth();
    this.localHeight = (float) groupRect.getHeight();

    // The group is anchored at its bottom-left corner within its parent
    this.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
    this.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
    // With both anchors at the bottom-left, the rectangle's origin becomes the group's offset
    // inside the parent, matching the parent-space bounds the rectangle was built from.
    this.setXOffset((float) groupRect.getX());
    this.setYOffset((float) groupRect.getY());

    this.elements = new LinkedList<SheetElement>();
    for (SheetElement element : elements)
    {
      this.elements.add(element);
      // Each element is reparented to the group here; removal from the old parent has already
      // happened in createGroup.
      element.setParent(this);
    }
  }

  // --- Fields -----------------------------------------------------
  private float localWidth;
  private float localHeight;

  public static final String TAG_NAME = "ElementGroup";
}
