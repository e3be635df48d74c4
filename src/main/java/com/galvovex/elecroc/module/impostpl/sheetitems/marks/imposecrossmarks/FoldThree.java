/*
 * Draws a three-line fold mark: a full-length centre line at the gutter crossing, two shorter
 * lines at the far edges of the gutter on either side, and a baseline joining them. It inherits
 * the edge-based rotation of FoldSingle. calcPos reads the gutter widths of the parent Impose and
 * picks which widths lie left and right for the current rotation and face.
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
 三线折标
 */
public class FoldThree extends FoldSingle {
	
	public FoldThree(SheetItem parent, int crossMarkNo) {
		super(parent, crossMarkNo);
	}
	
	
	protected float[] getMarkLocalBox(){
		throw new IllegalAccessError("getMarkLocalBox() not implemented");
	}
	
	/*
	 画三条竖线和一条横线
	 */
	protected void onDrawCrossMark(GenerateAgent g, AffineTransformContext context){
		// 中间竖线
		float pos[] = calcPos(context);
		float len = size[1];
		// At rotation 0 on the front face, with column gutter left 3, right 5 and length 8, the
		// centre line runs from y=0 to -8, the side lines at x=-3 and x=5 run to -6, and the
		// baseline spans x=-5 to 7.
		g.drawLine(new Point2D.Double(pos[1], 0), new Point2D.Double(pos[1], -len));
		// 两侧竖线，长度为3/4
		g.drawLine(new Point2D.Double(pos[0], 0), new Point2D.Double(pos[0], -len * 3 / 4));
		g.drawLine(new Point2D.Double(pos[2], 0), new Point2D.Double(pos[2], -len * 3 / 4));
		//中横线，两端各伸出len / 4
		g.drawLine(new Point2D.Double(pos[0] - (len / 4), 0),
				new Point2D.Double(pos[2] + (len / 4), 0));
	}
	
	
	/*
	 计算三条竖线的横坐标
	 */
	private float[] calcPos(AffineTransformContext context){
		Impose impose = (Impose)parent;
		ColumnGutter colGutter = impose.mapCrossMarkToColGutter(crossMarkNo);
		RowGutter rowGutter = impose.mapCrossMarkToRowGutter(crossMarkNo);
		
		float x[] = new float[3];
		int localRotate = getLocalRotate(context);
		if(context.isOnFrontFace()){
			switch(localRotate){
				case 0:
					x[0] = -colGutter.getLeft();//左线
					x[1] = 0;//中线
					x[2] = colGutter.getRight();//右线
					break;
				case 90:
					x[0] = -rowGutter.getBottom();
					x[1] = 0;
					x[2] = rowGutter.getTop();
					break;
				case 180:
					x[0] = -colGutter.getRight();
					x[1] = 0;
					x[2] = colGutter.getLeft();
					break;
				case 270:
					x[0] = -rowGutter.getTop();
					x[1] = 0;
					x[2] = rowGutter.getBottom();
					break;
			}
		} else {
			// On the back face each pair of widths swaps sides, because the back-face transform
			// mirrors only the origin and the angle, not the drawing itself.
			switch(localRotate){
				case 0:
					x[0] = -colGutter.getRight();//左线
					x[1] = 0;//中线
					x[2] = colGutter.getLeft();//右线
					break;
				case 90:
					x[0] = -rowGutter.getTop();
					x[1] = 0;
					x[2] = rowGutter.getBottom();
					break;
				case 180:
					x[0] = -colGutter.getLeft();
					x[1] = 0;
					x[2] = colGutter.getRight();
					break;
				case 270:
					x[0] = -rowGutter.getBottom();
					x[1] = 0;
					x[2] = rowGutter.getTop();
					break;
			}
		}
		return x;
	}
}
