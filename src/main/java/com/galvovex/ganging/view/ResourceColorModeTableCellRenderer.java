/*
 * Draws color-mode cells as a centered icon, with the mode's name as a tooltip and no text; any
 * other value gets the default rendering. The color mode drawn comes from ColorModeManager for the
 * row's resource, with a priority that falls as the row index grows.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.ganging.common.GangingTableCellRenderer;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.etools.ColorModeManager;
import com.galvovex.ganging.model.JobResource;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ResourceColorModeTableCellRenderer extends GangingTableCellRenderer {
	public ResourceColorModeTableCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (!(value instanceof ColorModeEnum)) {
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

		@SuppressWarnings("unchecked")
		GangingTableModel<JobResource> model = (GangingTableModel<JobResource>) table.getModel();
		JobResource resource = model.get(row);
		// Row 0 gets priority 499, row 10 gets 489.
		int priority = 499 - row;// 行号越小，优先级越高
		ColorModeEnum colorMode = ColorModeManager.getSharedInstance().getColorMode(table, resource, priority);
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		setIcon(colorMode.getIcon());
		setText(null);
		setToolTipText(colorMode.toString());

		return this;
	}
}
