package com.galvovex.elecroc.model.control;

/**
 * 缩放控制的事件接口，「适合页面」选项改变时通知。
 */
public interface IScaleEvent {

	/**
	 * @param isFit 是否适合页面
	 */
	public void fitPage(boolean isFit);
}
