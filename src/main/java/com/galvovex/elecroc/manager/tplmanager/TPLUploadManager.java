/*
 * Lets the user pick .jdf and .tpl files, adds the matching .pdf for each .jdf, and uploads them
 * in 2 MB chunks on a background thread. Each request goes to a URL built from the server address
 * and the current user. Before sending, one request asks which names already exist on the server,
 * and the user is asked about overwriting each of those. The upload thread and the progress dialog
 * share the cancel flag and the progress value. The dialog's cancel button sets the flag, and the
 * thread checks it between chunks. Callers construct the manager, may call setUploadPath, then
 * call uploadTemplate.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * <p>Title: 供用户上传模板的类</p>
 * <p>Description: 实现模板和版式文件的上传</p>
 */
public class TPLUploadManager {
    private Component parent;
    private JFileChooser chooser;
    private SystemParam param;
    /** Opens the URL connection */
    private AccessURL accessURL;
    /**
     * This is the base request URL, which already carries query parameters; every request appends
     * "&act=..." and its own parameters to it.
     */
    private String uploadURL;
    private UploadProgressDlg progressDlg;
    /**
     * Set by the dialog's cancel button on the event thread and read by the upload thread between
     * chunks and after the run.
     */
    private boolean isUploadCanceled; //是否取消了操作

    /**
     * The order matters: param is read by createFileChooser and getUploadURL, and the dialog
     * constructor calls back into getString, which also uses param.
     */
    public TPLUploadManager(Component comp) {
        parent = comp;
        param = SystemParam.getInstance();
        chooser = createFileChooser();
        // Throws IllegalStateException if the server URL cannot be built, so construction fails.
        uploadURL = getUploadURL();
        accessURL = new AccessURL();
        isUploadCanceled = false;
        progressDlg = new UploadProgressDlg(getParentFrame(parent), this);
    }

    /**
    *
    * 设置上传模板的路径
    */
   public void setUploadPath(String path){
	   // The URL is rebuilt from the base URL rather than the current one, so repeated calls
	   // replace the path instead of adding another "&path=".
	   StringBuilder builder = new StringBuilder();
	   builder.append(getUploadURL());
	   builder.append("&path=" + Coder.encodeUTF8(path));
	   this.uploadURL = builder.toString();

   }

    /**
     * 选择文件并启动上传线程
     * @return boolean 选择了要上传的文件时返回true，否则返回false
     */
    public boolean uploadTemplate() {
        boolean bRet = false;
        File[] selectedFiles = getSelectedFile();
        // The chooser returns an empty array, not null, when the dialog is cancelled; both cases
        // mean nothing was chosen.
        if (selectedFiles == null) {
            return false;
        }
        if (selectedFiles.length == 0) {
            return false;
        }
        // Clears a cancel left over from an earlier run.
        isUploadCanceled = false;
        // The bar's maximum is the total byte count cast to int, so it only fits totals up to
        // Integer.MAX_VALUE bytes.
        progressDlg.setMaxProgress( (int)getTotalSize(selectedFiles));
        progressDlg.setCurrentValue(0);
        UIUtil.setCenterLocation( getParentFrame(parent), progressDlg);
        // The thread starts before the dialog is shown, because a modal setVisible blocks until
        // the thread disposes the dialog.
        Thread th = createUploadThread(selectedFiles);
        th.start();
        // On Windows this call blocks until the upload ends or is cancelled; on other systems the
        // method returns at once while the thread keeps running.
        if (param.isWindowSystem()) {
        	progressDlg.setVisible(true);
        }
        // True means an upload was started, not that it succeeded; the upload thread reports the
        // outcome in a message dialog.
        bRet = true;

        return bRet;
    }

