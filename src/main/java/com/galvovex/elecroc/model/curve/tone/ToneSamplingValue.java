/*
 * Computes tone-curve samples from control points with a monotone cubic Hermite curve. interpolate
 * finds the secant slopes, sets and limits the tangents, and then evaluates the Hermite basis in
 * the segment that holds each input. getSampling applies interpolate at the evenly spaced inputs
 * from CurveSamplingValue.
 */
package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.model.curve.CurveSamplingValue;

/**
 * 阶调曲线的采样值。
 * <p>
 * 曲线由编辑器的控制点(UICtrlPoints)决定，经过各控制点的单调三次插值曲线在各采样输入处的值
 * 即为采样值。
 */
public class ToneSamplingValue extends CurveSamplingValue {

	public ToneSamplingValue() {
		super();
	}

	/**
	 * 由控制点计算输入值inputs处的输出值，结果限制在0到100之间
	 * 
	 * @param xs 控制点的输入值，递增
	 * @param ys 控制点的输出值
	 * @param inputs 要计算的输入值
	 */
	public static float[] interpolate(float[] xs, float[] ys, float[] inputs) {
		int n = xs.length;
		// Needs at least two control points with increasing inputs.
		float[] d = new float[n - 1];
		for (int i = 0; i < n - 1; i++) {
			float h = xs[i + 1] - xs[i];
			d[i] = h == 0 ? 0 : (ys[i + 1] - ys[i]) / h;
		}
		// 各控制点的切线斜率(Fritsch-Carlson)，保持单调段的单调性
		float[] m = new float[n];
		m[0] = d[0];
		m[n - 1] = d[n - 2];
		for (int i = 1; i < n - 1; i++) {
			// Where the neighbouring slopes differ in sign or one of them is zero, the tangent is
			// zero, so the curve turns flat at that point.
			m[i] = (d[i - 1] * d[i] <= 0) ? 0 : (d[i - 1] + d[i]) / 2;
		}
		for (int i = 0; i < n - 1; i++) {
			if (d[i] == 0) {
				m[i] = 0;
				m[i + 1] = 0;
			} else {
				float a = m[i] / d[i];
				float b = m[i + 1] / d[i];
				float s = a * a + b * b;
				// Tangents that lie outside radius 3 in slope-ratio terms are scaled back onto
				// that radius to prevent overshoot. Example: a = b = 3 gives s = 18, so t is about
				// 0.707.
				if (s > 9) {
					float t = (float) (3 / Math.sqrt(s));
					m[i] = t * a * d[i];
					m[i + 1] = t * b * d[i];
				}
			}
		}
		float[] out = new float[inputs.length];
		for (int k = 0; k < inputs.length; k++) {
			float x = inputs[k];
			float y;
			// Inputs beyond the end control points take the end outputs, so the curve is flat
			// outside that range.
			if (x <= xs[0]) {
				y = ys[0];
			} else if (x >= xs[n - 1]) {
				y = ys[n - 1];
			} else {
				int i = 0;
				while (x > xs[i + 1]) {
					i++;
				}
				float h = xs[i + 1] - xs[i];
				float t = (x - xs[i]) / h;
				float t2 = t * t;
				float t3 = t2 * t;
				y = (2 * t3 - 3 * t2 + 1) * ys[i] + (t3 - 2 * t2 + t) * h * m[i] + (-2 * t3 + 3 * t2) * ys[i + 1]
						+ (t3 - t2) * h * m[i + 1];
			}
			out[k] = Math.max(0f, Math.min(100f, y));
		}
		return out;
	}

	/**
	 * 由控制点计算n个采样点的采样值
	 */
	public static float[] getSampling(float[] xs, float[] ys, int n) {
		int[] inputs = getSamplingInputs(n);
		float[] fInputs = new float[n];
		for (int i = 0; i < n; i++) {
			fInputs[i] = inputs[i];
		}
		return interpolate(xs, ys, fInputs);
	}
}
