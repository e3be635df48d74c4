/*
 * Default-style variant that draws every tab from a two-state skin set, NORMAL or SELECTED, and
 * adds a 20-pixel empty border on the left and right. The inherited content background and the
 * spacing are kept.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;
import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.plaf.BorderUIResource;

/**
 * 选项卡带有背景的样式
 *
 */
public class TabPaneWithBackground extends DefaultTabPaneStyle {
	protected Skin bgSkin;

	public TabPaneWithBackground() {
		styleName = TABBED_PANE_WITH_BACKGROUND_STYLE;
		border = new BorderUIResource(BorderFactory.createEmptyBorder(0, 20, 0, 20)); 
	}

	public void paintTabBorder(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, Graphics g,
			int tabPlacement, int tabIndex, int tabType, int x, int y, int w, int h, boolean isSelected, boolean isRollover) {
		// This calls the create method directly instead of the caching getter, so a new SkinSet is
		// built for each tab on every paint.
		SkinSet skinSet = createTabSkinSet();
		if(skinSet != null){
			State state = State.NORMAL;
			// Rollover is ignored, so a hovered tab draws NORMAL; the set has no ROLLOVER state.
			if(isSelected)
				state = State.SELECTED;
			skinSet.draw(state, tabPane, g, x, y, w, h);
		}
	}
	
	@Override
	protected SkinSet createTabSkinSet(){
		return new SkinSet("toolbar_bg3", "png", 4, 7, 0, 7, new State[]{State.NORMAL, State.SELECTED});
	}
}
