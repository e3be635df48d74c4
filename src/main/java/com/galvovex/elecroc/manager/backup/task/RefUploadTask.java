/*
 * Uploads one reference-resource archive file as a task that the dispatcher runs on a pool thread.
 * The constructor opens the file as a zip stream and advances to its first entry. executeCommond
 * then sends spot tables through an unzip-and-upload path and every other resource type straight
 * from the stream to UploadResource, closing the stream afterwards either way. getCount feeds
 * progress from the stream's count, and cancel is forwarded to the stream.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.IMyInputStream;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.manager.archive2.uploadRes.UploadResource;
import com.galvovex.elecroc.manager.backup.upload.PolicyPane;
import com.galvovex.elecroc.model.spot.MyCounter;
import com.galvovex.elecroc.model.spot.MySpotDataManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;

import org.apache.commons.io.input.CountingInputStream;

public class RefUploadTask implements ITask {

	private RefResourceType refType;
	/**
	 * Zip stream over a 64 KB buffered, byte-counting read of filePath; it is opened in the
	 * constructor and closed when executeCommond ends, so a task instance is run once.
	 */
	private IMyInputStream inputStream;
	private String filePath;
	private final HashMap<Integer, Integer> jtpIdMap;
	/**
	 * Created only for spot tables and handed to MySpotDataManager; it stays null for every other
	 * type.
	 */
	private MyCounter myCounter;
	private final PolicyPane.UploadPolicy uploadProperty;
	private String versionNum;

	/**
	 * Throws FileNotFoundException when filePath cannot be opened; a missing or differently named
	 * first entry, or a read failure there, does not stop construction, and a read failure is only
	 * printed.
	 */
	public RefUploadTask(final String filePath, final RefResourceType refType, final HashMap<Integer, Integer> jtpIdMap,
			final PolicyPane.UploadPolicy property, String versionNum) throws FileNotFoundException {

		this.filePath = filePath;
		this.refType = refType;
		this.jtpIdMap = jtpIdMap;
		this.uploadProperty = property;
		this.versionNum=versionNum;
		if (refType == RefResourceType.Output_SpotTable)
			this.myCounter = new MyCounter();

		final CountingInputStream countingIs = new CountingInputStream(
				new BufferedInputStream(new FileInputStream(filePath), 64 * 1024));
		this.inputStream = new MyZipInputStream(countingIs);
		// Consume the leading archive info entry before the upload reads the stream
		try {
			final ZipEntry entry = ((MyZipInputStream) inputStream).getNextEntry();
			if (entry == null || !entry.getName().equals("ArchiveInfo.xml")) {
				return;
			}
		} catch (final IOException ioe) {
			ioe.printStackTrace();
		}
	}

	@Override
	public boolean executeCommond() throws Exception {
		try {
			// Spot tables are read from the archive file on disk rather than through the zip
			// stream.
			if (this.refType == RefResourceType.Output_SpotTable) {
				return uploadSpotTable();
			} else {
				return UploadResource.upLoadRes(this.refType, (MyZipInputStream) inputStream, jtpIdMap,
						uploadProperty.isOverwrite(),versionNum);
			}
		} finally {
			IOStreamUtil.close(inputStream);
		}

	}

	private boolean uploadSpotTable() throws IOException {
		final File spotArcFile = new File(filePath);
		if (spotArcFile != null && spotArcFile.length() != 0) {
			File extractDir = new File("../temp/" + FileUtil.getFileName(filePath));
			boolean ret = false;
			try {
				FileUtil.unzip(spotArcFile, extractDir);
				FileFilter filter = new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						if (pathname.getName().endsWith(".spot")) {
							return true;
						}
						return false;
					}
				};

				File[] files = extractDir.listFiles(filter);
				boolean isAppend = !uploadProperty.isOverwrite();
				ret = MySpotDataManager.uploadSpotTable(files, myCounter, inputStream, isAppend);
			} finally {
				// The extraction directory is removed whether the upload returns or throws.
				FileUtil.removeDir(extractDir);
			}

			return ret;
		}
		return true;
	}

	@Override
	public Boolean call() throws Exception {
		return executeCommond();
	}

	@Override
	public void cancel() throws Exception {
		inputStream.cancel();

	}

	/**
	 * Spot-table tasks always report 0, so they add nothing to the dispatcher's progress figure;
	 * other types report the stream's count.
	 */
	@Override
	public long getCount() {
		if (refType == RefResourceType.Output_SpotTable)
			return 0;
		else
			return this.inputStream.getCount();
	}

	/**
	 * Always false, so the dispatcher never sees this task as failed through isError; failures
	 * show only as a false result or an exception.
	 */
	@Override
	@ImplementsInterface
	public boolean isError() {
		return false;
	}

}
