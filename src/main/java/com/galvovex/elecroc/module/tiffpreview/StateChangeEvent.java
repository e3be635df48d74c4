/*
 * Carries a state change as an integer type code, one of the constants below, plus a payload
 * object whose meaning depends on that code. fireStateChanged builds one event and hands it
 * synchronously to every StateChangeListener registered in a Swing EventListenerList, in the
 * list's array order.
 */
package com.galvovex.elecroc.module.tiffpreview;

import java.util.EventObject;

import javax.swing.event.EventListenerList;

/**
 * 本类为状态改变事件类。
 * 
 * 
 */
public class StateChangeEvent extends EventObject {

	/**
	 * 合成的颜色改变了
	 */
	public static final int COLOR_COMPOSITE = 0;

	/**
	 * 缩图的视图区域改变了
	 */
	public static final int DOT_IMAGE_VIEW_VIEWPORT = 1;

	/**
	 * 缩图的选片矩形区域改变了
	 */
	public static final int AREA_SEL_RECT = 2;

	/**
	 * 缩图选择了新的区域
	 */
	public static final int AREA_SELECTED = 3;

	/**
	 * 缩图预览图片开始装载
	 */
	public static final int THUMB_IMAGE_LOAD_START = 4;

	/**
	 * 缩图预览图片背景图像已准备好
	 */
	public static final int THUMB_IMAGE_BG_IMAGE_READY = 5;

	/**
	 * 已有一张新的图像载入到缩图预览图片背景当中
	 */
	public static final int THUMB_IMAGE_TILE_IMAGE_READY = 6;

	/**
	 * 缩图预览图片过程中出现错误
	 */
	public static final int THUMB_IMAGE_LOAD_ERROR = 7;

	/**
	 * 缩图预览图片装载完毕
	 */
	public static final int THUMB_IMAGE_LOAD_FINISHED = 8;

	/**
	 * 主图像被双击时
	 */
	public static final int IMAGE_VIEW_DOUBLE_CLICKED = 9;

	/**
	 * 专色相关属性值被改变了
	 */
	public static final int SPOT_COLOR_CHANGED = 10;

	/**
	 * 图像缩放比例改变了
	 */
	public static final int IMAGE_ZOOM_SCALE_CHANGED = 11;

	/**
	 * 会话改变了
	 */
	public static final int SESSION_CHANGED = 12;

	/**
	 * 事件类型。
	 */
	private int type;

	/**
	 * Holds the payload for the change, which may be null; receivers cast it according to the type
	 * code.
	 */
	private Object newStateObj;

	/**
	 * 构造实例。
	 * 
	 * @param source
	 *            消息发出者
	 * @param type
	 *            状态类型
	 * 
	 * @param newStateObj
	 *            相应的状态对象
	 */
	public StateChangeEvent(Object source, int type, Object newStateObj) {
		super(source);
		this.type = type;
		this.newStateObj = newStateObj;
	}

	public Object getNewStateObject() {
		return newStateObj;
	}

	/**
	 * 获取数据模式改变事件的类型。
	 * 
	 * @return 数据模式改变事件的类型。
	 */
	public int getType() {
		return type;
	}

	/**
	 * 触发 “消息” 事件。
	 * 
	 * @param listenerList
	 *            监听器列表
	 * @param eventSource
	 *            消息发出者
	 * @param type
	 *            状态类型
	 * @param newStateObj
	 *            相应的状态对象
	 */
	public static void fireStateChanged(EventListenerList listenerList, Object eventSource, int type,
			Object newStateObj) {
		// Only listeners added under the StateChangeListener class key are returned; if there are
		// none, nothing is delivered.
		Object[] listeners = listenerList.getListeners(StateChangeListener.class);
		// A single event instance is shared by all listeners. They run on the caller's thread, so
		// an exception from one stops delivery to the rest.
		StateChangeEvent evtObj = new StateChangeEvent(eventSource, type, newStateObj);
		for (int i = 0; i < listeners.length; i++) {
			StateChangeListener listener = (StateChangeListener) listeners[i];
			listener.stateHasChanged(evtObj);
		}
	}
}
