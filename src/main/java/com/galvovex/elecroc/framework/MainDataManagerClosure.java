/*
 * Deletes one job on the server as an asynchronous task and reports the result. execute builds a
 * remove request from the job's name and id and returns the server's reply, or an empty string if
 * the request throws. finish adds the job id to a collection from MainDataManager and shows a
 * single success message once that collection reaches the expected count. fireFailMessage shows
 * the delete failure message with the job's name in the title.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.http.IAsync;
import com.galvovex.elecroc.common.util.http.ReturnStruct;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.job.BaseJob;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class MainDataManagerClosure extends IAsync {
    final BaseJob job;
    /**
     * Expected number of deletions; starting from an empty collection, three closures built with
     * count 3 show the success dialog only on the finish call that brings its size to 3.
     */
    final int count;
    final MainDataManager manager;
    
    MainDataManagerClosure(MainDataManager manager, BaseJob job, int i) {
        this.manager = manager;
        this.job = job;
        this.count = i;
    }
    
    public String execute() {
        AccessURL url = new AccessURL();
        String guid = "";
        StringBuffer buf = new StringBuffer();
        
        try {
            
            buf.append(MainDataManager._access$000().getURL("/elecroc/job.aspx"));
            // The job name is UTF-8 encoded for the query string, and the numeric id is appended
            // as is.
            buf.append("?act=remove&jobname=").append(Coder.encodeUTF8(job.getJobName()));
            buf.append("&jobid=").append(job.getJobID());
            
            guid = url.readUrl(buf.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return guid;
    }
    
    @Override
    protected void finish(ReturnStruct struct) {
        super.finish(struct);
        try {
            MainDataManager._access$100().add(job.getJobID());
            if (MainDataManager._access$100().size() == count) {
                // invokeAndWait runs the dialog on the Swing event thread and blocks this call
                // until that run finishes.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @ImplementsInterface
                    public void run() {
                        DialogUtil.showInfoDlg("Succeed to delete job!");
                    }
                });
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    
    protected void fireFailMessage(ReturnStruct struct) {
        super.finish(struct);
        JOptionPane.showConfirmDialog(MainFrame.getInstance(), MainDataManager._access$000().getResourceString(
                "framework.JobList.JobDelMsg"), MainDataManager._access$000().getResourceString(
                "framework.JobList.DeleteJobTitle")
                + "--" + job.getJobName(), JOptionPane.DEFAULT_OPTION);
    }
    
}
