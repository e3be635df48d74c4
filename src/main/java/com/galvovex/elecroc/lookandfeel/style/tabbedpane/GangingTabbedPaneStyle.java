/*
 * Variant of the default style that draws every tab from one three-state skin set and picks the
 * state per tab, instead of switching between a selected set and a plain set. Content painting and
 * spacing are inherited unchanged.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Graphics;

import javax.swing.JTabbedPane;

/**
 * 联动选项卡样式
 *
 */
public class GangingTabbedPaneStyle extends DefaultTabPaneStyle {

	public GangingTabbedPaneStyle() {
		styleName = GANGING_TABBED_PANE_STYLE;
	}
	
	@Override
	public void paintTabBorder(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabbedPane, Graphics g,
			int tabPlacement, int tabIndex, int tabType, int x, int y, int w, int h, boolean isSelected, boolean isRollover) {
		SkinSet skinSet = getTabBackgroundSkinSet();
		if(skinSet != null){
			// Selection outranks rollover, so a tab that is both selected and hovered draws
			// SELECTED.
			State state = State.NORMAL;
			if(isSelected)
				state = State.SELECTED;
			else if(isRollover)
				state = State.ROLLOVER;
			skinSet.draw(state, tabbedPane, g, x, y, w, h);
		}
	}
	
	@Override
	protected SkinSet createTabSkinSet(){
		// The state array must include every state that paintTabBorder can pass.
		return new SkinSet("ganging_tab_bg", "png", 4, 7, 0, 7,
				new State[]{State.NORMAL, State.ROLLOVER, State.SELECTED});
	}
}
