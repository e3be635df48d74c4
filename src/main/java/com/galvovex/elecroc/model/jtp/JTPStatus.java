/*
 * Wraps a process status code and looks up its display colour and background icon in two arrays
 * indexed by that code. Both arrays have six entries, one per constant.
 */
package com.galvovex.elecroc.model.jtp;

import com.galvovex.elecroc.common.constant.JTConst;
import com.galvovex.elecroc.common.constant.JTPNodeIcons.BgIconType;

import java.awt.Color;

/**
 * 处理器进程的状态：0等待、1运行、2结束、3取消、4出错、5终止，与进程监视表格的状态码相同；
 * 每种状态有其显示颜色和节点背景图标。
 */
public class JTPStatus {

	public static final int STATUS_WAITING = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_FINISHED = 2;
	public static final int STATUS_CANCELED = 3;
	public static final int STATUS_ERROR = 4;
	public static final int STATUS_TERMINAL = 5;

	/**
	 * 按状态码排列
	 */
	private static final Color[] BACKGROUNDS = new Color[] {
			JTConst.JTP_BACKGROUND, new Color(111, 191, 76), new Color(69, 139, 0), Color.gray,
			new Color(238, 52, 42), Color.darkGray
	};

	/**
	 * Code 5, terminated, reuses the cancelled background icon, although its colour is dark grey
	 * rather than grey.
	 */
	private static final BgIconType[] BG_ICONS = new BgIconType[] {
			BgIconType.WAITTING, BgIconType.RUNNING, BgIconType.FINISHED, BgIconType.CANCELED,
			BgIconType.ERROR, BgIconType.CANCELED
	};

	private int status;

	/**
	 * 未知的状态码按等待处理
	 */
	public JTPStatus(int status) {
		// Codes outside 0 to 5, such as -1 or 7, become 0. This keeps both array lookups in range.
		this.status = (status >= 0 && status < BACKGROUNDS.length) ? status : STATUS_WAITING;
	}

	public int getStatus() {
		return status;
	}

	public Color getBgColor() {
		return BACKGROUNDS[status];
	}

	public BgIconType getBgIconType() {
		return BG_ICONS[status];
	}
}
