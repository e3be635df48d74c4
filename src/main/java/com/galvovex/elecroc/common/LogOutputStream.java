/*
 * Appends everything written to Client.log in the working directory, flushing after each write and
 * keeping a running byte count. Each synchronized write overload forwards to the file stream and
 * then calls fileSizeAdd. When the count reaches 1024*1024, fileSizeAdd closes the stream, renames
 * the log to Client.bak, copies the backup's tail into a new Client.log, deletes the backup only
 * if the copy finished, and reopens the log for appending.
 */
package com.galvovex.elecroc.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

public class LogOutputStream extends FilterOutputStream{
    /**
     * Counted size of Client.log, read from the file's length at construction and after each trim,
     * and grown by every write.
     */
    private long fileSize=0;
    public LogOutputStream() throws IOException {
        super(new FileOutputStream("Client.log", true));
        File logFile = new File("Client.log");
        fileSize = logFile.length();
    }
    public synchronized void write(int b) throws IOException {
        out.write(b);
        out.flush();
        fileSizeAdd(1);
    }
    public synchronized void write(byte[] b) throws IOException {
        out.write(b);
        out.flush();
        fileSizeAdd(b.length);
    }
    public synchronized void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        out.flush();
        fileSizeAdd(len);
    }

    private void fileSizeAdd(int len) throws IOException {
        fileSize += len;
        if (fileSize >= 1024 * 1024) { // 大于1M
            out.close();
            File errFile = new File("Client.log");
            File errBakFile = new File("Client.bak");
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                errFile.renameTo(errBakFile);
                int n = 0;
                byte[] buf = new byte[10240];
                fis = new FileInputStream(errBakFile);
                fos = new FileOutputStream(errFile);
                // Starts the copy 512*1024 bytes before the counted size so only the newest part
                // is kept; e.g. a count of 1,050,000 skips 525,712 bytes.
                fis.skip(fileSize - 512 * 1024); //跳过
                while ( (n = fis.read(buf)) > 0) { //复制文件从跳过点后
                    fos.write(buf, 0, n);
                }
                fis.close();
                fos.close();
                fis = null;
                fos = null;
                errBakFile.delete(); //删除
            }
            catch (IOException e1) {
                if (fis != null) {
                    fis.close();
                    fis = null;
                }
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
            }
            finally{
                // Runs whether or not the trim succeeded, so later writes go to a newly opened
                // append stream and the count is re-read from disk.
                out = new FileOutputStream("Client.log", true);
                File logFile = new File("Client.log");
                fileSize = logFile.length();
            }
        }
    }
}
