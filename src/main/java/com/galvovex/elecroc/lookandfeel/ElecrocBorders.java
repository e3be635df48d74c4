/*
 * Lazily builds and caches three shared borders: each getter creates its border on the first call
 * and returns that same instance afterwards. The two margin borders take their insets from the
 * component's margin. The scroll pane border is a one-pixel line in one fixed colour.
 */
package com.galvovex.elecroc.lookandfeel;

import java.awt.Color;

import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicBorders;

/**
 * 界面外观共用的边框。均为UIResource，切换界面外观时会被替换。
 */
public class ElecrocBorders {

	/** 按钮等以margin为边距的边框，外观由皮肤绘制 */
	private static Border marginBorder;

	/** 工具栏按钮的边框，翻转与否都相同 */
	private static Border rolloverMarginBorder;

	private static Border scrollPaneBorder;

	private ElecrocBorders() {
	}

	/**
	 * @return 以组件的margin为边距的空白边框
	 */
	public static Border getMarginBorder() {
		if (marginBorder == null) {
			marginBorder = new BasicBorders.MarginBorder();
		}
		return marginBorder;
	}

	/**
	 * @return 工具栏按钮使用的以margin为边距的空白边框
	 */
	public static Border getRolloverMarginBorder() {
		if (rolloverMarginBorder == null) {
			rolloverMarginBorder = new BasicBorders.MarginBorder();
		}
		return rolloverMarginBorder;
	}

	/**
	 * @return 滚动面板的单线边框
	 */
	public static Border getScrollPaneBorder() {
		if (scrollPaneBorder == null) {
			scrollPaneBorder = new BorderUIResource.LineBorderUIResource(new Color(165, 163, 151));
		}
		return scrollPaneBorder;
	}
}
