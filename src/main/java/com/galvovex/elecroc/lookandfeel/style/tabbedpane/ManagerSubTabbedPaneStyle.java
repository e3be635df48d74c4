/*
 * Keeps the parameter-dialog tab painting and fonts, adds a 10-pixel empty border on every side,
 * and turns off content-area background painting.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;

import java.awt.Graphics;

import javax.swing.JTabbedPane;
import javax.swing.plaf.BorderUIResource;

/**
 * 管理界面
 *
 */
public class ManagerSubTabbedPaneStyle extends ParamDialogTabPaneStyle {

	public ManagerSubTabbedPaneStyle() {
		styleName = MANAGER_SUB_TABBED_PANE_STYLE;
		
		border = new BorderUIResource.EmptyBorderUIResource(10, 10, 10, 10);
	}
	
	/**
	 * 不绘制内容区背景
	 */
	@Override
	public void paintContentBackground(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, 
			Graphics g, int tabPlacement, int x, int y, int w, int h) {
		
	}
}
