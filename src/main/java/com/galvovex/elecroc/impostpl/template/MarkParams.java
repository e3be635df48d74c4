/*
 * Holds the on/off switches, sizes and styles for printer's marks on an imposed sheet, and turns
 * them into a list of positioned sheet elements. Settings come from the field defaults, from the
 * all-argument constructor, or from the "ImposeMarkParams" child node of a Preferences tree. save
 * writes them back to that same node under the same keys. createImposeMarks walks every gutter
 * crossing of an Impose grid and picks a crop, fold or cross mark for each one. It then appends
 * four circle marks, one comment and one colour bar. Every element is always created; a
 * switched-off setting only reaches the element through setEnabled.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutterMargin;
import com.galvovex.elecroc.impostpl.template.elements.impose.GutterPosition;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeColumnPosition;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeRowPosition;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutterMargin;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.HollowCircle;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SolidMark;
import com.galvovex.elecroc.impostpl.template.values.CompoundValue;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

public class MarkParams {
	
	/**
	 * Recognised values for foldMarkStyle. createFoldMark compares only against
	 * FOLDMARK_STYLE_SINGLE, so any other string, including an unknown one read from preferences,
	 * leaves the FoldThree in its non-single drawing.
	 */
	public static final String FOLDMARK_STYLE_TRIPLE="Triple";
	public static final String FOLDMARK_STYLE_SINGLE="Single";
	
	/**
	 * Circle styles. createCircleMarks tests only for CIRCLEMARK_STYLE_HOLLOW, so every other
	 * string, including null, yields SolidMark instances.
	 */
	public static final String CIRCLEMARK_STYLE_SOLID="Solid";
	public static final String CIRCLEMARK_STYLE_HOLLOW="Hollow";
	
	/**
	 * Circle placements. Only CIRCLEMARK_POSITION_EDGECENTER selects edge-centre anchors; every
	 * other string falls through to the four-corner layout.
	 */
	public static final String CIRCLEMARK_POSITION_EDGECENTER="EdgeCenter";
	public static final String CIRCLEMARK_POSITION_FOURSQUARE="Foursquare";
	
	/**
	 * These numbers are passed to UnitValue.mmValue or FixedValue.createMMValue. DEFAULT_XOFFSET
	 * is the extra horizontal shift of the comment and colour bar past the left gutter. The other
	 * two are converted with toPtValue before they are stored, so the float fields never hold
	 * these raw numbers.
	 */
	public static final float DEFAULT_XOFFSET = 6f;
	public static final float DEFAULT_LINEWIDTH = 0.1f;
	public static final float DEFAULT_SIZE = 6f;	
	
	/**
	 * Each mark group has an enable flag plus a line width and size that are already converted by
	 * toPtValue. These converted values are what save writes and what the preferences constructor
	 * reads back, so a round trip keeps the same unit.
	 */
	private boolean cropMark = true;
	private float cropMarkDefLineWidth = UnitValue.mmValue(DEFAULT_LINEWIDTH).toPtValue();
	private float cropMarkDefSize = UnitValue.mmValue(DEFAULT_SIZE).toPtValue();
	
	private boolean foldMark = true;
	private float foldMarkDefLineWidth = UnitValue.mmValue(DEFAULT_LINEWIDTH).toPtValue();
	private float foldMarkDefSize = UnitValue.mmValue(DEFAULT_SIZE).toPtValue();
	private String foldMarkStyle=FOLDMARK_STYLE_TRIPLE;
	
	private boolean crossMark = false;
	private float crossMarkDefLineWidth = UnitValue.mmValue(DEFAULT_LINEWIDTH).toPtValue();
	private float crossMarkDefSize = UnitValue.mmValue(DEFAULT_SIZE).toPtValue();
	
	/**
	 * Line width and size for the four circle registration marks. createCircleMarks passes them as
	 * plain floats, not wrapped in FixedValue.
	 */
	private float otherMarkDefLineWidth = UnitValue.mmValue(DEFAULT_LINEWIDTH).toPtValue();
	private float otherMarkDefSize = UnitValue.mmValue(DEFAULT_SIZE).toPtValue();
	
	/**
	 * One flag enables or disables all four circle marks together.
	 */
	private boolean circleMark = true;
	/**样式*/
	private String circleMarkStyle=CIRCLEMARK_STYLE_SOLID;
	/**位置*/
	private String circleMarkPosition=CIRCLEMARK_POSITION_FOURSQUARE;
	
	/**
	 * Enable flags for the single comment and colour bar. blackOnly is handed to fold, cross and
	 * comment elements, but not to crop marks, circle marks or the colour bar.
	 */
	private boolean commentMark = true;
	
	private boolean cmykBar = true;
	
	private boolean blackOnly = false;	
	
	/**
	 * 是否拼版或连晒
	 */
	private boolean isGanging=false;

	/**
	 * Leaves every setting at its field default. Crop, fold, circle, comment and colour-bar marks
	 * are on; cross marks and black-only are off. Folds use the triple style, circles are solid in
	 * the four corners, and isGanging is false.
	 */
	public MarkParams(){
	}
	
	/**
	 * Copies each argument into its field with no range or null check. isGanging is not among the
	 * arguments and stays false. A null style string still works in createImposeMarks, because the
	 * constants are the receivers of equals. However, save would then pass null to
	 * Preferences.put, which throws NullPointerException.
	 */
	public MarkParams(boolean cropMark,float cropMarkDefLineWidth,float cropMarkDefSize,
			boolean foldMark,float foldMarkDefLineWidth,float foldMarkDefSize,String foldMarkStyle,
			boolean crossMark,float crossMarkDefLineWidth,float crossMarkDefSize,
			float otherMarkDefLineWidth,float otherMarkDefSize,
			boolean circleMark,String circleMarkStyle,String circleMarkPosition,
			boolean commentMark,boolean cmykBar,boolean blackOnly){
		this.cropMark=cropMark;this.cropMarkDefLineWidth=cropMarkDefLineWidth;this.cropMarkDefSize=cropMarkDefSize;
		this.foldMark=foldMark;this.foldMarkDefLineWidth=foldMarkDefLineWidth;this.foldMarkDefSize=foldMarkDefSize;
		this.foldMarkStyle=foldMarkStyle;
		this.crossMark=crossMark;this.crossMarkDefLineWidth=crossMarkDefLineWidth;this.crossMarkDefSize=crossMarkDefSize;
		this.otherMarkDefLineWidth=otherMarkDefLineWidth;this.otherMarkDefSize=otherMarkDefSize;
		this.circleMark=circleMark;
		this.circleMarkStyle=circleMarkStyle;this.circleMarkPosition=circleMarkPosition;
		
		this.commentMark = commentMark;this.cmykBar=cmykBar;this.blackOnly=blackOnly;
	}
	
	/**
	 * 构造
	 * @param pref
	 * @param isGanging 是否连晒
	 */
	public MarkParams(Preferences pref,boolean isGanging){
		// Reads from the same child node name that save writes to, which keeps the keys of the two
		// methods paired; the caller's node itself is never read.
		pref = pref.node("ImposeMarkParams");
		// isGanging comes only from the argument. It is never stored in or read from preferences,
		// and it decides which text createCommentMark uses.
		this.isGanging=isGanging;
		
		cropMark = pref.getBoolean("CropMark", true);
		// Sizes go through loadFloadValue, so a missing key yields the converted millimetre
		// default. A stored value is used as it is, since save already wrote it in converted form.
		cropMarkDefLineWidth =  loadFloadValue(pref, "CropMarkDefLineWidth", UnitValue.mmValue(DEFAULT_LINEWIDTH));
		cropMarkDefSize = loadFloadValue(pref, "CropMarkDefSize", UnitValue.mmValue(DEFAULT_SIZE));
		
		foldMark = pref.getBoolean("FoldMark", true);
		foldMarkDefLineWidth = loadFloadValue(pref, "FoldMarkDefLineWidth", UnitValue.mmValue(DEFAULT_LINEWIDTH));
		foldMarkDefSize = loadFloadValue(pref, "FoldMarkDefSize", UnitValue.mmValue(DEFAULT_SIZE));		
		// Style strings are loaded verbatim. A misspelled value survives loading and later falls
		// into the default branch of createFoldMark or createCircleMarks.
		foldMarkStyle= pref.get("FoldMarkStyle", FOLDMARK_STYLE_TRIPLE);//默认三角形并线
		
		crossMark = pref.getBoolean("CrossMark", false);
		crossMarkDefLineWidth = loadFloadValue(pref, "CrossMarkDefLineWidth", UnitValue.mmValue(DEFAULT_LINEWIDTH));
		crossMarkDefSize = loadFloadValue(pref, "CrossMarkDefSize", UnitValue.mmValue(DEFAULT_SIZE));		
		
		otherMarkDefLineWidth = loadFloadValue(pref, "OtherMarkDefLineWidth", UnitValue.mmValue(DEFAULT_LINEWIDTH));
		otherMarkDefSize = loadFloadValue(pref, "OtherMarkDefSize", UnitValue.mmValue(DEFAULT_SIZE));
		
		circleMark = pref.getBoolean("CircleMark", true);
		
		circleMarkStyle= pref.get("CircleMarkStyle", CIRCLEMARK_STYLE_SOLID);
		circleMarkPosition= pref.get("CircleMarkPosition", CIRCLEMARK_POSITION_FOURSQUARE);
		
		commentMark = pref.getBoolean("CommentMark", true);
		cmykBar  = pref.getBoolean("CmykBarMark", true);
		blackOnly = pref.getBoolean("BlackOnly", false);
	}

	/**
	 * Writes the current settings under "ImposeMarkParams", using the same keys the preferences
	 * constructor reads. Every float key holds the converted value, which is what loadFloadValue
	 * returns unchanged on the next load. isGanging is not written.
	 */
	public void save(Preferences pref){
		pref = pref.node("ImposeMarkParams");
		
		pref.putBoolean("CropMark", cropMark);
		pref.putFloat("CropMarkDefLineWidth", cropMarkDefLineWidth);
		pref.putFloat("CropMarkDefSize", cropMarkDefSize);
		
		pref.putBoolean("FoldMark", foldMark);
		pref.putFloat("FoldMarkDefLineWidth", foldMarkDefLineWidth);
		pref.putFloat("FoldMarkDefSize", foldMarkDefSize);
		pref.put("FoldMarkStyle", foldMarkStyle);
		
		pref.putBoolean("CrossMark", crossMark);
		pref.putFloat("CrossMarkDefLineWidth", crossMarkDefLineWidth);
		pref.putFloat("CrossMarkDefSize", crossMarkDefSize);
		pref.putFloat("OtherMarkDefLineWidth", otherMarkDefLineWidth);
		pref.putFloat("OtherMarkDefSize", otherMarkDefSize);

		pref.putBoolean("CircleMark", circleMark);
		pref.put("CircleMarkStyle", circleMarkStyle);
		pref.put("CircleMarkPosition", circleMarkPosition);
		
		pref.putBoolean("CommentMark", commentMark);
		pref.putBoolean("CmykBarMark", cmykBar);
		pref.putBoolean("BlackOnly", blackOnly);
	}

	/**
	 * Uses -1 as the default handed to getFloat to detect a missing or unparsable key. Any
	 * negative result, whether absent or stored as negative, is replaced by defValue converted
	 * with toPtValue, while 0 and positive values pass through. For example, an absent key gives
	 * -1, which is below 0, so the default is returned; a stored 0.5 is returned as 0.5.
	 */
	private float loadFloadValue(Preferences pref,String keyName,UnitValue defValue) {
		float value=pref.getFloat(keyName, -1f);
		if(value<0)
			return defValue.toPtValue();
		else
			return value;
	}

	public boolean isCropMark() {
		return cropMark;
	}

	public float getCropMarkDefLineWidth() {
		return cropMarkDefLineWidth;
	}

	public float getCropMarkDefSize() {
		return cropMarkDefSize;
	}

	/**
	 * 是否折标
	 */
	public boolean isFoldMark() {
		return foldMark;
	}

	public float getFoldMarkDefLineWidth() {
		return foldMarkDefLineWidth;
	}

	public float getFoldMarkDefSize() {
		return foldMarkDefSize;
	}
	
	public String getFoldMarkStyle() {
		return foldMarkStyle;
	}

	public boolean isCrossMark() {
		return crossMark;
	}

	public float getCrossMarkDefLineWidth() {
		return crossMarkDefLineWidth;
	}

	public float getCrossMarkDefSize() {
		return crossMarkDefSize;
	}
	
	public float getOtherMarkDefLineWidth() {
		return otherMarkDefLineWidth;
	}

	public float getOtherMarkDefSize() {
		return otherMarkDefSize;
	}
	
	public boolean isCircleMark() {
		return circleMark;
	}

	public String getCircleMarkStyle() {
		return circleMarkStyle;
	}

	public String getCircleMarkPosition() {
		return circleMarkPosition;
	}

	public boolean isCommentMark() {
		return commentMark;
	}

	public boolean isCmykBar() {
		return cmykBar;
	}

	public boolean isBlackOnly() {
		return blackOnly;
	}

	/**
	 * Builds the full mark list for one Impose as a new LinkedList on each call. The bounds are
	 * inclusive because gutter indices run from 0 to the counts. For 2 rows and 3 columns there
	 * are 3 × 4 = 12 crossings. The 4 corners get crop marks, the interior crossings (row 1,
	 * columns 1 and 2) get 2 cross marks, and the remaining 6 edge crossings get fold marks.
	 * Adding 4 circles, the comment and the bar gives 18 elements.
	 */
	public List<SheetElement> createImposeMarks(Impose impose){
		List<SheetElement> marks=new LinkedList<SheetElement>();
		
		{
			int rowCount=impose.getRowCount();
			int columnCount=impose.getColumnCount();
			boolean right,left;//左右
			boolean top,bottom;//上下
			boolean bottomLeft,bottomRight,topLeft,topRight;//四角
			 // Row 0 counts as bottom and row rowCount as top; column 0 counts as left and column
			 // columnCount as right. When rowCount is 0, each row is both bottom and top, so no
			 // crossing is interior and no cross mark is made. The same happens when columnCount
			 // is 0.
			 for (int row = 0; row <=rowCount; row++) {
				for (int column =0; column <=columnCount; column++) {
					{
						left = column == 0;
						right = column == columnCount;
						bottom = row == 0;
						top = row == rowCount;

						// The order of the tests matters. The corner test runs first, then the
						// fully interior test, and anything left is an edge crossing that gets a
						// fold mark.
						SheetElement mark;
						//角有个角标，十字为个十字线
						bottomLeft=left&&bottom;
						bottomRight=right&&bottom;
						topLeft=left&&top;
						topRight=right&&top;
						if (bottomLeft||bottomRight||topLeft||topRight) {//裁切标记
							mark=createCropMark(impose, rowCount, columnCount,row, column, bottomLeft, bottomRight, topLeft, topRight);
						} else if(!left&&!right&&!bottom&&!top){
							mark=createCrossMark(impose,row,column);
						}
						else{
							mark=createFoldMark(impose, rowCount, columnCount, row, column, top, left, bottom, right);
						}
						marks.add(mark);
					}
				}
			}			
			
			// Circle marks, the comment and the colour bar are appended after the grid marks. They
			// therefore always end the list in this order: four circles, comment, bar.
			List<RegMark> circleMarks=createCircleMarks();
			marks.addAll(circleMarks);
			
			marks.add(createCommentMark(impose));
			marks.add(createCMYKBarMark(impose));
		}		
		
		return marks;
	}

	/**
	 * Places a FoldCross centred on the centre of column gutter column and row gutter row. Both
	 * offsets are measured from the sheet's bottom-left parent anchor, and the cross has no
	 * rotation.
	 */
	private SheetElement createCrossMark(Impose impose,int row, int column) {
		FoldCross foldCross = new FoldCross();
		// The common setup runs first and sets fold defaults, including enabled = foldMark. The
		// lines below then override the enabled flag, line width and length with the cross
		// settings. Moving this call below them would make cross marks follow the fold settings
		// instead.
		setFoldMarkCommonProperties(row, column, foldCross);
		foldCross.setBlackOnly(blackOnly);
		foldCross.setRotation(Rotation.R0);
		foldCross.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
		foldCross.setElementAnchorPoint(ReferencePoint.CENTER);
		
		Value columnGutterCenter = new ImposeColumnPosition(impose, column, GutterPosition.CENTER);
		Value rowGutterCenter = new ImposeRowPosition(impose, row, GutterPosition.CENTER);
		foldCross.setXOffsetValueObject(columnGutterCenter);
		foldCross.setYOffsetValueObject(rowGutterCenter);
		
		foldCross.setEnabled(crossMark);
		foldCross.setLineWidth(new FixedValue(crossMarkDefLineWidth));
		foldCross.setLength(new FixedValue(crossMarkDefSize));
		return foldCross;
	}

	/**
	 * Fold marks are always FoldThree objects. The single style only flips setDrawAsFoldSingle on
	 * the same object, so position and gaps are identical for both styles.
	 */
	private Mark createFoldMark(Impose impose,int rowCount, int columnCount, int row, int column,
			boolean top, boolean left, boolean bottom, boolean right) {
		//三角形
		FoldThree foldThree=createFoldThreeMark(impose, rowCount, columnCount, row, column, top, left, bottom, right);
		boolean isSingle = FOLDMARK_STYLE_SINGLE.equals(foldMarkStyle);
		if(isSingle){
			foldThree.setDrawAsFoldSingle(true);
		}
		return foldThree;
	}
	
	/**
	 * Places a fold mark on an outer edge crossing. Branches are tested in the order bottom, top,
	 * left, right. This matters only when a crossing carries two flags, as when rowCount is 0;
	 * there bottom wins over top.
	 */
	private FoldThree createFoldThreeMark(Impose impose,int rowCount, int columnCount, int row, int column,
			boolean top, boolean left, boolean bottom, boolean right) {
		FoldThree foldThree = new FoldThree();
		setFoldMarkCommonProperties(row, column, foldThree);
		
		foldThree.setBlackOnly(blackOnly);
		
		// fmLength is the FoldThree's own height. Scaled by -0.25, it is combined with the
		// gutter's left or bottom position along the edge. For a mark height of 8, the scaled term
		// is -2.
		SheetElementHeightValue fmLength = new SheetElementHeightValue(foldThree);
		
		Value columnGutterLeft = new ImposeColumnPosition(impose, column, GutterPosition.LEFT);		
		Value rowGutterBottom = new ImposeRowPosition(impose, row, GutterPosition.BOTTOM);
		
		// xl/xr and yb/yt are the two side margins of this crossing's column and row gutters. The
		// boolean picks the side, matching createCropMark, where true is used for the right
		// gutter's left margin and the top gutter's bottom margin.
		Value xl=new ColumnGutterMargin(impose, column, true);
		Value xr=new ColumnGutterMargin(impose, column, false);
		Value yt=new RowGutterMargin(impose, row, false);
		Value yb=new RowGutterMargin(impose, row, true);				
		
		// Left and right gaps are given in the mark's own rotated frame. Bottom (R0) takes xl then
		// xr, and top (R180) swaps them. Left (R270) takes yt then yb, and right (R90) takes yb
		// then yt. Changing a rotation without also swapping these pairs would pair each gap with
		// the other margin.
		if (bottom) {// bottom		
			foldThree.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			foldThree.setElementAnchorPoint(ReferencePoint.TOP_LEFT);
			foldThree.setRotation(Rotation.R0);
			foldThree.setXOffsetValueObject(new CompoundValue(columnGutterLeft,fmLength.scale(-0.25f)));
			foldThree.setYOffsetValueObject(FixedValue.createZero());
			foldThree.setLeftGap(xl);
			foldThree.setRightGap(xr);
			
		} else if (top) {// top
			foldThree.setParentAnchorPoint(ReferencePoint.TOP_LEFT);
			foldThree.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			foldThree.setRotation(Rotation.R180);			
			foldThree.setXOffsetValueObject(new CompoundValue(columnGutterLeft,fmLength.scale(-0.25f)));
			foldThree.setYOffsetValueObject(FixedValue.createZero());			
			
			foldThree.setLeftGap(xr);
			foldThree.setRightGap(xl);
		} else if (left) {// left
			foldThree.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			foldThree.setElementAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
			foldThree.setRotation(Rotation.R270);
			foldThree.setXOffsetValueObject(FixedValue.createZero());
			foldThree.setYOffsetValueObject(new CompoundValue(rowGutterBottom,fmLength.scale(-0.25f)));		
			
			foldThree.setLeftGap(yt);
			foldThree.setRightGap(yb);
		} else if (right) {// right
			foldThree.setParentAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
			foldThree.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			foldThree.setRotation(Rotation.R90);
			foldThree.setXOffsetValueObject(FixedValue.createZero());
			foldThree.setYOffsetValueObject(new CompoundValue(rowGutterBottom,fmLength.scale(-0.25f)));	
			
			foldThree.setLeftGap(yb);
			foldThree.setRightGap(yt);
		}				
		return foldThree;
	}

	/**
	 * Shared setup for every FoldMark: grid indices, fold line width and size wrapped in
	 * FixedValue, mirroring on the back side, a FROZEN lock and enabled = foldMark. Callers that
	 * need other values, such as createCrossMark, must set them after this call.
	 */
	private void setFoldMarkCommonProperties(int row, int column,
			FoldMark foldMark) {
		foldMark.setColumnIndex(column);
		foldMark.setRowIndex(row);
		foldMark.setLineWidth(new FixedValue(foldMarkDefLineWidth));
		foldMark.setLength(new FixedValue(this.foldMarkDefSize));
		foldMark.setMirrorOnBackSide(true);
		
		foldMark.setLockState(LockState.FROZEN);
		foldMark.setEnabled(this.foldMark);
	}

	/**
	 * Crop marks use only the outermost gutters, at index 0 and at the counts, so row and column
	 * are not read; the corner flags alone choose the placement. The X and Y offsets are the outer
	 * gutter width and height. They are taken from SheetElementWidthValue and
	 * SheetElementHeightValue of the gutters themselves.
	 */
	private SheetElement createCropMark(Impose impose,int rowCount, int columnCount, int row, int column,
			boolean bottomLeft, boolean bottomRight, boolean topLeft,boolean topRight) {
		CropMark cropMark = new CropMark();
		
		cropMark.setMirrorOnBackSide(true);
		
		cropMark.setLockState(LockState.FROZEN);
		cropMark.setEnabled(this.cropMark);

		cropMark.setLineLength(new FixedValue(cropMarkDefSize));
		cropMark.setLineWidth(new FixedValue(cropMarkDefLineWidth));
		
		ColumnGutter leftColumnGutter = impose.getColumnGutter(0);// left
		ColumnGutter rightColumnGutter = impose.getColumnGutter(columnCount);// right
		
		RowGutter bottomRowGutter = impose.getRowGutter(0);// bottom
		RowGutter topRowGutter = impose.getRowGutter(rowCount);// top
		
		SheetElementWidthValue leftColumnGutterWidth = new SheetElementWidthValue(leftColumnGutter);
		SheetElementWidthValue rightColumnGutterWidth = new SheetElementWidthValue(rightColumnGutter);
		SheetElementHeightValue bottomRowGutterHeight = new SheetElementHeightValue(bottomRowGutter);
		SheetElementHeightValue topRowGutterHeight = new SheetElementHeightValue(topRowGutter);
		
		Value bottomRowGutterTopMargin = new RowGutterMargin(impose, 0, false);
		Value topRowGutterBottomMargin = new RowGutterMargin(impose, rowCount, true);
		Value leftColumnGutterRightMargin = new ColumnGutterMargin(impose, 0, false);
		Value rightColumnGutterLeftMargin = new ColumnGutterMargin(impose, columnCount, true);
		
		// Gaps follow the rotation. At R0 and R180, the horizontal gap is a column-gutter margin
		// and the vertical gap is a row-gutter margin. At R90 and R270 they swap, so each gap
		// still pairs with the matching gutter.
		if (bottomLeft) {// btn left			
			cropMark.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			cropMark.setElementAnchorPoint(ReferencePoint.TOP_RIGHT);
			cropMark.setXOffsetValueObject(leftColumnGutterWidth);
			cropMark.setYOffsetValueObject(bottomRowGutterHeight);			
			cropMark.setHorGap(leftColumnGutterRightMargin);
			cropMark.setVerGap(bottomRowGutterTopMargin);			
			cropMark.setRotation(Rotation.R0);
		} else if (bottomRight) {// btn right
			cropMark.setParentAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
			cropMark.setElementAnchorPoint(ReferencePoint.TOP_LEFT);
			// scale(-1.0f) negates the gutter size for offsets measured from a right or top
			// anchor. A right gutter 20 wide gives an X offset of -20, mirroring the +20 used from
			// the left anchor.
			cropMark.setXOffsetValueObject(rightColumnGutterWidth.scale(-1.0f));
			cropMark.setYOffsetValueObject(bottomRowGutterHeight);						
			cropMark.setHorGap(bottomRowGutterTopMargin);
			cropMark.setVerGap(rightColumnGutterLeftMargin);			
			cropMark.setRotation(Rotation.R90);
		} else if (topRight) {// top right
			cropMark.setParentAnchorPoint(ReferencePoint.TOP_RIGHT);
			cropMark.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			cropMark.setXOffsetValueObject(rightColumnGutterWidth.scale(-1.0f));
			cropMark.setYOffsetValueObject(topRowGutterHeight.scale(-1.0f));
			cropMark.setHorGap(rightColumnGutterLeftMargin);
			cropMark.setVerGap(topRowGutterBottomMargin);
			cropMark.setRotation(Rotation.R180);
		} else if (topLeft) {// top left
			cropMark.setParentAnchorPoint(ReferencePoint.TOP_LEFT);
			cropMark.setElementAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
			cropMark.setXOffsetValueObject(leftColumnGutterWidth);
			cropMark.setYOffsetValueObject(topRowGutterHeight.scale(-1.0f));
			cropMark.setHorGap(topRowGutterBottomMargin);
			cropMark.setVerGap(leftColumnGutterRightMargin);
			cropMark.setRotation(Rotation.R270);
		}				
		return cropMark;
	}
	
	/**
	 * Builds an InnerCropMark with the same enable flag, sizes, anchors, offsets, gaps and
	 * rotations as createCropMark; only the element class differs.
	 */
	@Deprecated
	private SheetElement createInnerCropMark(Impose impose,int rowCount, int columnCount, int row, int column,
			boolean bottomLeft, boolean bottomRight, boolean topLeft,boolean topRight) {
		InnerCropMark innercropMark = new InnerCropMark();
		
		innercropMark.setMirrorOnBackSide(true);
		
		innercropMark.setLockState(LockState.FROZEN);
		innercropMark.setEnabled(cropMark);

		innercropMark.setLineLength(new FixedValue(cropMarkDefSize));
		innercropMark.setLineWidth(new FixedValue(cropMarkDefLineWidth));
		
		ColumnGutter leftColumnGutter = impose.getColumnGutter(0);// left
		ColumnGutter rightColumnGutter = impose.getColumnGutter(columnCount);// right
		
		RowGutter bottomRowGutter = impose.getRowGutter(0);// bottom
		RowGutter topRowGutter = impose.getRowGutter(rowCount);// top
		
		SheetElementWidthValue leftColumnGutterWidth = new SheetElementWidthValue(leftColumnGutter);
		SheetElementWidthValue rightColumnGutterWidth = new SheetElementWidthValue(rightColumnGutter);
		SheetElementHeightValue bottomRowGutterHeight = new SheetElementHeightValue(bottomRowGutter);
		SheetElementHeightValue topRowGutterHeight = new SheetElementHeightValue(topRowGutter);
		
		Value bottomRowGutterTopMargin = new RowGutterMargin(impose, 0, false);
		Value topRowGutterBottomMargin = new RowGutterMargin(impose, rowCount, true);
		Value leftColumnGutterRightMargin = new ColumnGutterMargin(impose, 0, false);
		Value rightColumnGutterLeftMargin = new ColumnGutterMargin(impose, columnCount, true);
		
		if (bottomLeft) {// btn left			
			innercropMark.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			innercropMark.setElementAnchorPoint(ReferencePoint.TOP_RIGHT);
			innercropMark.setXOffsetValueObject(leftColumnGutterWidth);
			innercropMark.setYOffsetValueObject(bottomRowGutterHeight);			
			innercropMark.setHorGap(leftColumnGutterRightMargin);
			innercropMark.setVerGap(bottomRowGutterTopMargin);			
			innercropMark.setRotation(Rotation.R0);
		} else if (bottomRight) {// btn right
			innercropMark.setParentAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
			innercropMark.setElementAnchorPoint(ReferencePoint.TOP_LEFT);
			innercropMark.setXOffsetValueObject(rightColumnGutterWidth.scale(-1.0f));
			innercropMark.setYOffsetValueObject(bottomRowGutterHeight);						
			innercropMark.setHorGap(bottomRowGutterTopMargin);
			innercropMark.setVerGap(rightColumnGutterLeftMargin);			
			innercropMark.setRotation(Rotation.R90);
		} else if (topRight) {// top right
			innercropMark.setParentAnchorPoint(ReferencePoint.TOP_RIGHT);
			innercropMark.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			innercropMark.setXOffsetValueObject(rightColumnGutterWidth.scale(-1.0f));
			innercropMark.setYOffsetValueObject(topRowGutterHeight.scale(-1.0f));
			innercropMark.setHorGap(rightColumnGutterLeftMargin);
			innercropMark.setVerGap(topRowGutterBottomMargin);
			innercropMark.setRotation(Rotation.R180);
		} else if (topLeft) {// top left
			innercropMark.setParentAnchorPoint(ReferencePoint.TOP_LEFT);
			innercropMark.setElementAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
			innercropMark.setXOffsetValueObject(leftColumnGutterWidth);
			innercropMark.setYOffsetValueObject(topRowGutterHeight.scale(-1.0f));
			innercropMark.setHorGap(topRowGutterBottomMargin);
			innercropMark.setVerGap(leftColumnGutterRightMargin);
			innercropMark.setRotation(Rotation.R270);
		}				
		return innercropMark;
	}

	/**
	 * The text holds $-placeholders. The ganging form starts with $SURFACENAME and drops $JOB and
	 * $COLORNAME. X is the left gutter width combined with DEFAULT_XOFFSET in millimetres, and Y
	 * is a fixed 3 mm from the top-left parent anchor. The comment is LOCKED, whereas grid marks
	 * are FROZEN.
	 */
	private Comment createCommentMark(Impose impose) {
		ColumnGutter leftColumnGutter = impose.getColumnGutter(0);// left
		SheetElementWidthValue leftColumnGutterWidth = new SheetElementWidthValue(leftColumnGutter);

		Comment comment = new Comment();
		
		if (isGanging) {
			comment.setText("($SURFACENAME) ($SURFACE) ($TIME) ($DATE)");
		} else {
			comment.setText("($SURFACE) ($TIME) ($DATE) ($JOB) ($COLORNAME)");
		}
		
		comment.setParentAnchorPoint(ReferencePoint.TOP_LEFT);
		comment.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
		comment.setXOffsetValueObject(new CompoundValue(leftColumnGutterWidth, FixedValue.createMMValue(DEFAULT_XOFFSET)));
		comment.setYOffsetValueObject(FixedValue.createMMValue(3.0f));
		comment.setLockState(LockState.LOCKED);
		comment.setEnabled(commentMark);
		
		comment.setBlackOnly(blackOnly);
		
		return comment;
	}

	/**
	 * Uses the same X rule as the comment (left gutter width combined with DEFAULT_XOFFSET in
	 * millimetres), but is anchored bottom-left to bottom-left at -8 mm. It has 5 mm blocks and
	 * spot blocks on, and no blackOnly setting is passed.
	 */
	private CMYKBarCom createCMYKBarMark(Impose impose) {
		ColumnGutter leftColumnGutter = impose.getColumnGutter(0);// left
		SheetElementWidthValue leftColumnGutterWidth = new SheetElementWidthValue(
				leftColumnGutter);

		CMYKBarCom cmykBar = new CMYKBarCom();
		
		cmykBar.setBlockSize(FixedValue.createMMValue(5.0f));
		cmykBar.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
		cmykBar.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
		cmykBar.setXOffsetValueObject(new CompoundValue(leftColumnGutterWidth,FixedValue.createMMValue(DEFAULT_XOFFSET)));
		cmykBar.setYOffsetValueObject(FixedValue.createMMValue(-8.0f));

		cmykBar.setWithSpot(true);
		cmykBar.setLockState(LockState.LOCKED);
		
		cmykBar.setEnabled(this.cmykBar);
		return cmykBar;
	}

	/**
	 * Always builds exactly four marks, in list order top, left, bottom, right. In edge-centre
	 * mode, each sits at the middle of its named side. In four-corner mode, the names no longer
	 * match the sides: top goes to top-left, left to bottom-left, bottom to bottom-right and right
	 * to top-right. In both modes, the element anchor is the opposite point of the parent anchor.
	 */
	private ArrayList<RegMark> createCircleMarks() {
		ArrayList<RegMark> circleMarks=new ArrayList<RegMark>(4);
		boolean isHollow=CIRCLEMARK_STYLE_HOLLOW.equals(circleMarkStyle);
		boolean isEdgeCenter=CIRCLEMARK_POSITION_EDGECENTER.equals(circleMarkPosition);
		
		RegMark topCircleMark = isHollow ? new HollowCircle():new SolidMark();
		RegMark leftCircleMark = isHollow ? new HollowCircle():new SolidMark();
		RegMark bottomCircleMark = isHollow ? new HollowCircle():new SolidMark();
		RegMark rightCircleMark = isHollow ? new HollowCircle():new SolidMark();
		
		if(isEdgeCenter){//边中
			topCircleMark.setParentAnchorPoint(ReferencePoint.TOP_CENTER);
			topCircleMark.setElementAnchorPoint(ReferencePoint.BOTTOM_CENTER);
			
			leftCircleMark.setParentAnchorPoint(ReferencePoint.CENTER_LEFT);
			leftCircleMark.setElementAnchorPoint(ReferencePoint.CENTER_RIGHT);
			
			bottomCircleMark.setParentAnchorPoint(ReferencePoint.BOTTOM_CENTER);
			bottomCircleMark.setElementAnchorPoint(ReferencePoint.TOP_CENTER);
			
			rightCircleMark.setParentAnchorPoint(ReferencePoint.CENTER_RIGHT);
			rightCircleMark.setElementAnchorPoint(ReferencePoint.CENTER_LEFT);
		}
		else{//四角
			topCircleMark.setParentAnchorPoint(ReferencePoint.TOP_LEFT);
			topCircleMark.setElementAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
			
			leftCircleMark.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
			leftCircleMark.setElementAnchorPoint(ReferencePoint.TOP_RIGHT);
			
			bottomCircleMark.setParentAnchorPoint(ReferencePoint.BOTTOM_RIGHT);
			bottomCircleMark.setElementAnchorPoint(ReferencePoint.TOP_LEFT);
			
			rightCircleMark.setParentAnchorPoint(ReferencePoint.TOP_RIGHT);
			rightCircleMark.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
		}
		
		circleMarks.add(topCircleMark);
		circleMarks.add(leftCircleMark);
		circleMarks.add(bottomCircleMark);
		circleMarks.add(rightCircleMark);
		
		// Settings shared by all four marks are applied after placement: one enable flag, a LOCKED
		// state, and the "other" line width and size.
		for (RegMark mark : circleMarks) {
			mark.setEnabled(circleMark);
			mark.setLockState(LockState.LOCKED);
			
			mark.setLineWidth(otherMarkDefLineWidth);
			mark.setSize(otherMarkDefSize);
		}		
		return circleMarks;
	}
}
