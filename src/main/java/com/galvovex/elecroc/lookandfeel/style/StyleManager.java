/*
 * Looks up button and component styles by name and keeps each styled component in step with its
 * style client properties. A style is registered under a name as a ready instance, as a Class, or
 * as a class-name String. getStyle(String) creates and caches an instance for a Class entry on
 * first lookup, but creates a new instance for a String entry on every lookup. installUI records
 * the component's UI and attaches the shared listener, so later style changes re-run installStyle,
 * revalidate and repaint; uninstallUI detaches both. It also holds default colors, fonts and arrow
 * icon sets behind static getters.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;

public class StyleManager implements PropertyChangeListener {
	/**
	 * Created by the first getSharedInstance call; the same object is the listener added and
	 * removed on every component.
	 */
	private static StyleManager instance = null;

	public static StyleManager getSharedInstance() {
		if (instance == null)
			instance = new StyleManager();

		return instance;
	}

	/**
	 * Wrapping defaults in ColorUIResource marks them as look-and-feel supplied, so Swing can tell
	 * them apart from colors an application sets.
	 */
	private static Color DEFAULT_FORGROUND = new ColorUIResource(Color.BLACK);
	private static Color DEFAULT_BACKGROUND = new ColorUIResource(Color.WHITE);

	private static Color DEFAULT_SELECTION_COLOR = new ColorUIResource(
			Color.GRAY);
	private static Color DEFAULT_SELECTION_BACKGROUND = new ColorUIResource(
			new Color(251, 208, 151));
	private static Color DEFAULT_SELECTION_FOREGROUND = new ColorUIResource(
			Color.BLACK);
	private static Color DEFAULT_SELECTION_BORDER_COLOR = new ColorUIResource(
			170, 68, 0);
	private static Color DEFAULT_INACTIVE_FOREGROUND = new ColorUIResource(
			Color.LIGHT_GRAY);
	private static Color DEFAULT_DISABLED_TEXT_COLOR = new ColorUIResource(
			Color.GRAY);

	private static Font DEFAULT_PLAIN_FONT = new Font("Dialog", Font.PLAIN, 12);
	private static Font DEFAULT_BOLD_FONT = DEFAULT_PLAIN_FONT
			.deriveFont(Font.BOLD);

	/**
	 * Each arrow icon set has three states: NORMAL, ROLLOVER and PRESSED.
	 */
	public static final IconSet ARROW_SOUTH_ICON = new IconSet.IconSetUIResource(
			"arrow_south", "png", State.NORMAL, State.ROLLOVER, State.PRESSED);
	public static final IconSet ARROW_NORTH_ICON = new IconSet.IconSetUIResource(
			"arrow_north", "png", State.NORMAL, State.ROLLOVER, State.PRESSED);
	public static final IconSet ARROW_EAST_ICON = new IconSet.IconSetUIResource(
			"arrow_east", "png", State.NORMAL, State.ROLLOVER, State.PRESSED);
	public static final IconSet ARROW_WEST_ICON = new IconSet.IconSetUIResource(
			"arrow_west", "png", State.NORMAL, State.ROLLOVER, State.PRESSED);

	public static final String CUSTOM_STYLE_NAME_KEY = "CustomStyleName";
	public static final String CUSTOM_STYLE_KEY = "CustomStyle";
	public static final String UI_INSTANCE_KEY = "ElecrocLookAndFeel.Component.UIInstance";

	private StyleManager() {

	}

	/**
	 * Values are a Style instance, a Class to instantiate, or a class name String; a later
	 * registration under the same name replaces the earlier one.
	 */
	private static Map<String, Object> nameStyleMap = new HashMap<String, Object>();

	/**
	 * An unknown name returns null, and so does any reflection failure, after its stack trace is
	 * printed. An entry that is already an instance is returned as it is.
	 */
	public static Style getStyle(String styleName) {

		Object style = nameStyleMap.get(styleName);

		if (style instanceof Class<?>) {
			try {
				style = ((Class<?>) style).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
				style = null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				style = null;
			}

			// Writing the result back means the next lookup returns the same shared instance; a
			// failed creation stores null, so later lookups return null without trying again.
			nameStyleMap.put(styleName, style);
		} else if (style instanceof String) {
			try {
				// The result is not stored, so each lookup of a String entry builds a new style
				// object.
				style = Class.forName((String) style).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
				style = null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				style = null;
			} catch (ClassNotFoundException e) {
				style = null;
				e.printStackTrace();
			}
		}

		return (Style) style;
	}

	/**
	 * Falls back to the named default when the component has no style of its own, and also when
	 * its style name resolves to null.
	 */
	public static Style getStyle(JComponent c, String defStyleName) {
		Style style = getStyle(c, (Style) null);

		if (style == null) {
			style = getStyle(defStyleName);
		}

		return style;
	}

	/**
	 * Precedence is a Style object under CUSTOM_STYLE_KEY, then a name under
	 * CUSTOM_STYLE_NAME_KEY, then defStyle; a name that resolves to null returns null, not
	 * defStyle.
	 */
	public static Style getStyle(JComponent c, Style defStyle) {
		Style style = (Style) c.getClientProperty(CUSTOM_STYLE_KEY);

		if (style != null) {
			return style;
		} else {
			String styleName = (String) c
					.getClientProperty(CUSTOM_STYLE_NAME_KEY);
			if (styleName != null) {
				return StyleManager.getStyle(styleName);
			} else {
				return defStyle;
			}
		}
	}

	public static void registerStyle(Style style) {
		nameStyleMap.put(style.getStyleName(), style);
	}

	public static void registerStyle(String styleName, String styleClassName) {
		nameStyleMap.put(styleName, styleClassName);
	}

	public static void registerStyle(String styleName,
			Class<? extends Style> styleClass) {
		nameStyleMap.put(styleName, styleClass);
	}

	/**
	 * Ignores every other property; a component whose UI was uninstalled has no UI_INSTANCE_KEY,
	 * so its style is not reapplied.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		if (CUSTOM_STYLE_KEY.equals(propName)
				|| CUSTOM_STYLE_NAME_KEY.equals(propName)) {
			JComponent c = (JComponent) evt.getSource();
			UIWithStyle<?> ui = (UIWithStyle<?>) c
					.getClientProperty(UI_INSTANCE_KEY);

			if (ui != null) {
				ui.installStyle(c);
				c.revalidate();
				c.repaint();
			}
		}
	}

	public static void installUI(JComponent c, ComponentUI ui) {
		if (ui instanceof UIWithStyle<?>) {
			// The UI is stored before the listener is attached because propertyChange reads it
			// back from this property.
			c.putClientProperty(UI_INSTANCE_KEY, ui);
			c.addPropertyChangeListener(StyleManager.getSharedInstance());
			((UIWithStyle<?>) ui).installStyle(c);
		}
	}

	public static void uninstallUI(JComponent c, ComponentUI ui) {
		if (ui instanceof UIWithStyle<?>) {
			c.putClientProperty(UI_INSTANCE_KEY, null);
			c.removePropertyChangeListener(StyleManager.getSharedInstance());
		}
	}

	/**
	 * On an installed component, setting this property fires propertyChange, which reapplies the
	 * style at once.
	 */
	public static void setStyle(JComponent c, String styleName) {
		c.putClientProperty(CUSTOM_STYLE_NAME_KEY, styleName);
	}

	public static void setStyle(JComponent c, Style style) {
		c.putClientProperty(CUSTOM_STYLE_KEY, style);
	}

	public static UIWithStyle<?> getUI(JComponent c) {
		return (UIWithStyle<?>) c.getClientProperty(UI_INSTANCE_KEY);
	}

	public static Font getDefaultPlainFont() {
		return DEFAULT_PLAIN_FONT;
	}

	public static Color getDefaultForeground() {
		return DEFAULT_FORGROUND;
	}

	public static Color getDefaultBackground() {
		return DEFAULT_BACKGROUND;
	}

	public static Color getDefaultSelectionBackground() {
		return DEFAULT_SELECTION_BACKGROUND;
	}

	public static Color getDefaultSelectionForeground() {
		return DEFAULT_SELECTION_FOREGROUND;
	}

	public static Color getDefaultInactiveForeground() {
		return DEFAULT_INACTIVE_FOREGROUND;
	}

	public static Color getDefaultDisabledTextColor() {
		return DEFAULT_DISABLED_TEXT_COLOR;
	}

	public static Font getDefaultBoldFont() {
		return DEFAULT_BOLD_FONT;
	}

	/**
	 * Replaces the plain font and derives the bold font from it, so both getters change.
	 */
	public static void setDefaultPlainFont(Font font) {
		DEFAULT_PLAIN_FONT = font;
		DEFAULT_BOLD_FONT = DEFAULT_PLAIN_FONT.deriveFont(Font.BOLD);
	}

	public static Color getDefaultSelectionBorderColor() {
		return DEFAULT_SELECTION_BORDER_COLOR;
	}

}
