package com.galvovex.ganging.model;

import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;

import javax.swing.ImageIcon;

/**
 * 拼版模式：手动拼版，自动排列拼版，自动递增拼版
 */
public enum GangingMode {

	DEFAULT(R.COMMAND_GANGING_MANUAL, "ganging_manual", "ganging.mode.manual"),

	AUTO_ARRAY(R.COMMAND_GANGING_AUTOMATIC, "ganging_automatic", "ganging.mode.automatic"),

	AUTO_INCREASE(R.COMMAND_GANGING_INCREMENTAL, "ganging_incremental", "ganging.mode.incremental");

	private String name;

	private String iconName;

	private String actionCommandKey;

	private GangingMode(String name, String iconName, String actionCommandKey) {
		this.name = name;
		this.iconName = iconName;
		this.actionCommandKey = actionCommandKey;
	}

	public String getName() {
		return name;
	}

	public ImageIcon getImageIcon() {
		return ResourceLoader.getImageIcon("/images/ganging/" + iconName + ".png");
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