    /**
     * 上传文件，服务器上已存在的文件询问是否覆盖
     * @param files File[]
     * @return boolean
     */
    public boolean uploadFiles(File[] files) {
        boolean bRet = true;
        // One request covers all names. If that request fails, the vector is empty and every file
        // uploads without a prompt.
        Vector serverFiles = checkFileExist(files); //files在服务器上是否存在
        for (int i = 0; i < files.length; i++) {
            String curFileName = files[i].getName();

            boolean isUpload = true;
            //当前要上传的文件在服务器上的列表中存在
            if (serverFiles.contains(curFileName)) {
                // The results match the order of the options array: 0 yes, 1 yes to all, 2 no, 3
                // cancel. Closing the dialog returns -1 and is treated as cancel.
                int option = showOverwriteOptionDlg(curFileName);
                if (option == JOptionPane.YES_OPTION) {
                    //什么也不用做直接上传
                    isUpload = true;
                }
                else if (option == 1) {
                    //覆盖所有
                    isUpload = true;
                    //清空该向量，下次进来就直接上传了
                    serverFiles.removeAllElements();
                }
                else if (option == 2) {
                    //忽略覆盖
                    //不删除服务器文件。
                    //计算总的上传进度
                    int val = progressDlg.getCurrentVal();
                    //也需要更新进度值
                    progressDlg.setCurrentValue(val +
                                                (int) files[i].length());

                    isUpload = false;
                }
                else if (option == 3 || option == JOptionPane.CLOSED_OPTION) {
                    this.isUploadCanceled = true;
                    isUpload = false;
                    bRet = false;
                    break;
                }
                else {
                    throw new IllegalStateException(
                        "Illegal file overwrite option");
                }
            }
            else {
                //当前文件直接上传
                isUpload = true;
            }
            if (isUpload) {
                // Once bRet is false, && skips uploadFile for every later file, though
                // existing-file prompts are still shown.
                bRet = bRet && uploadFile(files[i]);
            }
        }
        return bRet;
    }

