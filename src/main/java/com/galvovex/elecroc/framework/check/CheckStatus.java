/*
 * Lists the states a check item can be in and maps them to icons, which are loaded once from the
 * classpath when the enum is initialized.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

public enum CheckStatus {
	NONE, INFORMATION, WAIT, WARNING, ERROR, FINISH;

	public static final CheckStatus DEFAULT = WAIT;
	/**
	 * Paths come from the lower-cased constant name, e.g. ERROR loads
	 * "/images/common/icon_error.png".
	 */
	private static final ImageIcon INFORMATION_STATUS_ICONS = getImageIcon(INFORMATION);
	private static final ImageIcon WAIT_STATUS_ICONS = getImageIcon(WAIT);
	private static final ImageIcon WARNING_STATUS_ICONS = getImageIcon(WARNING);
	private static final ImageIcon ERROR_STATUS_ICONS = getImageIcon(ERROR);
	private static final ImageIcon FINISH_STATUS_ICONS = getImageIcon(FINISH);

	public ImageIcon getStatusIcon() {
		switch (this) {
		case INFORMATION:
			return INFORMATION_STATUS_ICONS;
		case WAIT:
			return WAIT_STATUS_ICONS;
		case WARNING:
			return WARNING_STATUS_ICONS;
		case ERROR:
			return ERROR_STATUS_ICONS;
		case FINISH:
			return FINISH_STATUS_ICONS;
		// NONE has no icon and gets null, so callers must allow for a missing icon.
		default:
			return null;
		}
	}

	private static ImageIcon getImageIcon(CheckStatus status) {
		return ResourceLoader.getImageIcon("/images/common/icon_"
				+ status.name().toLowerCase() + ".png");
	}
}
