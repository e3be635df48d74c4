/*
 * Renders each FrontBackGroup list entry as its description text next to a fixed status icon,
 * inside a framed border whose line color changes when the entry is selected.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.model.FrontBackGroup;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

class CellRenderer extends DefaultListCellRenderer {
	/**
	 * A 5-pixel white outer margin, then a one-pixel line, then 5 pixels of inner padding; the two
	 * borders differ only in line color.
	 */
	private static Border SEL_BORDER = BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(5, 5, 5, 5, Color.WHITE),
			BorderFactory.createCompoundBorder(BorderFactory
					.createLineBorder(new Color(129, 155, 190)),
					BorderFactory.createEmptyBorder(5, 5, 5, 5)));

	private static Border UNSEL_BORDER = BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(5, 5, 5, 5, Color.WHITE),
			BorderFactory.createCompoundBorder(BorderFactory
					.createLineBorder(Color.LIGHT_GRAY),
					BorderFactory.createEmptyBorder(5, 5, 5, 5)));

	public CellRenderer() {
		// Text sits to the right of the icon, and both align to the top of the cell.
		setHorizontalTextPosition(SwingConstants.RIGHT);
		setVerticalTextPosition(SwingConstants.TOP);
		setVerticalAlignment(SwingConstants.TOP);
		setIconTextGap(5);
	}
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		// Every value must be a FrontBackGroup; the superclass receives its description, so the
		// default label text and selection colors still apply.
		FrontBackGroup frontBack = (FrontBackGroup) value;
		super.getListCellRendererComponent(list, frontBack.getDescription(), index, isSelected, cellHasFocus);

		setBorder(isSelected ? SEL_BORDER : UNSEL_BORDER);
		// The same icon path is requested for every cell, whatever the group holds.
		setIcon(ResourceLoader.getImageIcon("/images/ganging/status_finish.png"));
		return this;
	}
}
