/*
 * Validates a batch of files, then uploads them one by one on a background thread while a modal
 * progress dialog is shown. The subclass supplies three hooks: checkFileType gates the batch,
 * checkExists names files already on the target so the user can overwrite, skip or stop, and
 * removeFile is called on cancel. The shared UploadStrategy transfers each file and carries the
 * cancel flag that both the dialog and the upload thread set. The progress bar counts bytes, and
 * its maximum is set to the total size before the thread starts.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 上传管理类，主要功能是上传文件，显示进度条。
 */
public abstract class UploadManager
{
    
    // 进度条的当前进度在每个文件上传完成后，
    // 更新为已上传文件的大小。
    protected SystemParam param = SystemParam.getInstance();
    
    protected JFrame owner;
    
    protected UploadProgressDlg progressDlg;
    
    /**
     * Kept for subclasses; this class only stores it.
     */
    protected Object fileProperties;
    
    /**
     * Performs each file transfer; its cancel flag is reset at the start of every upload call and
     * set by cancelUpload or by the Cancel choice in the overwrite prompt.
     */
    protected UploadStrategy strategy;
    
    /**
     * Appended after the quoted file name in the overwrite prompt; stays empty until
     * setOverWritePrompt is called.
     */
    private String overWritePrompt = "";

    /**
     * 构造函数
     * 
     * @param owner 上传进度等对话框的所有人
     * @param fileProperties 要上传的文件对应的属性对象
     * @param strategy 上传策略类
     */
    public UploadManager(JFrame owner, Object fileProperties,
            UploadStrategy strategy)
    {
        this.owner = owner;
        this.fileProperties = fileProperties;
        this.strategy = strategy;
        // The dialog is built once here and reused for every upload call on this manager.
        this.progressDlg = new UploadProgressDlg(owner, this);
    }
    
