/*
 * Uploads color solution files (.pcc or .plc) for one proof device, extending the shared
 * UploadManager with a type check and a per-file overwrite flow. upload validates the batch, sizes
 * the progress dialog, starts a worker thread and then shows the dialog; when the worker finishes,
 * it disposes the dialog on the event thread. The worker asks CCDataManager which names already
 * exist, prompts for each existing name, removes replaced solutions and hands each file to the
 * strategy, which must be a CCUploadStrategy. The strategy's cancel flag is reset at the start and
 * checked before each file.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CCUploadManager extends UploadManager
{
    public CCUploadManager(JFrame owner, ProofDevice fileProperties, UploadStrategy strategy)
    {
        super(owner, fileProperties, strategy);
    }

    /**
     * Asks CCDataManager, for this device's JTP ID, which of the files' short names already exist;
     * the result is read once per batch.
     */
    protected String[] checkExists(File[] files)
    {

        return CCDataManager.checkCCExists(((ProofDevice) fileProperties).getJtpID(), FileUtil.getShortName(files));

    }

    /**
     * Passes when any one file ends in .pcc or .plc, not when all of them do. The test is
     * case-sensitive, so "A.PCC" alone fails.
     */
    protected boolean checkFileType(File[] files)
    {
        for (File file : files)
        {
            if (file.getName().endsWith(".pcc") || file.getName().endsWith(".plc"))
            {
                return true;
            }
        }
        return false;
    }

    protected void removeFile(String fileName)
    {
        // Receives the file name with its last extension removed, for example "Glossy" for
        // "Glossy.pcc".
        CCDataManager.removeCC(((ProofDevice) fileProperties).getJtpID(), fileName);
    }

    @Override
    public boolean upload(File[] zipFiles)
    {
        if (zipFiles == null || zipFiles.length == 0)
        {
            return false;
        }
        if (!checkFileType(zipFiles))
        {
            return false;
        }
        strategy.setUploadCanceled(false);
        // The maximum is 110% of the total byte size. A skipped file advances progress by the same
        // 1.1 factor, so skipped and uploaded files fill the bar alike.
        progressDlg.setMaxProgress((int) (FileUtil.getFilesSize(zipFiles) * 1.1));
        progressDlg.setCurrentValue(0);
        UIUtil.setCenterLocation(owner, progressDlg);
        Thread th = createWorkerThread(zipFiles);
        // The thread is started before setVisible because the dialog is shown from this thread and
        // the worker has to be running to close it.
        th.start();
        progressDlg.setVisible(true);
        return true;

    }

    private Thread createWorkerThread(final File[] files)
    {
        return new Thread()
        {
            @Override
            public void run()
            {
                uploadZipFiles(files);
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        progressDlg.dispose();
                    }
                });
            }
        };
    }

    private void uploadZipFiles(final File[] files)
    {
        for (File file : files)
        {
            // Every file is checked before any upload starts, so one missing file aborts the whole
            // batch with an error.
            if (!file.exists())
            {
                progressDlg.dispose();
                DialogUtil.showErrorDlg(owner, file.getAbsolutePath() + " "
                        + param.getString("colorCorrection.notexsit", "is no exsit"));
                return;
            }
        }
        String[] exists = checkExists(files);
        boolean needCheckExists = true;
        for (final File zipFile : files)
        {
            if (strategy.isUploadCanceled())
            {
                return;
            }
            boolean isUpload = true;
            String shortName = FileUtil.getShortName(zipFile);
            if (CollectionUtil.contains(exists, shortName))
            {

                // After "overwrite all" no prompt is shown; each later existing file is treated
                // as if the user had chosen it again.
                int r = needCheckExists ? showOverwriteOptionDlg(shortName.trim()) : 1;

                // A choice outside 0 to 3 matches no branch and leaves isUpload true, so the file
                // is uploaded without removing the existing solution first.
                if (r == 0) // overwrite file
                {
                    String name = zipFile.getName();
                    name = name.substring(0, name.lastIndexOf('.'));
                    removeFile(name);
                    isUpload = true;
                }
                else if (r == 1) // overwrite all file
                {
                    // "Overwrite all" stops further prompts and, like a single overwrite, removes
                    // this and each later existing solution before its upload.
                    String name = zipFile.getName();
                    name = name.substring(0, name.lastIndexOf('.'));
                    removeFile(name);
                    needCheckExists = false;
                    isUpload = true;
                }
                else if (r == 2) // ignore file
                {
                    // The current value is read on the worker thread, and the update is posted to
                    // the event thread.
                    final int progressVal = progressDlg.getCurrentVal();
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            progressDlg.setCurrentValue(progressVal + (int) (zipFile.length() * 1.1));
                        }
                    });
                    isUpload = false;
                }
                else if (r == 3) // cancel upload all file
                {
                    // Setting the shared flag also makes the later per-file checks stop the batch.
                    strategy.setUploadCanceled(true);
                    return;
                }
            }

            boolean bRet = true;

            if (isUpload && !strategy.isUploadCanceled())
            {
                progressDlg.setTransFile(zipFile);
                ((CCUploadStrategy) strategy).setCCName(FileUtil.getShortName(zipFile));
                // The name is set on the strategy before uploadCC, and each result is shown in its
                // own message before the next file starts.
                bRet = ((CCUploadStrategy) strategy).uploadCC(zipFile, progressDlg);
                showImportInfo(bRet);
            }
        }

    }

    /**
     * The message has a null parent, so it is centered on the screen instead of on the owner; a
     * failure uses the error icon.
     */
    public void showImportInfo(boolean bRet)
    {

        if (bRet)
        {
            JOptionPane.showMessageDialog(null, param.getResourceString("message.import.succeed"), param
                    .getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);

        }
        else
        {
            JOptionPane.showMessageDialog(null, param.getResourceString("message.import.fail"), param
                    .getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
        }
    }

}
