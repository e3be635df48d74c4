/*
 * Holds a printer's media type, paper source and auto cut lists read from an INI file, each entry
 * a "value/display" pair, and translates between the two halves. loadAdvancedProperties fills the
 * lists, and the getters hand out the live lists rather than copies. Lookups find nothing until
 * loading has run.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.util.ArrayList;

/**
 * 佳能打印机Media Type、纸源和Auto Cut属性
 * 
 */
public class Cannon2Properties extends AdvancedProperties
{
    // 纸质
    private ArrayList<String> mediaTypeList = new ArrayList<String>();
    // 纸源
    private ArrayList<String> paperSourceList = new ArrayList<String>();
    // auto cut
    private ArrayList<String> autoCutList = new ArrayList<String>();

    public ArrayList<String> getPaperTypeList()
    {
        return mediaTypeList;
    }

    public ArrayList<String> getAutoCutList()
    {
        return autoCutList;
    }

    /**
     * @return the paperSourceList
     */
    public ArrayList<String> getPaperSourceList()
    {
        return paperSourceList;
    }

    @Override
    public void loadAdvancedProperties(INIFileAccessor iniFile)
    {
        // Each section gives its count under Number and its entries under keys numbered from 0;
        // for example, Number=2 reads MediaType0 and MediaType1, and a missing key adds "".
        // Entries are appended without clearing, so a second call adds them again.
        int count = iniFile.getInt("MediaType", "Number", 0);
        for (int i = 0; i < count; i++)
            mediaTypeList.add(iniFile.get("MediaType", "MediaType" + i, ""));

        count = iniFile.getInt("MediaLocation", "Number", 0);
        for (int i = 0; i < count; i++)
        {
            paperSourceList.add(iniFile.get("MediaLocation", "MediaLocation" + i, ""));
        }

        count = iniFile.getInt("AutoCut", "Number", 0);
        for (int i = 0; i < count; i++)
            autoCutList.add(iniFile.get("AutoCut", "AutoCut" + i, ""));
    }

    /**
     * Tests the display half before the value half of each entry and returns the other half, so
     * entry "1/Roll" maps "Roll" to "1" and "1" to "Roll". The first entry matching either way
     * wins; an unknown list name or no match returns "".
     */
    public String getValueFromDisplayName(String display, String list)
    {
        ArrayList<String> arraylist = null;
        if (list.equals("mediaType"))
            arraylist = mediaTypeList;
        else if (list.equals("autoCut"))
        {
            arraylist = autoCutList;
        }
        else if (list.equals("paperSource"))
        {
            arraylist = paperSourceList;
        }
        else
            return "";

        for (int i = 0; i < arraylist.size(); i++)
        {
            String str = arraylist.get(i);
            // Only the first two pieces count, so "a/b/c" compares "a" and "b".
            String[] line = str.split("/");
            // An entry without a slash has no other half and is skipped.
            if (line.length < 2)
                continue;
            if (line[1].equals(display))
                return line[0];
            else if (line[0].equals(display))
            {
                return line[1];
            }
        }
        return "";
    }

    public String getDisplayNameFromValue(String val, String type)
    {
        ArrayList<String> arraylist = null;
        if (type.equals("mediaType"))
            arraylist = mediaTypeList;
        else if (type.equals("autoCut"))
        {
            arraylist = autoCutList;
        }
        else if (type.equals("paperSource"))
        {
            arraylist = paperSourceList;
        }

        for (int i = 0; i < arraylist.size(); i++)
        {
            String str = arraylist.get(i);
            String[] line = str.split("/");
            if (line.length < 2)
                continue;
            // Same search as getValueFromDisplayName, but the value half is tested first within
            // each entry.
            if (line[0].equals(val))
                return line[1];
            else if (line[1].equals(val))
                return line[0];
        }
        return "";
    }
}
