/*
 * Base of the sheet item tree: each item knows its parent, its size, offset and rotation in the
 * parent's space, and which faces it appears on. Its placement transform is built by recursing up
 * the parent chain and appending each level's offset and rotation, mirrored in x on the back face;
 * paint installs that transform around onDraw. Conversion to template elements runs
 * createSheetElement and then copyToSheetElement, both of which subclasses override.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.AffineTransform;

public abstract class SheetItem implements Cloneable {

	protected SheetItem parent;
	
	public SheetItem(SheetItem parent) {
		this.parent = parent;
	}
	
	public SheetItem getParent() {
		return parent;
	}
	
	/**
	 * Matches this item itself first, then walks up the parents; returns null past the root.
	 */
	public SheetItem getAncestorOfClass(Class<? extends SheetItem> sheetItemClass) {
		if(sheetItemClass.isInstance(this))
			return this;
		if(parent != null) {
			return parent.getAncestorOfClass(sheetItemClass);
		}
		return null;
	}
	
	public abstract boolean childrenFirstVisit(SheetItemVisitor visitor);
	public abstract boolean selfFirstVisit(SheetItemVisitor visitor);
	public abstract boolean onFace(boolean front);
	
	public AffineTransform getAffineTransform(AffineTransformContext context) {
		if(context.isOnFrontFace()) {
			return calcAffineTransformOfFrontFace(context);
		} else {
			return calcAffineTransformOfBackFace(context);
		}
	}

	/**
	 * The back face mirrors x within the parent: a 100 wide item at x 50 in a 500 wide parent
	 * starts at 350, and rotation runs the other way about the point (width, 0).
	 */
	protected AffineTransform calcAffineTransformOfBackFace(AffineTransformContext context) {
		AffineTransform at = parent.getAffineTransform(context);
		float[] parentLocalSize = parent.getLocalSize();
		float[] localSize = getLocalSize();
		float[] localOffset = getLocalOffset();
		int localRotate = getLocalRotate(context);
		at.translate(parentLocalSize[0] - localSize[0] - localOffset[0], localOffset[1]);
		at.rotate(Math.toRadians(-localRotate), localSize[0], 0.0); 
		switch(localRotate) {
			case 0:
				// nothing
				break;
			case 90:
				at.translate(0.0, -localSize[1]);
				break;
			case 180:
				at.translate(localSize[0], -localSize[1]);
				break;
			case 270:
				at.translate(localSize[0], 0.0);
				break;
			default:
				throw new IllegalArgumentException();
		}
		return at;
	}

	protected AffineTransform calcAffineTransformOfFrontFace(AffineTransformContext context) {
		AffineTransform at = parent.getAffineTransform(context);
		float[] localSize = getLocalSize();
		float[] localOffset = getLocalOffset();
		int localRotate = getLocalRotate(context);
		at.translate(localOffset[0], localOffset[1]);
		at.rotate(Math.toRadians(localRotate));
		// Shifts the rotated box back into the positive quadrant: at 90 degrees a 100 by 40 item
		// maps corner (0,0) to (40,0) and (100,40) to (0,100). Only right angles are accepted.
		switch(localRotate) {
			case 0:
				// nothing
				break;
			case 90:
				at.translate(0.0, -localSize[1]);
				break;
			case 180:
				at.translate(-localSize[0], -localSize[1]);
				break;
			case 270:
				at.translate(-localSize[0], 0.0);
				break;
			default:
				throw new IllegalArgumentException();
		}
		return at;
	}
	
	public abstract int getLocalRotate(AffineTransformContext context);
	
	public abstract float[] getLocalOffset();
	
	public abstract float[] getLocalSize();
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy; the parent and all fields are shared until a subclass replaces them.
		return super.clone();
	}

	public void paint(GenerateAgent genAgent, AffineTransformContext context) {
		// Items absent from the current face are skipped; save and restore keep this transform
		// from leaking into later drawing.
		if(onFace(context.isOnFrontFace()) == false)
			return;
		AffineTransform mt = getAffineTransform(context);
		genAgent.saveTransForm();
		genAgent.setTransForm(mt);
		onDraw(genAgent, context);
		genAgent.restoreTransForm();
	}

	protected abstract void onDraw(GenerateAgent genAgent, AffineTransformContext context);
	
	@SuppressWarnings("unchecked")
	public <T> T convertToSheetElement() {
		// A null from createSheetElement, the default, skips copying and returns null.
		Object element = createSheetElement();
		if(element != null) {
			copyToSheetElement(element);
		}
		return (T)element;
	}

	protected Object createSheetElement() {
		return null;
	}
	
	protected void copyToSheetElement(Object sheetElement) {
		if(sheetElement instanceof SheetElement) {
			SheetElement element = (SheetElement)sheetElement;
			// Defaults each subclass starts from before setting its own values: bottom-left
			// anchors, zero offsets, no rotation, visible on both sides.
			element.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			element.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			element.setSymmetricOnBackSide(true);
			element.setVisibleSide(Side.FRONT_AND_BACK);
			element.setXOffsetValueObject(FixedValue.createZero());
			element.setYOffsetValueObject(FixedValue.createZero());
			element.setRotation(Rotation.R0);
			element.setMirrorOnBackSide(false);
			element.setLockState(LockState.NOT_LOCKED);
			element.setWhiteSubstrate(false);
		}
	}
	
}
