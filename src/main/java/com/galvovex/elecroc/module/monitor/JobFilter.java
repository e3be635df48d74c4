/*
 * Filter that accepts only job events for one job whose event ID is above the last seen ID. The
 * job and the ID threshold are set through the setters or through put with the keys JobID and
 * EventID. The monitor frame puts the highest processed ID under EventID after each batch.
 */
package com.galvovex.elecroc.module.monitor;

import com.galvovex.ecc.spec.Filter;
import com.galvovex.ecc.spec.IEvent;

/**
 * 根据作业ID进行过滤
 */
public class JobFilter
    implements Filter
{
    private int jobID;
    private int eventID = 0;

    public JobFilter()
    {
    }

    public boolean accept(IEvent event)
    {
        // The ID test is strict: with eventID 5, event 5 is rejected and event 6 is accepted. Null
        // events and events that are not job events are always rejected.
        if(event != null && event instanceof JobEvent &&
           ((JobEvent) event).getJobID() == jobID && event.getID() > eventID)
            return true;
        else
            return false;
    }

    public void reset()
    {
        // Only the ID threshold goes back to 0; the job ID stays.
        eventID = 0;
    }

    public int getJobID()
    {
        return jobID;
    }

    public void setJobID(int jobID)
    {
        this.jobID = jobID;
    }

    public int getEventID()
    {
        return eventID;
    }

    public void setEventID(int eventID)
    {
        this.eventID = eventID;
    }

    public void put(String key, Object obj)
    {
        if(key != null)
        {
            // Keys match case-insensitively, the value must be an Integer, and other keys are
            // ignored.
            if(key.equalsIgnoreCase("EventID"))
                this.eventID = ( (Integer) obj).intValue();
            if(key.equalsIgnoreCase("JobID"))
                this.jobID = ( (Integer) obj).intValue();
        }
    }
}
