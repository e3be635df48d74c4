/*
 * Enum of three interface modes, each with a display name, plus one global current mode shared
 * through synchronized static accessors. updateControls walks a component tree and lets each
 * UIModeChangeControl adapt to a mode. setUIMode can also persist the choice.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RSKey;

import java.awt.Component;
import java.awt.Container;
import java.util.prefs.Preferences;

/**
 * 控制界面模式的枚举类型，共3种模式：
 * <ul>
 * <li>完整模式（FULL）</li>
 * <li>简单模式（SIMPLE）</li>
 * <li>操作员模式（OPERATOR）</li>
 * </ul>
 * 
 */
public enum UIMode {
	/** 完整模式 */
	FULL(R.GANGING_UIMODE_FULL),
	/** 简单模式 */
	SIMPLE(R.GANGING_UIMODE_SIMPLE),
	/** 操作员模式 */
	OPERATOR(R.GANGING_UIMODE_OPERATOR);

	private String name;

	/**
	 * Global current mode, FULL until setUIMode is called; it is read and written only under the
	 * class lock.
	 */
	private static UIMode uiMode = FULL;

	private UIMode(String name) {
		this.name = name;
	}

	/**
	 * 返回界面模式的显示名称
	 */
	@Override
	public String toString() {
		return name;
	}

	public void updateControls(Component c) {
		updateControls(c, this);
	}

	private static void updateControls(Component c, UIMode uiMode) {
		// Depth-first: a matching component is updated and validated, then its children are still
		// visited, so nested controls are updated too.
		if (c instanceof UIModeChangeControl) {
			((UIModeChangeControl) c).updateControls(uiMode, true);
			c.validate();
		}

		if (c instanceof Container) {
			Container container = (Container) c;
			int n = container.getComponentCount();
			for (int i = 0; i < n; i++) {
				updateControls(container.getComponent(i), uiMode);
			}
		}
	}

	/**
	 * 获取UIMode
	 * 
	 * @return {@link UIMode}
	 */
	public static final synchronized UIMode getUIMode() {
		return uiMode;
	}

	/**
	 * 设置UIMode
	 * 
	 * @param uiMode
	 *            {@link UIMode}
	 */
	public static final synchronized void setUIMode(UIMode uiMode) {
		setUIMode(uiMode, null);
	}

	public static final synchronized void setUIMode(UIMode mode,
			Preferences pref) {
		uiMode = mode;
		if (pref != null) {
			// Stores mode.name(), the constant identifier such as FULL, not the display text
			// returned by toString.
			RSKey.UIMODE.save(pref, mode.name());
		}
	}
}
