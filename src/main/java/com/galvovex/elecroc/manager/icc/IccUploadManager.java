/*
 * Adapts the generic UploadManager to ICC files. Duplicate names are checked through
 * IccDataManager using the files' short names. A batch is accepted only if no file in
 * fileProperties maps to -1. Each file is then sent through the upload strategy while the progress
 * dialog advances by the file's size in bytes.
 */
package com.galvovex.elecroc.manager.icc;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;
import java.util.HashMap;

import javax.swing.JFrame;

public class IccUploadManager extends UploadManager {

    public IccUploadManager(JFrame owner, Object fileProperties,
        UploadStrategy strategy) {
        super(owner, fileProperties, strategy);
    }

    @Override
    protected String[] checkExists(File[] files) {
        return IccDataManager.checkExists(FileUtil.getShortName(files));
    }

    @Override
    protected boolean checkFileType(File[] files) {
        // fileProperties must be a HashMap from File to Integer or this cast fails; one -1 value
        // rejects the whole batch, and an empty map passes.
        HashMap<File, Integer> prop = (HashMap<File, Integer>) fileProperties;
        for (int id : prop.values()) {
            if (id == -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void removeFile(String fileName) {

    }

    public boolean uploadFile(File file) {
        boolean ret = true;
        boolean needCheckExists = true;
        boolean isUpload = true;

        if (isUpload == true) {
            ret = ret && strategy.uploadFile(file);
            int progressVal = progressDlg.getCurrentVal();
            // The progress counter is measured in bytes, so a file of 2048 bytes moves it forward
            // by 2048.
            progressDlg.setCurrentValue(progressVal + (int) file.length());
        }

        return ret;
    }

}
