/*
 * Restores database tables from a zip archive whose path is given at construction: executeCommond
 * reads each entry, extracts it under ../temp, checks its name against the table list in
 * BackupUtils and uploads it to the server. The zip stream is opened in the constructor and read
 * by the single upload pass. If the file can't be opened, the error is printed, inputStream stays
 * null, and executeCommond then fails with a NullPointerException.
 */
package com.galvovex.elecroc.manager.backup;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.manager.IProcessCommond;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;

import javax.swing.JDialog;

import org.apache.commons.io.input.CountingInputStream;

public class ResumeDBcommand implements IProcessCommond {

	private String filePath;

	/**
	 * Opened once in the constructor and read forward by uploadDBData.
	 */
	private MyZipInputStream inputStream;

	private JDialog owner;

	public ResumeDBcommand(String filePath, JDialog owner) {
		this.filePath = filePath;
		this.owner = owner;
		try {
			CountingInputStream countingIs = new CountingInputStream(new BufferedInputStream(
					new FileInputStream(filePath), 1024 * 64));
			inputStream = new MyZipInputStream(countingIs);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		initBackupInfo();
	}

	private void initBackupInfo() {
	}

	@Override
	public void cancel() throws Exception {
	}

	@Override
	public boolean executeCommond() throws Exception {
		return	uploadDBData();
	}

	@Override
	public long getCount() {
		// Matches the three names in BackupUtils.DATA_TABLE_NAME.
		return 3;
	}

	@Override
	@ImplementsInterface
	public boolean isError() {
		return false;
	}


	/**
	 * 将备份中的数据库表数据上传至服务器
	 * 
	 * @throws IOException
	 */
	private boolean uploadDBData() throws IOException {

		// 访问URL
		String aspx = "/elecroc/BackupDB.aspx?act=uploadDBData&tableName=";

		// 恢复备份文件至服务器数据库
		MyZipInputStream zipIs = inputStream;
		ZipEntry entry = null;

		// 16k
		byte[] buf = new byte[BackupUtils.BUFFER_SIZE];
		boolean ret = true;
		try {
			// Cancellation is checked before each entry, and a cancel returns false without
			// uploading the rest.
			while ((entry = zipIs.getNextEntry()) != null) {
				if (zipIs.isCanceled()) {
					return false;
				}

				String relativeFilePath = entry.getName().substring(entry.getName().indexOf('/') + 1);
				File tempFile = tempFileFor(entry.getName());

				// extract
				extract(zipIs, tempFile, buf);

				// 去掉文件名结尾的点后检查是否为合法的表名
				String fileName = StringUtils.trimRight(tempFile.getName(), '.');
				// The name must equal a table name exactly, with case counted; an unknown name
				// stops the whole restore with false.
				if (!checkDBFile(fileName)) {
					return false;
				}
				String aspxURL = aspx + Coder.encodeUTF8(fileName);

				try {
					// upload
					HttpUtil.uploadSmallFile(aspxURL, tempFile);
				} catch (Exception e) {
					e.printStackTrace();
					ret = false;
				}

				// 删除临时文件
				tempFile.delete();
				if (!ret) {
					break;
				}
			}
		} finally {
			zipIs.closeEntry();
		}
		return ret;

	}

	/**
	 * Rejects entry names that would resolve outside ../temp after canonicalization, throwing
	 * IOException.
	 */
	private static File tempFileFor(String entryName) throws IOException {
		File tempFile = new File("../temp/" + entryName);
		String basePath = new File("../temp").getCanonicalPath();
		if (!tempFile.getCanonicalPath().startsWith(basePath + File.separator)) {
			throw new IOException("Invalid entry name: " + entryName);
		}
		return tempFile;
	}

	private boolean checkDBFile(String fileName) {
		// 检查合法性
		boolean contain = false;
		for (String tableName : BackupUtils.DATA_TABLE_NAME) {
			if (tableName.equals(fileName)) {
				contain = true;
				break;
			}
		}
		return contain;
	}

	/**
	 * 解压缩文件
	 * 
	 * 
	 * @param zipIs
	 *            Zip输入流
	 * @param tempFile
	 *            临时文件
	 * @param buf
	 *            缓冲
	 * @throws IOException
	 */
	private void extract(MyZipInputStream zipIs, File tempFile, byte[] buf) throws IOException {
		// Creates any subfolders that a nested entry name needs under ../temp.
		tempFile.getParentFile().mkdirs();
		BufferedOutputStream bufOs = new BufferedOutputStream(new FileOutputStream(tempFile));
		try {
			int len = 0;
			// Reads until the current entry ends, overwriting any existing temp file with the same
			// name.
			while ((len = zipIs.read(buf)) > 0) {
				bufOs.write(buf, 0, len);
			}

		} finally {
			bufOs.close();
		}
	}
	
}
