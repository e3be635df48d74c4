/*
 * A modal dialog that shows the file being uploaded, a byte-based progress bar and a cancel
 * button. TPLUploadManager sets the maximum, reads and advances the value, and names the current
 * file before each upload. Cancel sends the current file back to the manager and then closes the
 * dialog. Because the dialog is modal, showing it blocks the caller until dispose is called.
 */
package com.galvovex.elecroc.manager.tplmanager;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 *
 * <p>Title: 提示模板或版式文件上传进度的类</p>
 *
 */
public class UploadProgressDlg extends JDialog {
    private JProgressBar progressbar;
    private JButton btnCancel;
    private JLabel lblProgress;
    private JTextField txtLabel;

    private File currentFile;
    private TPLUploadManager tplUpload;

    public UploadProgressDlg(Frame frame, TPLUploadManager parent) {
        // True makes the dialog modal.
        super(frame, true);
        // tplUpload is assigned before initUI because initUI reads its texts through it.
        tplUpload = parent;
        initUI();
        // The listener is installed after initUI, which creates the button.
        installActionListener();
        currentFile = null;
    }

    /**
     * With a minimum of 0, the bar's value equals the bytes counted so far.
     */
    public void setMaxProgress(int val) {
        progressbar.setMinimum(0);
        progressbar.setMaximum(val);
    }

    public int getCurrentVal() {
        return progressbar.getValue();
    }

    public void setCurrentValue(int val) {
        progressbar.setValue(val);
    }

    public void setTransFile(File file) {
        currentFile = file;
        //刷新当前正在上传文件的显示
        txtLabel.setText(tplUpload.getString("tplupload.progress.file") +
                          file.getName());
    }

    /**
     * Cancel sets the manager's flag and asks the server to remove currentFile, then closes. The
     * upload thread stops at its next chunk check.
     */
    private void btnCancel_actionPerformed() {
        tplUpload.cancelUpload(currentFile);
        dispose();
    }

    private void initUI() {
        setTitle(tplUpload.getString("tplupload.progress.title"));
        progressbar = new JProgressBar();
        btnCancel = new JButton();
        lblProgress = new JLabel();
        txtLabel = new JTextField();

        btnCancel.setText(tplUpload.getString("dialog.Cancel"));
        lblProgress.setText(tplUpload.getString("tplupload.progress.lbl"));
        // A non-editable, borderless field on the label background looks like a label.
        txtLabel.setBackground(UIManager.getColor("Label.background"));
        txtLabel.setBorder(null);
        txtLabel.setEditable(false);
        txtLabel.setText(tplUpload.getString("tplupload.progress.file"));

        // Grid: row 0 holds the file name across both columns; row 1 holds the caption and the
        // bar; row 2 holds the cancel button on the right.
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        contentPane.add(progressbar,
                        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.BOTH,
                                               new Insets(6, 4, 0, 6), 0, 3));
        contentPane.add(btnCancel,
                        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.EAST,
                                               GridBagConstraints.NONE,
                                               new Insets(8, 0, 12, 18), 6, 0));
        contentPane.add(lblProgress,
                        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(6, 6, 0, 0), 0, 0));
        contentPane.add(txtLabel,
                        new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 6, 0, 6), 0, 0));
        setSize(375, 125);
    }

    private void installActionListener() {
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancel_actionPerformed();
            }
        });
    }
}
