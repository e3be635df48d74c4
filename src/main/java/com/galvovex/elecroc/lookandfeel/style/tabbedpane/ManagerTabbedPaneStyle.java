/*
 * Style for a pane whose tabs run down the left side, with each label below its icon. It paints
 * only the selected tab's background and the content background, each from a single skin built on
 * first paint. Its spacing is set in the constructor and read through the base-class getters, and
 * its tab area is not painted.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;
import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.plaf.BorderUIResource;

/**
 * 管理界面选项卡样式
 *
 */
public class ManagerTabbedPaneStyle extends TabbedPaneStyle {
	
	private Skin contentBorderSkin;
	private Skin selTabBorderSkin;

	public ManagerTabbedPaneStyle() {
		styleName = MANAGER_TABBED_PANE_STYLE;
		
		// Tabs get 15 pixels above and below and none at the sides, so width comes from the label
		// alone.
		tabInsets = new Insets(15, 0, 15, 0);
		selectedTabPadInsets = new Insets(0, 9, 4, 7);
		contentBorderInsets = new Insets(9, 9, 7, 7);
		tabAreaInsets = new Insets(10, 30, 0, 30);
		tabRunOverlay = 0;
		labelShift = 0;
		centerTabs = false;
		
		border = new BorderUIResource.EmptyBorderUIResource(10, 10, 10, 10);
	}
	
	@Override
	public void installOnComponent(JComponent com){
		// The base installation runs first. The placement is then forced to LEFT, which overrides
		// any placement set before install. The cast fails for a component that is not a
		// JTabbedPane.
		super.installOnComponent(com);
		
		((JTabbedPane)com).setTabPlacement(JTabbedPane.LEFT);
	}
	
	/**
	 * 是否绘制选项卡区域的背景
	 */
	public boolean needPaintTabArea(){
		return false;
	}
	
	/**
	 * 绘制内容区背景
	 */
	public void paintContentBackground(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, 
			Graphics g, int tabPlacement, int x, int y, int w, int h) {
		if (contentBorderSkin == null)
			contentBorderSkin = new Skin("manager_tabbedpane_content_bg.png", 9, 9, 7, 7, 511);
		contentBorderSkin.draw(tabPane, g, x, y, w, h);
	}

	/**
	 * 绘制选项卡背景
	 */
	public void paintTabBorder(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabbedPane, Graphics g,
			int tabPlacement, int tabIndex, int tabType,
			int x, int y, int w, int h, boolean isSelected, boolean isRollover) {
		
		// Unselected tabs draw nothing, so only the selected tab has a background.
		if(isSelected){
			if (selTabBorderSkin == null)
				selTabBorderSkin = new Skin("manager_tabbedpane_sel_tab_bg.png", 18, 9, 16, 11, 511);
			selTabBorderSkin.draw(tabbedPane, g, x, y, w, h);
		}
	}
	
	/**
	 * 文本在图标下面
	 */
    public int getVerticalTextPosition() {
        // Together with the centred horizontal position, this places the text below the icon.
        return SwingConstants.BOTTOM;
    }

    /**
     * 文本与图标水平居中
     */
    public int getHorizontalTextPosition() {
        return SwingConstants.CENTER;
    }
}
