/*
 * Wraps the mouse point that a guide line drag reads its position from; readers check for a null
 * point.
 */
package com.galvovex.elecroc.module.tiffpreview;

import java.awt.geom.Point2D;

/**
 * 定位线坐标变换结果
 */
public class GuideLineLocationResult{

	/** 转换结果坐标 */
	private Point2D positon;
	
	public GuideLineLocationResult(Point2D positon) {
		super();
		this.positon = positon;
	}

	public Point2D getPositon() {
		return positon;
	}
}
