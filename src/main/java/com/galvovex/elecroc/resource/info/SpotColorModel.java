/*
 * Table model that lists SpotColor objects from the inherited data Vector as rows. Each row has
 * cyan, magenta, yellow and black value columns, plus a fifth preview column that yields the
 * SpotColor itself. Which cells are editable depends on the model type read from the owning
 * SpotColorTable at construction. An edit writes the converted value back into the SpotColor and
 * recolors the preview column's renderer. The add methods fire row-insert events; the remove,
 * clear and setSpotColor methods fire none, so callers must refresh the table themselves.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ColorUtils;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

/**
 * <b>类: </b>SpotColorModel<br>
 * <b>描述: </b>专色模型<br>
 */
public class SpotColorModel extends SortableTableModel {

    private String[] columnNames;

    private Class[] columnTypes;

    /**
     * Read from the table in the constructor, so the table must set its type before creating this
     * model. A value of 1 locks only the preview column, 2 locks every column, and any other value
     * leaves all columns editable.
     */
    private int modelType = 0;

    private SpotColorTable colorTable = null;

    public SpotColorModel(SpotColorTable iColorTable) {
        colorTable = iColorTable;

        modelType = colorTable.getModelType();
        initTableColumnName();
    }

    @ImplementsInterface
    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return data.size();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        // Out-of-range rows, null entries and colors with an empty name all render as blank cells;
        // every entry's name must be non-null, because equals is called on it.
        if (row >= data.size() || row < 0)
            return null;
        Object obj = null;
        SpotColor color = (SpotColor) data.elementAt(row);
        if (color != null && !color.getSpotName().equals("")) {
            switch (col) {
            case 0:
                obj = ColorUtils.getColorValue(color.getCyan());
                break;

            case 1:
                obj = ColorUtils.getColorValue(color.getMagenta());
                break;

            case 2:
                obj = ColorUtils.getColorValue(color.getYellow());
                break;

            case 3:
                obj = ColorUtils.getColorValue(color.getBlack());
                break;

            case 4:
                obj = color;
                break;
            }
        } else
            return null;
        return obj;
    }

    /**
     * Float for the four channel columns and SpotColor for the preview column, as set in
     * initTableColumnName.
     */
    public Class<?> getColumnClass(int c) {
        return columnTypes[c];
    }

    public boolean isCellEditable(int row, int col) {
        boolean bRet = true;
        if (modelType == 1) {
            if (col == 4) {
                bRet = false;
            } else {
                bRet = true;
            }
        } else if (modelType == 2) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * A bad value or row is caught and printed, but the row-updated event still fires. A write to
     * column 4 changes no data but still recolors the preview renderer.
     */
    public void setValueAt(Object value, int row, int col) {
        try {
            SpotColor color = (SpotColor) data.elementAt(row);
            switch (col) {
            case 0:
                float red = ColorUtils.getColorValue(value);
                color.setCyan(red);
                break;

            case 1:
                float green = ColorUtils.getColorValue(value);
                color.setMagenta(green);
                break;

            case 2:
                float blue = ColorUtils.getColorValue(value);
                color.setYellow(blue);
                break;

            case 3:
                float black = ColorUtils.getColorValue(value);
                color.setBlack(black);
                break;
            }
            fireColorChanged(color, row);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fireTableRowsUpdated(row, row);
    }

    public void removeAllSpots() {
        data.removeAllElements();
    }

    public void addSpotColor(SpotColor color) {
        int size = data.size();
        data.addElement(color);
        this.fireTableRowsInserted(size, size);
    }

    /**
     * index must lie between 0 and the row count inclusive, or Vector throws.
     */
    public void addSpotColor(SpotColor color, int index) {
        data.insertElementAt(color, index);
        this.fireTableRowsInserted(index, index);
    }

    /**
     * Returns the live Vector itself, so changes made through it bypass table events.
     */
    public Vector getAllSpotColor() {
        return data;
    }

    public void removeSpotColor(int index) {
        if (index < 0 || index >= data.size()) {

        } else {
            data.removeElementAt(index);
        }
    }

    public boolean removeSpotColor(Object obj) {
        return data.removeElement(obj);
    }

    public SpotColor getSpotColor(int index) {
        SpotColor color = null;
        if (index < 0 || index >= data.size()) {

        } else {
            color = (SpotColor) data.elementAt(index);
        }
        return color;
    }

    public int indexOf(Object obj) {
        return data.indexOf(obj);
    }

    public void clearAllColors() {
        data.removeAllElements();
    }

    private void fireColorChanged(SpotColor color, int row) {
        // The preview is the last column (index 4). Its renderer's background is set only when
        // that renderer is a JLabel, which DefaultTableCellRenderer subclasses are.
        int column = getColumnCount() - 1;
        TableCellRenderer render = colorTable.getCellRenderer(row, column);
        if (render instanceof JLabel) {
            ((JLabel) render).setBackground(color.getRGBColor());
        }
    }

    private void initTableColumnName() {
        SystemParam sysParam = SystemParam.getInstance();
        String cyan = "C";
        String magenta = "M";
        String yellow = "Y";
        String black = "K";
        String view = sysParam.getResourceString("word.demo");
        this.columnNames = new String[] { cyan, magenta, yellow, black, view };
        columnTypes = new Class[] { Float.class, Float.class, Float.class,
                Float.class, SpotColor.class };
    }

    /**
     * 设置行索引 row上的spotColor 
     */
    public void setSpotColor(SpotColor icolor, int row) {
        // Stores a clone, so later changes to the caller's object do not reach the table; row must
        // already exist.
        SpotColor color=(SpotColor)icolor.clone();
        data.removeElementAt(row);
        data.insertElementAt(color, row);
    }

}
