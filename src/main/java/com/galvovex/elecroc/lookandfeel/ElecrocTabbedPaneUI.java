/*
 * Skins a JTabbedPane from a TabbedPaneStyle that StyleManager looks up under
 * "DefaultTabbedPaneStyle". installStyle copies the style's insets, tab run overlay and label
 * shift into the inherited BasicTabbedPaneUI fields, which the inherited layout and paint code
 * then read. With the wrap tab policy, the nested layout can also center the computed tab
 * rectangles. Painting of the tab area, each tab border and the content background is handed to
 * the style, and each label is nudged by labelShift according to tab placement and selection. A
 * rollover change repaints only the old and new tab bounds.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.tabbedpane.TabbedPaneStyle;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.View;

/**
 * Provides the UI delegate for the {@link javax.swing.JTabbedPane} component.
 *
 * @see javax.swing.plaf.basic.BasicTabbedPaneUI
 */
public class ElecrocTabbedPaneUI extends BasicTabbedPaneUI implements UIWithStyle<TabbedPaneStyle> {

	/** Offset applied to tab labels depending on the selection state. */
	protected int labelShift;

	/**
	 * Creates the UI object for the specific component. Implements the abstract
	 * base class method.
	 *
	 * @param x
	 *            the tab pane for which the UI object is requested.
	 * @return a UI object for the specified component.
	 */
	public static ComponentUI createUI(JComponent x) {
		return new ElecrocTabbedPaneUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		// StyleManager is detached after the basic uninstall, which reverses the order used in
		// installUI.
		StyleManager.uninstallUI(c, this);
	}

	@Override
	public TabbedPaneStyle getStyle(JComponent c) {
		// The cast is unchecked: a style of another type registered under this key fails here with
		// a ClassCastException.
		return (TabbedPaneStyle) StyleManager.getStyle(c, "DefaultTabbedPaneStyle");
	}

	@Override
	public void installStyle(JComponent c) {
		TabbedPaneStyle style = getStyle(c);
		style.installOnComponent(c);

		// These are protected BasicTabbedPaneUI fields, so the style's values replace the basic
		// defaults wherever the inherited layout and paint code read them.
		contentBorderInsets = style.getContentBorderInsets();
		tabAreaInsets = style.getTabAreaInsets();
		tabRunOverlay = style.getTabRunOverlay();
		tabInsets = style.getTabInsets();
		selectedTabPadInsets = style.getSelectedTabPadInsets();
		labelShift = style.getLabelShift();
	}

	@Override
	public State getComponentState(JComponent c) {
		// Tabbed panes always report NORMAL, whether they are enabled or focused.
		return State.NORMAL;
	}

	// Override the method in the basic class
	@Override
	protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
		// rects[tabIndex] must already be computed by the layout before labels are shifted.
		Rectangle tabRect = rects[tabIndex];
		int nudge = 0;
		// A left-side selected tab moves its label left by labelShift and unselected tabs move it
		// right; the right side mirrors this. With labelShift 1, a selected LEFT tab gets -1.
		switch (tabPlacement) {
		case LEFT:
			nudge = isSelected ? -labelShift : labelShift;
			break;
		case RIGHT:
			nudge = isSelected ? labelShift : -labelShift;
			break;
		default:
			// For TOP and BOTTOM the horizontal nudge is only the width's parity: a 75-pixel tab
			// gets 1 and an 80-pixel tab gets 0.
			nudge = tabRect.width % 2;
			break;
		}

