package com.galvovex.elecroc.impostpl;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * 定义了可以在 {@link WorkSpacePane} 上进行绘制的接口。
 */
public interface WorkSpacePainter {

	/**
	 * 绘制到工作区面板上的过程。
	 * 
	 * @param workSpacePane
	 *            正在被绘制的面板。
	 * @param g
	 *            用于绘制到面板的普通绘图对象。
	 * @param g2
	 *            用于绘制到面板的支持复杂图形的绘图对象。
	 */
	void paintOnWorkSpace(WorkSpacePane workSpacePane, Graphics g, Graphics2D g2);
}
