/*
 * Draws a fold mark as a plus sign centred on the gutter crossing, never rotated, whose two arms
 * span a square of side size[1].
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks.imposecrossmarks;

import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

/*
 十字折标
 */
public class CrossFold extends ImposeCrossMark {
	
	public CrossFold(SheetItem parent, int crossMarkNo) {
		super(parent, crossMarkNo);
	}
	
	/*
	 画十字线
	 */
	protected void onDrawCrossMark(GenerateAgent g, AffineTransformContext context){
		float[] box = getMarkLocalBox();
		
		g.drawLine(new Point2D.Double(box[0], 0), new Point2D.Double(box[2], 0));
		g.drawLine(new Point2D.Double(0, box[1]), new Point2D.Double(0, box[3]));
	}
	
	/*
	 固定0，不会改变
	 */
	public int getLocalRotate(AffineTransformContext context){
		return 0;
	}


	@Override
	protected float[] getMarkLocalBox() {
		// Half of size[1] gives the arm reach: size 8 gives {-4,-4,4,4}, so each line runs from -4
		// to 4 through the origin.
		float w = size[1] / 2;
		return new float[]{-w, -w, w, w};
	}
}
