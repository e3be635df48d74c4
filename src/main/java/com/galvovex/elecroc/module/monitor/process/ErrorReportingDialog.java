/*
 * Asks whether to mail or save an error report for the process in a ProcessInfoFrame, and whether
 * to include input resource files. A PrepareReportWorker then has the server build the report
 * while a modal ProgressDialog is shown. report receives the worker's list, whose element 0 is a
 * status code and whose other entries are report files. On save, the files are copied into a
 * chosen folder. On send, a mailto message listing the files is opened in the desktop mail client.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.components.DirChooserDialog;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class ErrorReportingDialog {
    /**
     * Recipient used to build the mailto URI in report.
     */
    private static String MAIL_ADDR = "support@mail.example";

    static SystemParam param = SystemParam.getInstance();

    public static void showErrorReportDialog(ProcessInfoFrame processInfoFrame) {
        ProcessJob procJob = processInfoFrame.getProcJob();
        JRadioButton sendReportBtn = new JRadioButton(param.getString(
                "mail.send", "邮件发送错误报告"), true);
        sendReportBtn.setOpaque(false);
        JRadioButton saveReportBtn = new JRadioButton(param.getString(
                "mail.save", "保存错误报告"), false);
        saveReportBtn.setOpaque(false);
        JCheckBox resinCheck = new JCheckBox(param.getString(
                "mail.include", "包含输入资源文件"), true);
        sendReportBtn.setPreferredSize(new Dimension(180, 22));
        saveReportBtn.setPreferredSize(new Dimension(180, 22));
        ButtonGroup group = new ButtonGroup();
        group.add(sendReportBtn);
        group.add(saveReportBtn);
        // On macOS the send option is hidden and saving is preselected, so the user can only save.
        if (param.isMacOS()) {
            sendReportBtn.setSelected(false);
            sendReportBtn.setVisible(false);
            saveReportBtn.setSelected(true);
        }
        // Only OK continues. Cancel or closing the window leaves without starting the worker.
        int r = JOptionPane.showConfirmDialog(processInfoFrame,
                new Object[] { sendReportBtn, saveReportBtn, resinCheck },
                param.getResourceString("mail.sendreport"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (r == JOptionPane.OK_OPTION) {
            Object lock = new Object();
            ProgressDialog progressDialog = new ProgressDialog(
                    processInfoFrame, param.getResourceString("mail.title"));
            PrepareReportWorker worker = new PrepareReportWorker(procJob
                    .getProcID(), resinCheck.isSelected(), progressDialog, lock);
            worker.execute();
            // done() disposes the dialog while holding the same lock, so checking isDone and
            // showing the dialog under this lock keeps a dialog from being opened for a worker
            // that has already finished. The modal setVisible call blocks until that disposal.
            synchronized (lock) {
                if (!worker.isDone()) {
                    progressDialog.setVisible(true);
                }
            }
            // Replaced by the worker's result. The worker can return null, which report treats the
            // same as an empty list.
            List<String> urlList = Collections.EMPTY_LIST;
            try {
                // An interrupted or failed background task ends the dialog without any report or
                // message.
                urlList = worker.get();
            } catch (InterruptedException e) {
                return;
            } catch (ExecutionException e) {
                return;
            }
            report(processInfoFrame, urlList, saveReportBtn.isSelected(),
                    worker);
        }
    }

    private static void report(ProcessInfoFrame frame, List<String> uriList,
            boolean saveReport, PrepareReportWorker worker) {
        // A null or empty result, from cancellation or a failed request, ends here silently.
        if (uriList == null || uriList.size() < 1) {
            return;
        }
        if (saveReport) {
            DirChooserDialog dcd = new DirChooserDialog(frame, param
                    .getResourceString("mail.save.title"), param
                    .getResourceString("mail.save"));
            File destDir = dcd.showDirChooserDialog();
            if (destDir != null) {
                // Index 0 is the server's status code, so file entries start at 1.
                for (int i = 1; i < uriList.size(); i++) {
                    RemoteFile ifile = new RemoteFile(uriList.get(i));
                    String fn = ifile.getName();
                    if (fn != null) {
                        // Each file is copied to destDir with its own name. Every successful copy
                        // shows the success message and hides the frame, so several files give
                        // several messages.
                        boolean cres = ifile.copyFileToLocal(new File(destDir
                                .getAbsolutePath()
                                + File.separator + fn));
                        if (cres) {
                            DialogUtil.showInfoDlg(param
                                    .getResourceString("mail.success.tip")
                                    + destDir.getAbsolutePath());
                            frame.setVisible(false);
                        }
                    }
                }
            }
        } else {
            String subject = param.getResourceString("mail.title");
            String body = param.getResourceString("mail.manually");
            // The body is the localized manual-send text followed by each file entry, separated by
            // spaces.
            for (int i = 1; i < uriList.size(); i++) {
                body += " " + uriList.get(i);
            }
            try {
                Desktop desktop = Desktop.getDesktop();
                if( desktop.isSupported( Desktop.Action.MAIL ) )
                {
                	// Subject and body are UTF-8 encoded before going into the query. Any other
                	// failure here, such as a URI syntax error, is only printed.
                	URI mailtoURI = new URI("mailto:"+MAIL_ADDR+"?subject="+ Coder.encodeUTF8(subject)+"&body="+ Coder.encodeUTF8(body));
                	desktop.mail( mailtoURI );
                } else {
                	DialogUtil.showInfoDlg("Can't find mail program!");
                }
            } catch (IOException ioe) {
                // The mail client could not be launched, so a message is shown and the worker is
                // cancelled.
                DialogUtil.showInfoDlg("Can't find mail program!");
                worker.cancel(true);
            }catch (Exception e){
            	e.printStackTrace();
            }
        }
    }
}
