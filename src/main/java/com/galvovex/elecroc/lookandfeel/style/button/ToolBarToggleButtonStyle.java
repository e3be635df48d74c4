/*
 * Toggle variant of the toolbar button look. It keeps the (-1, -1) minimum size and the 3-wide
 * skin margin, and reuses the "toolbar_button" images.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * 工具栏切换按钮风格
 * 
 *
 */
public class ToolBarToggleButtonStyle extends DefaultToggleButtonStyle {
	
	public ToolBarToggleButtonStyle() {
		super();
		styleName="ToolBarToogleButtonStyle";
		contentAreaMinSize=new Dimension(-1, -1);
		skinMargin=new Insets(3, 3, 3, 3);
	}
	
	@Override
	protected SkinSet createBackgroundSkinSet() {
		// Unlike ToolBarButtonStyle, this list adds four selected states, which a toggle button
		// can be in.
		return new SkinSet("toolbar_button","png",8,8,8,8,
				new State[]{State.NORMAL, State.PRESSED, State.ROLLOVER, State.SELECTED, State.SELECTED_DISABLED, State.SELECTED_PRESSED, State.SELECTED_ROLLOVER });
	}
	
}
