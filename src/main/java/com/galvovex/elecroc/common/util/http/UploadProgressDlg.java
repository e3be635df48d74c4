/*
 * Modal dialog that shows byte progress, the name of the file being sent and a Cancel button for
 * an UploadManager. The manager sets the range, advances the value and names each file as it is
 * sent. The dialog keeps that file so that both the Cancel button and closing the window can pass
 * it to cancelUpload before the dialog disposes itself.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * 文件上传时显示进度的窗口
 */
public class UploadProgressDlg extends JDialog implements IProgress
{
    
    private SystemParam param = SystemParam.getInstance();
    
    private ECGridPanel bgPane;
    
    private JProgressBar progressbar;
    
    private JLabel lblProgress;
    
    private JTextField txtLabel;
    
    private JButton btnCancel;
    
    // 当前正在上传的文件，取消时用于移除
    private File currentFile;
    
    /**
     * Back-reference used only to report a cancel; the manager creates this dialog in its own
     * constructor.
     */
    private UploadManager uploadManager;
    
    /**
     * 构造函数，新建ProgressDlg
     * 
     * @param owner 文件传递窗口的所有者
     * @param uploadManager 上传管理类
     */
    public UploadProgressDlg(JFrame owner, UploadManager uploadManager)
    {
        // true makes the dialog modal, so setVisible(true) blocks its caller until dispose.
        super(owner, true);
        
        this.uploadManager = uploadManager;
        initialize();
        regListeners();
        // Stays null until setTransFile is called for the first file.
        this.currentFile = null;
        this.setSize(480, 125);
    }
    
    /**
     * 设置进度条的最大长度
     * 
     * @param val
     */
    public void setMaxProgress(int val)
    {
        // The range is in bytes, so the bar runs from 0 to the total size of the batch.
        progressbar.setMinimum(0);
        progressbar.setMaximum(val);
    }
    
    /**
     * 获取当前进度的值
     * 
     * @return 当前进度的值
     */
    public int getCurrentVal()
    {
        return progressbar.getValue();
    }
    
    /**
     * 设置进度条的当前值
     * 
     * @param val
     */
    public void setCurrentValue(int val)
    {
        progressbar.setValue(val);
    }
    
    /**
     * 设置现在正在传递的文件
     * 
     * @param file 现在正在传递的文件
     */
    public void setTransFile(File file)
    {
        this.currentFile = file;
        // The prefix is read again on each call and replaces the text set in initialize.
        this.txtLabel.setText(param.getString("label.upload", "Upload:")
                + file.getName());
    }
    
    // ----------------------------------------------------------------------
    // 界面的组织
    // ----------------------------------------------------------------------
    /**
     * 初始化窗口显示的组件及设置
     */
    private void initialize()
    {
        setTitle(param.getString("command.upload", "Upload"));
        
        progressbar = new JProgressBar();
        btnCancel = new JButton();
        lblProgress = new JLabel();
        txtLabel = new JTextField();
        
        btnCancel.setText(param.getString("word.cancel", "Cancel"));
        UIUtil.installButtonUI(btnCancel);
        
        lblProgress.setText(param.getString("word.progress", "Rate of progress"));
        lblProgress.setOpaque(false);
        
        // A read-only, borderless text field with the label background, so it looks like a label.
        txtLabel.setBackground(UIManager.getColor("Label.background"));
        txtLabel.setBorder(null);
        txtLabel.setEditable(false);
        txtLabel.setText(param.getString("label.upload", "Upload:"));
        txtLabel.setOpaque(false);
        
        bgPane = new ECGridPanel(new GridBagLayout());
        bgPane.setLayout(new GridBagLayout());
        // The progress bar sits in column 1 of row 1, beside the caption in column 0; ipady 3
        // makes it 3 pixels taller than its minimum height.
        bgPane.add(progressbar, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(6, 4, 0, 6), 0, 3));
        
        // Cancel sits under the bar, right-aligned in column 1; ipadx 6 widens it.
        bgPane.add(btnCancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8,
                        0, 12, 18), 6, 0));
        bgPane.add(lblProgress, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 6, 0, 0), 0, 0));
        // The file-name line spans both columns of row 0 and takes all extra width through weightx
        // 1.0.
        bgPane.add(txtLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(6, 6, 0, 6), 0, 0));
        
        this.getContentPane().add(bgPane);
    }
    
    // ----------------------------------------------------------------------
    // 注册各种监听器
    // ----------------------------------------------------------------------
    private void regListeners()
    {
        // 按钮事件监听器
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Cancel sets the strategy flag and removes the current file, then dispose lets
                // the blocked upload call return. The upload thread is not stopped here; it only
                // sees the flag through the strategy.
                uploadManager.cancelUpload(currentFile);
                dispose();
            }
        });
        
        // 窗口事件监听器
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                // Closing the window with its close box is handled the same as pressing Cancel.
                uploadManager.cancelUpload(currentFile);
                dispose();
            }
            
        });
    }
}
