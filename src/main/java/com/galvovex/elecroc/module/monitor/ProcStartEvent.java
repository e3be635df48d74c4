/*
 * Event for the start of a process on a node. It holds the procID, nodeID, jtpID and jobID values
 * and the node name. readProperties loads these from a string map after the base event has read
 * its own properties, and getContent renders a one-line table text from the process ID and the
 * node name. Subclasses extend both methods and reuse these fields.
 */
package com.galvovex.elecroc.module.monitor;

import com.galvovex.ecc.event.DefaultEvent;
import com.galvovex.ecc.work.EventResourceBundle;

import java.util.HashMap;

/**
 * 处理过程启动事件
 */
public class ProcStartEvent
    extends DefaultEvent
    implements JobEvent
{
    private int procID;
    private int nodeID;
    private int jtpID;
    private int jobID;
    private String nodeName;

    public ProcStartEvent()
    {
    }

    public int getJobID()
    {
        return this.jobID;
    }

    public int getJtpID()
    {
        return this.jtpID;
    }

    public int getNodeID()
    {
        return this.nodeID;
    }

    public int getProcID()
    {
        return this.procID;
    }

    public void setJobID(int jobID)
    {
        this.jobID = jobID;
    }

    public void setJtpID(int jtpID)
    {
        this.jtpID = jtpID;
    }

    public void setNodeID(int nodeID)
    {
        this.nodeID = nodeID;
    }

    public void setProcID(int procID)
    {
        this.procID = procID;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    public void readProperties(HashMap<String,String> propMap)
    {
        super.readProperties(propMap);
        this.procID = getIntValue("procID", propMap);
        this.nodeID = getIntValue("nodeID", propMap);
        this.jtpID = getIntValue("jtpID", propMap);
        this.jobID = getIntValue("jobID", propMap);
        // Taken directly from the map, so a missing nodeName key leaves the field null.
        this.nodeName = propMap.get("nodeName");
    }

    public String getContent()
    {
        String s1 = EventResourceBundle.get("ecc.event.proc");
        String s2 = EventResourceBundle.get("ecc.event.submit");
        StringBuffer sb = new StringBuffer(s1);
        // With procID 12 and node name n1, the text is the process label, 12, the submit label and
        // n1, joined by single spaces. A null node name appears as the text null.
        sb.append(' ').append(procID).append(' ').append(s2).append(' ').append(nodeName);
        return sb.toString();
    }
}
