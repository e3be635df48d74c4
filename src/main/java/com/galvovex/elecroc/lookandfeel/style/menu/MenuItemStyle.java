/*
 * Shared style for menu items, extended by the menu, check box and radio button item styles. The
 * constructor fixes the colors, a 3-pixel margin, 2-pixel selection insets and a margin border,
 * and installOnComponent copies the margin onto the item. paintBackground chooses selected or
 * unselected painting, shrinks the area by getSelectionInsets, and calls one of two protected
 * painters; subclasses can override these painters and getSelectionInsets. A selected item inside
 * a menu bar uses a lazily built skin set, and every other selected item uses the shared selection
 * skin.
 */
package com.galvovex.elecroc.lookandfeel.style.menu;

import com.galvovex.elecroc.lookandfeel.ElecrocBorders;
import com.galvovex.elecroc.lookandfeel.skin.SelectionSkinSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;

/**
 * 
 * 菜单项的样式定义. 同样使用于菜单和选择框菜单项/单选框菜单项
 * 
 * @see JMenuItem
 */
public class MenuItemStyle extends Style {

	public static final String DEFAULT_MENUITEM_STYLE = "DefaultMenuItemStyle";

	public static void registerStyles() {
		StyleManager.registerStyle(DEFAULT_MENUITEM_STYLE, MenuItemStyle.class);
	}

	/** 选择的时候使用的前景色 */
	protected Color selectionForeground;

	/** 选择的时候使用的背景色 */
	protected Color selectionBackground;

	/** 菜单快捷键注释标签前景色 */
	protected Color acceleratorForeground;

	/** 被选择的时候使用的菜单快捷键前景色 */
	protected Color acceleratorSelectionForeground;

	/** 菜单项的边距 */
	protected Insets margin;

	/** 选择框外边界 */
	protected Insets selectionInsets;

	/** 菜单项背景 */
	protected SkinSet bgSkinSet;

	/** 菜单项小背景 */
	protected SkinSet smallBgSkinSet;

	/**
	 * 在菜单栏中被选择的背景
	 */
	protected SkinSet menuBarSelBgSkinSet;

	public MenuItemStyle() {
		this.styleName = DEFAULT_MENUITEM_STYLE;
		this.selectionForeground = StyleManager.getDefaultSelectionForeground();
		this.selectionBackground = StyleManager.getDefaultSelectionBackground();
		// Accelerator text is dark gray in both the normal and the selected state.
		this.acceleratorForeground = new ColorUIResource(Color.DARK_GRAY);
		this.acceleratorSelectionForeground = new ColorUIResource(Color.DARK_GRAY);
		this.margin = new InsetsUIResource(3, 3, 3, 3);
		// getSelectionInsets returns this plain Insets object as-is, so every caller shares this
		// one instance.
		this.selectionInsets = new Insets(2, 2, 2, 2);
		this.border = ElecrocBorders.getMarginBorder();
	}

	@Override
	public void installOnComponent(JComponent c) {
		super.installOnComponent(c);
		JMenuItem menuItem = (JMenuItem) c;
		Insets margin = menuItem.getMargin();
		// A margin the application set itself, one that is not a UIResource, is kept. Only a null
		// or UI-supplied margin is replaced with this style's 3-pixel margin.
		if (margin == null || margin instanceof UIResource) {
			menuItem.setMargin(this.getMargin());
		}
	}

	/**
	 * @return 菜单项的边距
	 */
	public Insets getMargin() {
		// Returns a copy, so a component that changes its margin cannot alter the style's own
		// insets.
		return (Insets) this.margin.clone();
	}

	/**
	 * @return 被选择时的背景色
	 */
	public Color getSelectionBackground() {
		return this.selectionBackground;
	}

	/**
	 * @return 被选择时的前景色
	 */
	public Color getSelectionForeground() {
		return this.selectionForeground;
	}

	/**
	 * @return 菜单快捷键注释标签的前景色. 快捷键通常是右对齐显示的按键绑定, 例如 Ctrl-F
	 */
	public Color getAcceleratorForeground() {
		return this.acceleratorForeground;
	}

	public Color getAcceleratorSelectionForeground() {
		return this.acceleratorSelectionForeground;
	}

	/**
	 * @return 直接装饰菜单项用的箭头图标. 菜单项只有在有子菜单的时候才会有这个图标
	 */
	public Icon getArrowIcon() {
		// Plain menu items have no arrow; MenuStyle overrides this.
		return null;
	}

	/**
	 * @return 选择框和单选框菜单项的选择标志. 其他菜单项没有这个图标
	 */
	public Icon getCheckIcon() {
		// Returns null here; the check box and radio button item styles override this.
		return null;
	}

	/**
	 * 绘制菜单项的背景.
	 * 
	 * @param g
	 *            用于绘制的 {@code Graphics}
	 * @param menuItem
	 *            要绘制的 {@code JMenuItem}
	 * @param bgColor
	 *            背景色
	 */
	public void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
		ButtonModel model = menuItem.getModel();
		Color oldColor = g.getColor();
		int menuWidth = menuItem.getWidth();
		int menuHeight = menuItem.getHeight();
		Insets insets = this.getSelectionInsets(menuItem);
		// An armed item, or a JMenu whose model is selected, counts as selected. Example: a 150 by
		// 24 item with 2-pixel insets is painted at (2, 2), sized 146 by 20.
		if (model.isArmed() || (menuItem instanceof JMenu && model.isSelected())) {
			// 选择状态
			this.paintSelectionBackground(menuItem, g, insets.left, insets.top,
					menuWidth - insets.left - insets.right, menuHeight
							- insets.top - insets.bottom, bgColor);
		} else {
			this.paintUnSelectionBackground(menuItem, g, insets.left, insets.top,
					menuWidth - insets.left - insets.right, menuHeight
							- insets.top - insets.bottom);
		}
		// Restores the color saved before painting, since either painter may change it.
		g.setColor(oldColor);
	}

	/**
	 * @param menuItem
	 *            菜单项
	 * @return 选择时候的外边界边界
	 */
	protected Insets getSelectionInsets(JMenuItem menuItem) {
		return this.selectionInsets;
	}

	/**
	 * 绘制没有被选择的时候的背景
	 */
	protected void paintUnSelectionBackground(JMenuItem menuItem, Graphics g,
			int x, int y, int width, int height) {
		// A non-opaque item gets no fill in the unselected state.
		if (menuItem.isOpaque()) {
			g.setColor(menuItem.getBackground());
			g.fillRect(x, y, width, height);
		}
	}

	/**
	 * 绘制被选择的时候的背景
	 */
	protected void paintSelectionBackground(JMenuItem menuItem, Graphics g,
			int x, int y, int width, int height, Color bgColor) {
		// An item sitting directly in a menu bar gets its own skin set, which is built once. Items
		// anywhere else use the shared selection skin, with the focus flag passed as true.
		if (menuItem.getParent() instanceof JMenuBar) {
			if (this.menuBarSelBgSkinSet == null) {
				this.menuBarSelBgSkinSet = new SkinSet("menubar_menu_selection_bg",
						"png", 0, 1, 0, 1, new State[] { State.NORMAL });
			}

			this.menuBarSelBgSkinSet.draw(State.NORMAL, menuItem, g, x, y, width,
					height);
		} else {
			SelectionSkinSet.draw(State.NORMAL, menuItem, g, x, y, width, height, true);
		}
	}
}
