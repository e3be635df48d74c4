/*
 * The base button style: it registers every button style name with StyleManager and supplies the
 * settings and painting a button UI reads. The background and focus skin sets are built lazily
 * through protected factory methods that subclasses override, and each result is cached on the
 * instance. Subclasses mostly change the margins, minimum sizes, stretch modes and text offsets in
 * their constructors. The paint methods draw a skin for a State into a rectangle, or draw the
 * button text in the enabled or disabled color.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.ElecrocBorders;
import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class ButtonStyle extends Style {
	/**
	 * Classes with a no-argument constructor are registered as Class and created on first lookup;
	 * GroupButtonStyle and DockToggleButtonStyle need a name in their constructors, so ready
	 * instances are registered for each of their names.
	 */
	public static void registerStyles() {
		StyleManager.registerStyle(DEFAULT_BUTTON_STYLE, ButtonStyle.class);
		StyleManager.registerStyle(BROWSE_BUTTON_STYLE, BrowseButtonStyle.class);
		StyleManager.registerStyle(ROUND_BUTTON_STYLE,
				RoundButtonStyle.class);
		StyleManager.registerStyle(DEFAULT_TOGGLE_BUTTON_STYLE,
				DefaultToggleButtonStyle.class);
		StyleManager.registerStyle(TOOLBAR_BUTTON_STYLE,
				ToolBarButtonStyle.class);
		StyleManager.registerStyle(TOOLBAR_TOGGLE_BUTTON_STYLE,
				ToolBarToggleButtonStyle.class);
		StyleManager.registerStyle(TOOL_BOX_TOGGLE_BUTTON_STYLE,
				ToolBoxToggleButtonStyle.class);
		StyleManager.registerStyle(GANGING_TOOLBAR_BUTTON_STYLE,
				GangingToolBarButtonStyle.class);
		StyleManager.registerStyle(GANGING_TOOLBAR_TOGGLE_BUTTON_STYLE,
				GangingToolBarToggleButtonStyle.class);
		StyleManager.registerStyle(GROUPPANEL_BUTTON_STYLE,
				GroupPanelButtonStyle.class);
		StyleManager.registerStyle(new GroupButtonStyle(GROUP_BUTTON_RIGHT_STYLE));
		StyleManager.registerStyle(new GroupButtonStyle(GROUP_BUTTON_LEFT_STYLE));
		StyleManager.registerStyle(new GroupButtonStyle(
				GROUP_BUTTON_MIDDLE_STYLE));
		StyleManager.registerStyle(new DockToggleButtonStyle(
				DOCK_TOGGLE_BUTTON_TOP_STYLE));
		StyleManager.registerStyle(new DockToggleButtonStyle(
				DOCK_TOGGLE_BUTTON_CENTER_STYLE));
		StyleManager.registerStyle(PAGE_EDITOR_TOOLBAR_TOGGLE_BUTTON_STYLE,
				PageEditorToolBarToggleButtonStyle.class);
	}

	public static final String DEFAULT_BUTTON_STYLE = "DefaultButtonStyle";
	public static final String DEFAULT_TOGGLE_BUTTON_STYLE = "DefaultToggleButtonStyle";

	public static final String BROWSE_BUTTON_STYLE = "BrowseButtonStyle";
	public static final String ROUND_BUTTON_STYLE = "RoundButtonStyle";
	public static final String TOOLBAR_BUTTON_STYLE = "ToolBarButtonStyle";
	public static final String TOOLBAR_TOGGLE_BUTTON_STYLE = "ToolBarToogleButtonStyle";
	public static final String GANGING_TOOLBAR_BUTTON_STYLE = "GangingToolBarButtonStyle";
	public static final String GANGING_TOOLBAR_TOGGLE_BUTTON_STYLE = "GangingToolBarToggleButtonStyle";
	public static final String GROUPPANEL_BUTTON_STYLE = "GroupPanelButtonStyle";
	public static final String GROUP_BUTTON_LEFT_STYLE = "GroupButtonLeftStyle";
	public static final String GROUP_BUTTON_MIDDLE_STYLE = "GroupButtonMiddleStyle";
	public static final String GROUP_BUTTON_RIGHT_STYLE = "GroupButtonRightStyle";
	public static final String TOOL_BOX_TOGGLE_BUTTON_STYLE = "ToolBoxToggleButtonStyle";

	public static final String DOCK_TOGGLE_BUTTON_TOP_STYLE = "DockToggleButtonTopStyle";
	public static final String DOCK_TOGGLE_BUTTON_CENTER_STYLE = "DockToggleButtonCenterStyle";

	public static final String PAGE_EDITOR_TOOLBAR_TOGGLE_BUTTON_STYLE = "PageEditorToolBarToggleButtonStyle";

	/**
	 * A null icon is the default here; subclasses can assign one.
	 */
	protected Icon defaultIcon = null;
	protected SkinSet bgSkinSet, focusSkinSet;

	protected int textShiftOffsetX = 0;
	protected int textShiftOffsetY = 0;
	protected boolean rollover = true;
	protected Insets margin = new InsetsUIResource(2, 14, 2, 14);
	protected Dimension contentAreaMinSize = new Dimension(-1, -1);
	protected boolean paintFocusFirst = true;
	protected Skin.HorStretchMode horStretchMode = Skin.HorStretchMode.STRETCH;
	protected Skin.VerStretchMode verStretchMode = Skin.VerStretchMode.STRETCH;

	/**
	 * Skin margins default to 5 on every side; subclasses replace the whole Insets object.
	 */
	protected Insets skinMargin = new Insets(5, 5, 5, 5);

	public ButtonStyle() {
		styleName = DEFAULT_BUTTON_STYLE;
		this.border = ElecrocBorders.getMarginBorder();
	}

	public int getTextShiftOffsetX() {
		return textShiftOffsetX;
	}

	public int getTextShiftOffsetY() {
		return textShiftOffsetY;
	}

	public boolean isRollover() {
		return rollover;
	}

	/**
	 * A style registered by Class is cached and shared, so this getter returns a copy; changing it
	 * never reaches the shared style.
	 */
	public Insets getMargin() {
		return (Insets) margin.clone();
	}

	/**
	 * Returns a copy for the same reason as getMargin.
	 */
	public Dimension getContentAreaMinSize() {
		return new Dimension(contentAreaMinSize);
	}

	/**
	 * The first call builds the set through the overridable factory and later calls return the
	 * cached set; if the factory returns null it runs again on each call, and painting then skips
	 * the skin.
	 */
	public SkinSet getBackgroundSkinSet() {
		if (bgSkinSet == null) {
			bgSkinSet = createBackgroundSkinSet();
		}
		return bgSkinSet;
	}

	protected SkinSet createBackgroundSkinSet() {
		return new SkinSet("button", "png", 8, 8, 8, 8, new State[] {
				State.NORMAL, State.ROLLOVER, State.DISABLED, State.PRESSED });
	}

	public SkinSet getFocusSkinSet() {
		if (focusSkinSet == null) {
			focusSkinSet = createFocusSkinSet();
		}
		return focusSkinSet;
	}

	protected SkinSet createFocusSkinSet() {
		return new SkinSet("buttonfocus", "png", 9, 9, 9, 9,
				new State[] { State.NORMAL });
	}

	public Icon getDefaultIcon() {
		return defaultIcon;
	}

	/**
	 * The focus skin uses the same stretch modes as the background skin, so both layers fit the
	 * same rectangle in the same way.
	 */
	public void paintFocus(Graphics g, State state, AbstractButton b, int x,
			int y, int wid, int hei) {
		SkinSet skinSet = this.getFocusSkinSet();
		if (skinSet != null) {
			skinSet.draw(state, b, g, x, y, wid, hei, horStretchMode,
					verStretchMode);
		}
	}

	public void paintButtonBackground(AbstractButton button, Graphics g,
			State state, int x, int y, int wid, int hei) {
		SkinSet skinSet = this.getBackgroundSkinSet();
		if (skinSet != null) {
			skinSet.draw(state, button, g, x, y, wid, hei, horStretchMode,
					verStretchMode);
		}
	}

	/**
	 * The flag only records the order; the caller decides whether focus is painted before or after
	 * the background.
	 */
	public boolean paintFocustFirst() {
		return paintFocusFirst;
	}

	public Insets getSkinMargin() {
		return (Insets) skinMargin.clone();
	}

	/**
	 * The y argument is a baseline, so the ascent is added to the top of the text rectangle: with
	 * textRect.y = 4 and ascent 12, the text is drawn at y 16. A mnemonic index of -1 draws no
	 * underline.
	 */
	public void paintText(Graphics g, AbstractButton b, State state,
			Rectangle textRect, String text, FontMetrics fm) {
		ButtonModel model = b.getModel();
		int mnemIndex = b.getDisplayedMnemonicIndex();

		// draw the text
		if (model.isEnabled()) {
			g.setColor(b.getForeground());
		} else {
			// A disabled button's text color comes from the style, not from the button's own
			// foreground.
			g.setColor(this.getDisabledForground());
		}
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex,
				textRect.x, textRect.y + fm.getAscent());
	}
}
