/*
 * Lists the three ganging modes: manual, automatic array and incremental. Each mode carries a
 * display label, a classpath icon path and the key of its keyboard shortcut, and toString returns
 * the label so lists and menus show it.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;

import javax.swing.ImageIcon;

/**
 * 拼版模式：手动拼版，自动排列拼版，自动递增拼版
 */
public enum GangingMode {

	/**
	 * DEFAULT is the manual mode.
	 */
	DEFAULT(R.COMMAND_GANGING_MANUAL, "/images/ganging/ganging_manual.png", "ganging.mode.manual"),

	AUTO_ARRAY(R.COMMAND_GANGING_AUTOMATIC, "/images/ganging/ganging_automatic.png", "ganging.mode.automatic"),

	AUTO_INCREASE(R.COMMAND_GANGING_INCREMENTAL, "/images/ganging/ganging_incremental.png", "ganging.mode.incremental");

	/**
	 * Display label taken from R, also returned by toString.
	 */
	private String name;

	private String iconPath;

	private String actionCommandKey;

	private GangingMode(String name, String iconPath, String actionCommandKey) {
		this.name = name;
		this.iconPath = iconPath;
		this.actionCommandKey = actionCommandKey;
	}

	public String getName() {
		return name;
	}

	/**
	 * Asks ResourceLoader for the icon at the stored classpath path on each call.
	 */
	public ImageIcon getImageIcon() {
		return ResourceLoader.getImageIcon(iconPath);
	}

	/**
	 * The key of the mode's keyboard shortcut.
	 */
	public String getActionCommandKey() {
		return actionCommandKey;
	}

	@Override
	public String toString() {
		return name;
	}
}
