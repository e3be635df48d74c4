/*
 * Builds a Metal-based look and feel. initialize lets Metal set up first and then has the listed
 * style classes register their styles. initClassDefaults maps Swing UI class IDs to delegate
 * classes in this package. initComponentDefaults adds row stripe colours, selection colours read
 * from StyleManager, and the captions for the text popup menu. Two static helpers are available to
 * painting code: configureGraphics applies the desktop's antialiasing hints, and getDisabledIcon
 * makes a grey copy of any icon.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.ViewportStyle;
import com.galvovex.elecroc.lookandfeel.style.ColorChooserStyle;
import com.galvovex.elecroc.lookandfeel.style.FileChooserStyle;
import com.galvovex.elecroc.lookandfeel.style.OptionPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.ProgressBarStyle;
import com.galvovex.elecroc.lookandfeel.style.ScrollBarStyle;
import com.galvovex.elecroc.lookandfeel.style.ScrollPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.SliderStyle;
import com.galvovex.elecroc.lookandfeel.style.SpinnerStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.combobox.ComboBoxStyle;
import com.galvovex.elecroc.lookandfeel.style.internalframe.InternalFrameStyle;
import com.galvovex.elecroc.lookandfeel.style.label.LabelStyle;
import com.galvovex.elecroc.lookandfeel.style.list.ListStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.CheckBoxMenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuBarStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.PopupMenuStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.RadioButtonMenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.panel.PanelStyle;
import com.galvovex.elecroc.lookandfeel.style.rootpane.RootPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.separator.SeparatorStyle;
import com.galvovex.elecroc.lookandfeel.style.splitpane.SplitPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.tabbedpane.TabbedPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.table.TableHeaderStyle;
import com.galvovex.elecroc.lookandfeel.style.table.TableStyle;
import com.galvovex.elecroc.lookandfeel.style.text.TextComponentStyle;
import com.galvovex.elecroc.lookandfeel.style.toolbar.ToolBarStyle;
import com.galvovex.elecroc.lookandfeel.style.tree.TreeStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Elecroc和Ganging的界面外观。在Metal外观的基础上安装本包的界面代理，并登记style.*中的全部样式；
 * 各界面代理再按组件上设置的样式名（缺省样式见各代理）取得皮肤、边框、颜色和字体。
 */
public class ElecrocLookAndFeel extends MetalLookAndFeel {

	/**
	 * Prepended to each short delegate name in initClassDefaults, so "ElecrocButtonUI" becomes a
	 * fully qualified class name that UIDefaults can load by name.
	 */
	private static final String PACKAGE_PREFIX = "com.galvovex.elecroc.lookandfeel.";

	/** 表格奇偶行的背景色，由StripeTableCellRendererWrapper读取 */
	private static final Color EVEN_ROW_BACKGROUND = new ColorUIResource(238, 238, 240);
	/**
	 * Both stripe colours are put under the Table.evenRowBackground and Table.oddRowBackground
	 * keys in initComponentDefaults.
	 */
	private static final Color ODD_ROW_BACKGROUND = new ColorUIResource(Color.WHITE);

	@Override
	public String getName() {
		return "Elecroc";
	}

	@Override
	public String getID() {
		return "Elecroc";
	}

	@Override
	public String getDescription() {
		return "The look and feel of Elecroc and Ganging";
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return false;
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		// Returning true lets UIManager.setLookAndFeel accept this look and feel on any platform
		// instead of throwing UnsupportedLookAndFeelException.
		return true;
	}

	/**
	 * 登记全部样式，界面代理按名称查找样式前必须先登记。
	 */
	@Override
	public void initialize() {
		// UIManager calls initialize before getDefaults, so the styles are registered before
		// initComponentDefaults reads StyleManager and before any delegate is created.
		super.initialize();
		registerStyles();
	}

