/*
 * Wraps a SheetElement for one side of the sheet (front or back) and turns its stored anchors,
 * offsets and rotation into drawing transforms, root-coordinate bounds and edits made in root
 * coordinates. getLocalTransform places the element inside its parent. getTransform chains these
 * local transforms up to the root, and painting, bounds, location and handle code all build on
 * that result. On the back side, elements marked symmetric have their anchor points, rotation and
 * x offset mirrored horizontally on every read and write, so the stored SheetElement values stay
 * in front-side terms. Each view reaches its parent through the parent element's view for the same
 * side, which keeps the front and back trees separate.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLinePair;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

// 每个ElementView都是SheetElement对象的包装，其自免负责绘画和转换等操作
public abstract class ElementView {
	/**
	 * The wrapped model object; every position, size and rotation read here comes from it, and
	 * every setter writes back into it.
	 */
	protected SheetElement sheetElement;
	/**
	 * Either FRONT or BACK, never FRONT_AND_BACK; it decides whether back-side mirroring applies
	 * and which parent view is looked up.
	 */
	protected Side side;
	/**
	 * Built lazily by getHandles and then kept as an unmodifiable list; null means not yet
	 * created.
	 */
	protected List<Handle> handles = null;
	
	/**
	 * The fields are assigned before the side check, but the exception still prevents a
	 * FRONT_AND_BACK view from ever being returned to a caller.
	 */
	public ElementView(SheetElement sheetElement, Side side) {
		this.sheetElement = sheetElement;
		this.side = side;
		if (side == Side.FRONT_AND_BACK) {
			throw new IllegalArgumentException();
		}
	}
	
	public SheetElement getSheetElement() {
		return sheetElement;
	}
	
	
	public ElementView getParentView() {
		// The parent's view for this same side is returned, so a back view never climbs into the
		// front tree.
		SheetElement parent = sheetElement.getParent();
		if (parent != null) {
			return parent.getElementView(side);
		} else {
			return null;
		}
	}

	
	//tools------------------------------------------------------------------	
	public void paint(Graphics2D g2d, float zoomScale, boolean selected, boolean primary, RenderingSetting renderingSetting) {
		// The caller's transform and stroke are saved here and restored at the end, so subclasses
		// can change them freely inside paintLocal.
		AffineTransform oldTrans = g2d.getTransform();
		Stroke oldStroke = g2d.getStroke();
		
		g2d.transform(getTransform());
		
		// The white fill is drawn before paintLocal so the element's own content covers it; it is
		// left out when rendering to XML.
		if (sheetElement.isWhiteSubstrate() && !renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
			paintWhiteSubstrateLocal(g2d, renderingSetting);
		}

		paintLocal(g2d, zoomScale, selected, primary, renderingSetting);
		
		g2d.setStroke(oldStroke);
		g2d.setTransform(oldTrans);
	}
	
	
	public void paintAfterChildElements(Graphics2D g2d, float zoomScale, boolean selected, boolean primary, RenderingSetting renderingSetting) {
		AffineTransform oldTrans = g2d.getTransform();
		Stroke oldStroke = g2d.getStroke();
		
		g2d.transform(getTransform());
		paintAfterChildElementsLocal(g2d, zoomScale, selected, primary, renderingSetting);
		
		// The work-and-turn and work-and-tumble tint marks back-side elements only on screen; XML
		// output skips it.
		if (this.side == Side.BACK && !renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
			WorkStyle workStyle = sheetElement.getWorkStyle();
			if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
				paintFrontAndBackDifference(g2d, renderingSetting);
			}
		}
		
		g2d.setStroke(oldStroke);
		g2d.setTransform(oldTrans);
		// This runs after the transform has been restored, because paintLockState positions the
		// icon from getBounds, which is already in root coordinates.
		paintLockState(g2d, zoomScale);
	}
	
	
	public void paintLockState(Graphics2D g2d, float zoomScale) {
		// 不锁定，则直接返回
		if ((sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup) 
				&& sheetElement.getLockState() == LockState.LOCKED) {
			
			Rectangle2D bounds = getBounds();
			ImageIcon stateIcon = LockState.LOCKED.getStateIcon();
			int iconWidth = stateIcon.getIconWidth();
			int iconHeight = stateIcon.getIconHeight();
			
			// Dividing the icon size by zoomScale keeps the icon the same size on screen. For
			// example, a 16-pixel icon at zoom 2 is inset 16 / 2 * 1.2 = 9.6 units from the
			// bottom-right corner of the bounds and drawn at a scale of 0.5.
			Util.drawImage(g2d, (float) (bounds.getMaxX() - iconWidth / zoomScale * 1.2),
					(float) (bounds.getMaxY() - iconHeight / zoomScale * 1.2), stateIcon.getImage(), 1f / zoomScale);
		}
	}
	
	
	/**
	 * Called with the element's full transform already applied, so subclasses draw in local
	 * coordinates from (0,0) to the local width and height.
	 */
	public abstract void paintLocal(Graphics2D g2d, float zoomScale, boolean selected, boolean primary, RenderingSetting renderingSetting);
	
	
	/**
	 * The default draws only the selection outline, after the children so the outline is not
	 * hidden by them.
	 */
	public void paintAfterChildElementsLocal(Graphics2D g2d, float zoomScale, boolean selected, boolean primary, RenderingSetting renderingSetting) {
		if (selected) {
			paintSelectionMaskLocal(g2d, zoomScale, selected, primary, renderingSetting);
		}
	}
	
	
	public void paintWhiteSubstrateLocal(Graphics2D g2d, RenderingSetting renderingSetting) {
		// The graphics context is already in local coordinates here, so getLocalBounds fills
		// exactly the element's own box.
		g2d.setPaint(CMYKColor.CMYK_WHITE);
		g2d.fill(sheetElement.getLocalBounds());
	}
	
	
	public void paintFrontAndBackDifference(Graphics2D g2d, RenderingSetting renderingSetting) {
		g2d.setPaint(SystemDefaults.FRONTANDBACK_DIFFERENCE_COLOR);
		g2d.fill(sheetElement.getLocalBounds());
	}
	
	
	public void paintSelectionMaskLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
		// 未选中则直接返回
		if (isSelected && !renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
			if (isPrimary) {
				g2d.setColor(renderingSetting.getColor(RSKey.PRIMARY_SELECTION_MASK_COLOR));
			} else {
				g2d.setColor(renderingSetting.getColor(RSKey.SELECTION_MASK_COLOR));
			}
			
			Rectangle2D maskBounds = new Rectangle2D.Float(0, 0, getViewLocalWidth(), getViewLocalHeight());
			// A width of 5 / zoomScale keeps the outline about 5 screen pixels wide at any zoom;
			// for example, at zoom 0.5 the stroke is 10 units wide.
			g2d.setStroke(new BasicStroke(5.0f / zoomScale,
					  BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2d.draw(maskBounds);
		}
	}
	
	//transformations---------------------------------------------------
	public AffineTransform getTransform() {
		// The parent chain is resolved recursively up to the root, whose transform is a fresh
		// identity, so each call builds a new object that can be concatenated without affecting
		// any other view.
		AffineTransform transform = getParentTransform();
		transform.concatenate(getLocalTransform());
		return transform;
	}
	
	
	protected AffineTransform getParentTransform() {
		SheetElement parent = getSheetElement().getParent();
		AffineTransform transform;
		if (parent == null) {
			transform = new AffineTransform();
		} else {
			// The parent's full transform comes from the same-side view, so the back-side
			// mirroring of ancestors carries down to this element.
			ElementView view = parent.getElementView(side);
			transform = view.getTransform();
		}
		return transform;
	}
	
	
	public Rotation getViewLocalRotation() {
		Rotation elementRotation = sheetElement.getRotation();
		// Only symmetric elements on the back are mirrored, and the setter applies the same
		// mirroring on the way in, so the stored rotation stays in front-side terms.
		if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
			elementRotation = elementRotation.getHorizontalSymmetricalRotation();
		}
		return elementRotation;                              
	}
	
	
	public void setViewLocalRotation(Rotation rotation) {
		if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
			rotation = rotation.getHorizontalSymmetricalRotation();
		}
		sheetElement.setRotation(rotation);
	}
	
	
	/**
	 * Passing null makes getRotationRelativeTo climb past the root, so every ancestor's rotation
	 * is included, the root's as well.
	 */
	public Rotation getRotationRelativeToRoot() {
		return getRotationRelativeTo(null);
	}
	
	
	public void setRotationRelativeToRoot(Rotation rotation) {
		ElementView parentView = getParentView();
		if (parentView != null) {
			Rotation parentRotation = parentView.getRotationRelativeToRoot();
			// The parent's accumulated root rotation is applied with the flag set to true, where
			// getRotationRelativeTo accumulates with false. The value that is stored is therefore
			// local to the parent before any back-side mirroring.
			rotation = rotation.rotate(parentRotation, true);
		}
		setViewLocalRotation(rotation);
	}
	
	
	public Rotation getRotationRelativeTo(SheetElement element) {
		Rotation r = Rotation.R0;
		ElementView view = this;
		// A do-while loop is used so this view's own rotation is always counted. The walk stops
		// before the view whose element equals the argument, which leaves that ancestor's rotation
		// out.
		do {
			r = r.rotate(view.getViewLocalRotation(), false);
			
			view = view.getParentView();
		} while (view != null && view.getSheetElement() != element); 
		return r;
	}
	
	
	/**
	 * 
	 * @return the transformation from element coord system to parent coord system
	 */
	public AffineTransform getLocalTransform() {
		SheetElement element = getSheetElement();
		SheetElement parentElement = element.getParent();
		// A root element sits at the origin of its own coordinate system, so it gets the identity
		// transform and no anchors or offsets are read.
		if (parentElement == null) {
			return new AffineTransform();
		}
		
		
		ElementView parentView = getParentView();
		
		float parentLocalWidth = parentView.getViewLocalWidth();
		float parentLocalHeight = parentView.getViewLocalHeight();
		
		float elementLocalWidth = getViewLocalWidth();
		float elementLocalHeight = getViewLocalHeight();

		float xOffset = getViewXOffset();
		float yOffset = getViewYOffset();
		ReferencePoint parentAnchorPoint = getViewParentAnchorPoint();
		ReferencePoint elementAnchorPoint = getViewElementAnchorPoint();
		
		AffineTransform at = new AffineTransform();
		// The y axis points up: a top anchor moves the origin up by the full parent height, a
		// center anchor by half, and a bottom anchor not at all.
		switch (parentAnchorPoint) {
		case TOP_LEFT:
		case TOP_CENTER:
		case TOP_RIGHT:
			at.translate(0, parentLocalHeight);
			break;
		case CENTER_LEFT:
		case CENTER:
		case CENTER_RIGHT:
			at.translate(0, parentLocalHeight / 2);
			break;
		default:
			break;
		}
		
		switch (parentAnchorPoint) {
		case TOP_CENTER:
		case CENTER:
		case BOTTOM_CENTER:
			at.translate(parentLocalWidth / 2, 0);
			break;
		case TOP_RIGHT:
		case CENTER_RIGHT:
		case BOTTOM_RIGHT:
			at.translate(parentLocalWidth, 0);
			break;
		default:
			break;
		}
		
		// The element is then pulled back by its own anchor. For example, with a parent of
		// 100x200, an element of 20x10 and both anchors TOP_RIGHT, the translations are (100,200)
		// and then (-20,-10), so the origin lands at (80,190) and the two top-right corners meet.
		switch (elementAnchorPoint) {
		case TOP_LEFT:
		case TOP_CENTER:
		case TOP_RIGHT:
			at.translate(0, -elementLocalHeight);
			break;
		case CENTER_LEFT:
		case CENTER:
		case CENTER_RIGHT:
			at.translate(0, - elementLocalHeight / 2);
			break;
		default:
			break;
		}
		
		switch (elementAnchorPoint) {
		case TOP_CENTER:
		case CENTER:
		case BOTTOM_CENTER:
			at.translate(- elementLocalWidth / 2, 0);
			break;
		case TOP_RIGHT:
		case CENTER_RIGHT:
		case BOTTOM_RIGHT:
			at.translate(- elementLocalWidth, 0);
			break;
		default:
			break;
		}
		
		// The offsets are applied after the anchors, so they measure the distance between the two
		// anchor points; getViewXOffset has already negated x for mirrored back elements.
		at.translate(xOffset, yOffset);
		
		Rotation localRotation = getViewLocalRotation();
		// The rotation comes from the rectangle and the element anchor, so it is applied after the
		// element has been placed.
		AffineTransform rat = localRotation.getRectangleTransform(elementAnchorPoint, elementLocalWidth, elementLocalHeight);
		at.concatenate(rat);

		if (side == Side.BACK && element.isMirrorOnBackSide()) {
			// The scale and translation map local x to width minus x, which flips the drawing
			// left-to-right within the same box instead of moving it out to negative x.
			at.scale(-1, 1);
			at.translate(-elementLocalWidth, 0);
		}
		return at;
	}
	//getters and setters----------------------------------
	//对于背面要进行对称变换，返回应该显示的数值
	
	public ReferencePoint getViewElementAnchorPoint() {
		ReferencePoint elementAnchorPoint = sheetElement.getElementAnchorPoint();
		if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
			// The horizontal mirror of the anchor (left and right swapped) is needed because the
			// back of the sheet is seen reversed.
			elementAnchorPoint = elementAnchorPoint.getHorizontalSymmetricalReferencePoint();
		}
		return elementAnchorPoint;
	}
	
	
	/**
	 * The given point is in back-side view terms; mirroring it here stores the equivalent
	 * front-side anchor.
	 */
	public void setViewElementAnchorPoint(ReferencePoint anchorPoint) {
		if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
			anchorPoint = anchorPoint.getHorizontalSymmetricalReferencePoint();
		}
		sheetElement.setElementAnchorPoint(anchorPoint);
	}

	
	public ReferencePoint getViewParentAnchorPoint() {
		ReferencePoint parentAnchorPoint = sheetElement.getParentAnchorPoint();
		if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
			parentAnchorPoint = parentAnchorPoint.getHorizontalSymmetricalReferencePoint();
		}
		return parentAnchorPoint;
	}

	
	public void setViewParentAnchorPoint(ReferencePoint anchorPoint) {
		if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
			anchorPoint = anchorPoint.getHorizontalSymmetricalReferencePoint();
		}
		sheetElement.setParentAnchorPoint(anchorPoint);
	}

	
	public float getViewYOffset() {
		// No y adjustment is needed because the back-side symmetry is horizontal only.
		return sheetElement.getYOffset();
	}

	
	public float getViewXOffset() {
		float xOffset = sheetElement.getXOffset();
		if (side == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
			// Negation matches the swapped left and right anchors; for example, a front offset of
			// 5 becomes -5 on a symmetric back view.
			return -xOffset;
		} else {
			return xOffset;
		}
	}
	
	
	public float getViewLocalHeight() {
		return getSheetElement().getLocalHeight();
	}
	
	
	public float getViewLocalWidth() {
		return getSheetElement().getLocalWidth();
	}

	//inverse transformations-----------------------------------------------------------------------------
	public AffineTransform getInverseTransform() {
		final AffineTransform result;
		try {
			// A singular transform, such as one for a zero-sized element, cannot be inverted;
			// callers receive null and must check for it.
			result = getTransform().createInverse();
		} catch (NoninvertibleTransformException e) {
			return null;
		}
		return result;	
	}
	
	public AffineTransform getInverseLocalTransform() {
		final AffineTransform result;
		try {
			result = getLocalTransform().createInverse();
		} catch (NoninvertibleTransformException e) {
			return null;
		}
		return result;
	}
	
	
	public final boolean isVisible() {
		// Disabled elements are hidden on both sides regardless of their other settings.
		if (!sheetElement.isEnabled()) {
			return false;
		}
			
		Side visbleSide = sheetElement.getVisibleSide();

		// An element shown on only one side is hidden in the other side's view.
		if (visbleSide != side && visbleSide != Side.FRONT_AND_BACK) {
			return false;
		}
		
		
		// ElementView works as view and polymorphism handler. 
		ElementView parentView = getParentView();
		if (parentView == null) {
			// front view has sheet in it
			if (side == Side.FRONT) {
				return true;
			} else {
				// The root decides the back: it is visible unless the sheet is single-sided. Every
				// descendant inherits the answer through the recursive parent check.
				WorkStyle workStyle = sheetElement.getSheet().getWorkStyle();
				return workStyle != WorkStyle.SINGLE_SIDED; 
			}
		} else {
			return parentView.isVisible();
		}
	}

	//getBounds--------------------------------------------------------------
	public float getWidth() {
		// Width and height are taken from the root-coordinate bounds, so for elements rotated by
		// 90 or 270 degrees they swap relative to the local size.
		return (float) getBounds().getWidth();
	}
	
	
	public float getHeight() {
		return (float) getBounds().getHeight();
	}
	
	
	/**
	 * @return  the bounds of this element in root (sheet) coordinate
	 */
	public Rectangle2D getBounds() {
		//TODO :cache here
		Rectangle2D localBounds = new Rectangle2D.Float(0, 0, getViewLocalWidth(), getViewLocalHeight());
		// The local box goes through the full transform chain on every call, so the result
		// reflects the latest anchors, offsets and rotations.
		AffineTransform transform = getTransform();
		return Util.transformRectangle(transform, localBounds);
	}	
	
	
	public Rectangle2D getSelectionBounds() {
		SheetElement element = getSheetElement();
		// The element's own selection bounds are used here, which may differ from the local width
		// and height box that getBounds uses.
		Rectangle2D localSelectionBounds = element.getLocalSelectionBounds();
		AffineTransform transform = getTransform();
		return Util.transformRectangle(transform, localSelectionBounds);
	}
	
	
	public Side getSide() {
		return side;
	}
	
	//handles---------------------------------------------------------------------------------
	public void paintHandles(Graphics2D g2d, float zoomScale, boolean isPrimary, RenderingSetting renderingSetting) {
		// The list may be empty for locked or non-resizable elements, and then nothing is painted.
		List<Handle> handles = getHandles();
		if (handles != null) {
			for (Handle handle : handles) {
				handle.paint(zoomScale, isPrimary, g2d);
			}
		}
	}
	
	
	public List<Handle> getHandles() {
		if (handles == null) {
			// Handles are created only once and then reused; wrapping the list stops callers from
			// adding or removing handles.
			handles = createHandles();
			handles = Collections.unmodifiableList(handles);
		}
		//a resizeble element may be locked
		if (sheetElement.getLockState() != LockState.NOT_LOCKED) {
			// The lock state is checked on every call instead of at creation, so locking or
			// unlocking takes effect without rebuilding the cached handles.
			return Collections.emptyList();
		}
		return handles;
	}
	
	
	protected List<Handle> createHandles() {
		if (sheetElement instanceof Resizable) {
			ReferencePoint[] refPoints = ReferencePoint.values();
			List<Handle> handles = new ArrayList<Handle>();
			for (int i = 0; i < refPoints.length; i++) {
				// There is one handle for every reference point except CENTER, because a center
				// handle has no edge to resize.
				if (refPoints[i] != ReferencePoint.CENTER) {
					handles.add(new Handle(this, refPoints[i]));
				}
			}
			return handles;
		} else {
			return Collections.emptyList();
		}
	}	
	
	//get and set bounds---------------------------------------------------------------
	/**
	 * 
	 * @return  the reference point of this element, relative to root element (sheet).
	 */
	public ReferencePoint getReferencePointRelativeToRoot() {
		SheetElement element = getSheetElement();
		ReferencePoint anchorPoint = element.getElementAnchorPoint();
		// This applies the same mirroring as getViewElementAnchorPoint before rotating into root
		// orientation by the parent's accumulated rotation.
		if (side == Side.BACK && element.isSymmetricOnBackSide()) {
			anchorPoint = anchorPoint.getHorizontalSymmetricalReferencePoint();
		}
		ElementView parentView = getParentView();
		if (parentView != null) {
			Rotation rotation = parentView.getRotationRelativeToRoot();
			return anchorPoint.rotate(rotation, false);
			
		} else {
			return anchorPoint;
		}
	}
	
	
	/**
	 * 
	 * @param anchorPoint  the reference point of this element, relative to root element (sheet).
	 */
	public void setReferencePointRelativeToRoot(ReferencePoint anchorPoint) {
		ElementView parentView = getParentView();
		if (parentView != null) {
			Rotation rotation = parentView.getRotationRelativeToRoot();
			// The steps run in the reverse order of the getter: the parent rotation is undone
			// first and then the back-side mirror is applied, so the stored anchor stays in
			// front-side, parent-local terms.
			anchorPoint = anchorPoint.rotate(rotation, true);
			
		}

		SheetElement element = getSheetElement();
		if (side == Side.BACK && element.isSymmetricOnBackSide()) {
			anchorPoint = anchorPoint.getHorizontalSymmetricalReferencePoint();
		}

		element.setElementAnchorPoint(anchorPoint);
	}
	
	
    public List<AnchorLine> getResizeAnchorLines(ReferencePoint handlePosition) {
    	SheetElement sheetElement = getSheetElement();
    	Side side = getSide();
    	List<AnchorLine> anchorlines = new ArrayList<AnchorLine>(2);
    	if (side == Side.BACK) {
    		// The handle position arrives in on-screen terms and is mirrored so that left and
    		// right match the element's unmirrored edges.
    		handlePosition = handlePosition.getHorizontalSymmetricalReferencePoint();
    	}
		// At most one horizontal and one vertical zero-offset line are added, so a corner handle
		// gives two lines and an edge-middle handle gives one.
		if (handlePosition.isTopRow()) {
			anchorlines.add(new SheetElementAnchorLinePair(sheetElement, ReferencePoint.TOP_CENTER, Orientation.HORIZONTAL, FixedValue.createZero()).getElementView(side));
		} else if (handlePosition.isBottomRow()) {
			anchorlines.add(new SheetElementAnchorLinePair(sheetElement, ReferencePoint.BOTTOM_CENTER, Orientation.HORIZONTAL, FixedValue.createZero()).getElementView(side));
		} 
		
		if (handlePosition.isLeftColumn()) {
			anchorlines.add(new SheetElementAnchorLinePair(sheetElement, ReferencePoint.CENTER_LEFT, Orientation.VERTICAL, FixedValue.createZero()).getElementView(side));
		} else if (handlePosition.isRightColumn()) {
			anchorlines.add(new SheetElementAnchorLinePair(sheetElement, ReferencePoint.CENTER_RIGHT, Orientation.VERTICAL, FixedValue.createZero()).getElementView(side));
		}
		return anchorlines;
    }
	
	public void setLocation(Point2D loc) {
		// The element's anchor, expressed relative to the root, is the point moved to loc, so the
		// anchor the layout is built on lands exactly on loc.
		setLocation(getReferencePointRelativeToRoot(), loc);
	}
	
	
	public void setLocation(ReferencePoint refPoint, Point2D loc) {
		setX(refPoint, (float) loc.getX());
		setY(refPoint, (float) loc.getY());
	}
	
	
	public void setLocation(float x, float y) {
		setLocation(getReferencePointRelativeToRoot(), x, y);
	}	
	
	
	public void setLocation(ReferencePoint refPoint, float x, float y) {
		setX(refPoint, x);
		setY(refPoint, y);
	}
	
	
	public void setX(float x) {
		setX(getReferencePointRelativeToRoot(), x);
	}
	
	
	/**
	 * 
	 * @param refPoint
	 * @param x  new x of refpoint 
	 */
	public final void setX(ReferencePoint refPoint, float x) {
		// The move is computed as a difference: dx is the desired root x minus the reference
		// point's current root x. For example, if that point is at 10 and x is 15, then dx = 5.
		Rectangle2D bounds = getBounds();
		Point2D refPointLoc = refPoint.getLocation(bounds);
		float dx = (float) (x - refPointLoc.getX());
		float dy = dx;
		
		// if back side symmetric, modify dx for point on back side
		if (getSide() == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
			dx = -dx;
		}
		
		Value xOffset = sheetElement.getXOffsetValueObject();
		Value yOffset = sheetElement.getYOffsetValueObject();

		// The parent's rotation to the root decides which stored offset a horizontal root move
		// changes. R0 adds dx to the x offset and R180 subtracts it, so in the example above the x
		// offset changes by +5 or -5, while R90 and R270 change the y offset instead.
		switch (getParentView().getRotationRelativeToRoot()) {
		case R0:
			sheetElement.setXOffsetValueObject(xOffset.add(dx));
			break;
		case R90:
			sheetElement.setYOffsetValueObject(yOffset.add(-dy));
			break;
		case R180:
			sheetElement.setXOffsetValueObject(xOffset.add(-dx));
			break;
		case R270:
			sheetElement.setYOffsetValueObject(yOffset.add(dy));
			break;
		}		
	}	
	

	public void setY(float y) {
		setY(getReferencePointRelativeToRoot(), y);
	}
	
	
	public final void setY(ReferencePoint refPoint, float y) {
		Rectangle2D bounds = getBounds();
		Point2D refPointLoc = refPoint.getLocation(bounds);
		// This is the vertical counterpart of setX: dy is the desired root y minus the reference
		// point's current root y.
		float dy = (float) (y - refPointLoc.getY());
		float dx = dy;

		// if back side symmetric, modify dx for point on back side
		if (getSide() == Side.BACK && sheetElement.isSymmetricOnBackSide()) {
			dx = -dx;
		}
		
		Value xOffset = sheetElement.getXOffsetValueObject();
		Value yOffset = sheetElement.getYOffsetValueObject();
		
		// For R0 and R180 the y offset changes by +dy or -dy; for R90 and R270 the x offset
		// changes instead, using the side-adjusted value.
		switch (getParentView().getRotationRelativeToRoot()) {
		case R0:
			sheetElement.setYOffsetValueObject(yOffset.add(dy));
			break;
		case R90:
			sheetElement.setXOffsetValueObject(xOffset.add(dx));
			break;
		case R180:
			sheetElement.setYOffsetValueObject(yOffset.add(-dy));
			break;
		case R270:
			sheetElement.setXOffsetValueObject(xOffset.add(-dx));
			break;
		}	
	}	
	
	
	public void setWidth(float width) {
		setWidth(new FixedValue(width));
	}
	
	public void setWidth(Value width) {
		// Elements that are not Resizable ignore the call without any error.
		if (sheetElement instanceof Resizable) {
			Rotation rotation = getRotationRelativeToRoot();
			// The width is meant in root terms; when the element's rotation to the root is not
			// horizontal, its local height lies along root x, so that dimension is set instead.
			if (rotation.isHorizontal()) {
				((Resizable) sheetElement).setWidth(width);
			} else {
				((Resizable) sheetElement).setHeight(width);
			}
		}
	}	
	
	
	public void setHeight(float height) {
		setHeight(new FixedValue(height));
	}

	public void setHeight(Value height) {
		if (sheetElement instanceof Resizable) {
			Rotation rotation = getRotationRelativeToRoot();
			// This mirrors setWidth: a height in root terms maps to the local width when the root
			// rotation is not horizontal.
			if (rotation.isHorizontal()) {
				((Resizable) sheetElement).setHeight(height);
			} else {
				((Resizable) sheetElement).setWidth(height);
			}
		}
	}
	
	// 获得基于根对象的参考点
	public Point2D getLocation() {
		return getLocation(getReferencePointRelativeToRoot());
	}	
	
	
	public final Point2D getLocation(ReferencePoint refPoint) {
		// Any reference point can be read from the root-coordinate bounds, whichever anchor the
		// element actually uses.
		Rectangle2D bounds = getBounds();
		return refPoint.getLocation(bounds);
	}
	
	
	public float getX(ReferencePoint refPoint) {
		return (float) getLocation(refPoint).getX();
	}
	
	
	public float getY(ReferencePoint refPoint) {
		return (float) getLocation(refPoint).getY();
	}
	
	
	public float getX() {
		return (float) getLocation(getReferencePointRelativeToRoot()).getX();
	}
	
	
	public float getY() {
		return (float) getLocation(getReferencePointRelativeToRoot()).getY();
	}
	
	//bounds-----------------------------------------------------------------------------------
	public Rectangle2D getMoveAndResizeBounds() {
		// The default limit is a square of 2e15 per side centered on the origin, large enough that
		// moves and resizes are not restricted in practice.
		double m = 1000000000000000d;
		return new Rectangle2D.Double(-m, -m, 2*m, 2*m);
	}
	
	
	@Override
	public String toString() {
		return "ElementView [sheetElementType=" + sheetElement.getClass().getSimpleName() + ", side=" + side + "]";
	}
	
}
