/*
 * Shows IccFile rows in a sortable two-column table of name and modified time; cells are read
 * through IccFile.getValue and edits are ignored.
 */
package com.galvovex.elecroc.manager.icc;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class IccFileTableModel extends SortableTableModel<IccFile>
{
    /**
     * Column name
     */
    private String[] columnName;

    private Class[] columnTypes;

    public IccFileTableModel()
    {
        iniTableColumnName();
    }

    /**
     * Sets only the rows; the column names and types are filled in solely by the no-argument
     * constructor.
     */
    public IccFileTableModel(Vector data)
    {
        this.data = data;
    }

    public Vector<IccFile> getData()
    {
        return data;
    }

    public void setData(Vector<IccFile> data)
    {
        this.data = data;
    }

    public int getColumnCount()
    {
        return columnName.length;
    }

    @Override
    public String getColumnName(int c)
    {
        return columnName[c];
    }

    @Override
    public Class<?> getColumnClass(int c)
    {
        return columnTypes[c];
    }

    public Object getValueAt(int row, int col)
    {
        // A row out of range returns null instead of throwing.
        if (row < data.size() && row >= 0)
        {
            IccFile iccFile = data.get(row);
            return iccFile.getValue(col);
        }
        else
        {
            return null;
        }
    }

    /**
     * Left empty, so edits made through setValueAt are dropped.
     */
    public void setValueAt(Object obj, int row, int col)
    {}

    private void iniTableColumnName()
    {
        SystemParam param = SystemParam.getInstance();
        // The order must match IccFile.getValue: index 0 is the name and 1 the time.
        columnName = new String[] { param.getString("word.name", "Name"),
                param.getString("word.modifiedTime", "Date modified") };

        columnTypes = new Class[] { String.class, String.class };
    }
}