	/**
	 * Each call hands one family of styles to the registry; a new family under style.* needs its
	 * own call here before its delegate can look its styles up by name.
	 */
	private static void registerStyles() {
		ButtonStyle.registerStyles();
		CheckBoxAndRadioButtonStyle.registerStyles();
		ColorChooserStyle.registerStyles();
		ComboBoxStyle.registerStyles();
		FileChooserStyle.registerStyles();
		InternalFrameStyle.registerStyles();
		LabelStyle.registerStyles();
		ListStyle.registerStyles();
		MenuBarStyle.registerStyles();
		MenuStyle.registerStyles();
		MenuItemStyle.registerStyles();
		CheckBoxMenuItemStyle.registerStyles();
		RadioButtonMenuItemStyle.registerStyles();
		PopupMenuStyle.registerStyles();
		OptionPaneStyle.registerStyles();
		PanelStyle.registerStyles();
		ProgressBarStyle.registerStyles();
		RootPaneStyle.registerStyles();
		ScrollBarStyle.registerStyles();
		ScrollPaneStyle.registerStyles();
		SeparatorStyle.registerStyles();
		SliderStyle.registerStyles();
		SpinnerStyle.registerStyles();
		SplitPaneStyle.registerStyles();
		TabbedPaneStyle.registerStyles();
		TableStyle.registerStyles();
		TableHeaderStyle.registerStyles();
		TextComponentStyle.registerStyles();
		ToolBarStyle.registerStyles();
		TreeStyle.registerStyles();
		ViewportStyle.registerStyles();
	}

	@Override
	protected void initClassDefaults(UIDefaults table) {
		// Metal's mapping is loaded first, so any UI class ID not in the list below, such as
		// DesktopPaneUI, keeps the delegate inherited from super.
		super.initClassDefaults(table);

		// Alternating pairs: an even index holds a UI class ID and the next odd index holds the
		// short name of its delegate class in this package.
		String[] uiNames = {
				"ButtonUI", "ElecrocButtonUI",
				"ToggleButtonUI", "ElecrocToggleButtonUI",
				"CheckBoxUI", "ElecrocCheckBoxUI",
				"RadioButtonUI", "ElecrocRadioButtonUI",
				"ColorChooserUI", "ElecrocColorChooserUI",
				"ComboBoxUI", "ElecrocComboBoxUI",
				"DesktopIconUI", "ElecrocDesktopIconUI",
				"EditorPaneUI", "ElecrocEditorPaneUI",
				"FileChooserUI", "ElecrocFileChooserUI",
				"InternalFrameUI", "ElecrocInternalFrameUI",
				"LabelUI", "ElecrocLabelUI",
				"MenuBarUI", "ElecrocMenuBarUI",
				"MenuUI", "ElecrocMenuUI",
				"MenuItemUI", "ElecrocMenuItemUI",
				"CheckBoxMenuItemUI", "ElecrocCheckBoxMenuItemUI",
				"RadioButtonMenuItemUI", "ElecrocRadioButtonMenuItemUI",
				"PopupMenuUI", "ElecrocPopupMenuUI",
				"PopupMenuSeparatorUI", "ElecrocPopupMenuSeparatorUI",
				"OptionPaneUI", "ElecrocOptionPaneUI",
				"PanelUI", "ElecrocPanelUI",
				"ProgressBarUI", "ElecrocProgressBarUI",
				"RootPaneUI", "ElecrocRootPaneUI",
				"ScrollBarUI", "ElecrocScrollBarUI",
				"ScrollPaneUI", "ElecrocScrollPaneUI",
				"SeparatorUI", "ElecrocSeparatorUI",
				"SliderUI", "ElecrocSliderUI",
				"SplitPaneUI", "ElecrocSplitPaneUI",
				"TabbedPaneUI", "ElecrocTabbedPaneUI",
				"TableUI", "ElecrocTableUI",
				"TableHeaderUI", "ElecrocTableHeaderUI",
				"TextAreaUI", "ElecrocTextAreaUI",
				"TextFieldUI", "ElecrocTextFieldUI",
				// ElecrocTextFieldUI also draws password fields, with the style's echo character.
				"PasswordFieldUI", "ElecrocTextFieldUI",
				"TextPaneUI", "ElecrocTextPaneUI",
				"ToolBarUI", "ElecrocToolBarUI",
				"ToolBarSeparatorUI", "ElecrocToolBarSeparatorUI",
				"ToolTipUI", "ElecrocToolTipUI",
				"TreeUI", "ElecrocTreeUI",
				"ViewportUI", "ElecrocViewportUI" };
		// Steps two entries at a time; i = 0 puts ButtonUI ->
		// com.galvovex.elecroc.lookandfeel.ElecrocButtonUI. The array length must stay even,
		// otherwise uiNames[i + 1] throws on the last unpaired key.
		for (int i = 0; i < uiNames.length; i += 2) {
			table.put(uiNames[i], PACKAGE_PREFIX + uiNames[i + 1]);
		}
	}

