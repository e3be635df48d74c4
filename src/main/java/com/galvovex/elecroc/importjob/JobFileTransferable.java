/*
 * Wraps an array of job files so it can be handed over by Swing drag-and-drop or the clipboard
 * under one custom flavor. getTransferData returns the same array the object was built with, and
 * it rejects any other flavor with UnsupportedFlavorException.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.resource.JobResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class JobFileTransferable implements Transferable {

    /**
     * This is a JVM-local object flavor, so a receiver gets the array reference itself rather than
     * a serialized copy, and only inside the same Java process.
     */
    public static final DataFlavor JOB_FILE_DATA_FLAVOR = new DataFlavor(
            DataFlavor.javaJVMLocalObjectMimeType + ";class=\""
                    + JobResource[].class.getName() + '"', "JobFile");
    private JobFile[] jobFiles;

    public JobFileTransferable(JobFile[] jobFiles) {
        this.jobFiles = jobFiles;
    }

    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        if (JOB_FILE_DATA_FLAVOR.equals(flavor)) {
            return jobFiles;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{JOB_FILE_DATA_FLAVOR};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return JOB_FILE_DATA_FLAVOR.equals(flavor);
    }
}
