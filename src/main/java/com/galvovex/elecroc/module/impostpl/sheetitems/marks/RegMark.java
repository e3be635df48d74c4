/*
 * Base for registration marks, whose box is centred on the mark origin. onDraw sets pen and brush
 * to black or to colour 1, then hands drawing to the subclass's onDrawRegMark, which may use
 * drawCrossMark. Front and back faces place the mark with different transforms built on the
 * parent's transform.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public abstract class RegMark extends Mark {

	public RegMark(SheetItem parent) {
		super(parent);
	}

	protected float[] getMarkLocalBox() {
		// Centred on the origin, so size {10, 6} gives {-5, -3, 5, 3}.
		float[] b = new float[4];
		float w = size[0];
		float h = size[1];
		b[0] = -w / 2f;
		b[1] = -h / 2f;
		b[2] = w / 2f;
		b[3] = h / 2f;
		return b;
	}

	@Override
	protected void onDraw(GenerateAgent genAgent,
			AffineTransformContext context) {
		// The colour is set before the subclass draws: CMYK 0,0,0,1 when blackOnly is set,
		// otherwise GenerateAgent colour 1.
		if (blackOnly) {
			genAgent.setPenCMYK(0, 0, 0, 1);
			genAgent.setBrushCMYK(0, 0, 0, 1);
		} else {
			genAgent.setPenColor(1);
			genAgent.setBrushColor(1);
		}
		onDrawRegMark(genAgent, context);
	}

	/**
	 * Draws one line across the box at y = 0 and one at x = 0, crossing at the mark origin.
	 */
	protected void drawCrossMark(GenerateAgent g, float lineWidth,
			float[] markLocalBox) {
		g.setPenWidth(lineWidth);
		Point2D pt1 = new Point2D.Double(markLocalBox[0], 0);
		Point2D pt2 = new Point2D.Double(markLocalBox[2], 0);
		Point2D pt3 = new Point2D.Double(0, markLocalBox[1]);
		Point2D pt4 = new Point2D.Double(0, markLocalBox[3]);
		g.drawLine(pt1, pt2);
		g.drawLine(pt3, pt4);
	}

	protected abstract void onDrawRegMark(GenerateAgent genAgent,
			AffineTransformContext context);

	@Override
	protected AffineTransform calcAffineTransformOfBackFace(
			AffineTransformContext context) {
		AffineTransform at = parent.getAffineTransform(context);
		float[] parentLocalSize = parent.getLocalSize();
		float[] localOffset = getLocalOffset();
		int localRotate = getLocalRotate(context);
		// On the back, x is mirrored from the parent's width and the rotation is reversed. For
		// example, parent width 300, offset {20, 15} and rotate 90 place the mark at (280, 15),
		// turned by -90 degrees.
		at.translate(parentLocalSize[0] - localOffset[0], localOffset[1]);
		at.rotate(Math.toRadians(-localRotate));
		return at;
	}

	@Override
	protected AffineTransform calcAffineTransformOfFrontFace(
			AffineTransformContext context) {
		AffineTransform at = parent.getAffineTransform(context);
		float[] localOffset = getLocalOffset();
		int localRotate = getLocalRotate(context);
		at.translate(localOffset[0], localOffset[1]);
		at.rotate(Math.toRadians(localRotate));
		return at;
	}

	@Override
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);
		// Only blackOnly and the width size[0] are passed on, the width wrapped as a FixedValue;
		// the height is not copied.
		if (sheetElement instanceof com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark) {
			com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark regMark = (com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark) sheetElement;
			regMark.setBlackOnly(blackOnly);
			regMark.setSize(new FixedValue(this.size[0]));
		}
	}

}
