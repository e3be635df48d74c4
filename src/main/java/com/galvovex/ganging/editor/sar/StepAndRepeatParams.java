/*
 * Holds the settings for one step-and-repeat layout as a mutable bean. These are where repetition
 * starts, the repeat mode, the fill-paper or fill-area choice with its area size, row and column
 * counts, and horizontal and vertical gaps. They also include flags for grouping, locking, cut
 * marks, front-only placement, centering and working around existing pages, marks or groups.
 * Values are only stored and returned; nothing here checks them or derives one from another, so
 * keeping the repeat mode and the fill flag consistent rests with the code that reads them.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.common.components.UnitValue;

public class StepAndRepeatParams {
	
	/** 重复的方向，开始重复的位置，从左下，右上等 */
	private RepeatOrientation repeatOrientation = RepeatOrientation.TOP_RIGHT;
	
	/** 重复方式 */
	private StepAndRepeat stepAndRepeat = StepAndRepeat.FILL_PAPER;
	
	/** 填充方式，填满纸或填满区域 */
	private boolean isFillPaper = true;
	
	/** 行数 */
	private int rowCount = 2;
	
	/** 列数 */
	private int columnCount = 2;
	 
	/** 填满区域宽*/
	private UnitValue fillAreaWidth = UnitValue.ZERO;
	 
	/** 填满区域高*/
	private UnitValue fillAreaHeight = UnitValue.ZERO;
	
	/** 水平间距 */
	private UnitValue horGap = UnitValue.ZERO;
	
	/** 垂直间距 */
	private UnitValue verGap = UnitValue.ZERO;
	
	/** 是否将重复的对象组成群组 */
	private boolean isGroup = true;
	
	/** 是否把重复的页对象加锁 */
	private boolean isLockPages = false;
	
	/** 是否添加裁切线 */
	private boolean isAddCutMarks = false;
	
	/** 是否添加页面内裁切线 */
	private boolean isAddInnerCutMarks = false;
	
	/** 仅正面 */
	private boolean isOnlyOnFront = false;

	/** 是否居中，默认为false */
	private boolean isCenter = false;
	
	/** 是否围绕已有的页对象 */
	private boolean isAroundExistPages = false;
	
	/** 是否围绕已有的标记内容 */
	private boolean isAroundExistMarks = false;
	
	/** 是否围绕已有的群组内容 */
	private boolean isAroundExistGroups = false;
	
	/**
	 * Leaves every field at its declared default: TOP_RIGHT orientation, FILL_PAPER mode with the
	 * fill-paper flag on, a 2 by 2 grid, zero area size and gaps, grouping on and every other flag
	 * off.
	 */
	public StepAndRepeatParams(){
		super();
	}
	
	/**
	 * Copies each argument into its field with no checks, so a null enum or UnitValue replaces the
	 * non-null default and zero or negative counts are stored as given; the eighteen parameters
	 * follow the field order, and the compiler cannot tell two swapped booleans apart.
	 */
	public StepAndRepeatParams(RepeatOrientation repeatOrientation, StepAndRepeat stepAndRepeat,
			boolean isFillPaper, int rowCount, int columnCount,
			UnitValue fillAreaWidth, UnitValue fillAreaHeight, UnitValue horGap,
			UnitValue verGap, boolean isGroup, boolean isLockPages,
			boolean isAddCutMarks, boolean isAddInnerCutMarks,
			boolean isOnlyOnFront, boolean isCenter, boolean isAroundExistPages,
			boolean isAroundExistMarks, boolean isAroundExistGroups) {
		super();
		this.repeatOrientation = repeatOrientation;
		this.stepAndRepeat = stepAndRepeat;
		this.isFillPaper = isFillPaper;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		// The fill-area size is stored whatever the fill flag says; nothing here clears it when
		// fill-paper is chosen.
		this.fillAreaWidth = fillAreaWidth;
		this.fillAreaHeight = fillAreaHeight;
		this.horGap = horGap;
		this.verGap = verGap;
		this.isGroup = isGroup;
		this.isLockPages = isLockPages;
		this.isAddCutMarks = isAddCutMarks;
		this.isAddInnerCutMarks = isAddInnerCutMarks;
		this.isOnlyOnFront = isOnlyOnFront;
		this.isCenter = isCenter;
		this.isAroundExistPages = isAroundExistPages;
		this.isAroundExistMarks = isAroundExistMarks;
		this.isAroundExistGroups = isAroundExistGroups;
	}

	public RepeatOrientation getRepeatOrientation() {
		return repeatOrientation;
	}

	public void setRepeatOrientation(RepeatOrientation repeatOrientation) {
		this.repeatOrientation = repeatOrientation;
	}

	public StepAndRepeat getStepAndRepeat() {
		return stepAndRepeat;
	}

	public void setStepAndRepeat(StepAndRepeat stepAndRepeat) {
		this.stepAndRepeat = stepAndRepeat;
	}

	public boolean isFillPaper() {
		return isFillPaper;
	}

	/**
	 * Changing this flag leaves stepAndRepeat as it is; the two values are kept independently.
	 */
	public void setFillPaper(boolean isFillPaper) {
		this.isFillPaper = isFillPaper;
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Any int is accepted; the grid size is not bounded here.
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/**
	 * Returns the stored UnitValue instance itself, so the caller shares the object these params
	 * hold.
	 */
	public UnitValue getFillAreaWidth() {
		return fillAreaWidth;
	}

	public void setFillAreaWidth(UnitValue fillAreaWidth) {
		this.fillAreaWidth = fillAreaWidth;
	}

	public UnitValue getFillAreaHeight() {
		return fillAreaHeight;
	}

	public void setFillAreaHeight(UnitValue fillAreaHeight) {
		this.fillAreaHeight = fillAreaHeight;
	}

	public UnitValue getHorGap() {
		return horGap;
	}

	public void setHorGap(UnitValue horGap) {
		this.horGap = horGap;
	}

	public UnitValue getVerGap() {
		return verGap;
	}

	public void setVerGap(UnitValue verGap) {
		this.verGap = verGap;
	}

	public boolean isLockPages() {
		return isLockPages;
	}

	public void setLockPages(boolean isLockPages) {
		this.isLockPages = isLockPages;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public boolean isAddCutMarks() {
		return isAddCutMarks;
	}

	public void setAddCutMarks(boolean isAddCutMarks) {
		this.isAddCutMarks = isAddCutMarks;
	}
	
	public void setAddInnerCutMarks(boolean isAddInnerCutMarks) {
		this.isAddInnerCutMarks = isAddInnerCutMarks;
	}
	
	public boolean isAddInnerCutMarks() {
		return isAddInnerCutMarks;
	}
	
	public boolean isCenter() {
		return isCenter;
	}

	public void setCenter(boolean isCenter) {
		this.isCenter = isCenter;
	}

	public boolean isAroundExistPages() {
		return isAroundExistPages;
	}

	public void setAroundExistPages(boolean isAroundExistPages) {
		this.isAroundExistPages = isAroundExistPages;
	}

	public boolean isAroundExistMarks() {
		return isAroundExistMarks;
	}

	public void setAroundExistMarks(boolean isAroundExistMarks) {
		this.isAroundExistMarks = isAroundExistMarks;
	}

	public boolean isAroundExistGroups() {
		return isAroundExistGroups;
	}

	public void setAroundExistGroups(boolean isAroundExistGroups) {
		this.isAroundExistGroups = isAroundExistGroups;
	}
	
	public boolean isOnlyOnFront() {
		return this.isOnlyOnFront;
	}
	
	public void setOnlyOnFront(boolean isOnlyOnFront) {
		this.isOnlyOnFront = isOnlyOnFront;
	}
}
