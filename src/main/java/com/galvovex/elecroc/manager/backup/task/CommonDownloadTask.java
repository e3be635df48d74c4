/*
 * Runs one archive download (a job, a reference resource or TIFF files), configured through
 * package-private setters before call() or executeCommond runs. JOB and RESOURCE write into a zip
 * stream over the counting stream given to setOutputStream, while TIFF hands localPath, the
 * counter and the cancel notifier to ArchiveDataManager. After a run the zip is kept if anything
 * was written; otherwise the stream is closed and localPath deleted. cancel() checks the executed
 * flag so it does not close the stream a second time.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveCommond;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.ArchivesType;
import com.galvovex.elecroc.manager.archive2.JobInfo;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.output.CountingOutputStream;
import org.xml.sax.SAXException;

public class CommonDownloadTask extends ArchiveCommond implements ITask
{
	/**
	 * Set in executeCommond's finally block and read by cancel(), which may run on another thread.
	 */
	private volatile boolean executed = false;
	private boolean hasPdfRes;
	/**
	 * Starts true, so isError() reports false until a run fails.
	 */
	private boolean isSuccess = true;
	private CountingOutputStream countStream;

	void setOutputStream(CountingOutputStream countStream)
	{
		this.countStream = countStream;
		// executeCommond's finally block reads zipOs for every type, so this setter has to run
		// before it.
		zipOs = new MyZipOutputStream(countStream);
	}

	void setType(ArchivesType type)
	{
		this.type = type;
	}

	void setJobID(int jobID)
	{
		this.jobID = jobID;
	}

	void setJobInfo(JobInfo info)
	{
		jobInfo = info;
	}

	void setHasPdfRes(boolean hasPdfRes)
	{
		this.hasPdfRes = hasPdfRes;
	}

	void setLocalPath(String localPath)
	{
		this.localPath = localPath;
	}

	void setRefInfo(Info refInfo)
	{
		this.refInfo = refInfo;
	}

	void setCounter(MyCounter counter)
	{
		this.myCounter = counter;
	}

	void setCancelNotifier(ICancelable cancelNotifier)
	{
		this.cancelNotifier = cancelNotifier;
	}

	@Override
	public boolean executeCommond() throws IOException, SAXException, ParserConfigurationException
	{
		try
		{
			if (type == ArchivesType.JOB)
			{
				isSuccess = ArchiveDataManager.downloadJob(jobInfo, zipOs, hasPdfRes);
			}
			else if (type == ArchivesType.RESOURCE)
			{
				isSuccess = downloadRefRes(zipOs, refInfo);
			}
			else if (type == ArchivesType.TIFF)
			{
				isSuccess = ArchiveDataManager.downloadTiffs(jobID, localPath, myCounter, cancelNotifier);
			}
		}
		catch (Exception e)
		{
			// Any exception becomes a false result instead of reaching the executor.
			e.printStackTrace();
			isSuccess = false;
		}
		finally
		{
			// A zip with a count above zero is kept and closed; an empty one closes the raw stream
			// and deletes localPath.
			if (zipOs.getCount() > 0)
			{
				IOStreamUtil.close(zipOs);
			}
			else
			{
				IOStreamUtil.close(countStream);
				FileUtil.delete(localPath);
			}
			executed = true;
		}
		return isSuccess;
	}

	private boolean downloadRefRes(MyZipOutputStream zipOs, Info refInfo) throws IOException
	{
		RefResourceType refType = getRefType();

		if (refType == RefResourceType.Output_SpotTable)
		{
			return ArchiveDataManager.downloadSpotTable(zipOs, refInfo, myCounter);
		}
		else if (refType == RefResourceType.Jtp_Template)
		{
			return ArchiveDataManager.downloadJtpParamTpl(zipOs, refInfo);
		}
		else if (refType == RefResourceType.Impose_template || refType == RefResourceType.ICC)
		{
			return ArchiveDataManager.downRefFile(zipOs, refInfo, refType);
		}
		else
		{
			return ArchiveDataManager.downloadRefResource(zipOs, refInfo);
		}
	}

	@Override
	public Boolean call() throws Exception
	{
		return executeCommond();
	}

	@Override
	public void cancel() throws IOException
	{
		// TIFF downloads poll the notifier. Other types abort the zip stream, and the raw stream
		// is closed here only while executeCommond has not yet closed it.
		if (type == ArchivesType.TIFF)
		{
			cancelNotifier.cancel();
		}
		else
		{
			zipOs.cancel();
			if (!executed)
				IOStreamUtil.close(countStream);
		}
	}

	@Override
	public boolean isError()
	{
		return !isSuccess;
	}
}
