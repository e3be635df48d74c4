/*
 * Links each job resource state to its integer code on the server and to a status icon, and parses
 * codes or names back into states.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

/**
 * 作业资源状态及其在服务端对应的整型值
 * 
 */
public enum JobResourceStatus {
	
	DELETE(-100),
	
	NONE(-1),
	
	WAIT(0),
	
	WHITE(-200),
	
	FINISH(1);
	
	/**
	 * The default is WAIT, not NONE, which the parse methods return for unknown input.
	 */
	public static final JobResourceStatus DEFAULT = WAIT;
	
	/**
	 * Icons load once at class init; the file name comes from the lowercased constant name, e.g.
	 * DELETE gives icon_file_delete.png.
	 */
	private static final ImageIcon DELETE_STATUS_ICONS = getImageIcon(DELETE);
	
	private static final ImageIcon WAIT_STATUS_ICONS = getImageIcon(WAIT);
	
	private static final ImageIcon FINISH_STATUS_ICONS = getImageIcon(FINISH);
	
	private static final ImageIcon WHITE_STATUS_ICONS = getImageIcon(WHITE);
	
	private int status = 0;
	
	private JobResourceStatus(int status) {
		this.status = status;
	}
	
	public ImageIcon getStatusIcon() {
		switch (this) {
			case DELETE:
				return DELETE_STATUS_ICONS;
			case WAIT:
				return WAIT_STATUS_ICONS;
			case FINISH:
				return FINISH_STATUS_ICONS;
			case WHITE:
				return WHITE_STATUS_ICONS;
			default:
				// NONE has no icon, so it reaches this null.
				return null;
		}
	}
	
	private static ImageIcon getImageIcon(JobResourceStatus status) {
		return ResourceLoader.getImageIcon("/images/res/icon_file_" + status.name().toLowerCase() + ".png");
	}
	
	public static JobResourceStatus parse(String statusStr) {
		if (null != statusStr && !"".equals(statusStr)) {
			// Null or empty text gives NONE; non-numeric text makes parseInt throw
			// NumberFormatException.
			return parse(Integer.parseInt(statusStr));
		}
		return NONE;
	}
	
	public static JobResourceStatus parse(int status) {
		JobResourceStatus[] statuss = values();
		// Linear match on the server code: "-200" gives WHITE, an unknown code such as 5 gives
		// NONE.
		for (JobResourceStatus resourceStatus : statuss) {
			if (resourceStatus.status == status) {
				return resourceStatus;
			}
		}
		return NONE;
	}
	
	public static JobResourceStatus parseToStatus(String resourceStatusName) {
		if (null != resourceStatusName && !"".equals(resourceStatusName)) {
			JobResourceStatus[] statuss = values();
			for (JobResourceStatus resourceStatus : statuss) {
				// Matches names ignoring case, so "finish" gives FINISH.
				if (resourceStatus.name().equalsIgnoreCase(resourceStatusName)) {
					return resourceStatus;
				}
			}
		}
		return NONE;
	}
	
}
