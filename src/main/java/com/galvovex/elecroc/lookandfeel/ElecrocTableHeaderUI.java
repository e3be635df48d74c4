package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.table.TableHeaderStyle;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;

/**
 * Provides the UI delegate for the {@link javax.swing.table.JTableHeader}
 * component.
 */
public class ElecrocTableHeaderUI extends BasicTableHeaderUI implements UIWithStyle<TableHeaderStyle> {
	private TableCellRenderer originalHeaderRenderer;
	private Skin columnSkin;

	/**
	 * Creates the UI object for the specific component. Implements the abstract
	 * base class method.
	 * 
	 * @param h
	 *            the table header for which the UI object is requested.
	 * @return a UI object for the specified component.
	 */
	public static ComponentUI createUI(JComponent h) {
		return new ElecrocTableHeaderUI();
	}

	/**
	 * Installs the style and wraps the default header renderer.
	 * 
	 * @param c
	 *            the table header component
	 */
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);

		// The original renderer is kept so uninstallUI can restore it.
		originalHeaderRenderer = header.getDefaultRenderer();
		header.setDefaultRenderer(new TableHeaderRendererWrapper(originalHeaderRenderer));
	}

	@Override
	public void uninstallUI(JComponent c) {
		// Restores only when the wrapper is still installed, so a renderer the application set
		// later is left alone.
		if (header.getDefaultRenderer() instanceof TableHeaderRendererWrapper) {
			header.setDefaultRenderer(originalHeaderRenderer);
		}

		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	// --------UIWithStyle ----------//
	@Override
	public State getComponentState(JComponent c) {
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}

	@Override
	public TableHeaderStyle getStyle(JComponent c) {
		return (TableHeaderStyle) StyleManager.getStyle(c, "DefaultTableHeaderStyle");
	}

	@Override
	public void installStyle(JComponent c) {
		TableHeaderStyle style = getStyle(c);
		style.installOnComponent(c);
	}

	/**
	 * Paints the table header using the installed renderers.
	 * 
	 * @param g
	 *            the graphics context
	 * @param c
	 *            the table header component
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		// draw header item in super's paint method
		super.paint(g, c);

		// if there is free space on the right side, draw a block whose style
		// matches the last header cell
		int columnCount = header.getColumnModel().getColumnCount();
		if (columnCount > 0) {
			Rectangle lastColumnRect = header.getHeaderRect(columnCount - 1);
			int x = lastColumnRect.x + lastColumnRect.width;
			// A value of zero or less means the columns fill the header and nothing is drawn.
			int wid = header.getWidth() - x;
			if (wid > 0) {
				// The skin is created lazily, the first time a gap has to be filled, and then
				// reused.
				if (columnSkin == null) {
					columnSkin = new Skin("table_header_bg.png", 0, 1, 4, 1);
				}
				columnSkin.draw(c, g, x, lastColumnRect.y, wid, lastColumnRect.height);
			}
		}
	}
}
