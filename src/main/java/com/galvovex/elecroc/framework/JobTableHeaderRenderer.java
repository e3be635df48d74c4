/*
 * Renders each table header cell as a panel with the sortable header renderer in the centre and a
 * filter icon at the east edge. Each render call sets up the inner renderer for that column's
 * value and then returns the panel itself. One panel instance is therefore reused for every header
 * cell.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.sort.SortableTableHeaderCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * <p>Title: JobTableHeaderRenderer</p> 
 */

class JobTableHeaderRenderer extends JPanel implements TableCellRenderer {

	private JLabel filterIconLabel = new JLabel(ResourceLoader
			.getImageIcon("/images/common/filter.png"));

	private SortableTableHeaderCellRenderer defaultRenderer = new SortableTableHeaderCellRenderer();

	JobTableHeaderRenderer(JTableHeader header) {
		ControlUtil.setStyle(defaultRenderer, null);
		setLayout(new BorderLayout());
		add(defaultRenderer, BorderLayout.CENTER);
		add(filterIconLabel, BorderLayout.EAST);
		ControlUtil.setStyle(this, "TableHeaderRendererBackgroundStyle");

	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		defaultRenderer.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		
		// Making the inner renderer transparent lets the panel's header background style show
		// behind the text.
		defaultRenderer.setOpaque(false);
		return this;
	}
}
