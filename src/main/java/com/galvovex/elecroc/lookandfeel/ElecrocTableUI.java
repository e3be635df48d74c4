package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.table.TableStyle;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

/**
 * Provides the UI delegate for the {@link javax.swing.JTable} component.
 *
 * @see javax.swing.plaf.basic.BasicTableUI
 */
public class ElecrocTableUI extends BasicTableUI implements UIWithStyle<TableStyle> {

	private final Map<Class<?>, TableCellRenderer> originalRenderers = new HashMap<Class<?>, TableCellRenderer>();

	/**
	 * Creates the UI object for the specific component.
	 *
	 * @param c
	 *            the table for which the UI object is requested.
	 * @return a UI object for the specified component.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ElecrocTableUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);

		// Wrapping runs after super.installUI, since it wraps the default renderers the table
		// holds at that point.
		initDefaultCellRenderers(table);

		// set the rows' height to a fixed value
		table.setRowHeight(22);
	}

	protected void initDefaultCellRenderers(JTable table) {
		// wrap the default renderers so that rows are drawn striped
		replaceRenderer(table, Object.class);
		replaceRenderer(table, Number.class);
		replaceRenderer(table, Double.class);
		replaceRenderer(table, Float.class);
		replaceRenderer(table, Date.class);
		replaceRenderer(table, Icon.class);
		replaceRenderer(table, ImageIcon.class);
		replaceRenderer(table, Boolean.class);
	}

	protected void replaceRenderer(JTable table, Class<?> columnClass) {
		TableCellRenderer renderer = table.getDefaultRenderer(columnClass);
		// Classes with no renderer are skipped rather than wrapped.
		if (renderer != null) {
			originalRenderers.put(columnClass, renderer);
			table.setDefaultRenderer(columnClass, new StripeTableCellRendererWrapper(renderer));
		}
	}

	@Override
	public void uninstallUI(JComponent c) {
		JTable t = (JTable) c;
		for (Map.Entry<Class<?>, TableCellRenderer> entry : originalRenderers.entrySet()) {
			if (t.getDefaultRenderer(entry.getKey()) instanceof StripeTableCellRendererWrapper) {
				t.setDefaultRenderer(entry.getKey(), entry.getValue());
			}
		}
		originalRenderers.clear();
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	// --------UIWithStyle Implementation----------//
	@Override
	public State getComponentState(JComponent c) {
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}

	@Override
	public TableStyle getStyle(JComponent c) {
		return (TableStyle) StyleManager.getStyle(c, "DefaultTableStyle");
	}

	@Override
	public void installStyle(JComponent c) {
		TableStyle style = getStyle(c);
		style.installOnComponent(c);

		// selection colors always come from the style
		table.setSelectionBackground(style.getSelectionBackground());
		table.setSelectionForeground(style.getSelectionForeground());

		Color gridColor = table.getGridColor();
		// A grid colour the application set, one that is not a UIResource, is kept.
		if (gridColor == null || gridColor instanceof UIResource) {
			table.setGridColor(style.getGridColor());
		}
	}
}
