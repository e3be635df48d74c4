/*
 * Uploads a file in one request: the whole file is read into a byte array sized by its length and
 * posted through HttpUtil.writeByteData to the URL built by getUploadURL(file). It also lets
 * callers replace the path and file-name parameters of the base URL.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 上传小文件的策略实现类，将整个文件读入byte[]后一次性写出。
 */
public class UploadSmallFileStrategy extends UploadStrategy
{
    
    /**
     * 构造函数
     * 
     * @param uploadURL
     */
    public UploadSmallFileStrategy(String uploadURL)
    {
        super(uploadURL);
    }
    
    /**
     * 上传小文件
     * 
     * @param file
     * @return
     */
    @Override
    public boolean uploadFile(File file)
    {
        // Checked once per file, so a cancel stops the next file but not one already being sent.
        if (isUploadCanceled)
        {
            return false;
        }
        
        byte[] buf = new byte[(int) file.length()];
        BufferedInputStream bufIs = null;
        try
        {
            bufIs = new BufferedInputStream(new FileInputStream(file));
            // Gives up with false when the stream reports no bytes available, as for an empty
            // file.
            if (bufIs.available() == 0)
            {
                return false;
            }
            
            // A single read call; len, not buf.length, is passed on as the byte count.
            int len = bufIs.read(buf, 0, buf.length);
            return HttpUtil.writeByteData(getUploadURL(file), buf, len);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // Closed on every path, including the early returns above.
            IOStreamUtil.close(bufIs);
        }
    }
    
    /**
     * 更新servlet的URL，用新的路径和文件名称替换原有的。
     * 
     * @param path
     * @param name
     */
    public void updateUploadURL(String path, String name)
    {
        // Everything from the first "&path" onward is dropped and rebuilt. For example,
        // "u?id=1&path=a&fname=b" with path "c" becomes "u?id=1&path=c&fname=" plus the encoded
        // name.
        int index = uploadURL.indexOf("&path");
        if (index == -1)
        {
            uploadURL = uploadURL + "&path=" + path + "&fname="
                    + Coder.encodeUTF8(name);
        }
        else
        {
            String oldURL = uploadURL.substring(0, index);
            oldURL = oldURL + "&path=" + path + "&fname="
                    + Coder.encodeUTF8(name);
            uploadURL = oldURL;
        }
    }
}
