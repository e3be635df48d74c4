/*
 * Holds one curve as output percentages sampled at evenly spaced inputs from 0 to 100, together
 * with a bitmask of which samples are control nodes and the editor's control-point string. The
 * factory methods return the tone subclass for the tone device ID and for the three tone curve
 * types, and this base class otherwise. The control-point and sample text forms share format,
 * which writes whole numbers without a decimal point. The sample array is copied on get, set and
 * clone, so callers cannot change the stored samples.
 */
package com.galvovex.elecroc.model.curve;

import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;

/**
 * 一条分版曲线的采样值。
 * <p>
 * 采样值为各输入网点百分比(0到100，等距)处的输出百分比；n个采样值的第i个输入为
 * round(i * 100 / (n - 1))，缺省为21个采样值(输入0,5,...,100)。ctrlNodeStatusVal的第i位
 * 表示第i个采样点是否为用户设定的控制点；UICtrlPoints为曲线编辑器的控制点，格式为
 * "输入,输出 输入,输出 ..."。
 */
public class CurveSamplingValue implements IParamData, Cloneable {

	/**
	 * 缺省的采样点数
	 */
	public static final int DEFAULT_SAMPLING_NUMBER = 21;

	/**
	 * 线性曲线的控制点
	 */
	public static final String DEFAULT_UI_CTRL_POINTS = "0,0 100,100";

	protected float[] samplingData;

	protected int ctrlNodeStatusVal;

	protected String uiCtrlPoints;

	public CurveSamplingValue() {
		setDefaultSampling();
	}

	/**
	 * 设备的缺省采样值，阶调曲线设备为ToneSamplingValue
	 */
	public static CurveSamplingValue getDefaultCurveSampling(int deviceID) {
		if (deviceID == DeviceProperties.TONE_ID) {
			return new ToneSamplingValue();
		}
		return new CurveSamplingValue();
	}

	/**
	 * 曲线类别的缺省采样值，阶调曲线为ToneSamplingValue
	 */
	public static CurveSamplingValue getDefaultCurveSampling(CurveType curveType) {
		switch (curveType) {
		case TONE_CURVE:
		case PROOF_TONE_CMYK:
		case PROOF_TONE_SPOT:
			return new ToneSamplingValue();
		default:
			return new CurveSamplingValue();
		}
	}

	/**
	 * n个采样点的线性采样值
	 */
	public static float[] getLinearSampling(int n) {
		float[] data = new float[n];
		int[] inputs = getSamplingInputs(n);
		for (int i = 0; i < n; i++) {
			data[i] = inputs[i];
		}
		return data;
	}

	/**
	 * n个采样点的输入值
	 */
	public static int[] getSamplingInputs(int n) {
		int[] inputs = new int[n];
		for (int i = 0; i < n; i++) {
			// Example: n = 21 gives 0, 5, ..., 100, and n = 6 gives 0, 20, ..., 100. A single
			// sample gets input 0 so that there is no division by zero.
			inputs[i] = n == 1 ? 0 : Math.round(i * 100f / (n - 1));
		}
		return inputs;
	}

	/**
	 * 本采样值各点的输入值
	 */
	public int[] getSamplingInputs() {
		return getSamplingInputs(samplingData.length);
	}

	/**
	 * 恢复缺省：线性采样，首尾两点为控制点
	 */
	public void setDefaultSampling() {
		samplingData = getLinearSampling(DEFAULT_SAMPLING_NUMBER);
		// Sets bits 0 and 20, which marks the first and last of the 21 samples as control nodes.
		ctrlNodeStatusVal = 1 | (1 << (DEFAULT_SAMPLING_NUMBER - 1));
		uiCtrlPoints = DEFAULT_UI_CTRL_POINTS;
	}

	/**
	 * 重新校准时的缺省：采样值恢复线性，保留控制点的位置
	 */
	public void setDefaultSampling2() {
		// Keeps the current sample count and the control-node mask, and resets only the sample
		// values and the control-point string.
		samplingData = getLinearSampling(samplingData.length);
		uiCtrlPoints = DEFAULT_UI_CTRL_POINTS;
	}

	/**
	 * 负片：各输出值取反(100 - 输出)
	 */
	public void negative() {
		for (int i = 0; i < samplingData.length; i++) {
			samplingData[i] = 100f - samplingData[i];
		}
		StringBuilder sb = new StringBuilder();
		float[][] points = parseCtrlPoints(uiCtrlPoints);
		if (points != null) {
			for (int i = 0; i < points[0].length; i++) {
				if (i > 0)
					sb.append(' ');
				// Each input keeps its place and each output becomes 100 minus itself. A
				// control-point string that does not parse is left unchanged.
				sb.append(format(points[0][i])).append(',').append(format(100f - points[1][i]));
			}
			uiCtrlPoints = sb.toString();
		}
	}

	/**
	 * 解析控制点字符串
	 * 
	 * @return {输入值数组, 输出值数组}；格式不对或少于两点时为null
	 */
	public static float[][] parseCtrlPoints(String str) {
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		// Points are separated by runs of whitespace and each point is written as input,output. A
		// malformed point or number makes the whole result null.
		String[] sa = str.trim().split("\\s+");
		if (sa.length < 2) {
			return null;
		}
		float[][] points = new float[2][sa.length];
		try {
			for (int i = 0; i < sa.length; i++) {
				String[] xy = sa[i].split(",");
				if (xy.length != 2) {
					return null;
				}
				points[0][i] = Float.parseFloat(xy[0]);
				points[1][i] = Float.parseFloat(xy[1]);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return points;
	}

	/**
	 * 控制点的字符串，与parseCtrlPoints对应
	 */
	public static String toCtrlPointsString(float[] xs, float[] ys) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < xs.length; i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(format(xs[i])).append(',').append(format(ys[i]));
		}
		return sb.toString();
	}

	protected static String format(float f) {
		// Example: 50.0 is written as "50", while 37.5 stays "37.5".
		if (f == Math.rint(f)) {
			return String.valueOf((int) f);
		}
		return String.valueOf(f);
	}

	public float[] getSamplingData() {
		return samplingData.clone();
	}

	public void setSamplingData(float[] samplingData) {
		this.samplingData = samplingData.clone();
	}

	public int getCtrlNodeStatusVal() {
		return ctrlNodeStatusVal;
	}

	public void setCtrlNodeStatusVal(int ctrlNodeStatusVal) {
		this.ctrlNodeStatusVal = ctrlNodeStatusVal;
	}

	/**
	 * 第i个采样点是否为控制点
	 */
	public boolean isCtrlNode(int i) {
		// The int mask covers indices 0 to 31. For a larger i, Java wraps the shift count and a
		// lower bit is tested.
		return (ctrlNodeStatusVal & (1 << i)) != 0;
	}

	public String getUICtrlPoints() {
		return uiCtrlPoints;
	}

	public void setUICtrlPoints(String uiCtrlPoints) {
		this.uiCtrlPoints = uiCtrlPoints;
	}

	/**
	 * 深拷贝
	 */
	@Override
	public Object clone() {
		try {
			// super.clone copies the fields shallowly, so the sample array is copied again to give
			// the clone its own samples. The String field is immutable and needs no copy.
			CurveSamplingValue v = (CurveSamplingValue) super.clone();
			v.samplingData = samplingData.clone();
			return v;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/**
	 * 以空格分隔的采样值，即保存曲线时的"Curve"属性
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < samplingData.length; i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(format(samplingData[i]));
		}
		return sb.toString();
	}
}
