/*
 * Every four hours (4 × 60 × 60 × 1000 = 14,400,000 ms), and with no end, this thread sets the
 * label from FloatThread's days value and keeps that value for getDays. A failed update prints the
 * error and leaves days empty until the next round.
 */
package com.galvovex.elecroc.framework;

import javax.swing.JLabel;

/**
 * <p>Title: StatusThread</p> 
 */


class StatusThread extends Thread {
	int INTERNALTIME = 4 * 60 * 60 * 1000;
	JLabel info;
	int type = 0;
	private String days = "";

	StatusThread(JLabel info, int type) {
		this.info = info;
		this.type = type;
	}

	public void run() {
		while (true) {
			if (info != null) {
				days = updateText();
			}

			try {
				this.sleep(INTERNALTIME);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String updateText() {
		try {
			String days = FloatThread.updateDays();
			info.setText(FloatThread.getDongleInfoStr(days, type));
			return days;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public String getDays() {
		return days;
	}

}
