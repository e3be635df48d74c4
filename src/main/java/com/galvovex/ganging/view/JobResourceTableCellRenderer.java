/*
 * A table renderer for JobResource rows that colours every cell by whether the row's resource has
 * been placed, and shows the placement count in the column named after PLACEMENTCOUNT.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.common.GangingTableCellRenderer;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.Component;

import javax.swing.JTable;

public class JobResourceTableCellRenderer extends GangingTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        GangingTableModel<JobResource> model = (GangingTableModel<JobResource>)table.getModel();
        // The row index is passed straight to the model, so view rows and model rows are taken to
        // be the same.
        JobResource resource = model.get(row);
        int pagePlacementCount = resource.getPagePlacementCount();
        String columnName = table.getColumnName(column);
        // The column is identified by its header name, and in that column the placement count
        // replaces the cell value.
        if(JobResource.JobResourceInfo.PLACEMENTCOUNT.toString().equals(columnName)) {
            super.getTableCellRendererComponent(table, pagePlacementCount, isSelected, hasFocus, row, column);
        } else {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        setForeground(pagePlacementCount>0?GangingConstants.GANGING_FG_COLOR:GangingConstants.NOGANGING_FG_COLOR);
        return this;
    }
}
