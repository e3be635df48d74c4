/*
 * Draws crop marks where a row gutter and a column gutter of the parent Impose cross. Each axis
 * gets a pair of short parallel ticks, so both sides of each gutter are marked. The mark's edge
 * bits set its rotation, and the rotation picks which gutter widths space the ticks. On the back
 * face the spacing and the horizontal ticks are mirrored to the positive x side.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks.imposecrossmarks;

import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.ColumnGutter;
import com.galvovex.elecroc.module.impostpl.sheetitems.Impose;
import com.galvovex.elecroc.module.impostpl.sheetitems.RowGutter;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Point2D;

/*
 裁切线标志
 */
public class CropMark extends ImposeCrossMark {
	
	public CropMark(SheetItem parent, int crossMarkNo) {
		super(parent, crossMarkNo);
	}
	
	/*
	 在栏间距两侧画角线
	 */
	protected void onDrawCrossMark(GenerateAgent g, AffineTransformContext context){
		Impose impose = (Impose)parent;
		
		ColumnGutter colGutter = impose.mapCrossMarkToColGutter(crossMarkNo);
		RowGutter rowGutter = impose.mapCrossMarkToRowGutter(crossMarkNo);
		float length = size[1];
		float penWidth = lineWidth;
		g.setPenWidth(penWidth);
		int localRotate = getLocalRotate(context);
		
		if(context.isOnFrontFace()){
			float x = 0;
			float y = 0;
			// Quarter turns swap which gutter sets each spacing, because the local axes turn with
			// the mark.
			if(localRotate == 0){
				x = colGutter.getRight();
				y = rowGutter.getTop();
			} else if(localRotate == 90){
				x = rowGutter.getTop();
				y = colGutter.getLeft();
			} else if(localRotate == 180){
				x = colGutter.getLeft();
				y = rowGutter.getBottom();
			} else if(localRotate == 270){
				x = rowGutter.getBottom();
				y = colGutter.getRight();
			}
			// At rotation 0 with right width 6, top width 6 and length 10, the vertical ticks at
			// x=0 and x=6 run to y=-10, and the horizontal ticks at y=0 and y=6 run to x=-10.
			g.drawLine(new Point2D.Double(0, 0), new Point2D.Double(0, -length));
			g.drawLine(new Point2D.Double(x, 0), new Point2D.Double(x, -length));
			g.drawLine(new Point2D.Double(0, 0), new Point2D.Double(-length, 0));
			g.drawLine(new Point2D.Double(0, y), new Point2D.Double(-length, y));
		} else { // 反面：横向镜像
			float x = 0;
			float y = 0;
			if(localRotate == 0){
				x = -colGutter.getRight();
				y = rowGutter.getTop();
			} else if(localRotate == 90){
				x = -rowGutter.getTop();
				y = colGutter.getLeft();
			} else if(localRotate == 180){
				x = -colGutter.getLeft();
				y = rowGutter.getBottom();
			} else if(localRotate == 270){
				x = -rowGutter.getBottom();
				y = colGutter.getRight();
			}
			g.drawLine(new Point2D.Double(0, 0), new Point2D.Double(0, -length));
			g.drawLine(new Point2D.Double(x, 0), new Point2D.Double(x, -length));
			g.drawLine(new Point2D.Double(0, 0), new Point2D.Double(length, 0));
			g.drawLine(new Point2D.Double(0, y), new Point2D.Double(length, y));
		}
	}
	
	protected float[] getMarkLocalBox(){
		throw new IllegalAccessError("getMarkLocalBox() not implemented");
	}
	
	/*
	 按所处的边决定旋转角度
	 */
	public int getLocalRotate(AffineTransformContext context){
		int edge = getEdge();
		// Bit 8 is tested before bit 4, and bit 1 then picks within each pair: edge 9 gives 0, 8
		// gives 90, 5 gives 270, 4 gives 180, and anything else gives 0.
		if((edge & 8) != 0){
			if((edge & 1) != 0){
				return 0;
			} else {
				return 90;
			}
		} else if((edge & 4) != 0){
			if((edge & 1) != 0){
				return 270;
			} else {
				return 180;
			}
		} else { // 其余情况默认为0
			return 0;
		}
	}
}
