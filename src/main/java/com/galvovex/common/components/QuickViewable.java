package com.galvovex.common.components;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public interface QuickViewable {
	/**
	 * 获取控制所在的组件
	 * @return Component
	 */
	Component getComponent();

	/**
	 * 组件上面图标的绘制区域
	 * @return Rectangle指定的区域矩形
	 */
	Rectangle getIconDrawingRectangle();

	/**
	 * 组件上面绘制的图标
	 * @return Icon
	 */
	Icon getIcon();

	/**
	 * 设置快速预览功能的放大区域，用于OCR等图像取词功能重画黑框使用
	 * @param r Rectangle2D预览放大区域（x,y,width,height都是0~1，相对图像大小的百分比）
	 */
	void setQuickViewRect(Rectangle2D r);

	/**
	 * 获取快速预览窗口的显示矩形
	 * @param screenRect Rectangle屏幕范围
	 * @param iconScreenRect Rectangle图像区域在屏幕上面的矩形范围
	 * @return 确定快速预览框的位置，Rectangle类型
	 */
	Rectangle getQuickViewPopupRect(Rectangle screenRect, Rectangle iconScreenRect);

	/**
	 * 获取快速预览窗口的标题
	 * @return 快速预览窗口标题，如果不需要显示返回null
	 */
	String getTitle();

}
