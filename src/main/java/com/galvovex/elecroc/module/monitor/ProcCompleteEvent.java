/*
 * Event for the end of a process. It adds error, canceled and finished flags and a status code to
 * the process-start fields. Through IStatus the status code reaches EventEntry, which turns it
 * into a row color, and getContent turns it into a status name for the table text. readProperties
 * calls super first, so the inherited IDs and node name are filled from the same map before the
 * own fields.
 */
package com.galvovex.elecroc.module.monitor;

import com.galvovex.ecc.spec.IStatus;
import com.galvovex.ecc.work.EventResourceBundle;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitorTableModel;

import java.util.HashMap;

/**
 * 处理过程结束事件
 */
public class ProcCompleteEvent
    extends ProcStartEvent
    implements JobEvent, IStatus
{
    private boolean error;
    private boolean canceled;
    private boolean finished;
    private int status;

    public ProcCompleteEvent()
    {
    }

    public boolean isError()
    {
        return error;
    }

    public void setError(boolean error)
    {
        this.error = error;
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    public void setCanceled(boolean canceled)
    {
        this.canceled = canceled;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return this.status;
    }
    
    /**
     * Returns the same value as getStatus. This is the accessor the table calls through IStatus to
     * choose the row color.
     */
    public int getEventStatus() {
        return this.status;
    }

    public String getContent()
    {
        // The text is the process label, the process ID and the status name, separated by single
        // spaces.
        return EventResourceBundle.get("ecc.event.proc") + " " + getProcID() + " " +
            ProcessMonitorTableModel.parseStatusName(status);
    }

    public void readProperties(HashMap<String,String> propMap)
    {
        super.readProperties(propMap);
        this.error = getBooleanValue("error", propMap);
        this.canceled = getBooleanValue("canceled", propMap);
        this.finished = getBooleanValue("finished", propMap);
        this.status = getIntValue("status", propMap);
    }
}
