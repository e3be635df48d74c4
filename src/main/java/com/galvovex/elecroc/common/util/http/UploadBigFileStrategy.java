package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 将一个本地大文件拆分为小块，分步传送至服务器，然后在服务器处合并
 */
public class UploadBigFileStrategy extends UploadStrategy {

    public UploadBigFileStrategy(String uploadURL) {
        super(uploadURL);
    }

    @Override
    public boolean uploadFile(File file) {
        // buffer size 512K ，每次512K
        byte[] buf = new byte[524288];
        int len = 0;
        boolean bRet = true;
        boolean append = false;
        BufferedInputStream bufIs = null;

        try {
            bufIs = new BufferedInputStream(new FileInputStream(file));
            // available() is used as an emptiness check before any chunk is sent.
            if (bufIs.available() == 0) {
                // 空文件直接返回失败
                return false;
            }

            // isUploadCanceled is checked before each chunk, so cancelling stops only later chunks
            // and the method returns the last bRet (true).
            while (!isUploadCanceled && bRet) {
                len = bufIs.read(buf, 0, buf.length);
                if (len <= 0) {
                    break;
                }

                bRet = postData(buf, len, file, append);
                // Every chunk after the first appends (mode=1). The first one, mode=0, starts the
                // file on the server.
                append = true;
            }
            return bRet;
        } catch (IOException e) {
            e.printStackTrace();
            bRet = false;
        } finally {
            IOStreamUtil.close(bufIs);
        }
        return bRet;
    }

    /**
     * Send the data chunk to uploader servlet
     *
     * @param data  the data chunk to be sent.
     * @param len   the length of the valid data in the data array sent.
     * @param file  the file being uploaded.
     * @param append
     * @throws IOException
     */
    private boolean postData(byte[] data, int len, File file, boolean append) throws IOException {
        String aspx = getUploadURL(file) + "&mode=" + (append ? "1" : "0");
        return HttpUtil.writeByteData(aspx, data, len);
    }

    /**
     * 不做处理，直接返回true
     *
     * @param file 本地文件
     * @param path 路径
     * @return boolean
     */
    public boolean uploadFile(File file, String path) {
        return true;
    }
}
