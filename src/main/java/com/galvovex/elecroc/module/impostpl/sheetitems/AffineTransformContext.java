/*
 * Carries the page content width and height and whether the front face is being handled, and is
 * passed into the rotate and draw calls of sheet items.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

/**
 * Transform上下文, 产生部分附加信息
 * 
 */
public class AffineTransformContext {

	public float pageContentWidth;

	public float pageContentHeight;
	
	
	/**
	 * True for the front face. ColumnGutter uses it to choose between its left and right margin.
	 */
	public boolean onFrontFace;

	public AffineTransformContext(float pageContentWidth,
			float pageContentHeight, boolean onFrontFace) {
		super();
		this.pageContentWidth = pageContentWidth;
		this.pageContentHeight = pageContentHeight;
		this.onFrontFace = onFrontFace;
	}

	public boolean isOnFrontFace() {
		return onFrontFace;
	}
	
	public float getPageContentHeight() {
		return pageContentHeight;
	}

	public float getPageContentWidth() {
		return pageContentWidth;
	}
}
