/*
 * Paints tabs and the content area of a tabbed pane from skin sets, and sets the spacing values
 * that the base style hands out through its getters. Each getter builds its set on first use and
 * reuses it after that. Tab painting picks the selected set or the plain set from the selection
 * flag, and the content area uses its own set. Subclasses change the look by overriding the create
 * methods.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTabbedPane;

/**
 * 默认的分页相关样式
 *
 */
public class DefaultTabPaneStyle extends TabbedPaneStyle {
	
	private SkinSet contentBgSkinSet;
	private SkinSet tabSkinSet;
	private SkinSet selectedTabSkinSet;

	public DefaultTabPaneStyle() {
		styleName = DEFAULT_TABBED_PANE_STYLE;
		
		centerTabs = false;
		// The tab area is inset 10 pixels on each side and 2 pixels from the top; the selected tab
		// gets 3 extra pixels at the bottom.
		tabAreaInsets = new Insets(2, 10, 0, 10);
		tabInsets = new Insets(2, 10, 2, 10);
		selectedTabPadInsets = new Insets(0, 0, 3, 0);
		contentBorderInsets = new Insets(4, 1, 1, 1);
	}
	
	/**
	 * 绘制选项卡边框
	 */
	public void paintTabBorder(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, Graphics g,
			int tabPlacement, int tabIndex, int tabType, int x, int y, int w, int h, boolean isSelected, boolean isRollover) {
		// Rollover is ignored here, and both sets are always drawn in their NORMAL state, which is
		// the only state their constructors list.
		SkinSet skinSet = isSelected ? this.getSelectedTabBackgroundSkinSet() : this.getTabBackgroundSkinSet();
		if(skinSet != null){
			skinSet.draw(State.NORMAL, tabPane, g, x, y, w, h);
		}
	}
	
	/**
	 * 绘制选项卡分页背景
	 */
	public void paintContentBackground(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, 
			Graphics g, int tabPlacement, int x, int y, int w, int h) {
		
		SkinSet contentBgSkinSet = this.getContentBackgroundSkinSet();
		// There is no null check here; the lazy getter builds the set if it is still null.
		contentBgSkinSet.draw(State.NORMAL, tabPane, g, x, y, w, h);
	}
	
	public SkinSet getContentBackgroundSkinSet(){
		if(contentBgSkinSet == null)
			contentBgSkinSet = new SkinSet("tab_contentarea_bg", "png", 495, 0, 4, 1, 1, 1, new State[]{State.NORMAL});
		return contentBgSkinSet;
	}
	
	protected SkinSet getSelectedTabBackgroundSkinSet(){
		if(selectedTabSkinSet == null)
			selectedTabSkinSet = createSelectedTabSkinSet();
		return selectedTabSkinSet;
	}
	
	protected SkinSet createSelectedTabSkinSet(){
		return new SkinSet("tab_bg_selected", "png", 4, 7, 0, 7, new State[]{State.NORMAL});
	}
	
	protected SkinSet getTabBackgroundSkinSet(){
		if(tabSkinSet == null)
			tabSkinSet = createTabSkinSet();
		return tabSkinSet;
	}
	
	protected SkinSet createTabSkinSet(){
		return new SkinSet("tab_bg", "png", 4, 6, 0, 6, new State[]{State.NORMAL});
	}
}
