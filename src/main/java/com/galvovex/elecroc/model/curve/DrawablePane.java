/*
 * Base for panels that repaint from a CurveSamplingValue and pass user events to the editing panel
 * through the delegate given at construction.
 */
package com.galvovex.elecroc.model.curve;

import javax.swing.JPanel;

/**
 * 按采样值绘制的面板，如曲线画布和采样区。
 */
public abstract class DrawablePane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * 编辑面板，接收本面板的事件
	 */
	protected IEventNotifyDelegate delegate;

	public DrawablePane(IEventNotifyDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 按采样值重画
	 */
	public abstract void redraw(CurveSamplingValue samplingValue);
}
