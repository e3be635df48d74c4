package com.galvovex.elecroc.model.curve;

import java.awt.Point;

/**
 * 曲线编辑面板接收曲线画布和采样区事件的接口。
 */
public interface IEventNotifyDelegate {

	/**
	 * 按当前采样值重画曲线画布
	 */
	public void redrawCanvas();

	/**
	 * 按当前采样值重画采样区
	 */
	public void redrawSamplingArea();

	/**
	 * 画布上的控制点改变后刷新采样区的数值
	 * 
	 * @param iTotalNumber 控制点数
	 * @param xSet 各控制点的输入值
	 * @param ySet 各控制点的输出值
	 * @param iNodeFocused 当前控制点的序号，没有时为-1
	 */
	public void repaintSamplingArea(int iTotalNumber, int[] xSet, float[] ySet, int iNodeFocused);

	/**
	 * 报告鼠标在画布上的位置，以像素计，原点在画布左下角
	 */
	public void setMouseLocation(Point pt);

	/**
	 * 曲线改变后更新采样值
	 * 
	 * @param vals 采样值
	 * @param uiCtrlPoints 控制点字符串
	 */
	public void updateCurveSampling(float[] vals, String uiCtrlPoints);
}
