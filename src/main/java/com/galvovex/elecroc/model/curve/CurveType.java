package com.galvovex.elecroc.model.curve;

/**
 * 曲线的类别。名称即发给服务器的曲线类别。
 */
public enum CurveType {
	/** 输出设备的线性化(校准)曲线 */
	CALIBRATION_CURVE,
	/** 印刷机曲线 */
	PRESS_CURVE,
	/** 阶调曲线 */
	TONE_CURVE,
	/** 校样CMYK阶调曲线 */
	PROOF_TONE_CMYK,
	/** 校样专色阶调曲线 */
	PROOF_TONE_SPOT
}
