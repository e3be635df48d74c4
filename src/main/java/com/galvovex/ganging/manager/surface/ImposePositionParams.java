/*
 * Holds where an imposed object is put on a surface: its rotation, the reference point it aligns
 * to, and x and y offsets from that point. The constructor sets every value, and the class has
 * only getters.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;

/**
 * 拼版对象在版面上的位置设置：旋转角度、相对于版面的靠齐方式和靠齐距离（pt）
 */
public class ImposePositionParams {

	private Rotation imposeRotation;

	private ReferencePoint position;

	/**
	 * Offset along x from the aligned reference point, in points.
	 */
	private float xOffset;

	/**
	 * Offset along y from the aligned reference point, in points.
	 */
	private float yOffset;

	public ImposePositionParams(Rotation imposeRotation, ReferencePoint position, float xOffset,
			float yOffset) {
		this.imposeRotation = imposeRotation;
		this.position = position;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	public Rotation getImposeRotation() {
		return imposeRotation;
	}

	public ReferencePoint getPosition() {
		return position;
	}

	public float getxOffset() {
		return xOffset;
	}

	public float getyOffset() {
		return yOffset;
	}
}