	@Override
	protected void initComponentDefaults(UIDefaults table) {
		// super fills Metal's component defaults first; the entries put below replace any existing
		// entry with the same key.
		super.initComponentDefaults(table);

		// Read once while the defaults are built; the same Color objects back both the List and
		// the Tree keys.
		Color selectionBackground = StyleManager.getDefaultSelectionBackground();
		Color selectionForeground = StyleManager.getDefaultSelectionForeground();
		Color selectionBorder = StyleManager.getDefaultSelectionBorderColor();

		// Tables, text components and combo box lists take their selection colours from their
		// styles; lists, which have no style, and trees, whose style sets none, use these.
		Object[] defaults = {
				"Table.evenRowBackground", EVEN_ROW_BACKGROUND,
				"Table.oddRowBackground", ODD_ROW_BACKGROUND,
				"List.selectionBackground", selectionBackground,
				"List.selectionForeground", selectionForeground,
				"Tree.selectionBackground", selectionBackground,
				"Tree.selectionForeground", selectionForeground,
				"Tree.selectionBorderColor", selectionBorder,
				"TextComponentPopupMenu.cutText", "Cut",
				"TextComponentPopupMenu.copyText", "Copy",
				"TextComponentPopupMenu.pasteText", "Paste",
				"TextComponentPopupMenu.selectAllText", "Select All" };
		// putDefaults takes alternating key/value pairs, like uiNames above. The four caption
		// strings are what TextComponentPopupMenu reads through UIManager.getString.
		table.putDefaults(defaults);
	}

	/**
	 * 设置绘图的抗锯齿：优先采用桌面的字体抗锯齿设置，桌面未设置时打开文字抗锯齿。
	 */
	public static void configureGraphics(Graphics g) {
		// Rendering hints can only be set on a Graphics2D; any other Graphics is returned from
		// untouched.
		if (!(g instanceof Graphics2D)) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		// This desktop property holds the platform's text rendering hints as a map, or null when
		// the toolkit provides none.
		Map<?, ?> desktopHints = (Map<?, ?>) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
		if (desktopHints != null && !desktopHints.isEmpty()) {
			// When desktop hints exist they win; for example, a desktop that uses LCD subpixel
			// hints gets those rather than plain text antialiasing ON.
			g2d.addRenderingHints(desktopHints);
		} else {
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
	}

	/**
	 * 生成图标的灰色（禁用）样式。
	 * 
	 * @param icon		- 原图标
	 * @param brighter	- 是否提亮
	 * @param percent	- 灰化的百分比（0～100），见{@link GrayFilter}
	 * @return 灰色的图标，icon为null时返回null
	 */
	public static ImageIcon getDisabledIcon(Icon icon, boolean brighter, int percent) {
		if (icon == null) {
			return null;
		}
		Image image;
		// An ImageIcon already holds an Image, so it is filtered directly without being repainted.
		if (icon instanceof ImageIcon) {
			image = ((ImageIcon) icon).getImage();
		} else {
			// Any other icon is painted once into a transparent ARGB buffer. Both sides are
			// clamped to at least 1 because BufferedImage rejects a zero size; for example, a 0x16
			// icon gets a 1x16 buffer.
			BufferedImage bi = new BufferedImage(Math.max(icon.getIconWidth(), 1), Math.max(icon.getIconHeight(), 1),
					BufferedImage.TYPE_INT_ARGB);
			Graphics g = bi.createGraphics();
			// The icon is painted at the origin with no host component, so it fills the buffer
			// from the top-left corner.
			icon.paintIcon((Component) null, g, 0, 0);
			// Releases the buffer's graphics after painting; the pixels remain in bi.
			g.dispose();
			image = bi;
		}
		// brighter and percent are passed to GrayFilter unchanged, so the 0 to 100 range given in
		// the javadoc above applies as is.
		GrayFilter filter = new GrayFilter(brighter, percent);
		// The toolkit builds a new Image from the filtered producer, and the ImageIcon constructor
		// loads that image before returning.
		return new ImageIcon(Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(), filter)));
	}

}
