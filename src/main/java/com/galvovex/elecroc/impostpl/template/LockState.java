/*
 * Lock levels of a template object, each paired with a status icon loaded once when the enum class
 * is initialized.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.util.ResourceLoader;

import javax.swing.ImageIcon;

/**
 * <p>
 * 表示模版对象上的锁定状态，锁定的操作可以简单理解为只读.<br>
 * 一般可以用于表示在不同状态下对模版对象的修改权限，比如正常锁定状态下只能查看模版对象
 * 的所有修改，但是不能进行修改，而锁定在某个状态下时，比如冻结状态下，则会看不到任何东西.<br>
 * </p>
 * 
 */

public enum LockState {
	/**不锁定 */
	NOT_LOCKED,
	/**锁定*/
	LOCKED,
	/**冻住*/
	FROZEN;

	private static final ImageIcon NOT_LOCKED_STATE_ICON = ResourceLoader
			.getImageIcon("/images/template/unlocked16.png");
	private static final ImageIcon LOCKED_STATE_ICON = ResourceLoader
			.getImageIcon("/images/template/locked16.png");
	private static final ImageIcon FROZEN_STATE_ICON = ResourceLoader
			.getImageIcon("/images/template/frozen16.png");

	/**
	 * Both LOCKED and FROZEN count as locked; only NOT_LOCKED returns false.
	 */
	public boolean isLocked() {
		return this != NOT_LOCKED;
	}

	/**
	 * Maps each of the three constants to its preloaded icon, so no image is loaded per call.
	 */
	public ImageIcon getStateIcon() {
		switch (this) {
		case NOT_LOCKED:
			return NOT_LOCKED_STATE_ICON;
		case LOCKED:
			return LOCKED_STATE_ICON;
		case FROZEN:
			return FROZEN_STATE_ICON;
		default:
			return null;
		}
	}
}
