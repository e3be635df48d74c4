/*
 * Maps status codes 0 to 3 (idle, run, error, invalid) to a stored code and default background and
 * foreground colors. Clearing available freezes the status.
 */
package com.galvovex.elecroc.model.jtp.node;

import com.galvovex.elecroc.common.constant.JTConst;

import java.awt.Color;
import java.awt.SystemColor;

public class JtpNodeStatus {

	public static int STATUS_IDLE = 0;
	public static int STATUS_RUN = 1;
	public static int STATUS_ERROR = 2;
	public static int STATUS_INVALID = 3;

	/**
	 * The three arrays are parallel and indexed by status code. setStatus checks ids against the
	 * length of FOREGROUNDS, so the arrays must stay the same length.
	 */
	public static final int[] STATUS = new int[] {
			STATUS_IDLE, STATUS_RUN, STATUS_ERROR, STATUS_INVALID
	};

	public static final Color[] BACKGROUNDS = new Color[] {
			JTConst.JTP_BACKGROUND, new Color(111, 191, 76), new Color(238, 52, 42),
			Color.lightGray
	};

	public static final Color[] FOREGROUNDS = new Color[] {
			Color.black,
			Color.white, 
			Color.white,
			SystemColor.activeCaptionBorder
	};

	private int status;

	private Color bgColor;
	private Color fgColor;

	private boolean available = true;

	public JtpNodeStatus(int id) {
		setStatus(id);
	}

	public JtpNodeStatus() {
		this(0);
	}

	public void setStatus(int id) {
		// Ignored once available is false, or for ids outside 0 to 3. For example, setStatus(2)
		// stores code 2 and the third background and foreground entries.
		if (available && id > -1 && id < FOREGROUNDS.length) {
			this.bgColor = BACKGROUNDS[id];
			this.fgColor = FOREGROUNDS[id];
			status = STATUS[id];
		}
	}

	public Color getBgColor() {
		return bgColor;
	}

	public Color getFgColor() {
		return fgColor;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * A custom color lasts until the next accepted setStatus overwrites it.
	 */
	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	public void setFgColor(Color fgColor) {
		this.fgColor = fgColor;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

}
