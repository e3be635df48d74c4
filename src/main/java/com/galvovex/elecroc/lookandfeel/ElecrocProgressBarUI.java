/*
 * Paints a Swing progress bar from skin sets supplied by a ProgressBarStyle that StyleManager
 * looks up for the component under the name DefaultProgressBarStyle. paint first draws the
 * horizontal or vertical background skin set, then hands off to the indeterminate or determinate
 * painter. Both painters shrink the drawing area by the component insets plus the style's track
 * insets, then draw the fill skin set and, if enabled, the string. The style is fetched again on
 * every call rather than stored, and the state passed to the skins depends only on whether the
 * component is enabled.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.ProgressBarStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * 进度条外观设计
 */
public class ElecrocProgressBarUI extends BasicProgressBarUI implements UIWithStyle<ProgressBarStyle>{

	public static ComponentUI createUI(JComponent c) {
		return new ElecrocProgressBarUI();
	}

	/**
	 * 安装ui
	 */
	public void installUI(JComponent c) {
		super.installUI(c);
		// Runs after the basic install, so the progressBar field and basic defaults are already
		// set when the style manager receives the component.
		StyleManager.installUI(c, this);
	}

	/**
	 * 卸载ui
	 */
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	/**
	 * 获取状态
	 */
	@Override
	public State getComponentState(JComponent c) {
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}

	/**
	 * 获取进度条样式
	 */
	@Override
	public ProgressBarStyle getStyle(JComponent c) {
		return (ProgressBarStyle)StyleManager.getStyle(c, "DefaultProgressBarStyle");
	}

	/**
	 * 安装样式
	 */
	@Override
	public void installStyle(JComponent c) {
		ProgressBarStyle style = getStyle(c);
		style.installOnComponent(c);
	}


	@Override
	protected Color getSelectionForeground() {
		// The basic string painting uses this color for text drawn over the filled part and
		// getSelectionBackground for text over the unfilled part; both are looked up per call
		// through the progressBar field.
		ProgressBarStyle style = getStyle(progressBar);
		return style.getSelectionForeground();
	}

	@Override
	protected Color getSelectionBackground() {
		ProgressBarStyle style = getStyle(progressBar);
		return style.getSelectionBackground();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ElecrocLookAndFeel.configureGraphics(g);

		ProgressBarStyle style = getStyle(c);
		boolean hor = progressBar.getOrientation() == SwingConstants.HORIZONTAL;
		Insets insets = progressBar.getInsets();
		int wid = progressBar.getWidth() - insets.left - insets.right;
		int hei = progressBar.getHeight() - insets.top - insets.bottom;

		SkinSet bgSkinSet;
		if(hor) {
			bgSkinSet = style.getHorBackgroundSkinSet();
		}
		else {
			bgSkinSet = style.getVerBackgroundSkinSet();
		}
		// The background skin set is drawn with no explicit bounds and before the fill, so the
		// fill lands on top of it.
		bgSkinSet.draw(getComponentState(c), c, g);

		if (progressBar.isIndeterminate()) {
			paintIndeterminate(g, c);
		}
		else {
			paintDeterminate(g, c);
		}
	}

