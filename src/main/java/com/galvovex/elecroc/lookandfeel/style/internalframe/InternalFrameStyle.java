/*
 * Supplies the look of an internal frame: its outer border, the painted title bar background, the
 * four title bar button icons, and the title colors and font. The border, the title skin and each
 * icon are built the first time their getter runs and are then cached in a field, so later calls
 * return the same object. paintTitleBackground goes through getTitlePaneBgSkin, which calls the
 * overridable createTitlePaneBgSkin, so a subclass can swap the title skin without changing the
 * painting path. Colors and the font are read from StyleManager defaults on every call.
 */
package com.galvovex.elecroc.lookandfeel.style.internalframe;

import com.galvovex.elecroc.lookandfeel.ElecrocInternalFrameUI;
import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSetBorder;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

/**
 * 对于内部框架的样式定义类.
 */
public class InternalFrameStyle extends Style {
	/** 在 StyleManager 中注册的 Internal frame 样式名 */
	public static final String DEFAULT_INTERNAL_FRAME_STYLE = "DefaultInternalFrameStyle";

	/** Internal Frame 标题背景的 {@code Skin} */
	protected Skin titlePaneBgSkin;

	/** Maximize Icon for Internal Frame */
	private Icon maxIcon;

	/** Minimize Icon for Internal Frame */
	private Icon minIcon;

	/** Icon Icon for Internal Frame */
	private Icon iconIcon;

	/** Close Icon for Internal Frame */
	private Icon closeIcon;

	/**
	 * Registers this class with StyleManager under DEFAULT_INTERNAL_FRAME_STYLE, which is also the
	 * name the constructor assigns, so the registered key and styleName match.
	 */
	public static void registerStyles() {
		StyleManager.registerStyle(DEFAULT_INTERNAL_FRAME_STYLE,
				InternalFrameStyle.class);
	}

	public InternalFrameStyle() {
		this.styleName = DEFAULT_INTERNAL_FRAME_STYLE;
	}

	@Override
	public Border getBorder() {
		// The border is built once per instance from the internal_frame_border images, using only
		// the NORMAL state and 5 pixels of insets on each side, and is reused afterwards.
		if (this.border == null) {
			this.border = new SkinSetBorder.UIResource(new SkinSet(
					"internal_frame_border", "png", 495, 10, 10, 10, 10,
					new State[] { State.NORMAL }), new Insets(5, 5, 5, 5));
		}
		return this.border;
	}

	/**
	 * 绘制 InternalFrame 的 TitlePane 的背景.
	 * 
	 * @param titlePane
	 *            要绘制的 ElecrocInternalFrameTitlePane
	 * @param g
	 *            用于绘制的 {@code java.awt.Graphics}
	 */
	public void paintTitleBackground(
			ElecrocInternalFrameUI.ElecrocInternalFrameTitlePane titlePane,
			Graphics g) {
		// Paints through the cached skin, so the first paint is what triggers
		// createTitlePaneBgSkin.
		getTitlePaneBgSkin().draw(titlePane, g, true);
	}

	/**
	 * 获取 Internal Frame 的标题背景.
	 */
	public Skin getTitlePaneBgSkin() {
		if (this.titlePaneBgSkin == null) {
			this.titlePaneBgSkin = createTitlePaneBgSkin();
		}
		return this.titlePaneBgSkin;
	}

	/**
	 * 创建 InternalFrame 的标题背景.
	 */
	protected Skin createTitlePaneBgSkin() {
		// Override point for subclasses. It is only called while titlePaneBgSkin is still null, so
		// its result is kept for the life of the style.
		return new Skin("title_bar_bg.png", 2, 1, 0, 1);
	}

	/**
	 * Always false, so the title pane is never reported as filling its own background.
	 */
	public boolean isTitlePaneOpaque() {
		return false;
	}

	/**
	 * @return Internal Frame 的标题面板使用的边界
	 */
	public Border getTitlePaneBorder() {
		// A new 3-pixel empty border is created on each call rather than cached.
		return BorderFactory.createEmptyBorder(3, 3, 3, 3);
	}

	public Icon getMaxIcon() {
		// Each of the four button icons is created lazily from its own image base name, with
		// NORMAL, ROLLOVER and PRESSED states.
		if (this.maxIcon == null) {
			this.maxIcon = new IconSet("internal_frame_max", "png",
					State.NORMAL, State.ROLLOVER, State.PRESSED);
		}
		return this.maxIcon;
	}

	public Icon getMinIcon() {
		if (this.minIcon == null) {
			this.minIcon = new IconSet("internal_frame_min", "png",
					State.NORMAL, State.ROLLOVER, State.PRESSED);
		}
		return this.minIcon;
	}

	public Icon getIconIcon() {
		if (this.iconIcon == null) {
			this.iconIcon = new IconSet("internal_frame_icon", "png",
					State.NORMAL, State.ROLLOVER, State.PRESSED);
		}
		return this.iconIcon;
	}

	public Icon getCloseIcon() {
		if (this.closeIcon == null) {
			this.closeIcon = new IconSet("internal_frame_close", "png",
					State.NORMAL, State.ROLLOVER, State.PRESSED);
		}
		return this.closeIcon;
	}

	public Color getActiveTitleForeground() {
		return StyleManager.getDefaultForeground();
	}

	/**
	 * @return Internal Frame 的标题面板非激活时候使用的前景色.
	 */
	public Color getInactiveTitleForeground() {
		return StyleManager.getDefaultDisabledTextColor();
	}

	/**
	 * 获取 DesktopIcon 的边界. 当 Internal Frame 最小化的时候, 它以 DesktopIcon 的形式显示.
	 */
	public Border getDesktopIconBorder() {
		return new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0);
	}

	public Font getTitleFont() {
		return StyleManager.getDefaultBoldFont();
	}
}
