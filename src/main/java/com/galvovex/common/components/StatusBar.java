/*
 * Passes the column count, column components, minimum widths and resize weights straight to the
 * inherited status bar; the no-argument form uses the inherited defaults.
 */
package com.galvovex.common.components;

import java.awt.Component;

/**
 * 分栏显示状态信息的状态栏，即{@link com.galvovex.elecroc.common.widget.StatusBar}。
 */
public class StatusBar extends com.galvovex.elecroc.common.widget.StatusBar {

	public StatusBar() {
		super();
	}

	public StatusBar(int columnCount, Component[] columnComps, int[] columnMinWidths, double[] columnResizeWeights) {
		super(columnCount, columnComps, columnMinWidths, columnResizeWeights);
	}
}