    /**
     * 上传文件。首先判断文件是否存在，类型是否满足要求，然后对话框显示上传进度，
     * 提供当前正在上传文件、
     * 取消按钮。
     * 
     * @param files 要上传的文件们，最少一个
     * @return 是否开始进行上传
     */
    public boolean upload(File[] files)
    {
        if (files == null || files.length == 0)
        {
            return false;
        }
        
        try
        {
            for (File f : files)
            {
                // The first missing file stops the whole batch after one warning, and later files
                // are not checked.
                if (!f.exists())
                {
                    String message = f.getCanonicalPath()
                            + param.getString("message.upload.notExists",
                                    "The file does not exist!");
                    DialogUtil.showWarningDlg(owner, message);
                    return false;
                }
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        
        if (!checkFileType(files))
        {
            return false;
        }
        
        // Cleared here because the flag stays set after an earlier cancelled run of the same
        // strategy.
        strategy.setUploadCanceled(false);
        // The maximum is the sum of all file sizes in bytes. For example, files of 1000 and 500
        // bytes give 1500, which uploadFiles reaches by adding each file's length.
        this.progressDlg.setMaxProgress((int) FileUtil.getFilesSize(files));
        this.progressDlg.setCurrentValue(0);
        
        UIUtil.setCenterLocation(owner, this.progressDlg);
        // The thread is started before the dialog is shown because the dialog is modal:
        // setVisible(true) blocks here until the thread or a cancel disposes it.
        Thread th = createUploadThread(files);
        th.start();
        this.progressDlg.setVisible(true);
        // true means the upload was started, not that it succeeded; a cancel or a failed transfer
        // still returns true.
        return true;
    }
    
    /**
     * 选择要导入的文件读入系统（不上传） 当只选择一个文件时，根据参数判断是否要求选择的文件为某类型
     * 
     * @param suf 选择该类文件时，过滤器的表现参数
     * @param currentDir 选择文件的默认路径
     * @param approveText 过滤器的程序在展示时，首选的文本
     * @param desc 唯一的过滤器的描述（详细指定文件的扩展名，即过滤器拥有哪些扩展）。当approveText为null时有值
     * @return 选择的所有文件，没有选择为null。
     */
    public File[] chooseFile(String[] suf, String currentDir,
            String approveText, String desc)
    {
        // Delegates to DownloadUploadUtil with this manager's owner as the chooser parent; it only
        // selects files and uploads nothing.
        return DownloadUploadUtil.chooseFile2Import(owner, suf, currentDir,
                approveText, desc);
    }
    
    /**
     * 选择要导入的文件读入系统（不上传） 当multiSelect最多选择一个文件时，根据参数判断是否要求选择的文件为某类型
     * 
     * @param suf 选择该类文件时，过滤器的表现参数
     * @param currentDir 选择文件的默认路径
     * @param approveText 过滤器的程序在展示时，首选的文本
     * @param desc 唯一的过滤器的描述（详细指定文件的扩展名，即过滤器拥有哪些扩展）。当approveText为null时有值
     * @param multiSelect 是否可以选择多个文件
     * @return 选择的所有文件，没有选择为null。
     */
    public File[] chooseFileImport(String[] suf, String currentDir,
            String approveText, String desc, boolean multiSelect)
    {
        // Same as chooseFile, but multiSelect decides whether more than one file may be picked;
        // nothing is uploaded.
        return DownloadUploadUtil.chooseFileImport(owner, suf, currentDir,
                approveText, desc, multiSelect);
    }
    
    /**
     * 检查要上传的文件类型是否满足要求
     * 
     * @param files 要上传的文件们，最少一个
     * @return 是否类型满足要求
     */
    protected abstract boolean checkFileType(File[] files);
    
    /**
     * 取消上传时移除对应的文件
     * 
     * @param name 文件名
     */
    protected abstract void removeFile(String name);
    
    /**
     * 检查是否已经存在上传的文件
     * 
     * @param files
     * @return 已经存在的所有文件名，不存在的文件不记录
     */
    protected abstract String[] checkExists(File[] files);
    
    /**
     * 取消上传，并移除正在上传的文件。
     * 
     * @param file 正在上传的文件
     */
    public void cancelUpload(File file)
    {
        // Setting the flag first means UploadSmallFileStrategy returns false at once for every
        // file it is handed afterwards.
        strategy.setUploadCanceled(true);
        
        // 移除
        String name = file.getName();
        // The extension, if any, is stripped before the name is passed to removeFile.
        int dot = name.lastIndexOf('.');
        if (dot >= 0)
        {
            // For example, "report.pdf" becomes "report" and "data.tar.gz" becomes "data.tar"; a
            // name without a dot is passed unchanged.
            name = name.substring(0, dot);
        }
        this.removeFile(name);
    }
    
    /**
     * 上传文件们
     * 
     * @param files
     */
    private boolean uploadFiles(final File[] files)
    {
        boolean ret = true;
        // Asked once for the whole batch, so names are compared against the state before any file
        // in this run is uploaded.
        String[] exists = checkExists(files);
        
        // Cleared by the "YesAll" choice so that no later file in the batch prompts again.
        boolean needCheckExists = true;
        for (final File f : files)
        {
            boolean isUpload = true;
            
            String shortName = FileUtil.getShortName(f);
            
            if (needCheckExists && CollectionUtil.contains(exists, shortName))
            {
                // Returns the chosen option index from 0 to 3. If the prompt is closed without a
                // choice, JOptionPane returns -1, which matches no branch below, so isUpload stays
                // true.
                int r = showOverwriteOptionDlg(shortName);
                
                if (r == 0) // 只这个文件覆盖
                {
                    isUpload = true;
                }
                else if (r == 1) // 覆盖所有
                {
                    needCheckExists = false;
                    isUpload = true;
                }
                else if (r == 2) // 否，不覆盖（在进度上也加上当前的值）
                {
                    // Skipped files still count toward the bar, so it can still reach the total.
                    // For example, at 1000 of 1500, a skipped 500-byte file moves it to 1500.
                    final int progressVal = progressDlg.getCurrentVal();
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            UploadManager.this.progressDlg.setCurrentValue(progressVal + (int) f.length());
                        }
                    });
                    isUpload = false;
                }
                else if (r == 3) // 取消，全部不进行上传
                {
                    strategy.setUploadCanceled(true);
                    // Returns before any later file; the thread in createUploadThread still
                    // disposes the dialog afterwards.
                    return false;
                }
            }
            
            if (isUpload)
            {
                // Also records the file that the dialog passes to cancelUpload if the user cancels
                // now.
                progressDlg.setTransFile(f);
                // Because && short-circuits, once one transfer returns false, uploadFile is not
                // called for any later file, yet each later file's length is still added to the
                // progress.
                ret = ret && strategy.uploadFile(f);
                
                int progressVal = progressDlg.getCurrentVal();
                progressDlg.setCurrentValue(progressVal + (int) f.length()); // 文件上传完成后才更新进度
            }
        }
        return ret;
    }
    
    /**
     * 创建进行上传的线程
     * 
     * @param files
     * @return
     */
    private Thread createUploadThread(final File[] files)
    {
        return new Thread()
        {
            @Override
            public void run()
            {
                uploadFiles(files);
                // Runs once uploadFiles returns, whether the batch finished or was stopped by the
                // Cancel choice; disposing the modal dialog lets the blocked upload call return.
                progressDlg.dispose();
            }
        };
    }
    
    /**
     * 设置覆盖提示对话框中的提示信息
     * 
     * @param prompt 提示文本，语义上提示要覆盖的文件名
     */
    public void setOverWritePrompt(String prompt)
    {
        this.overWritePrompt = prompt;
    }
    
    /**
     * 展示关于覆盖已存在文件的提示对话框，根据用户的选择对该次的文件传递进行处理
     * 
     * @param name 要覆盖的文件名
     * @return 选择对应的值
     */
    protected int showOverwriteOptionDlg(String name)
    {
        String[] options = new String[4];
        options[0] = param.getString("dialog.Yes", "Yes");
        options[1] = param.getString("dialog.YesAll", "YesAll");
        options[2] = param.getString("dialog.No", "No");
        options[3] = param.getString("dialog.Cancel", "Cancel");
        
        // The default button is "Yes", and the order of the options fixes the return values 0 to 3
        // that uploadFiles tests.
        return JOptionPane.showOptionDialog(this.progressDlg, "\"" + name
                + "\"" + this.overWritePrompt, param.getString("message.info",
                "info"), JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    }

    /**
     * 进行基本的文件检查，筛选
     * 
     * @param files
     * @param filePostfixs
     * @return
     */
    public File[] checkFile(File[] files, String[] filePostfixs)
    {
        // Filters without stopping the batch: each missing file or file with the wrong suffix gets
        // its own warning and is left out, while the rest are kept.
        if (files == null || files.length == 0)
        {
            return new File[0];
        }
        
        // A HashSet drops duplicate File entries but does not keep the input order.
        Set<File> fileSet = new HashSet<File>();
        
        for (File file : files)
        {
            if (!file.exists())
            {
                JOptionPane.showMessageDialog(null,
                        file.getName() + ": "
                                + param.getResourceString("message.upload.notExists"), 
                                param.getResourceString("message.warn"),
                        JOptionPane.WARNING_MESSAGE);
                continue;
            }
            
            // A null or empty suffix list means only existence is checked.
            if (filePostfixs != null && filePostfixs.length >= 1)
            {
                boolean flag = false;
                for (String filePostfix : filePostfixs)
                {
                    // Case-insensitive suffix test, so "REPORT.PDF" matches ".pdf". The suffix is
                    // matched as given, so "pdf" without a dot also matches "mypdf".
                    if (file.getName().toLowerCase()
                            .endsWith(filePostfix.toLowerCase()))
                    {
                        flag = true;
                        break;
                    }
                }
                if (!flag)
                {
                    JOptionPane.showMessageDialog(null,
                            file.getName()
                                    + ": "
                                    + param.getResourceString("message.upload.typeNotMatch"), 
                                    param.getResourceString("message.warn"),
                            JOptionPane.WARNING_MESSAGE);
                    continue;
                }
            }
            fileSet.add(file);
        }
        
        // Empty input and a batch in which every file was rejected both yield an empty array,
        // never null.
        if (fileSet == null || fileSet.size() == 0)
        {
            return new File[0];
        }
        else
        {
            File[] fileTems = new File[fileSet.size()];
            fileSet.toArray(fileTems);
            return fileTems;
        }
    }
}
