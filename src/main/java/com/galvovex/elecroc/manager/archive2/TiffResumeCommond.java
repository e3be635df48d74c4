/*
 * Uploads a folder of .emp and .jpg files to the server one at a time and, after each upload, asks
 * the server to copy the file into the output path of the node whose ID comes from the file name.
 * Any exception becomes a failure message sent to the listeners, along with a false result.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JDialog;

public class TiffResumeCommond extends ResumeCommond
{

	public TiffResumeCommond(String filePath, JDialog owner, ArchivesType arcType) throws FileNotFoundException
	{
		super(filePath, owner, arcType);
	}
	
	@Override
	public boolean executeCommond()
	{
		try {
			return uploadTiff();
		} catch(Exception e) {
			fireProcessInfo(new ListenerableProcess.ProcessInfo(){
				public String getProcessString()
				{
					return SystemParam.getInstance().getResourceString("Archive.tiff.upload.fail");
				}
			});
			return false;
		}
	}
	
	/**
	 * Tiff上传方法
	 * @throws IOException 
	 */
	private boolean uploadTiff() throws IOException
	{	//遍历归档文件夹下的EMP文件
		// filePath must be an existing directory, since listFiles returns null otherwise; the
		// suffix match ignores case.
		File[] empFiles = new File(filePath).listFiles(
			new FileFilter(){
				public boolean accept(File pathname) {
					String name = pathname.getName().toLowerCase();
					return name.endsWith(".emp") || name.endsWith(".jpg");
			}});
		//指向Server上Tiff归档上传用页面
		String aspUrl = "/elecroc/archive/TiffArchive.aspx?act=uploadTiff&fileName=",
			aspUrl2,
			tiffDirName = null;
		
		for(File f:empFiles)
		{
			// A cancel seen before a file's upload returns true, while the check after the copy
			// returns false.
			if(cancelNotifier.isCanceled())
				return true;//cancel
			
			String s = f.getName();
			
			// Every upload and copy request uses the name of the first file's parent folder.
			if(tiffDirName == null)
				tiffDirName = f.getParentFile().getName();
			
			aspUrl2 = aspUrl+Coder.encodeUTF8(s)+"&tifDirName="+Coder.encodeUTF8(tiffDirName);
	   		if(!HttpUtil.uploadChunkFile(aspUrl2, f, cancelNotifier))
				return false;
			//通知Server将文件拷贝到输出目录
	   		s = s.replaceAll("(.*)(\\.emp|Pre\\.jpg)", "$1");
	   		// The .emp or Pre.jpg suffix is stripped and then every non-digit removed, so
	   		// "12Pre.jpg" gives "12" and node ID 12; scnNodeMap must hold a node for that ID.
	   		int tiffnodeID = Integer.parseInt(s.replaceAll("(\\d?)\\D*", "$1"));
	   		aspUrl2 = "/elecroc/archive/TiffArchive.aspx?act=copyTiffToProcesser&tiffName="
	   				+ Coder.encodeUTF8(s)
	   				+ "&destPath="
	   				+ Coder.encodeUTF8(scnNodeMap.get(tiffnodeID).getOutputPath())
	   				+"&tifDirName="
					+ Coder.encodeUTF8(tiffDirName);
	   		// A failed copy throws, and executeCommond turns that into the failure message and a
	   		// false result.
	   		if(!HttpUtil.getHttpRequest(aspUrl2))
	   			throw new RuntimeException("Server Copy Error！");
	   		//取消上传
	   		if(cancelNotifier.isCanceled())
	   			return false;
	   		
	   		// A file's bytes are counted only after both its upload and its server copy succeed.
	   		myCounter.setCount(myCounter.getCount()+f.length());
		}
		return true;
	}
}
