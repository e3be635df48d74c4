/*
 * A single lazily created instance holds mark information settings: a position value and flags for
 * file info, time, ruler, RIP info and comment, which stay at 0 or false until their setters are
 * called.
 */
package com.galvovex.elecroc.model.output.mark;

class InfoParam {

	private InfoParam() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards, so a setting
	 * made by one caller is seen by every other.
	 */
	public static InfoParam getInstance() {
		if (param == null) {
			param = new InfoParam();
		}
		return param;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setFileInfo(boolean b) {
		fileinfo = b;
	}

	public void setTime(boolean b) {
		time = b;
	}

	public void setRuler(boolean b) {
		ruler = b;
	}

	public void setRipInfo(boolean b) {
		ripinfo = b;
	}

	public void setComment(boolean b) {
		comment = b;
	}

	public int getPos() {
		return pos;
	}

	public boolean isFileInfo() {
		return fileinfo;
	}

	public boolean isTime() {
		return time;
	}

	public boolean isRuler() {
		return ruler;
	}

	public boolean isRipInfo() {
		return ripinfo;
	}

	public boolean isComment() {
		return comment;
	}

	private static InfoParam param = null;
	private int pos = 0;
	private boolean fileinfo = false;
	private boolean time = false;
	private boolean ruler = false;
	private boolean ripinfo = false;
	private boolean comment = false;
}
