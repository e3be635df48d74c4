/*
 * Uploads a colour-correction package: the archive is unzipped into a temporary directory, the
 * first entry found there is taken as the data directory, and each file inside it is sent with its
 * own HTTP write. setCCName must be called before uploading, because getUploadURL adds the encoded
 * entry name and file name to the base URL for every request. The inherited single-file upload is
 * switched off and returns false, so callers use uploadCC with a progress object. Progress
 * advances by the bytes read for each file, and the temporary directory is removed when uploadCC
 * ends.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.IProgress;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 校色文件的上传策略类,针对ZIP解压出的校色数据目录
 */
public class CCUploadStrategy extends UploadStrategy {

	/** 保存当前系统的参数信息，如国际化语言 */
	protected SystemParam param=SystemParam.getInstance();

	/** 需要上传的校色数据名称 */
	private String ccName;
	
	public CCUploadStrategy(String uploadURL) {
        super(uploadURL);
    }

	/**
	 * 设置需要上传的校色数据名称
	 */
	public void setCCName(String ccName) {
		this.ccName = ccName;
	}
	
	/**
	 * 不公开的API函数，因为校色文件不是文件而是目录需要上传内部文件
	 */
	@Deprecated
	@Override
	public boolean uploadFile(File zipFile) {
		return false;
	}

	/**
	 * 上传校色数据中的每个文件
	 *
	 */
    public boolean uploadCC(File zipFile, IProgress progress) {
    	boolean ret = true;
    	BufferedInputStream bufIs = null;
    	//首先将pcc解压到临时目录中
    	File extractDir = new File("../temp/" + FileUtil.getShortName(zipFile).trim());

		try {
			// A directory left by an earlier run is emptied first, so its old files are not
			// uploaded with the new ones.
			if (extractDir.exists()) {
				FileUtil.clearDir(extractDir);
			}
			FileUtil.unzip(zipFile, extractDir);
			//首先看看是否包含数据目录
			if(extractDir.listFiles().length <= 0){
				DialogUtil.showErrorDlg(param.getString("colorCorrection.importError",
						"importError"));
				return false;
			}
			// Only the first extracted entry is used, and its children are the files sent.
			File ccDir=extractDir.listFiles()[0];
			for (File tempFile : ccDir.listFiles()) {
				//check if the user has canceled upload
				if (isUploadCanceled) {
					return false;
				}
				// Each file is read whole into a buffer sized to its length; len is the count
				// actually read, and that count is what gets sent and added to progress.
				byte buf[]=new byte[(int) tempFile.length()];
				bufIs = new BufferedInputStream(new FileInputStream(tempFile));
				//从文件输入流中一次只能读取buf.length字节数据
				if (bufIs.available()==0) 
					return false;
				int len=bufIs.read(buf, 0, buf.length);
				String Url=getUploadURL(tempFile);
				// .plc为远程打样文件
				if(zipFile.getAbsolutePath().endsWith(".plc")){
					Url+="&Remote=1";
				}else{
					Url+="&Remote=0";
				}

				// Once a write fails, ret stays false and the loop returns right away.
				ret &=HttpUtil.writeByteData(Url, buf,len);
				bufIs.close();
				if (!ret) {
					return ret;
				}
				progress.setCurrentValue(progress.getCurrentVal() + len);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			ret = false;
		}
		finally{
			FileUtil.removeDir(extractDir);
		}
		return ret;
    }

    /**
	 * 获取上传校色文件的地址
	 */
    @Override
	protected String getUploadURL(File file) {
		String fileName = file.getName();
		String Url=this.uploadURL;
			Url += "&ccName="+Coder.encodeUTF8(ccName) +
					"&fileName="+Coder.encodeUTF8(fileName);
		return Url;
	}
}
