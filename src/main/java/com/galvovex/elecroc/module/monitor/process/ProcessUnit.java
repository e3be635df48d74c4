/*
 * Represents one row of the process monitor table, built from a field record, and answers cell
 * values by column index in the order of ProcessMonitorTableModel's titles. The job name is
 * resolved once, at construction, from one of two static caches. The history cache is used when
 * ProcessDataManager.infoType is "bak", and the current cache otherwise. Each cache is filled on
 * demand from ProcessDataManager's job lists.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.model.job.BaseJob;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

/** 
 * 进程监控单位类
 */
public class ProcessUnit extends ProcessJob implements Indexable {

    public ProcessUnit(LinkedHashMap<String, String> record) {
        super(record);
        // The mode is read once here, so a row keeps the name source it was created with.
        boolean isBak = ProcessDataManager.infoType.equals("bak");
        this.jobName = getJobName(getJobID(), isBak);
    }
    
    public Object getValue(int index) {
        switch(index) {
            case 0:
                return new Integer(getProcID());
            case 1:
                return getJobName();
            case 2:
                return getSubmitTime();
            case 3:
                return getOverTime();
            case 4:
                return new Integer(getPriority());
            case 5:
                return ProcessMonitorTableModel.parseStatusName(getStatus());
            case 6:
                // Column 6 shows the user name for the submit mode id, passed as a string.
                return ProcessDataManager.getUserNameByID(getSubmitMode()+"");
            default:
                return "";
        }
    }
    
    public void setValue(Object value, int index) {
        throw new RuntimeException("Unsupported Operation: Can not modify process information");
    }

    public String toString() {
        return "id=" + getJtpID() + " name" + jobName;
    }

    public String getJobName() {
        return jobName;
    }

    private String getJobName(int id, boolean isBak) {
        String strRet = "";
        BaseJob job = (BaseJob) (isBak? historyJobNameTable : currentJobNameTable ).get(id);

        if (job == null) {
            // On a cache miss the list is scanned, caching every job visited up to the match;
            // looking for 7 in ids 3, 7, 9 caches 3 and 7 and stops. An id not in the list caches
            // the whole list and yields "".
            Vector v = isBak? ProcessDataManager.getBakJobs(): ProcessDataManager.getJobList();

            for (int i = 0; i < v.size(); i++) {
                BaseJob tmpJob = (BaseJob) v.elementAt(i);

                (isBak? historyJobNameTable : currentJobNameTable ).put(tmpJob.getJobID(), tmpJob);

                if (tmpJob.getJobID() == id) {
                    job = tmpJob;
                    break;
                }
            }
        }

        if (job != null) {
            strRet = job.getJobName();
        }

        return strRet;
    }

    static void clearHistoryJobTable() {
        // Emptying the history cache makes the next history lookup rescan
        // ProcessDataManager.getBakJobs.
        historyJobNameTable.clear();
    }

    static Hashtable getCurrentTable() {
        return currentJobNameTable;
    }

    private String      jobName;
    private static final Hashtable currentJobNameTable = new Hashtable();//任务编号(int)到任务信息的表
    private static final Hashtable historyJobNameTable = new Hashtable(); //任务编号(int)到历史任务的表
}
