/*
 * Table model for the monitor's event table. It holds EventEntry rows in the inherited data list
 * and takes its three column titles from the event resource bundle. addEvent only appends rows,
 * and getEvents collects the wrapped events for callers such as the clear button.
 */
package com.galvovex.elecroc.module.monitor;

import com.galvovex.ecc.spec.IEvent;
import com.galvovex.ecc.work.EventResourceBundle;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.ArrayList;

/**
 * 事件消息Table设置信息
 */
public class EventTableModel
    extends SortableTableModel
{
    /**
     * One title per key, in column order; the array length fixes the column count.
     */
    private String columnNames[] = EventResourceBundle.get(new String[]{
        "ecc.table.col1", "ecc.table.col2", "ecc.table.col3"});

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public void addEvent(EventEntry entry)
    {
        // The size before the add is the new row's index, so a model with 4 rows reports an insert
        // at rows 4 to 4.
        int sz = data.size();
        data.add(entry);
        fireTableRowsInserted(sz, sz);
    }

    public IEvent getEvent(int index)
    {
        Object obj = data.get(index);
        if(obj != null)
        {
            EventEntry entry = (EventEntry) obj;
            return entry.getEvent();
        }
        return null;
    }

    public ArrayList<IEvent> getEvents()
    {
        ArrayList<IEvent> events = new ArrayList<IEvent>(data.size());
        int n = data.size();
        for(int i = 0; i < n; i++)
        {
            Object obj = getEvent(i);
            if(obj != null)
                events.add((IEvent) obj);
        }
        return events;
    }

    public void clear()
    {
        // Sends no table event, so callers must call fireTableDataChanged themselves, as the
        // monitor frame does after each clear.
        data.removeAllElements();
    }
}
