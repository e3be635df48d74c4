/*
 * Table model for the execution messages: each String[] from the data manager is wrapped in a
 * ProcessMsg and appended to the inherited data vector. Two blank rows are always reported after
 * the real ones, and adding rows fires an insert event and asks the owning frame to re-render.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class ProcessInfoTableModel extends SortableTableModel
{
    private ProcessInfoFrame pif;
    private String[] columnNames = null;

    public ProcessInfoTableModel(ProcessInfoFrame pif)
    {
        this.pif = pif;
        initColumnNames();
    }

    public Object getValueAt(int row, int col)
    {
        //末尾两行为空行，返回空字符串
        int rows = getRowCount() - 2;
        if (row < rows)
            return super.getValueAt(row, col);
        else
            return "";
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public String getColumnName(int col)
    {
        if (col < columnNames.length)
            return columnNames[col];
        else
            return "";
    }

    public int getRowCount()
    {
        return data.size() + 2;//末尾增加两个空行
    }

    public Class getColumnClass(int c)
    {
        // With no messages row 0 is padding, so every column reports String; otherwise the class
        // comes from the first message's values.
        return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public void addRunInfo(Vector idata)
    {
        // The insert event covers the new indices; e.g. 3 existing and 2 added fire rows 3 to 4.
        int firstIndex = data.size();

        int i = 0;
        int count = idata.size();
        while (i < count)
        {
            String[] infos = (String[]) idata.elementAt(i);
            data.addElement(new ProcessMsg(infos));
            i++;
        }

        int lastIndex = data.size() - 1;

        fireTableRowsInserted(firstIndex, lastIndex);

        pif.doRenderer();
    }

    public void setRunInfo(Vector idata)
    {
        // After clearing, the new list goes through addRunInfo, so it is wrapped and rendered the
        // same way as appended rows.
        data.removeAllElements();
        addRunInfo(idata);

    }

    private void initColumnNames()
    {
        columnNames = new String[4];
        columnNames[0] = SystemParam.getInstance().getResourceString("process.ProcessFrame.ColumnTitle0");
        columnNames[1] = SystemParam.getInstance().getResourceString("process.ProcessFrame.ColumnTitle1");
        columnNames[2] = SystemParam.getInstance().getResourceString("process.ProcessFrame.ColumnTitle2");
        columnNames[3] = SystemParam.getInstance().getResourceString("process.ProcessFrame.ColumnTitle3");
    }

}
