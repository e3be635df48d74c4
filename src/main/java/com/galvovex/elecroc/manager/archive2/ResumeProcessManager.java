/*
 * Runs an archive upload on one worker thread while a second thread polls the command's byte count
 * and drives a progress dialog. startProcess first runs preProcess, which asks the user to pick a
 * job for archive types other than JOB and RESOURCE and aborts when none is chosen; then it starts
 * both threads. The threads share the volatile flags bStart, bEnd and bCancel, and they
 * synchronize on progressDlg so the updater waits until the upload has begun. After the upload,
 * 4.1-format archives are unpacked and their PDF resources converted, and then the updater closes
 * the dialog and reports failure, cancellation or success.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.model.manager.ProgressDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 *  上传归档数据时,负责处理关联组件并显示上传进度
 * 
 */
public class ResumeProcessManager implements IProcessManager
{ 
	private SystemParam param = SystemParam.getInstance();
	
	private JDialog owner;

	private ProgressDialog progressDlg;

	/**
	 * Milliseconds between progress polls in UpdateThread.
	 */
	private final int INTERVAL = 200;

	private ResumeCommond resumeCmd;
	
	private UploadThread uploadThread;

	private UpdateThread updateThread;
	
	/**
	 * UploadThread writes bStart, bEnd and bCancel and UpdateThread reads them: bEnd means
	 * executeCommond returned true, bCancel means it returned false, and neither set after the
	 * upload thread has died means an IOException.
	 */
	private volatile boolean bStart;

	private volatile boolean bEnd;

	private volatile boolean bCancel;

	private ICommand refreshCmm;
	
	/**
	 * Share of the progress bar given to uploading a 4.1 archive; unpackProgress41 moves the bar
	 * on from 70 upward.
	 */
	private final int OLDARC_UPLOAD_PROGRESS = 70;
	
	public ResumeProcessManager(JDialog owner, ResumeCommond cmd, ICommand refreshCmm)
	{
		this.owner = owner;
		this.resumeCmd = cmd;
		this.progressDlg = new ProgressDialog(owner, this); 
		progressDlg.setSize(480, 125);
		UIUtil.setCenterLocation(owner, progressDlg);
		//作业归档完成后用于刷新流程管理
		this.refreshCmm = refreshCmm;
		//给命令增加进度监听器,接收执行结果或错误信息，并显示
		this.resumeCmd.addProcessListener(new ListenerableProcess.ProcessListener(){
			
			public void fireProcessInfo(final ListenerableProcess.ProcessEvent e)
			{
				DialogUtil.showInfoDlg(e.getProcessInfo().getProcessString());
			}
		});
	}
	
	public ResumeProcessManager(JDialog owner,ResumeCommond cmd)
	{
		// With no refresh command, a finished JOB archive triggers no refresh.
		this(owner, cmd, null);
	}
	
