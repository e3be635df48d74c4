/*
 * Wraps one archive run, built by a factory for a whole job, bitmap (TIFF) output or a reference
 * resource, and started with executeCommond. executeCommond passes the zip stream, destination
 * path and counter to ArchiveDataManager according to type and resource kind. While it runs,
 * another thread may poll getCount or call cancel and isCanceled. Those calls branch on type,
 * using the shared cancel flag for TIFF and the zip stream's own cancel state otherwise.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.model.manager.IProcessCommond;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.MyCounter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.output.CountingOutputStream;
import org.xml.sax.SAXException;

public class ArchiveCommond implements IProcessCommond{
	protected ArchivesType type;
	protected int jobID;
	protected JobInfo jobInfo;
	protected String localPath;
	protected MyZipOutputStream zipOs;
	protected MyCounter myCounter;
	protected ICancelable cancelNotifier;
	protected Info refInfo;
		
	protected ArchiveCommond(){}
	
	public static ArchiveCommond createJobArchiveCmd(JobInfo jobInfo,String localPath) throws FileNotFoundException{
		ArchiveCommond cmd=new ArchiveCommond();
		cmd.jobInfo=jobInfo;
		cmd.jobID=jobInfo.getJobID();
		cmd.localPath=localPath;
		cmd.type=ArchivesType.JOB;
		// Job archives write through a 0x40000-byte (262,144-byte) buffer, and the counting layer
		// sits above it, so getCount reports bytes handed to the buffer rather than bytes already
		// on disk.
		CountingOutputStream countStream=new CountingOutputStream(new BufferedOutputStream(
				new FileOutputStream(localPath), 0x40000));
		cmd.zipOs=new MyZipOutputStream(countStream);
		return cmd;
	}
	
	public static ArchiveCommond createTiffArchiveCmd(int jobID,String localPath){
		ArchiveCommond cmd=new ArchiveCommond();
		cmd.type=ArchivesType.TIFF;
		cmd.jobID=jobID;
		cmd.localPath=localPath;
		// No zip stream is opened for TIFF; progress comes from myCounter and cancellation from
		// the flag below.
		cmd.myCounter=new MyCounter();
		cmd.cancelNotifier=new ICancelable() {
			// volatile so a cancel set on one thread is seen by another thread reading isCanceled.
			volatile boolean bCancel;
			public boolean isCanceled() {
				return bCancel;
			}
			public void cancel(){
				this.bCancel=true;
			}
		};
		return cmd;
	}
	
	public static ArchiveCommond createRefArchiveCmd(Info refInfo,String localPath) throws FileNotFoundException{
		ArchiveCommond cmd=new ArchiveCommond();
		cmd.type=ArchivesType.RESOURCE;
		cmd.localPath=localPath;
		cmd.refInfo=refInfo;
		cmd.myCounter=new MyCounter();
		CountingOutputStream countStream=new CountingOutputStream(new FileOutputStream(localPath));
		cmd.zipOs=new MyZipOutputStream(countStream);
		return cmd;
	}
	
	public boolean executeCommond() throws IOException, SAXException, ParserConfigurationException{
		boolean ret=true;
		try {
			if(type==ArchivesType.JOB){
				ret=ArchiveDataManager.archiveJobFiles(jobInfo, zipOs, localPath);
			}else if(type==ArchivesType.RESOURCE){//archive reference or output resource.
				// Column 0 of refInfo selects the writer; kinds not listed go to the generic
				// archiveRefResource.
				RefResourceType refType=getRefType();
				if(refType==RefResourceType.Output_SpotTable){
					ret=ArchiveDataManager.archiveSpotTable(zipOs, refInfo, localPath, myCounter);
				}else if(refType==RefResourceType.Jtp_Template){
					ret=ArchiveDataManager.archiveTemplate(zipOs, refInfo, localPath);
				}else if(refType==RefResourceType.Impose_template){
					ret=ArchiveDataManager.archiveImposeTemplate(zipOs, refInfo,localPath);
				}else if(refType==RefResourceType.ICC){
					ret=ArchiveDataManager.archiveIcc(zipOs,refInfo,localPath);
				}else if(refType==RefResourceType.GANGING){
					ret=ArchiveDataManager.archiveGanging(zipOs, refInfo, localPath); 
				}else {
					ret=ArchiveDataManager.archiveRefResource(zipOs, refInfo, localPath);
				}
			}else{
				ret=ArchiveDataManager.archiveTiff(jobID,localPath,myCounter,cancelNotifier);
			}
		} finally {
			// The stream is closed whether the writer returns or throws, so it is released before
			// the cleanup below deletes the file.
			IOStreamUtil.close(zipOs);
		}
		// Cleanup runs only on a false result; an exception skips it and propagates.
		if(ret==false){
			this.clear(type, localPath);
		}
		return ret;
	}

	public void cancel() throws IOException{
		if(type==ArchivesType.TIFF){
			cancelNotifier.cancel();
		}else{
			// After marking the stream canceled it waits 500 ms and then deletes the output; an
			// interrupt during the wait skips the delete.
			zipOs.cancel();
			try {
				Thread.sleep(500);
				new File(localPath).delete();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isCanceled() throws IOException {
		if(type==ArchivesType.TIFF){
			return cancelNotifier.isCanceled();
		}
		return zipOs.isCanceled();
	}
	
	/**
	 * Only JOB paths ending in .arc1 and RESOURCE paths ending in .arc2 are deleted; TIFF output,
	 * other endings and directories are left alone.
	 */
	private void clear(ArchivesType type,String localPath){
		if((type==ArchivesType.JOB&&localPath.endsWith(".arc1"))
				||(type==ArchivesType.RESOURCE&&localPath.endsWith(".arc2"))){
			File file=new File(localPath);
			if(file.exists()&&!file.isDirectory()){
				file.delete();
			}
		}
		
	}
	public void clear() {
		
	}
	public String getLocalPath(){
		return this.localPath;
	}
	
	protected RefResourceType getRefType(){
		return (RefResourceType)refInfo.getValue(0);
	}

	public long getCount() {
		// Spot-table resources and TIFF runs report myCounter; every other case reports the zip
		// stream's byte count and fails fast when no stream was opened.
		if(type==ArchivesType.RESOURCE&&this.getRefType()==RefResourceType.Output_SpotTable){
			return myCounter.getCount();
		}else if(type==ArchivesType.TIFF){
			return myCounter.getCount();
		}else{
			if(zipOs==null){
				throw new RuntimeException("zipOutputStream, null reference!");
			}
			return zipOs.getCount();
		}
	}

	@ImplementsInterface
	public boolean isError() {
		return false;
	}
	
}
