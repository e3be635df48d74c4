/*
 * Holds one profile's name, type and modified time as plain strings, and exposes them to sortable
 * tables through indexed access.
 */
package com.galvovex.elecroc.manager.icc;

import com.galvovex.elecroc.common.widget.sort.Indexable;

public class IccFile implements Indexable
{
    private String name = "";
    private String type = "";
    private String dateTime = "";

    public IccFile(String fileName, String fileType, String date)
    {
        this.name = fileName;
        this.type = fileType;
        this.dateTime = date;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public String getDate()
    {
        return dateTime;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setDate(String date)
    {
        this.dateTime = date;
    }

    /**
     * Index 0 gives the name and 1 the time, matching the table's two columns; any other index
     * gives null.
     */
    public Object getValue(int index)
    {
        Object obj = null;
        if (index == 0)
        {
            obj = name;
        }
        else if (index == 1)
        {
            obj = dateTime;
        }

        return obj;
    }

    /**
     * Here 0 sets the name, 1 the type and 2 the time. value must be non-null, because toString is
     * called on it.
     */
    public void setValue(Object value, int index)
    {
        if (index == 0)
            this.name = value.toString();
        else if (index == 1)
            this.type = value.toString();
        else if (index == 2)
            this.dateTime = value.toString();
    }
}
