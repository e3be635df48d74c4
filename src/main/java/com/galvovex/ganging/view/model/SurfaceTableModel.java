/*
 * Table model for surfaces with two columns: the surface name and the name of its template. Column
 * 0 is fixed and no column is hidden.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.Surface.SurfaceInfo;

/**
 * 面的表格模型
 * 
 */
public class SurfaceTableModel extends GangingTableModel<Surface> {
    private static final long serialVersionUID = -7809402789306665025L;
    private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] { String.class, String.class };
    private static final String[] COLUMN_NAMES = new String[] { SurfaceInfo.NAME.toString(),
            SurfaceInfo.TEMPLATE.toString() };

    @Override
    protected Class<?>[] getColumnClasss() {
        return COLUMN_CLASSES;
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public Object getValueAtColumn(Surface surface, int col) {
        switch (col) {
            case 0:
                return surface.getName();
            case 1:
                // The template is null-checked before its name is read, so a surface without a
                // template shows an empty string.
                return surface.getTemplate() == null ? "" :surface.getTemplate().getName();
            default:
                // Any column other than 0 or 1 yields an empty string rather than null.
                return "";
        }
    }

    @Override
    public int[] getFixedColumnIndexs() {
        return new int[] { 0 };
    }

    @Override
    public int[] getHiddenColumnIndexs() {
        return new int[0];
    }

}
