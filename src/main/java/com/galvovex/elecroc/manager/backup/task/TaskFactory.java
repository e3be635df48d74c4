/*
 * Builds configured download tasks for jobs, TIFF images, reference resources and the database.
 * Each CommonDownloadTask gets an ArchivesType and its target path; job and reference downloads
 * also get a byte-counting output stream opened here, while TIFF and reference tasks get a
 * MyCounter. getInstance creates the shared factory on first use and returns it afterwards.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.manager.archive2.ArchivesType;
import com.galvovex.elecroc.manager.archive2.JobInfo;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.io.output.CountingOutputStream;

public class TaskFactory {

    private static TaskFactory factory;

    public static TaskFactory getInstance() {
        if (factory == null)
            factory = new TaskFactory();
        return factory;
    }

    /**
     * Opening FileOutputStream here creates or truncates the file at localPath before the task
     * runs and throws FileNotFoundException if it cannot be opened; the counter sits above the 256
     * KB buffer, so the count rises as bytes enter the buffer.
     */
    public ITask createJobDwonloadTask(JobInfo jobInfo, String localPath, boolean hasPdfRes) throws FileNotFoundException {
        CommonDownloadTask task = new CommonDownloadTask();
        task.setJobInfo(jobInfo);
        task.setJobID(jobInfo.getJobID());
        task.setLocalPath(localPath);
        task.setHasPdfRes(hasPdfRes);
        task.setType(ArchivesType.JOB);
        CountingOutputStream countStream
                = new CountingOutputStream(new BufferedOutputStream(new FileOutputStream(localPath), 256 * 1024));
        task.setOutputStream(countStream);

        return task;
    }

    public ITask createTiffDownloadTask(int jobID, String localPath) {
        CommonDownloadTask task = new CommonDownloadTask();
        task.setType(ArchivesType.TIFF);
        task.setJobID(jobID);
        task.setLocalPath(localPath);
        task.setCounter(new MyCounter());
        // Cancel flag for the task: cancel sets the volatile field so a reader on another thread
        // sees it. No output stream is opened for TIFF downloads here.
        ICancelable cancelNotifier = new ICancelable() {
            volatile boolean bCancel;

            @Override
            public boolean isCanceled() {
                return bCancel;
            }

            @Override
            public void cancel() {
                bCancel = true;
            }

        };
        task.setCancelNotifier(cancelNotifier);
        return task;
    }

    public ITask createRefDownloadTask(Info refInfo, String localPath) throws FileNotFoundException {
        CommonDownloadTask task = new CommonDownloadTask();
        task.setType(ArchivesType.RESOURCE);
        task.setLocalPath(localPath);
        task.setRefInfo(refInfo);
        task.setCounter(new MyCounter());
        // Unbuffered, unlike the job download stream; the file at localPath is created or
        // truncated now.
        CountingOutputStream countStream
                = new CountingOutputStream(new FileOutputStream(localPath));
        task.setOutputStream(countStream);
        return task;
    }

    public ITask createDbDownloadTask(String localDir) {
        return new DbDownloadTask(localDir);
    }

}
