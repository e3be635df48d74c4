/*
 * Draws scroll bars from a ScrollBarStyle named DefaultScrollBarStyle, on top of the Metal scroll
 * bar behaviour. installStyle copies the bar width and thumb size limits from the style into the
 * inherited fields that layout reads. Arrow buttons are plain JButtons given a per-direction
 * button style, and the track and thumb are drawn from orientation-specific skin sets. Track and
 * thumb share one state, derived from thumb dragging and rollover.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.ScrollBarStyle;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

/**
 * 滚动条外观设计
 */
public class ElecrocScrollBarUI extends MetalScrollBarUI implements UIWithStyle<ScrollBarStyle>{

	/**
	 * @param c
	 *            JComponent
	 * @return ComponentUI
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ElecrocScrollBarUI();
	}

	/**
	 * 安装ui
	 * 
	 * @param c
	 *            JComponent
	 */
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}

	/**
	 * 卸载ui
	 * 
	 * @param c
	 *            JComponent
	 */
	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	/**
	 * 获取状态
	 */
	@Override
	public State getComponentState(JComponent c) {
		// Dragging wins over rollover; the enabled flag is not consulted, so a disabled bar still
		// gets NORMAL.
		if (isDragging)
			return State.PRESSED;
		return isThumbRollover() ? State.ROLLOVER : State.NORMAL;
	}

	@Override
	public void installStyle(JComponent c) {
		ScrollBarStyle style = getStyle(c);
		scrollBarWidth = style.getScrollBarWidth();
		minimumThumbSize = style.getMinThumbSize();
		maximumThumbSize = style.getMaxThumbSize();
	}

	@Override
	protected Dimension getMinimumThumbSize() {
		// Returns the value installStyle copied from the style rather than the Metal default.
		return minimumThumbSize;
	}

	/**
	 * 获取滚动条样式
	 */
	@Override
	public ScrollBarStyle getStyle(JComponent c) {
		return (ScrollBarStyle) StyleManager.getStyle(c, "DefaultScrollBarStyle");
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		JButton btn = new JButton();
		setArrowButtonStyle(orientation, btn);
		// The arrow buttons never take focus, so clicking them does not move keyboard focus.
		btn.setRequestFocusEnabled(false);
		btn.setFocusable(false);
		return btn;
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		JButton btn = new JButton();
		setArrowButtonStyle(orientation, btn);
		btn.setRequestFocusEnabled(false);
		btn.setFocusable(false);
		return btn;
	}

	private void setArrowButtonStyle(int orientation, JButton btn) {
		// Reads the scrollbar field, which the basic install sets before it creates the arrow
		// buttons.
		ScrollBarStyle style = getStyle(scrollbar);
		Style btnStyle = null;
		// SOUTH and EAST are the increase directions and NORTH and WEST the decrease ones; any
		// other value leaves btnStyle null for setStyle.
		if(orientation== SwingConstants.SOUTH){
			btnStyle = style.getVerIncreaseBtnStyle();
		}
		else if(orientation==SwingConstants.NORTH){
			btnStyle = style.getVerDecreaseBtnStyle();
		}
		else if(orientation==SwingConstants.WEST){
			btnStyle = style.getHorDecreaseBtnStyle();
		}
		else if((orientation==SwingConstants.EAST)){
			btnStyle = style.getHorIncreaseBtnStyle();
		}
		StyleManager.setStyle(btn, btnStyle);
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		ScrollBarStyle style = getStyle(scrollbar);

		State state = getComponentState(c);
		SkinSet skinSet;
		if(scrollbar.getOrientation()==SwingConstants.HORIZONTAL)
			skinSet = style.getHorTrackSkinSet();
		else
			skinSet = style.getVerTrackSkinSet();
		// The track skin set is drawn without the track bounds, using the same drag and rollover
		// state as the thumb.
		skinSet.draw(state, c, g,false);
	}

	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		ScrollBarStyle style = getStyle(scrollbar);
		State state = getComponentState(c);
		if(scrollbar.getOrientation()==SwingConstants.HORIZONTAL){
			SkinSet skinSet = style.getHorThumbSkinSet();
			// A horizontal thumb stretches along its length and is centered across the bar; the
			// vertical case swaps the two modes.
			skinSet.draw(state, c, g, thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height,Skin.HorStretchMode.STRETCH,Skin.VerStretchMode.CENTER);
		}
		else{
			SkinSet skinSet = style.getVerThumbSkinSet();
			skinSet.draw(state, c, g, thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height,Skin.HorStretchMode.CENTER,Skin.VerStretchMode.STRETCH);
		}
	}
}
