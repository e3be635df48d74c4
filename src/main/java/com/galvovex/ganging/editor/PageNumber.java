package com.galvovex.ganging.editor;

/**
 * 页码：一个页面正面和反面的页码
 */
public class PageNumber {

	private int front;

	private int back;

	/**
	 * Page 1 on the front and page 2 on the back.
	 */
	public PageNumber() {
		this(1, 2);
	}

	/**
	 * Values are stored as given and cannot change afterwards.
	 */
	public PageNumber(int front, int back) {
		this.front = front;
		this.back = back;
	}

	public int getFront() {
		return front;
	}

	public int getBack() {
		return back;
	}
}
