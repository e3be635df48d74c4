/*
 * Event for a file found in a hot folder and submitted to a node. It adds the file path and the
 * hot folder name to the process-start fields it inherits. readProperties fills the inherited
 * fields first and then its own two from the same map, and getContent builds the table text from
 * all of them.
 */
package com.galvovex.elecroc.module.monitor;

import com.galvovex.ecc.work.EventResourceBundle;

import java.util.HashMap;

/**
 * 文件发现事件
 */
public class FileFoundEvent extends ProcStartEvent
{
    private String pathName;
    private String hotFolderName;

    public FileFoundEvent()
    {
    }

    public String getPathName()
    {
        return pathName;
    }

    public void setPathName(String pathName)
    {
        this.pathName = pathName;
    }

    public String getHotFolderName()
    {
        return hotFolderName;
    }

    public void setHotFolderName(String hotFolderName)
    {
        this.hotFolderName = hotFolderName;
    }

    public String getContent()
    {
        String s1 = EventResourceBundle.get("ecc.event.find");
        String s2 = EventResourceBundle.get("ecc.event.submit");
        // hotFolderName must be set before this call, because the StringBuffer constructor throws
        // NullPointerException on null. A null pathName or node name is appended as the text null.
        StringBuffer sb = new StringBuffer(hotFolderName);
        sb.append(' ').append(s1).append(' ').append(pathName).append(", ").append(s2).append(' ').append(getNodeName());
        return sb.toString();
    }

    public void readProperties(HashMap<String,String> propMap)
    {
        super.readProperties(propMap);
        this.pathName = propMap.get("pathName");
        this.hotFolderName = propMap.get("hotFolderName");
    }
}
