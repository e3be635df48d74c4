package com.galvovex.elecroc.manager.curve2;

/**
 * 曲线的适用参数：分辨率和加网参数
 */
public class CurveParameter implements Cloneable {
	private ResParam resParam = new ResParam();
	private ScreenParam screenParam = new ScreenParam();

	/**
	 * A new curve of any device applies to every resolution and screen until the user narrows
	 * it.
	 */
	public static CurveParameter getDefaultCurveParam(int deviceID) {
		// Every call returns a new instance whose resolution and screen parts ignore all values.
		return new CurveParameter();
	}

	public ResParam getResParam() {
		return resParam;
	}

	public ScreenParam getScreenParam() {
		return screenParam;
	}

	/**
	 * 深拷贝
	 */
	@Override
	public Object clone() {
		try {
			CurveParameter p = (CurveParameter) super.clone();
			// The parts are copied so that edits to the clone never reach the original's parts.
			p.resParam = (ResParam) resParam.clone();
			p.screenParam = (ScreenParam) screenParam.clone();
			return p;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
