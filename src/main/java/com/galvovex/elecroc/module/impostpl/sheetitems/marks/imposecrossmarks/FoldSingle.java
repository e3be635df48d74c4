/*
 * Draws a single fold line of length size[1] that starts at the gutter crossing and runs along
 * local negative y. getLocalRotate turns it to face the side the mark sits on.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks.imposecrossmarks;

import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

/*
 单线折标
 */
public class FoldSingle extends ImposeCrossMark {
	
	public FoldSingle(SheetItem parent, int crossMarkNo) {
		super(parent, crossMarkNo);
	}
	
	protected float[] getOriginOffset(){
		// 坐标原点的偏移量，默认不偏移
		return new float[]{0, 0};
	}
	
	/*
	 画一条竖线
	 */
	protected void onDrawCrossMark(GenerateAgent g, AffineTransformContext context){
		float[] box = getMarkLocalBox();
		
		g.drawLine(new Point2D.Double(0, box[1]), new Point2D.Double(0, box[3]));//markLength越大 ，越长
	}
	
	/*
	 按所处的边决定旋转角度
	 */
	public int getLocalRotate(AffineTransformContext context){
		// Bits are tested in the order 8, 2, 4, 1, and the first set bit wins: edge 10 gives 0,
		// edge 6 gives 90, and an edge with none of these bits gives 0.
		int edge = getEdge();
		if((edge & 8) != 0){
			return 0;
		} else if((edge & 2) != 0){
			return 90;
		} else if((edge & 4) != 0){
			return 180;
		} else if((edge & 1) != 0){
			return 270;
		} else {
			return 0;
		}
	}
	
	/*
	 标记线的box
	 */
	protected float[] getMarkLocalBox(){
		float w = lineWidth;//线框的半宽度
		float h = size[1];// markLength
		return new float[]{-w, -h, w, 0};
	}
}