		return nudge;
	}

	// Override the method in the basic class
	@Override
	protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
		Rectangle tabRect = rects[tabIndex];
		int nudge = 0;

		// Side tabs get a vertical nudge equal to the height's parity. BOTTOM moves a selected
		// label down, and TOP moves it up. With labelShift 2, a selected TOP tab gets -2.
		switch (tabPlacement) {
		case LEFT:
		case RIGHT:
			nudge = tabRect.height % 2;
			break;
		case BOTTOM:
			nudge = isSelected ? labelShift : -labelShift;
			break;
		default:
			nudge = isSelected ? -labelShift : labelShift;
			break;
		}
		return nudge;
	}

	@Override
	protected void installComponents() {
		// Only the scroll tab layout adds a JViewport child, so with wrapped tabs this loop finds
		// nothing to change.
		super.installComponents();

		// make viewport transparent
		int n = tabPane.getComponentCount();
		for (int i = 0; i < n; i++) {
			Component c = tabPane.getComponent(i);
			if (c instanceof JViewport) {
				JViewport viewprot = (JViewport) c;
				// The viewport and its view are made non-opaque so that the style-painted tab area
				// shows through behind the scrolling tabs.
				viewprot.setOpaque(false);
				((JComponent) viewprot.getView()).setOpaque(false);
			}
		}
	}

	@Override
	protected LayoutManager createLayoutManager() {
		// Scrolling tabs keep the basic layout, so tab centering applies only to wrapped tabs.
		if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
			return super.createLayoutManager();
		} else {
			return new ElecrocTabbedPaneLayout();
		}
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ElecrocLookAndFeel.configureGraphics(g);
		super.paint(g, c);
	}

	@Override
	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
		// paint the area of all tabs around all tabs
		TabbedPaneStyle style = getStyle(tabPane);
		// The union of all tab rectangles is the painted area. For example, tabs (2,2,60,20) and
		// (62,2,70,20) give (2,2,130,20). With no tabs the union stays null and nothing is drawn.
		if (style.needPaintTabArea()) {
			Rectangle tabAreaRect = null;
			for (Rectangle tabRect : rects) {
				if (tabAreaRect == null) {
					tabAreaRect = new Rectangle(tabRect);
				} else {
					Rectangle.union(tabAreaRect, tabRect, tabAreaRect);
				}
			}

			if (tabAreaRect != null) {
				style.paintTabArea(this, tabPane, g, tabPlacement, tabAreaRect.x, tabAreaRect.y, tabAreaRect.width,
						tabAreaRect.height);
			}
		}

		// The basic tab painting runs after the area background, so the tabs are drawn over it.
		super.paintTabArea(g, tabPlacement, selectedIndex);
	}

	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		// calculate tab type for style: 0 only tab in run, 1 first, 2 last, 3 middle
		int tabType = 0;
		int tabCount = tabPane.getTabCount();
		// tabRuns[i] holds the first tab index of run i. In a single run of 5 tabs, tab 0 is type
		// 1, tab 4 is type 2 and tab 2 is type 3. A tab found in no run keeps type 0.
		outter: for (int i = 0; i < runCount; i++) {
			int first = tabRuns[i];
			int last = lastTabInRun(tabCount, i);
			if (tabIndex >= first && tabIndex <= last) {
				if (first == last) {
					tabType = 0;
				} else if (tabIndex == first) {
					tabType = 1;
				} else if (tabIndex == last) {
					tabType = 2;
				} else {
					tabType = 3;
				}
				break outter;
			}
		}

		TabbedPaneStyle style = getStyle(tabPane);
		// The rollover flag lets the style draw a hover look, and setRolloverTab triggers the
		// repaint it needs.
		style.paintTabBorder(this, tabPane, g, tabPlacement, tabIndex, tabType, x, y, w, h, isSelected,
				tabIndex == getRolloverTab());

	}

	/**
	 * Left empty, so no focus rectangle is ever drawn on a tab.
	 */
	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect, boolean isSelected) {
		// do nothing
	}

	@Override
	protected void setRolloverTab(int index) {
		// The old index must be read before super.setRolloverTab replaces it.
		int oldRolloverTab = getRolloverTab();
		super.setRolloverTab(index);
		// When the index changes, both the tab losing and the tab gaining rollover are repainted.
		// An index of -1, meaning no tab, is skipped, and the single Rectangle is reused for both.
		if (oldRolloverTab != index) {
			Rectangle rect = new Rectangle();
			if (oldRolloverTab >= 0) {
				getTabBounds(oldRolloverTab, rect);
				tabPane.repaint(rect);
			}
			if (index >= 0) {
				getTabBounds(index, rect);
				tabPane.repaint(rect);
			}
		}
	}

	/**
	 * This layout is used only for the wrap tab policy; it shifts the tabs computed by the basic
	 * layout.
	 */
	protected class ElecrocTabbedPaneLayout extends BasicTabbedPaneUI.TabbedPaneLayout {

		protected ElecrocTabbedPaneLayout() {
			super();
		}

		@Override
		protected void calculateTabRects(int tabPlacement, int tabCount) {
			// make x, y, width, height range rects
			super.calculateTabRects(tabPlacement, tabCount);

			TabbedPaneStyle style = getStyle(tabPane);
			if (style.centerTabs()) {
				Rectangle tabAreaRect = null;
				for (Rectangle tabRect : rects) {
					if (tabAreaRect == null) {
						tabAreaRect = new Rectangle(tabRect);
					} else {
						Rectangle.union(tabAreaRect, tabRect, tabAreaRect);
					}
				}
				if (tabAreaRect == null) {
					return;
				}

				Insets insets = tabPane.getInsets();
				Insets tabAreaInsets = style.getTabAreaInsets();

				if (tabPlacement == TOP || tabPlacement == BOTTOM) {
					// The shift is half of the space left after the insets and the tabs' union.
					// For example, width 400, pane insets 0, tab area insets 2 and 2, and union
					// width 200 give dx = (400-4-200)/2 = 98. Every rect moves by the same amount,
					// so multiple runs keep their relative positions.
					int dx = (tabPane.getWidth() - insets.left - insets.right - tabAreaInsets.left - tabAreaInsets.right
							- tabAreaRect.width) / 2;
					for (Rectangle tabRect : rects) {
						tabRect.x += dx;
					}
				} else {
					int dy = (tabPane.getHeight() - insets.top - insets.bottom - tabAreaInsets.top
							- tabAreaInsets.bottom - tabAreaRect.height) / 2;
					for (Rectangle tabRect : rects) {
						tabRect.y += dy;
					}
				}
			}
		}
	}

	// the content area background is painted by the style
	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
		// all locations are computed as in BasicTabbedPaneUI's
		// paintContentBorder method, with the content area
		// overlapping the tab area insets

		TabbedPaneStyle style = getStyle(tabPane);

		int width = tabPane.getWidth();
		int height = tabPane.getHeight();
		Insets insets = tabPane.getInsets();
		Insets tabAreaInsets = getTabAreaInsets(tabPlacement);
		int x = insets.left;
		int y = insets.top;
		int w = width - insets.right - insets.left;
		int h = height - insets.top - insets.bottom;

		// Always true, so the content rectangle extends back into the tab area by the tab area
		// inset on the content side.
		boolean tabsOverlapBorder = true;

		switch (tabPlacement) {
		case LEFT:
			x += calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
			if (tabsOverlapBorder) {
				x -= tabAreaInsets.right;
			}
			w -= (x - insets.left);
			break;
		case RIGHT:
			w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
			if (tabsOverlapBorder) {
				w += tabAreaInsets.left;
			}
			break;
		case BOTTOM:
			h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
			if (tabsOverlapBorder) {
				h += tabAreaInsets.top;
			}
			break;
		case TOP:
		default:
			// For TOP with a 30-pixel tab area and tabAreaInsets.bottom 2, content starts at y =
			// insets.top + 28, and h shrinks by the same 28.
			y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
			if (tabsOverlapBorder) {
				y -= tabAreaInsets.bottom;
			}
			h -= (y - insets.top);
		}

		// Only the background comes from the style; no basic content border is drawn.
		style.paintContentBackground(this, tabPane, g, tabPlacement, x, y, w, h);
	}

	@Override
	protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon,
			Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {

		TabbedPaneStyle style = getStyle(tabPane);
		iconRect.y = 0;
		iconRect.x = 0;
		textRect.y = 0;
		textRect.x = 0;

		View v = getTextViewForTab(tabIndex);
		if (v != null) {
			// Swing's compound label layout reads the "html" client property to measure HTML
			// titles. It is set for this call only and cleared right after, so the next tab does
			// not inherit it.
			tabPane.putClientProperty("html", v);
		}

		// Alignment 0 is SwingConstants.CENTER, while the text-to-icon placement comes from the
		// style instead of the basic delegate's fixed choice.
		SwingUtilities.layoutCompoundLabel(tabPane, metrics, title, icon, 0, 0, style.getVerticalTextPosition(), style
				.getHorizontalTextPosition(), tabRect, iconRect, textRect, textIconGap);

		tabPane.putClientProperty("html", null);

		// The same nudge is added to both rectangles, so the icon and text move together.
		int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
		int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
		iconRect.x += xNudge;
		iconRect.y += yNudge;
		textRect.x += xNudge;
		textRect.y += yNudge;
	}

}
