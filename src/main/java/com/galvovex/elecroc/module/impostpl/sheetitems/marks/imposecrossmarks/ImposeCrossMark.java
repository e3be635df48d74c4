/*
 * Base for the marks placed where a row gutter meets a column gutter of a parent Impose. The
 * Impose maps crossMarkNo to those two gutters, which give the mark's origin and edge bits, and in
 * subclasses its rotation and line spacing. The transform moves the origin there, mirrored across
 * the parent width on the back face. onDraw then sets the pen and hands the drawing to
 * onDrawCrossMark in local coordinates. readFromXMLElement builds the subclass from an element
 * name and fills its options.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks.imposecrossmarks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.ColumnGutter;
import com.galvovex.elecroc.module.impostpl.sheetitems.Impose;
import com.galvovex.elecroc.module.impostpl.sheetitems.RowGutter;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.Mark;

import java.awt.geom.AffineTransform;

import org.w3c.dom.Element;

/*
 排版标志：折标，etc.
 */
public abstract class ImposeCrossMark extends Mark {

	/**
	 * Index passed to the parent Impose to find this mark's row and column gutters; when the mark
	 * is built from XML it is the element index.
	 */
	protected int crossMarkNo;

	/*
	 线宽
	 */
	protected float lineWidth;

	public ImposeCrossMark(SheetItem parent, int crossMarkNo) {
		super(parent);
		this.crossMarkNo = crossMarkNo;
	}

	/*
	 标志原点：行间距底边与列间距左边的交点
	 */
	@Override
	public float[] getLocalOffset(){
		Impose impose = (Impose)parent;
		RowGutter rowGutter = impose.mapCrossMarkToRowGutter(crossMarkNo);
		ColumnGutter colGutter = impose.mapCrossMarkToColGutter(crossMarkNo);
		float[] rowGutterOffset = rowGutter.getLocalOffset();
		float[] colGutterOffset = colGutter.getLocalOffset();
		// The origin is the bottom side of the row gutter and the left side of the column gutter,
		// each found as the gutter's offset plus that side's value. For example, a row gutter at
		// y=100 with bottom 4 gives y=104.
		float ry = rowGutterOffset[1] + rowGutter.getBottom();
		float rx = colGutterOffset[0] + colGutter.getLeft();
		return new float[]{rx, ry};
	}

	/*
	 所处 边，可以按位取
	 */
	public int getEdge(){
		Impose impose = (Impose)parent;
		RowGutter rowGutter = impose.mapCrossMarkToRowGutter(crossMarkNo);
		ColumnGutter colGutter = impose.mapCrossMarkToColGutter(crossMarkNo);
		// The two gutters' edge bits are combined with OR, so the result holds every bit set for
		// either gutter; subclasses test single bits of it.
		return impose.getGutterEdge(rowGutter) | impose.getGutterEdge(colGutter);
	}

	/*
	 默认不旋转
	 */
	public int getLocalRotate(AffineTransformContext context){
		return 0;
	}

	protected void onDraw(GenerateAgent g, AffineTransformContext context){
		g.setPenWidth(lineWidth);
		// CMYK 0,0,0,1 is solid black. Pen width and colour are set before the subclass draws, so
		// every subclass line uses them.
		if(blackOnly){ //使用纯黑
			g.setPenCMYK(0, 0, 0, 1);
		} else {
			g.setPenColor(1F);
		}
		onDrawCrossMark(g, context);
	}

	//子类-----------------------------------------------------
	protected abstract void onDrawCrossMark(GenerateAgent g, AffineTransformContext context);

	protected AffineTransform calcAffineTransformOfBackFace(AffineTransformContext context) {
		AffineTransform at = parent.getAffineTransform(context);

		// On the back face the x offset is measured back from the parent's width and the angle is
		// negated. With parent width 100 and offset x 30, the mark sits at x=70.
		float[] parentLocalSize = parent.getLocalSize();
		float[] localOffset = getLocalOffset();
		int localRotate = getLocalRotate(context);

		/*
		 反面：横坐标按父对象宽度镜像，旋转方向相反
		 */
		at.translate(parentLocalSize[0] - localOffset[0], localOffset[1]);
		at.rotate(Math.toRadians(-localRotate));
		return at;
	}

	@Override
	protected AffineTransform calcAffineTransformOfFrontFace(AffineTransformContext context) {
		AffineTransform at = parent.getAffineTransform(context);

		float[] localOffset = getLocalOffset();
		int localRotate = getLocalRotate(context);

		at.translate(localOffset[0], localOffset[1]);
		at.rotate(Math.toRadians(localRotate));
		return at;
	}



	//选项--------------------------------------------------
	public static ImposeCrossMark readFromXMLElement(Element markElement, int elementIndex, SheetItem parent) {
		ImposeCrossMark mark = null;

		String nodeName = markElement.getNodeName();
		// The node name picks the subclass, and the element index becomes crossMarkNo.
		if("CropMark".equals(nodeName)){
			mark = new CropMark(parent, elementIndex);
		} else if("FoldSingle".endsWith(nodeName)){
			mark = new FoldSingle(parent, elementIndex);
		} else if("FoldThree".equals(nodeName)){
			mark = new FoldThree(parent, elementIndex);
		}  else if("CrossFold".equals(nodeName)){
			mark = new CrossFold(parent, elementIndex);
		}  
		// Absent options take defaults: Enable true, BlackOnly false, Placement 3 and LineWidth 0.
		mark.size = XMLUtil.parseFloatValueArray(markElement, "Size");
		mark.enable= XMLUtil.parseBooleanValue(markElement, "Enable", true);
		mark.blackOnly = XMLUtil.parseBooleanValue(markElement, "BlackOnly", false);
		mark.placement = XMLUtil.parseIntValue(markElement, "Placement", 3);
		mark.lineWidth = XMLUtil.parseFloatValue(markElement, "LineWidth", 0.0f);
		return mark;
	}
}
