/*
 * Runs one ArchiveCommond on a worker thread while a second thread drives a progress dialog. The
 * worker announces its start by setting archStart under the dialog's monitor and calling
 * notifyAll, and the updater waits on that monitor. The updater then polls the command's count
 * every 200 ms and shows it as a percentage of totalSize. The volatile flags archStart, archEnd
 * and bCancel carry the outcome to the updater, which picks the closing message.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.model.manager.ProgressDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ArchiveProcessManager implements IProcessManager{
	private SystemParam param=SystemParam.getInstance();
	private JDialog owner;
	private ProgressDialog progressDlg;
	private final int INTERVAL=200;
	private ArchiveCommond archCmd;
	private BigDecimal totalSize;
	private ArchiveThread archThread;
	private UpdateProgressThread updateThread;
	private volatile boolean archStart=false;
	private volatile boolean archEnd=false;
	private volatile boolean bCancel=false;
	public ArchiveProcessManager(JDialog owner,ArchiveCommond archCmd,BigDecimal totalSize) {
		this.owner=owner;
		this.archCmd=archCmd;
		this.totalSize=totalSize;
		
		progressDlg=new ProgressDialog(owner,this);
		progressDlg.setSize(480, 125);
		UIUtil.setCenterLocation(owner, progressDlg);
	}
	
	public void startProcess() {
		if(this.preProcess()==false)
			return;
		
		archThread=new ArchiveThread(archCmd);
		updateThread=new UpdateProgressThread(archThread);
		archThread.start();
		updateThread.start();
	}
	
	private boolean preProcess(){
		return true;
	}
	
	public void cancelProcess() {
		// Cancelling before the worker starts or after it has finished does nothing.
		if(archThread==null||!archThread.isAlive()){
			return ;
		}
		try {
			archThread.cancel();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private class ArchiveThread extends Thread{
		private ArchiveCommond cmd;
		public ArchiveThread(ArchiveCommond cmd){
			if(cmd==null)
				throw new IllegalArgumentException("Error");
			this.cmd=cmd;
		}
		public void run(){
		    // The flags are set and notified under the lock the updater waits on; because the
		    // updater rechecks archStart, it does not hang if this runs before it begins waiting.
		    synchronized (progressDlg) {
		    	archStart=true;
		    	archEnd=false;
		    	bCancel=false;
		    	progressDlg.notifyAll();
			}
			try {
				// On a false result bCancel records whether the run was canceled, which decides
				// between silence and an error message. Exceptions return with archEnd still
				// false, so they are reported as failures.
				if(cmd.executeCommond()==false){
					bCancel=cmd.isCanceled();
					return ;
				}
			} catch (SAXException e) {
				e.printStackTrace();
				return ;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				return ;
			}  catch (IOException e) {
				e.printStackTrace();
				return ;
			}
			archEnd=true;
			archStart=false;
		}
		
		public void cancel() throws IOException{
			cmd.cancel();
		}
		
		public long getCount(){
			return cmd.getCount();
		}
		
		public void clear(){
			cmd.clear();
		}
	}
	
	private class UpdateProgressThread extends Thread{
		private ArchiveThread archProc;
		public UpdateProgressThread(ArchiveThread archProc){
			this.archProc=archProc;
		}
		public void run(){
			
			synchronized (progressDlg) {
				while(!archStart&&!archEnd)
					try {
						progressDlg.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressDlg.setVisible(true);
				}
			});			
			progressDlg.setCurrentValue(0);
			progressDlg.setTransFileName(archCmd.getLocalPath());
			while(true){
				if(archProc.isAlive()==false)
					break;
				if(archEnd==true)
					break;
				if(bCancel==true)
					break;
				try {
					long count=archProc.getCount();
					// The count over totalSize is rounded to two decimals and then scaled, so
					// 1,000 of 4,000 gives 0.25 and 25 percent. A zero totalSize makes divide
					// throw ArithmeticException.
					int percent=(int) (new BigDecimal(count).divide(totalSize, 2, RoundingMode.HALF_DOWN).floatValue()*100);
					progressDlg.setCurrentValue(percent);
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
			}
			progressDlg.setVisible(false);
			progressDlg.dispose();
			// Success is shown only when the worker reached its end; a stop without a cancel shows
			// the error and calls the command's clear.
			if(archEnd){
				DialogUtil.showInfoDlg(owner,param.getString("Archive.process.archiveSuccess","Archive successfully!"));
			}else if(!bCancel){
				DialogUtil.showErrorDlg(owner,param.getString("Archive.process.archiveFail","Fail to archive, please stop all operations and try again!"));
				archProc.clear();
			}
		}
	}
}
