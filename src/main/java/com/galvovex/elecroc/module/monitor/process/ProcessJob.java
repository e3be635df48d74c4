/*
 * Holds one process run's identifiers, submit and end times, priority, status, and error, finished
 * and canceled flags. The map constructor, reached through createRunJob, parses each field from a
 * string entry with Unit and reformats the two times through DateUtil. The two ID constructors set
 * only identifiers, leaving other fields at zero, null or false. Equality and hashing use procID
 * alone, and only jobNodeID and status can change after construction.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.DateUtil;

import java.util.Date;
import java.util.LinkedHashMap;

public class ProcessJob
{
    private int procID;
    private int nodeID;
    private int jobNodeID;
    private int jtpID;
    private int jobID;
    private int submitMode;
    private String submitTime;
    private String overTime;
    private int priority;
    private int status;
    private boolean isError;
    private boolean isFinished;
    private boolean isCanceled;

    protected ProcessJob(LinkedHashMap<String, String> note)
    {
        // A missing key passes null to Unit's parser.
        procID = Unit.getInteger(note.get("ProcID"));
        nodeID = Unit.getInteger(note.get("NodeID"));
        // jobNodeID starts as a copy of nodeID and can later be changed through setJobNodeID.
        jobNodeID = nodeID;
        jtpID = Unit.getInteger(note.get("JTPID"));
        jobID = Unit.getInteger(note.get("JobID"));
        submitMode = Unit.getInteger(note.get("SubmitMode"));
        submitTime = getDate(note.get("SubmitTime"));
        overTime = getDate(note.get("OverTime"));
        priority = Unit.getInteger(note.get("Priority"));
        status = Unit.getInteger(note.get("Status"));
        isError = Unit.getBoolean(note.get("Error"));
        isFinished = Unit.getBoolean(note.get("Finished"));
        isCanceled = Unit.getBoolean(note.get("Canceled"));
    }

    public  ProcessJob(int procID,int jobID,int jtpID,int nodeID,int jobNodeID,int userID){
        this.jobID=jobID;
        this.procID=procID;
        this.jtpID=jtpID;
        this.nodeID=nodeID;
        this.jobNodeID=jobNodeID;
        // The sixth argument is kept as submitMode; priority, status, both times and all flags
        // keep their defaults.
        this.submitMode=userID;
    }

    public ProcessJob(int procID, int jobID, int jtpID,int nodeID,int jobNodeID){
        this.jobID=jobID;
        this.procID=procID;
        this.jtpID=jtpID;
        this.nodeID=nodeID;
        this.jobNodeID=jobNodeID;
    }

    public static ProcessJob createRunJob(LinkedHashMap<String, String> note)
    {
        return new ProcessJob(note);
    }

    public boolean isCanceled()
    {
        return isCanceled;
    }

    public boolean isError()
    {
        return isError;
    }

    public boolean isFinished()
    {
        return isFinished;
    }

    public int getJtpID()
    {
        return jtpID;
    }

    public int getNodeID()
    {
        return nodeID;
    }

    public int getJobNodeID()
    {
        return jobNodeID;
    }

    public void setJobNodeID(int newJobNoded){
        this.jobNodeID=newJobNoded;
    }

    public String getOverTime()
    {
        return overTime;
    }

    public int getPriority()
    {
        return priority;
    }

    public int getProcID()
    {
        return procID;
    }

    public int getStatus()
    {
        return status;
    }

    public String getSubmitTime()
    {
        return submitTime;
    }

    public int getSubmitMode()
    {
        return submitMode;
    }

    public int getJobID()
    {
        return jobID;
    }

    public boolean equals(Object obj)
    {
        // Two jobs with the same procID are equal whatever their other fields, e.g. both procID 7
        // with different status; null or any other type gives false.
        boolean bRet = true;
        if (obj instanceof ProcessJob)
        {
            ProcessJob job = (ProcessJob) obj;
            bRet = bRet && (this.procID == job.procID);
        }
        else
        {
            bRet = false;
        }
        return bRet;
    }

    public int hashCode()
    {
        // Uses only procID, matching equals; procID 7 gives 17 * 31 + 7 = 534.
        int retVal = 17;
        retVal = (retVal) * 31 + this.procID;
        return retVal;
    }

    public void setStatus(int _status)
    {
        status = _status;
    }

    private String getDate(String date)
    {
        // Null or empty text is returned unchanged; anything else is parsed and formatted again by
        // DateUtil, so stored times share its format.
        if (date != null && date.length() > 0)
        {
            Date d = DateUtil.parseDate(date);
            return DateUtil.parseDateString(d);
        }
        return date;
    }
}