	/**
	 * 绘制不确定进度条
	 */
	@Override
	protected void paintIndeterminate(Graphics g, JComponent c) {
		ProgressBarStyle style = getStyle(progressBar);
		Insets insets = progressBar.getInsets();
		Insets trackInsets = style.getTrackInsets();
		// The track insets are added to the border insets, so all later geometry, including the
		// string position, uses the inner track area.
		insets.top += trackInsets.top;
		insets.left += trackInsets.left;
		insets.bottom += trackInsets.bottom;
		insets.right += trackInsets.right;
		int barRectWidth  = progressBar.getWidth() - ( insets.right + insets.left); // amount of space we have to work with
		int barRectHeight = progressBar.getHeight() - ( insets.top + insets.bottom);// amount of space we have to work with
		if (barRectWidth <= 0 || barRectHeight <= 0) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		// getBox returns the moving box for the current animation frame, reusing boxRect, or null
		// when there is none; the result is stored back for the next frame.
		boxRect=getBox(boxRect);
		if (boxRect != null) {
			boolean hor = progressBar.getOrientation() == SwingConstants.HORIZONTAL;
			SkinSet fillSkinSet;

			if(hor)
				fillSkinSet = style.getHorFillSkinSet();
			else
				fillSkinSet = style.getVerFillSkinSet();

			// The fill is inset inside the box by the track insets on every side, e.g. a box 40
			// wide with left and right track insets of 2 draws a fill 36 wide starting 2 pixels
			// in.
			fillSkinSet.draw(getComponentState(c), c, g, boxRect.x + trackInsets.left,
					boxRect.y + trackInsets.top,
					boxRect.width - trackInsets.left - trackInsets.right,
					boxRect.height - trackInsets.top - trackInsets.bottom);
		}

		if (progressBar.isStringPainted()) {
			// With no box, the string is laid out as if the filled amount were zero.
			int boxWidth = boxRect != null ? boxRect.width : 0;
			if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
				paintString(g, insets.left, insets.top, barRectWidth, barRectHeight, boxWidth, insets);
			}
			else {
				paintString(g, insets.left, insets.top, barRectWidth, barRectHeight, boxWidth, insets);
			}
		}
	}

	/**
	 * 绘制确定的进度条
	 */
	@Override
	protected void paintDeterminate(Graphics g, JComponent c) {
		ProgressBarStyle style = getStyle(c);
		Insets insets = progressBar.getInsets(); // area for border
		Insets trackInsets = style.getTrackInsets();
		insets.top += trackInsets.top;
		insets.left += trackInsets.left;
		insets.bottom += trackInsets.bottom;
		insets.right += trackInsets.right;
		// Example: a 200-pixel-wide bar with border insets of 2 and track insets of 3 on each side
		// leaves 200 - 10 = 190 pixels.
		int barRectWidth  = progressBar.getWidth() - ( insets.right + insets.left); // amount of space we have to work with
		int barRectHeight = progressBar.getHeight() - ( insets.top + insets.bottom);// amount of space we have to work with
		if (barRectWidth <= 0 || barRectHeight <= 0) {
			return;
		}

		// The basic UI scales the track length in the bar's direction by the percent complete,
		// e.g. 190 pixels at 50% gives 95; a zero result returns before either the fill or the
		// string is painted.
		int amountFull = getAmountFull(insets, barRectWidth, barRectHeight);
		if (amountFull == 0) {
			return;
		}

		boolean hor = progressBar.getOrientation()==SwingConstants.HORIZONTAL;
		SkinSet fillSkinSet;

		if(hor)
			fillSkinSet = style.getHorFillSkinSet();
		else
			fillSkinSet = style.getVerFillSkinSet();

		if (hor) {
			fillSkinSet.draw(getComponentState(c), c, g, insets.left, insets.top, amountFull, barRectHeight);
			g.setColor(Color.BLUE);
		}
		else {
			// Vertical fill grows up from the bottom: with height 100, bottom inset 5 and
			// amountFull 30, the fill starts at y 65 and ends at 95.
			fillSkinSet.draw(getComponentState(c), c, g, insets.left,
					progressBar.getHeight() - insets.bottom - amountFull, barRectWidth, amountFull);
		}
		if (progressBar.isStringPainted()) {
			paintString(g, insets.left, insets.top,	barRectWidth, barRectHeight, amountFull, insets);
		}
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		ProgressBarStyle style = getStyle(c);
		Insets insets = progressBar.getInsets();
		// Only the cross axis is widened so the track fits: with track size 12, top and bottom
		// insets of 1 and a basic preferred height of 10, the height becomes 14.
		Dimension d = super.getPreferredSize(c);
		if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
			d.height = Math.max(style.getTrackSize() + insets.top + insets.bottom, d.height);
		}
		else {
			d.width = Math.max(style.getTrackSize() + insets.left + insets.right, d.width);
		}
		return d;
	}

}
