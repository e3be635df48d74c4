/*
 * Renders FrontBackGroup list cells by reconfiguring one shared FrontBackInfoRenderer on each call
 * and returning it.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.model.FrontBackGroup;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class FrontBackGroupCellRenderer implements ListCellRenderer {
	private FrontBackInfoRenderer infoRenderer = new FrontBackInfoRenderer(null);

	public FrontBackGroupCellRenderer() {
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		FrontBackGroup frontBack = (FrontBackGroup) value;

		infoRenderer.setFrontBack(frontBack);
		// Selected cells take the list's selection colors.
		if (isSelected) {
			infoRenderer.setBackground(list.getSelectionBackground());
			infoRenderer.setForeground(list.getSelectionForeground());
		}
		infoRenderer.setSelected(isSelected);

		return infoRenderer;
	}
}
