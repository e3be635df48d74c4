package com.galvovex.elecroc.impostpl.template.anchorline;

/**
 * 锚线的方向
 */
public enum Orientation {

	/** 水平方向 */
	HORIZONTAL,

	/** 垂直方向 */
	VERTICAL
}
