/*
 * Table model listing page placements with a one-based row number, surface name, sheet name,
 * placement count and page-number text. The header and class arrays line up by index with the
 * cases in getValueAtColumn. Unlike the sibling models, it overrides neither the fixed nor the
 * hidden column lists.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.PagePlacementInfo;

public class PagePlacementInfoTableModel extends GangingTableModel<PagePlacementInfo> {

    private static final long serialVersionUID = -8467698399719814056L;
    private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] { Integer.class, String.class, String.class, Integer.class, String.class };
    private static final String[] COLUMN_NAMES = new String[] { WORD_ID, WORD_SIGNATURENAME, GANGING_SHEET_NAME, GANGING_TIMES, COMMON_PAGENUMBER };
    
    @Override
    public Object getValueAt(int row, int col) {
        // Column 0 shows row + 1, so the third row (index 2) shows 3.
        if (col == 0) {
            return row + 1;
        }
        return super.getValueAt(row, col);
    }
    
    @Override
    protected Class<?>[] getColumnClasss() {
    	return COLUMN_CLASSES;
    }
    
    @Override
    protected String[] getColumnNames() {
    	return COLUMN_NAMES;
    }

    @Override
    protected Object getValueAtColumn(PagePlacementInfo info, int col) {
        switch (col) {
            case 1:
                return info.getSurfaceName();
            case 2:
                return info.getSheetName();
            case 3:
                return info.getPlacementCount();
            case 4:
                return info.getPageNumberString();
            default:
                return null;
        }
    }

}
