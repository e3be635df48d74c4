package com.galvovex.ganging.view;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * This custom list cell renderer is needed so that images of sheet elements can be displayed as a bullet in the list and custom marks are
 * displayed with their names.
 */
class MarkPaletteCellRenderer extends DefaultListCellRenderer {
	private static final long	serialVersionUID	= 6400192917677693282L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		String name = null;
		// Every value is cast to SheetElement before the instanceof checks, so any other type of
		// list entry throws ClassCastException here.
		Icon icon = ((SheetElement) value).getTypeIcon();

		// CustomMark is checked first so that custom marks show their own name instead of the
		// generic type name.
		if (value instanceof CustomMark) {
			CustomMark mark = (CustomMark) value;
			name = mark.getCustomMarkName();
		} else if (value instanceof SheetElement) {
			name = ((SheetElement) value).getTypeDisplayName();
		}

		// The superclass sets the text and styling, then the icon is replaced, so this icon wins
		// over any icon the default renderer picks.
		super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
		setIcon(icon);
		return this;
	}
}
