/*
 * Backs up the database into a zip file named dbInfoName inside a given directory, opened in the
 * constructor through a 256 KB buffer and a counting stream. executeCommond lets
 * BackupUtils.backupDb fill the zip, then keeps the file if anything was written and deletes it
 * otherwise. cancel() closes the stream itself only before that point.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.manager.backup.BackupUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.io.output.CountingOutputStream;

public class DbDownloadTask implements ITask
{
	private String filePath;
	private MyZipOutputStream zipOs;
	private boolean executed = false;
	public static String dbInfoName = "DBInFo.arc3";

	private CountingOutputStream countStream;

	public DbDownloadTask(String dirPath)
	{
		this.filePath = dirPath + File.separator + dbInfoName;
		try
		{
			// 创建文件输出流缓存
			countStream = new CountingOutputStream(new BufferedOutputStream(new FileOutputStream(filePath), 256 * 1024));

			zipOs = new MyZipOutputStream(countStream);
		}
		catch (FileNotFoundException e)
		{
			// If the file cannot be created, the error is only printed, leaving zipOs and
			// countStream null.
			e.printStackTrace();
		}
	}

	public void cancel() throws Exception
	{
		zipOs.cancel();

		if (!executed)
			IOStreamUtil.close(countStream);
	}

	@Override
	public boolean executeCommond() throws Exception
	{
		// There is no catch, so exceptions from backupDb reach the caller, but the finally block
		// still closes the file and may delete it.
		try
		{
			boolean ret = true;

			ret = BackupUtils.backupDb(zipOs);

			return ret;

		}
		finally
		{
			if (zipOs.getCount() > 0)
			{
				IOStreamUtil.close(zipOs);
			}
			else
			{
				IOStreamUtil.close(countStream);
				FileUtil.delete(filePath);
			}
			executed = true;
		}
	}

	@Override
	public long getCount()
	{
		return 0;
	}

	@Override
	public Boolean call() throws Exception
	{
		return executeCommond();
	}

	@ImplementsInterface
	public boolean isError()
	{
		return false;
	}
}
