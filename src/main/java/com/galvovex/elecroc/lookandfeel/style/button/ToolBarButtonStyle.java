/*
 * Configures the toolbar button look. The constructor sets a minimum size of (-1, -1) and a skin
 * margin of 3 on every side, and the background skin set comes from "toolbar_button" images in
 * three states.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * 工具栏上的按钮的风格
 * 
 *
 */
public class ToolBarButtonStyle extends ButtonStyle{
	
	public ToolBarButtonStyle() {
		super();
		styleName="ToolBarButtonStyle";
		contentAreaMinSize=new Dimension(-1, -1);
		skinMargin=new Insets(3, 3, 3, 3);
	}

	@Override
	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("toolbar_button","png",8,8,8,8,
				new State[]{State.NORMAL,State.ROLLOVER,State.PRESSED});
	}

}
