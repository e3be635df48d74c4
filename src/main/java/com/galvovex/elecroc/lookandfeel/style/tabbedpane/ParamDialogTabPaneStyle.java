/*
 * Tab style for parameter dialogs: tabs are centred and labelled in the default bold font. Each
 * tab's background is chosen by where the tab sits in its run (only, first, last or middle), and
 * each background has normal, rollover and selected states. Each of the four position sets is
 * built on first request by an overridable create method and then kept. Before drawing, the
 * content background is stretched or shrunk along its vertical extent, depending on placement.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTabbedPane;

/**
 * 参数对话框的选项卡样式。<br>
 *
 */
public class ParamDialogTabPaneStyle extends TabbedPaneStyle {
	
	private SkinSet contentBgSkinSet;
	private SkinSet leftTabSkinSet;
	private SkinSet rightTabSkinSet;
	private SkinSet middleTabSkinSet;
	private SkinSet tabSkinSet;

	public ParamDialogTabPaneStyle() {
		styleName = PARAM_DIALOG_TABBED_PANE_STYLE;
		
		centerTabs = true;
		tabAreaInsets = new Insets(0, 20, 0, 20);
		tabInsets = new Insets(6, 25, 6, 30);
	}
	
	@Override
	public Font getFont(){
		return StyleManager.getDefaultBoldFont();
	}
	
	public void paintTabBorder(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, Graphics g,
			int tabPlacement, int tabIndex, int tabType, int x, int y, int w, int h, boolean isSelected, boolean isRollover) {
		// An unrecognised tabType gives null, and the tab is then drawn with no background.
		SkinSet skinSet = getSkinSet(tabType);
		if(skinSet != null){
			// Selection outranks rollover; a hovered unselected tab draws ROLLOVER.
			State state = State.NORMAL;
			if(isSelected)
				state = State.SELECTED;
			else if(isRollover)
				state = State.ROLLOVER;
			skinSet.draw(state, tabPane, g, x, y, w, h);
		}
	}
	
	public void paintContentBackground(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, 
			Graphics g, int tabPlacement, int x, int y, int w, int h) {
		Insets insets = tabPane.getInsets();
		
		tabPane.getWidth();
		int totalHeight = tabPane.getHeight();
		
		// dy is half the height left over once the pane insets and the content height are removed,
		// using integer division. For example, height 300, insets 5 and 5, and h 250 give (300 -
		// 10 - 250) / 2 = 20.
		int dy = (totalHeight - insets.top - insets.bottom - h) / 2;

		// 计算背景的位置和大小
		switch (tabPlacement) {
			// LEFT and RIGHT placements draw the rectangle as given.
			case JTabbedPane.LEFT :
			{
				break;
			}

			case JTabbedPane.TOP: {
				// Moving y up by dy and adding dy to h keeps the bottom edge fixed and extends the
				// background upward. With y 40, h 250 and dy 20, this gives y 20 and h 270, so the
				// bottom stays at 290.
				y -= dy;
				h += dy;
				break;
			}

			case JTabbedPane.RIGHT: {
				break;
			}

			case JTabbedPane.BOTTOM: {
				// For BOTTOM the top edge stays put and only the height is reduced by dy.
				h -= dy;
				break;
			}
		}
		
		SkinSet contentBgSkinSet = this.getContentBackgroundSkinSet();
		contentBgSkinSet.draw(State.NORMAL, tabPane, g, x, y, w, h);
	}
	
	/**
	 * 内容区背景Skin
	 * @return
	 */
	public SkinSet getContentBackgroundSkinSet(){
		if(contentBgSkinSet == null)
			contentBgSkinSet = new SkinSet("grid_with_bottom_roundcorner", "png", 511, 56, 1, 6, 6, 6, new State[]{State.NORMAL});
		return contentBgSkinSet;
	}
	
	/**
	 * Tab背景Skin
	 * @param tabType
	 * @return
	 */
	protected SkinSet getSkinSet(int tabType){
		// The type is matched against the four position constants, and null comes back when none
		// match.
		SkinSet skinSet = null;
		if(tabType == ONLY_TAB_IN_RUN){
			if(tabSkinSet == null)
				tabSkinSet = createTabSkinSet();
			skinSet = tabSkinSet;
		}
		else if(tabType == FIRST_TAB_IN_RUN){
			if(leftTabSkinSet == null)
				leftTabSkinSet = createLeftTabSkinSet();
			skinSet = leftTabSkinSet;
		}
		else if(tabType == LAST_TAB_IN_RUN){
			if(rightTabSkinSet == null)
				rightTabSkinSet = createRightTabSkinSet();
			skinSet = rightTabSkinSet;
		}
		else if(tabType == MIDDLE_TAB_IN_RUN){
			if(middleTabSkinSet == null)
				middleTabSkinSet = createMiddleTabSkinSet();
			skinSet = middleTabSkinSet;
		}
		
		return skinSet;
	}
	
	protected SkinSet createLeftTabSkinSet(){
		return new SkinSet("paramdlg_lefttab_bg", "png", 9, 21, 9, 16, new State[]{State.NORMAL, State.ROLLOVER, State.SELECTED});
	}
	
	protected SkinSet createMiddleTabSkinSet(){
		return new SkinSet("paramdlg_middletab_bg", "png", 9, 16, 9, 16, new State[]{State.NORMAL, State.ROLLOVER, State.SELECTED});
	}
	
	protected SkinSet createRightTabSkinSet(){
		return new SkinSet("paramdlg_righttab_bg", "png", 9, 17, 9, 20, new State[]{State.NORMAL, State.ROLLOVER, State.SELECTED});
	}
	
	protected SkinSet createTabSkinSet(){
		return new SkinSet("paramdlg_tab_bg", "png", 9, 21, 9, 20, new State[]{State.NORMAL, State.ROLLOVER, State.SELECTED});
	}
}