	public void cancelProcess()
	{
		// Only asks the command to cancel; the flags then follow from whatever executeCommond
		// returns.
		if(uploadThread != null && uploadThread.isAlive())
			try {
				uploadThread.cancel();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	public void startProcess()
	{
		// When preProcess returns false, no thread is created and the dialog never appears.
		if(!preProcess())//初始化配置
			return;
		
		uploadThread = new UploadThread();
		updateThread = new UpdateThread(uploadThread);
		
		// The threads may begin in either order, because UpdateThread blocks on progressDlg until
		// UploadThread sets bStart.
		uploadThread.start();
		updateThread.start();
	}

	public ProgressDialog getProcessDlg()
	{	return progressDlg;	}
	
	private boolean preProcess()
	{
		// Returns false only when the job chooser closes without a selection; every other path
		// reaches a true result.
		if(resumeCmd.getArchivesType() == ArchivesType.JOB)
			return true;
		else if (resumeCmd.getArchivesType() == ArchivesType.RESOURCE)
		{
			if (resumeCmd.getRefResourceType() == RefResourceType.Proof_ColorCorrection
					|| resumeCmd.getRefResourceType() == RefResourceType.Output_Curve
					|| resumeCmd.getRefResourceType() == RefResourceType.Jtp_Template)
				return true;
		}
		else //归档类型为审核作业
		{
			Vector<JobInfo> jobData = ArchiveDataManager.getJobInfo();
			JobInfo[] jobs = new JobInfo[jobData.size()];
			
			jobData.toArray(jobs);
			JobChooseDlg jobChooser = new JobChooseDlg(owner,
					param.getString("Archive.process.selectJob","Selectj job"), jobs);
			jobChooser.setVisible(true);
			
			JobInfo selectedJob = jobChooser.getSelectedJob();
			//if user cancels or closes jobChooser, just end this process
			if(selectedJob == null)//without selection
				return false;
			//审核类型的归档需要重新指定Job和流程ID
			resumeCmd.reassignScreenNodeID(selectedJob);
		}
		return true;
	}
	
	private class UploadThread extends Thread
	{
		
		public void run()
		{
			//标记开始并通知更新线程
			synchronized(progressDlg)
			{
				bStart = true;
				bEnd = false;
				bCancel = false;
				progressDlg.notifyAll();
			}
			//执行上传动作
			try {
				if(!resumeCmd.executeCommond())
				{
					// A false return counts as a cancellation, so the updater shows the canceled
					// message, not the failure message.
					bCancel = true;
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Leaves bEnd and bCancel false, which the updater reports as an upload failure.
				return;
			}
			bEnd = true;
			bStart = false;
		}
		
		public void cancel() throws IOException
		{
			resumeCmd.cancel();
		}
		
		public long getCount()
		{
			return resumeCmd.getCount();
		}
	}
	
	private class UpdateThread extends Thread
	{
		private UploadThread uploadThd;
		
		public UpdateThread(UploadThread uploadThd)
		{
			this.uploadThd = uploadThd;
		}
		
		public void run()
		{
			//等待上传线程开始
			synchronized(progressDlg)
			{
				// The loop rechecks the flags after any wakeup, and checking bEnd also ends the
				// wait if the upload finished before this thread got here.
				while(!bStart && !bEnd)
				{
					try {
						progressDlg.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Showing the dialog is queued on the Swing event thread, while progress values are
			// set straight from this thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressDlg.setVisible(true);
				}});
			progressDlg.setCurrentValue(0);
			progressDlg.setTransFileName(resumeCmd.getArcPath());
			// Polls until the upload thread dies or a flag marks the end; this loop never sets the
			// flags itself.
			while (uploadThd.isAlive() && !bEnd && !bCancel)
			{

				try {
					long count = uploadThd.getCount();
					// 当ratio的值过小时,按25扩展进度条的显示范围
					float f = new BigDecimal(count).divide(resumeCmd.getTotalSize(),2,RoundingMode.HALF_DOWN).floatValue();
					if(0.1-f > 0.01)
						f *= 25;
					int percent = (int) (f*(resumeCmd.isArcType4_1()?OLDARC_UPLOAD_PROGRESS:100));
					progressDlg.setCurrentValue(percent);
					Thread.sleep(INTERVAL);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}
			//4.1版归档的job或资源文件,上传归档文件包成功后,还需要解压并转换.
			boolean bPostAction = true;
			// Only a completed 4.1 upload runs the unpack and conversion; for every other case
			// bPostAction stays true.
			if(resumeCmd.isArcType4_1() && bEnd)
			{
				// The conversion below runs only when the unpack succeeded; both results decide
				// bPostAction.
				bPostAction = unpackProgress41();	//解压并且关联图文数据
				try {	Thread.sleep(3000);	}
				catch(InterruptedException interExp) { interExp.printStackTrace(); }
				bPostAction = bPostAction && convertPdfResource41(); //转换并且关联资源数据
			}
			//upload finished,close this dialog
			progressDlg.setVisible(false);
			// The dialog is closed before any result message, including when unpackProgress41
			// already disposed it after an exception.
			progressDlg.dispose();

			//出现错误后不提示操作成功
			if(!bEnd && !bCancel)
			{
				DialogUtil.showErrorDlg(owner,
					param.getString("Archive.process.failToUpload",
					"Fail to upload, please stop all operations and try again!"));
				return;
			}
			// A failed 4.1 step ends silently here because it already showed its own error dialog;
			// JOB archives refresh the process view instead of showing a success message.
			if (bEnd)
			{
				if(bPostAction)
				{
					boolean reassignJtpResult = true;
					
					//如果是作业归档,归档后需要自动刷新流程管理
					if(resumeCmd.getArchivesType() == ArchivesType.JOB && refreshCmm != null)
						refreshCmm.execute(null);
					if(reassignJtpResult && resumeCmd.getArchivesType() != ArchivesType.JOB)
						DialogUtil.showInfoDlg(owner,
							param.getString("Archive.process.uploadSuccess",
							"Upload successfully!"));
				}
			} else
				DialogUtil.showInfoDlg(owner,
					param.getString("Archive.process.cancelop",
					"Operation is canceled!"));
		}
	}
	/**
	 * 只有4.1归档作业时才会有解压缩操作
	 * @return
	 */
	private boolean unpackProgress41()
	{
		boolean r = true;
		try {
			// The current time in milliseconds, cut to int, is the ID that ties the unpack request
			// to its progress queries.
			int rrcID = (int)System.currentTimeMillis();
			int k = 0;
			r = resumeCmd.unpackArcJob41(rrcID);
	    	while(true)
	    	{
	    		// If the unpack request fails, the loop ends before any polling.
	    		if(!r)
	    			break;
	    		Thread.sleep(200);
	    		// Extraction progress times 100 plus 70, so a progress of 0.3 gives 100, which is
	    		// above 99 and ends the loop.
	    		k = (int)(resumeCmd.getExtractProgress41(rrcID)*100.0f) + OLDARC_UPLOAD_PROGRESS;
	    		progressDlg.setCurrentValue(k);
	    		if(k == -625 || k > 99)//error or complete
	    			break;
	    	}
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the dialog is disposed here and failure is reported through the
			// error dialog below.
			progressDlg.dispose();
			r = false;
		}
		
		if(!r)
			DialogUtil.showErrorDlg(owner,
				param.getString("Archive.process.failUnzip",
				"Fail to decompress, please stop all operations and try again!"));
		return r;
	}
	/**
	 * 转换4.1的pdf归档数据
	 */
	private boolean convertPdfResource41()
	{
		// Shows its own error dialog on failure, so the caller needs only the boolean.
		boolean r = resumeCmd.convertPdfResource41();
		if(!r)
			DialogUtil.showErrorDlg(owner,
				param.getString("Archive.process.failConvert41",
				"Fail to convert pdf resource from 4.1 to current job!"));
		return r;
	}
}
