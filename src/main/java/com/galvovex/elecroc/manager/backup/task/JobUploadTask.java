/*
 * Restores one archived job on the server, then uploads its image files. executeCommond first runs
 * a JobResumeCommand, whose service maps old JTP IDs through jtpMap and asks the upload policy
 * whether to overwrite. With the new job ID and name it fetches the job's TIFF nodes, uploads each
 * matching file in chunks and asks the server to copy it to its node's output path. A shared
 * cancel flag is polled between steps, and cancel() also schedules removal of any job already
 * created.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.JobResumeCommand;
import com.galvovex.elecroc.manager.archive2.JtpIdReassignTableModel;
import com.galvovex.elecroc.manager.archive2.TiffNodeInfo;
import com.galvovex.elecroc.manager.backup.upload.PolicyPane;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JobUploadTask implements ITask
{

	private PolicyPane.UploadPolicy uploadProperty;
	private String tiffDirPath;
	private Map<Integer, Integer> jtpMap;
	private MyCounter myCounter;
	private long oldJobSize;
	private long oldTifSize;
	private boolean isSkip = false;
	private int newJobID = -1;
	private String jobName;
	private ICancelable cancelNotifier;
	private static final SystemParam param = SystemParam.getInstance();

	public JobUploadTask(String jobArcFile, final long jobSize, String tiffDirPath, final long tifSize,
			PolicyPane.UploadPolicy property, Map<Integer, Integer> jtpsMap, ICommand refreshCmm, boolean hasPdf)
			throws FileNotFoundException  
	{
		this.jtpMap = jtpsMap;

		jobcmm = new JobResumeCommand(jobArcFile, null, hasPdf, new JobResumeCommand.JobResumeSevice()
		{
			@Override
			public String getJtpMapStr(int newJobID, Vector<JtpIdReassignTableModel.JobReassignInfo> data)
			{
				// Builds comma-joined "nodeId=newJtpId" pairs. Example: nodes 5 and 7 with old JTP
				// IDs 1 and 2 and jtpMap {1→10, 2→20} give "5=10,7=20". An old ID missing from
				// jtpMap appends "null", and empty data gives "".
				StringBuffer sb = new StringBuffer();
				for (JtpIdReassignTableModel.JobReassignInfo info : data)
				{
					Integer jtpID = jtpMap.get(info.getOldJtpID());
					sb.append(info.getNodeId()).append("=").append(jtpID);
					sb.append(",");
				}
				return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
			}

			@Override
			public boolean removeExsitJob()
			{
				// Reads the outer field at call time, so assigning uploadProperty after this
				// object is built still takes effect.
				return uploadProperty.isOverwrite();
			}
		});

		this.tiffDirPath = tiffDirPath;
		this.uploadProperty = property;
		this.oldJobSize = jobSize;
		this.oldTifSize = tifSize;

		cancelNotifier = new ICancelable()
		{
			// Volatile so a cancel() from another thread is seen by the upload loop and by
			// HttpUtil.uploadChunkFile, which receives this notifier.
			private volatile boolean bCanceled = false;

			@Override
			public boolean isCanceled()
			{
				return bCanceled;
			}

			@Override
			public void cancel()
			{
				bCanceled = true;
			}
		};
	}

	private JobResumeCommand jobcmm;

	@Override
	public boolean executeCommond() throws Exception
	{
		try
		{
			// A failed restore stops here with newJobID still -1, so cancel() will not try to
			// remove a job.
			if (!jobcmm.executeCommond())
				return false;

			newJobID = jobcmm.getNewJobID();
			jobName = jobcmm.getJobName();

			// Without a TIFF directory, delRestoreRes is called for the restored job and the
			// upload counts as successful.
			if (tiffDirPath == null || !new File(tiffDirPath).exists())
			{
				ArchiveDataManager.delRestoreRes(newJobID, 12);
				return true;
			}

			ArrayList<TiffNodeInfo> scnNodeList = getTiffNodes();

			if (scnNodeList.size() == 0)
				return true;

			return uploadTiff(tiffDirPath, newJobID, scnNodeList);
		}
		catch (Exception e)
		{
			// Any failure, including the server copy error thrown in uploadTiff, becomes false.
			e.printStackTrace();
			return false;
		}

	}

	private ArrayList<TiffNodeInfo> getTiffNodes()
	{
		// Each response line is split on ':' into an integer node ID and two strings; pieces past
		// the third are ignored, and a null response means no nodes.
		String aspx = "/elecroc/archive/TiffArchive.aspx?act=getTiffNodes&jobID=" + newJobID + "&jobName=" + Coder.encodeUTF8(jobName);
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null)
			return new ArrayList<TiffNodeInfo>();

		ArrayList<TiffNodeInfo> tiffNodeList = new ArrayList<TiffNodeInfo>(strList.size());
		for (String str : strList)
		{
			String[] sa = str.split(":");
			TiffNodeInfo scnNode = new TiffNodeInfo(Integer.parseInt(sa[0]), sa[1], sa[2]);
			tiffNodeList.add(scnNode);
		}
		return tiffNodeList;
	}

	private boolean uploadTiff(String tiffDir, int newJobID, ArrayList<TiffNodeInfo> scnNodeList) throws Exception
	{
		if (cancelNotifier.isCanceled())
			return false;

		// The counter is created only here, so getCount adds TIFF bytes only once uploading
		// starts.
		myCounter = new MyCounter();

		HashMap<Integer, TiffNodeInfo> scnMap = new HashMap<Integer, TiffNodeInfo>(scnNodeList.size());
		for (TiffNodeInfo scn : scnNodeList)
		{
			// A repeated node ID keeps the last node listed.
			scnMap.put(scn.getNodeID(), scn);
		}
		return uploadTiff(tiffDir, newJobID, scnMap);
	}

	private boolean uploadTiff(String tiffDir, int newJobID, Map<Integer, TiffNodeInfo> scnNodeMap) throws IOException
	{
		File[] empFiles = new File(tiffDir).listFiles(new FileFilter()
		{
			@Override
			public boolean accept(File pathname)
			{
				// The extension check ignores case; the accepted image type depends on the locale:
				// .emp or .jpg for Chinese, .tif or .jpg otherwise.
				String name = pathname.getName().toLowerCase();
				if (param.isChineseLocale())
				{
					return name.endsWith(".emp") || name.endsWith(".jpg");
				}
				else
				{
					return name.endsWith(".tif") || name.endsWith(".jpg");
				}
			}
		});

		String uploadAspx = "/elecroc/archive/TiffArchive.aspx?act=uploadTiff&fileName=";

		for (File uploadFile : empFiles)
		{
			if (cancelNotifier.isCanceled())
				return true;

			String fileName = uploadFile.getName();
			String urlStr = uploadAspx + Coder.encodeUTF8(fileName) + "&tifDirName=" + Coder.encodeUTF8(jobName);

			if (!HttpUtil.uploadChunkFile(urlStr, uploadFile, cancelNotifier))
				return false;

			String tifName = fileName;

			// Keeps the digits before the first non-digit character: "12_a.tif" gives 12 and
			// "3a.jpg" gives 3. A name that starts with a non-digit gives "", and parseInt throws,
			// which executeCommond turns into false.
			int nodeId = Integer.parseInt(fileName.replaceAll("(\\d?)\\D.*", "$1"));
			urlStr = "/elecroc/archive/TiffArchive.aspx?act=copyTiffToProcesser&tiffName=" + Coder.encodeUTF8(tifName) + "&destPath="
					+ Coder.encodeUTF8(scnNodeMap.get(nodeId).getOutputPath()) + "&tifDirName=" + Coder.encodeUTF8(jobName);
			if (!HttpUtil.getHttpRequest(urlStr))
				throw new RuntimeException("Server Copy Error！");

			if (cancelNotifier.isCanceled())
				return false;

			// Progress grows by a file's size only after both its upload and the server copy
			// succeed.
			myCounter.setCount(myCounter.getCount() + uploadFile.length());
		}

		return true;
	}

	@Override
	public Boolean call() throws Exception
	{
		return executeCommond();
	}

	/**
	 * A single pool shared by all instances, sized from the system's max thread count, runs the
	 * delayed job removals.
	 */
	private static ExecutorService cancelService = Executors.newScheduledThreadPool(param.getMaxThreadCount());

	@Override
	public void cancel() throws Exception
	{
		jobcmm.cancel();
		cancelNotifier.cancel();

		// newJobID is set only after a successful restore, so removal is scheduled only for a job
		// created on the server.
		if (newJobID != -1)
		{
			cancelService.submit(new Runnable()
			{
				public void run()
				{
					try
					{
						// Removal runs on the pool after a 10 ms pause, off the caller's thread.
						Thread.sleep(10);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					ArchiveDataManager.removeJob(jobName, newJobID);
				};
			});
		}
	}

	@Override
	public long getCount()
	{
		// With isSkip set, the original job and TIFF sizes are reported as fully done.
		if (isSkip)
			return oldJobSize + oldTifSize;
		if (myCounter != null)
			return jobcmm.getCount() + myCounter.getCount();
		else
			return jobcmm.getCount();
	}

	public int getNewJobID()
	{
		// Asks the resume command rather than the newJobID field.
		return jobcmm.getNewJobID();
	}

	@ImplementsInterface
	public boolean isError()
	{
		return false;
	}
}
