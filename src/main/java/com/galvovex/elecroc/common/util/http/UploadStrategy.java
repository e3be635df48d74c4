/*
 * Base for upload strategies: it holds the base upload URL, builds per-file URLs by appending
 * query parameters, and keeps the cancel flag that UploadManager sets and subclasses read before
 * transferring.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;

import java.io.File;

/**
 * 上传策略类，各种不同的上传策略继承该类。
 */
public abstract class UploadStrategy
{
    
    /**
     * The getters append parameters that begin with "&" directly to this value.
     */
    protected String uploadURL;
    
    /** 是否已取消上传 */
    protected boolean isUploadCanceled;
    
    /**
     * 构造函数
     * 
     * @param uploadURL
     */
    public UploadStrategy(String uploadURL)
    {
        this.uploadURL = uploadURL;
    }
    
    /**
     * 获取上传的URL
     * 
     * @param file
     * @return
     */
    protected String getUploadURL(File file)
    {
        String fileName = FileUtil.getShortName(file);
        // Uses FileUtil.getShortName for the name, unlike the overload below, which sends
        // file.getName().
        return uploadURL + "&fileName=" + Coder.encodeUTF8(fileName);
    }
    
    /**
     * 获取上传的URL
     * 
     * @param file
     * @param path
     * @return
     */
    protected String getUploadURL(File file, String path)
    {
        String fileName = file.getName();
        // The path is appended as given after the encoded file name.
        return uploadURL + "&fileName=" + Coder.encodeUTF8(fileName) + "&path="
                + path;
    }
    
    /**
     * 设置文件上传停止标志
     * 
     * @param b
     */
    public void setUploadCanceled(boolean b)
    {
        // Written by UploadManager from the dialog's cancel handlers and read by the upload thread
        // through subclasses such as UploadSmallFileStrategy.
        isUploadCanceled = b;
    }
    
    /**
     * 是否取消文件上传
     * 
     * @return
     */
    public boolean isUploadCanceled()
    {
        return isUploadCanceled;
    }
    
    /**
     * 上传文件，具体细节由子类实现。
     * 
     * @param file
     * @return
     */
    public abstract boolean uploadFile(File file);
    
}