    /**
     * 分步写入文件 在post文件时没有使用全部读入内存的方式写入而是先读入文件
     * 流，然后逐步写入的方式进行的。
     * @param file File
     * @return boolean 返回ture表示该文件上传完成，否则表示该次文件上传失败
     */
    public boolean uploadFile(File file) {
        boolean bRet = true;
        BufferedInputStream in = null;

        //以2M为单位发送
        byte[] buf = new byte[2048 * 1024];
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            //刷新当前上传文件的显示状态
            progressDlg.setTransFile(file);
            // An empty file still gets one request, with zero length and type 0.
            if (in.available() == 0) {
                //空文件使用空字节进行一次上传操作
                bRet = postData(file.getName(), buf, 0, 0);
            }
            else {
                // Type 0 marks the first chunk and 1 marks later ones. A 5 MB file goes as
                // 2,097,152 bytes (0), 2,097,152 (1), then 1,048,576 (1).
                int type = 0;
                while (true) {
                    //分步读到内存中
                    int len = in.read(buf, 0, buf.length);
                    if (len == -1) {
                        break;
                    }
                    // A failed post is noticed only after the next read, and the loop then stops
                    // without sending that chunk.
                    if (!bRet) {
                        break;
                    }
                    //判断是否用户已经取消了上传操作
                    if (isUploadCanceled) {
                        bRet = false;
                        break;
                    }
                    bRet = postData(file.getName(), buf, len, type);
                    type = 1;
                }
            }
        }
        catch (Exception exp) {
            //文件读取失败
            bRet = false;
        }
        finally {
            //关闭打开的文件流
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException ex) {
                    System.out.println("stream can not be closed!");
                    ex.printStackTrace();
                }
            }
        }
        return bRet;
    }

    /**
     *
     * @return File[]
     */
    public File[] getSelectedFile() {
        // The chooser blocks the calling thread until the user confirms or cancels.
        int val = chooser.showDialog(parent, getString("command.upload"));
        if (val == JFileChooser.APPROVE_OPTION) {
            File[] files = chooser.getSelectedFiles();
            // The selection is expanded with the companion .pdf files found for chosen .jdf files.
            Vector vector = getUploadFile(files);
            files = new File[vector.size()];
            for (int i = 0; i < files.length; i++) {
                files[i] = (File)vector.elementAt(i);
            }
            return files;
        }
        else {
            return new File[0];
        }
    }

    /**
     * 返回有哪些文件已经在服务器上存在了。
     * @param files File[] 询问侯选上传的文件情况
     * @return Vector 有哪些文件名在服务器目标文件夹目录上存在了
     */
    public Vector checkFileExist(File[] files) {
        return processFile(files, "checkexist");
    }

    /**
     * Besides setting the flag, this asks the server to remove the file being sent when cancel was
     * pressed.
     */
    public void cancelUpload(File file) {
        isUploadCanceled = true;
        removeFiles(new File[] {file});
    }

    /**
     * 移除指定文件名的文件
     * @param files File[]
     * @return Vector 服务器返回的文件名
     */
    public Vector removeFiles(File[] files) {
        return processFile(files, "remove");
    }

    /**
     * Package-private so that UploadProgressDlg can fetch its texts through this manager.
     */
    String getString(String key) {
        return param.getResourceString(key);
    }

    /**
         * 创建用于只选择文件的文件选择器，支持版式和模板文件
         * @return JFileChooser
         */
        private JFileChooser createFileChooser() {
            // The chooser starts in the process's working directory.
            JFileChooser fc = new JFileChooser(".");
            fc.addChoosableFileFilter(createFileFilter(new String[] {".jdf"},
                getString("tplupload.jdfile")));
            fc.addChoosableFileFilter(createFileFilter(new String[] {
                ".tpl"}, getString("tplupload.imposefile")));
            fc.setApproveButtonText(getString("command.upload"));
            fc.setApproveButtonToolTipText(getString("tplupload.approvetext"));
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setMultiSelectionEnabled(true);

            return fc;
        }

        private FileFilter createFileFilter(final String[] suf, final String desc) {
            return new FileFilter() {
                public boolean accept(File f) {
                    // Directories pass the filter so the user can browse into them.
                    if (f.isDirectory()) {
                        return true;
                    }
                    boolean bRet = false;
                    String name = f.getName().toLowerCase();
                    for (int i = 0; i < suf.length; i++) {
                        // Suffixes compare without case, so "A.JDF" matches ".jdf".
                        if (name.endsWith(suf[i].toLowerCase())) {
                            bRet = true;
                            break;
                        }
                    }
                    return bRet;
                }

                public String getDescription() {
                    return desc;
                }
            };
        }

    /**
     * 提供上传模板、版式文件的调用URL
     * @return String
     */
    private String getUploadURL() {
        StringBuffer strBuf = new StringBuffer();
        try {
            strBuf.append(param.getURL("/elecroc/template.aspx"));
            strBuf.append("?user=").append(Coder.encodeUTF8(param.getCurrentUser()));
        }
        catch (Exception exp) {
            // Any failure to get the server URL or encode the user is turned into this exception,
            // and the cause is dropped.
            throw new IllegalStateException("Can not connect the server");
        }
        return strBuf.toString();
    }

    /**
     * 提交数据
     * @param filename String 文件名
     * @param data byte[] 数据
     * @param len int 数据的长度
     * @param type int 文件的第一块为0，后续块为1
     * @return boolean
     */
    private boolean postData(String filename, byte[] data, int len, int type) {
        boolean bRet = false;

        // Each chunk is its own request, naming the file, its chunk type and the user id; the
        // server is told which chunk starts the file only through type.
        StringBuffer strBuf = new StringBuffer(uploadURL);
        strBuf.append("&act=upload");
        strBuf.append("&filename=").append(Coder.encodeUTF8(filename));
        strBuf.append("&type=").append(type);
        //用户身份的验证
        strBuf.append("&userid=").append(param.getCurrentUserID());

        accessURL.writeUrl(strBuf.toString(),
                           data, len);
        int val = accessURL.getAccessResult();
        // A result of 0 means success. Progress advances by the chunk length only then, so a
        // failed chunk does not count.
        if (val == 0) {
            //更新上传进度
            val = progressDlg.getCurrentVal();
            progressDlg.setCurrentValue(val + len);
            bRet = true;
        }
        else {
            bRet = false;
        }

        return bRet;
    }

    /**
     * 一次发送所有File的文件名以避免多次服务器操作
     * @param files File[]
     * @param action String 执行的操作名，是用于判断是否存在和删除动作
     * @return Vector 服务器返回的文件名
     */
    private Vector<String> processFile(File[] files, String action) {
        // Names are sent one per line, e.g. "a.tpl\nb.jdf\n", and the reply is split on line
        // breaks with empty lines dropped. If the request fails, the vector is empty.
        Vector<String> vector = new Vector<String>();
        StringBuffer strBuf = new StringBuffer(uploadURL);
        strBuf.append("&act=").append(action);
        StringBuffer data = new StringBuffer();
        for (int i = 0; i < files.length; i++) {
            data.append(files[i].getName()).append('\n');
        }

        byte[] buffer = AccessURL.getBytes(data.toString());
        String strRes = accessURL.writeUrl(strBuf.toString(), buffer,
                                           buffer.length);
        if (accessURL.getAccessResult() == 0) {
            StringTokenizer token = new StringTokenizer(strRes, "\n");
            while (token.hasMoreTokens()) {
                vector.addElement(token.nextToken());
            }
        }
        return vector;
    }

    private int showOverwriteOptionDlg(String filename) {
        String[] options = new String[] {
            getString("dialog.Yes"),
            getString("dialog.YesAll"),
            getString("dialog.No"),
            getString("dialog.Cancel")
        };
        // With a custom options array, the result is the index of the chosen button. The progress
        // dialog is the owner, so the question appears above it.
        int response = JOptionPane.showOptionDialog(progressDlg,
            getString("tplupload.overwrite.msg") + filename,
            getString("message.info"),
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.QUESTION_MESSAGE, null,
            options, options[0]);

        return response;
    }

    private void uploadCanceled() {
        JOptionPane.showMessageDialog(parent, getString("tplupload.cancel.msg"),
                                      getString("message.warn"),
                                      JOptionPane.WARNING_MESSAGE);
    }

    private void uploadFinished() {
    	if (param.isWindowSystem()) {
    		 JOptionPane.showMessageDialog(parent,
                                          getString("tplupload.finish.msg"),
                                          getString("message.info"),
                                          JOptionPane.INFORMATION_MESSAGE);
    	}
        // On macOS, parent must be an ImposeTPLManager, because the cast is made without a check.
        if (param.isMacOS()) {
//          macos下,由于没有显示模式窗口, 异步更新ui
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    ((ImposeTPLManager)parent).refreshData();
                }
            });
        }
    }

    private void uploadFailed() {
        JOptionPane.showMessageDialog(parent, getString("tplupload.failed.msg"),
                                      getString("message.error"),
                                      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * 获取files所要上传的所有文件大小
     * @param files File[]
     * @return long
     */
    private long getTotalSize(File[] files) {
        // The sum is a long so it cannot overflow for many files; the caller narrows it to int.
        long total = 0;
        for (int i = 0; i < files.length; i++) {
            total += files[i].length();
        }
        return total;
    }

    /**
     * Each chosen .jdf pulls in a .pdf of the same base name. For "/x/a.jdf" it tries "/x/a.pdf",
     * then "/x/JDFMarksFlats/a.pdf". The pdf is added only if it is a regular file not already in
     * the list.
     */
    private Vector getUploadFile(File[] files) {
        Vector<File> vector = new Vector<File>();
        for (int i = 0; i < files.length; i++) {
            vector.addElement(files[i]);
        }
        for (int i = 0; i < files.length; i++) {
            String path = files[i].getAbsolutePath();
            if (path.toLowerCase().endsWith(".jdf")) {
                //将相对于jdf文件的pdf文件找出来
                int index = path.lastIndexOf('.');
                String file = path.substring(0, index) + ".pdf";
                File curFile = new File(file);
                if (!curFile.exists()) {
                	//同目录下没有时到JDFMarksFlats子目录下查找
                	int p = file.lastIndexOf(File.separator);
                	String newurl = file.substring(0, p);
                	newurl =newurl + File.separator + "JDFMarksFlats" +File.separator;
                	newurl +=file.substring(p+1);
                	curFile = new File(newurl);
                }
                if (!vector.contains(curFile) && curFile.isFile()) {
                    vector.addElement(curFile);
                }
            }
        }
        return vector;
    }

    /**
     * Returns null when comp is not a Frame and has no Frame ancestor.
     */
    private Frame getParentFrame(Component comp) {
        Frame frame = null;
        //comp可能本身就是Frame或Frame的子类。
        if (comp instanceof Frame) {
            frame = (Frame) comp;
        }
        else {
            frame = (Frame) SwingUtilities.
                getAncestorOfClass(Frame.class, comp);
        }
        return frame;
    }

    /**
     *
     * @param files File[]
     * @return Thread
     */
    private Thread createUploadThread(final File[] files) {
        return new Thread() {
            public void run() {
                boolean bRet = uploadFiles(files);
                // Disposing the dialog first ends the blocking setVisible on Windows before the
                // result message appears.
                progressDlg.dispose();

                if (bRet) {
                    uploadFinished();
                }
                else {
                    // The cancel flag alone decides between the cancel message and the failure
                    // message.
                    if (isUploadCanceled) {
                        uploadCanceled();
                    }
                    else {
                        uploadFailed();
                    }
                }
            }
        };
    }

    //测试
    public static void main(String[] args) {
        TPLUploadManager test = new TPLUploadManager(new JFrame());
        // On Windows the modal progress dialog keeps this call from returning until the upload
        // thread disposes it.
        test.uploadTemplate();
        System.exit(0);
    }
}
