/*
 * Implemented by components that rearrange their controls for a given UI mode.
 */
package com.galvovex.ganging.common;

/**
 * 界面模式变化控制接口
 *
 */

public interface UIModeChangeControl {
	public void updateControls(UIMode uiMode, boolean refreshUIPanel);
}
