/*
 * Cancels running process jobs after checking which ones can be stopped and which the current user
 * may stop. The public entry walks each given job and its sub-jobs, collecting those not yet
 * canceled, failed or finished. It then drops the ones the user lacks rights to stop, and asks the
 * user to confirm. Cancellation runs on a background thread behind a modal progress monitor. The
 * number of jobs actually canceled is handed to the caller's callback on the Swing event thread.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyMsg;

import java.awt.Window;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ProcessUtil
{
	/**
	 * Receives the count of jobs whose cancel request succeeded; it is not called when the
	 * operation ends early at one of the dialogs.
	 */
	public interface CancelProcessCallback
	{
		void callback(int terminated);
	}
	
	public static void cancelProcessJobs(final Window win, Collection<ProcessJob> processJobs, final CancelProcessCallback callback)
	{
		final SystemParam param = SystemParam.getInstance();		
		// A set, so a job reached from several selected roots or sub-trees is canceled only once.
		Set<ProcessJob> stopableProcessSet = new HashSet<ProcessJob>();		
		for(ProcessJob processJob : processJobs)
		{
			getStopableProcessSet(stopableProcessSet, processJob);
		}
		if(stopableProcessSet.isEmpty())
		{
			//选项内无可停止行
            JOptionPane.showMessageDialog(win, param.getResourceString("process.hasnoitemtostop"),
            		param.getResourceString("dialog.Stop"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Set<ProcessJob> unAuthedProcessSet = getUnAuthedProcessSet(stopableProcessSet);		
		// The unauthorized set is a subset of the stoppable set, so equal sizes mean the user may
		// stop none of the jobs.
		if(stopableProcessSet.size() == unAuthedProcessSet.size())
		{
			//所有行的父项或自已都无权限停止
			JOptionPane.showMessageDialog(win, param.getResourceString("policy.stopitemInvalid"), 
					param.getResourceString("dialog.Stop"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		else
		{
			int result = JOptionPane.YES_OPTION;
			if(!unAuthedProcessSet.isEmpty())
			{
				//某些行的父项或自已无权限停止
		        result = JOptionPane.showConfirmDialog(win,
		        		param.getResourceString("policy.stopsubitemInvalid"),
		        		param.getResourceString("dialog.Stop"),
		        		JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				//内部项停止文字提示
				result = JOptionPane.showConfirmDialog(win,
						param.getResourceString("process.terminateitem"),
		        		param.getResourceString("dialog.Stop"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
			}
			if(result != JOptionPane.YES_OPTION)
			{
				return;
			}
			// Unauthorized jobs are dropped only after the user agrees; for example, 5 stoppable
			// and 2 unauthorized jobs leave 3 to cancel, which is also the progress maximum.
			stopableProcessSet.removeAll(unAuthedProcessSet);
		}
		
		final ModalProgressMonitor pm = new ModalProgressMonitor(win, param.getResourceString("process.terminating"), "", 0,
				stopableProcessSet.size());
		pm.setMillisToDecideToPopup(100);
		pm.setMillisToPopup(300);
		
		new Thread()
		{
			public void run()
			{
				int i = 0;
				int n = 0;
				// Cancel is checked before each job, so a job already being canceled still
				// completes, and the count so far is still reported.
				for (ProcessJob processJob : stopableProcessSet)
				{
					if (pm.isCanceled())
					{
						break;
					}
					pm.setNote(param.getResourceString("process.process.itemid")
									+ processJob.getProcID());
					boolean r = ProcessDataManager.cancelJob(processJob.getProcID(), processJob.getJobID());
					if(r)
					{
						++n;
					}
					// Progress counts attempts, not successes, so it reaches the maximum even if
					// some cancels fail.
					pm.setProgress(++i);					
				}
				final int stopCount = n;
				pm.close();				
				// The monitor is closed first; the callback is then posted to the event thread so
				// the caller can touch Swing components safely.
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						callback.callback(stopCount);
					}
				});
			}
		}.start();
	}
	
	private static Set<ProcessJob> getUnAuthedProcessSet(Set<ProcessJob> stopableProcessSet)
	{
		SystemParam param = SystemParam.getInstance();
		
		HashSet<Integer> jobIDSet = new HashSet<Integer>();
		HashSet<String> submitUserSet = new HashSet<String>();
		for(ProcessJob procJob : stopableProcessSet)
		{
			int jobID = procJob.getJobID();
			jobIDSet.add(jobID);
			//ProcessJob表里 SubmitMode再一次被改用为userID
			submitUserSet.add(ProcessDataManager.getUserNameByID(String.valueOf(procJob.getSubmitMode())));
		}
		String curUser = param.getCurrentUser();
		int curJobID = param.getCurrentJobID();
		Set<ProcessJob> unAuthedProcessSet = new HashSet<ProcessJob>();
		
		for(ProcessJob procJob : stopableProcessSet)
		{
			String submitUser = ProcessDataManager.getUserNameByID(String.valueOf(procJob.getSubmitMode()));
			int jobID = procJob.getJobID();
			if(!jobIDSet.contains(jobID))
			{
				unAuthedProcessSet.add(procJob);
			}
			//当前用户与提交用户不是同一用户，那么就需 stopprocess权限
			PolicyMsg pm = Policy.validateStopProcess(curJobID);
			// A user may always stop their own jobs; jobs submitted by anyone else need the
			// stop-process policy for the current job ID.
			if (!pm.isValidate() && !submitUser.equals(curUser)) 
			{
				unAuthedProcessSet.add(procJob);
			}
		}
		return unAuthedProcessSet;
	}
	
	/**
	 * Recurses depth-first through sub-jobs, adding to processUnitSet every job that is still
	 * active.
	 */
	private static void getStopableProcessSet(Set<ProcessJob> processUnitSet, ProcessJob pb)
	{
		if(processUnitSet.contains(pb))
		{
			return;
		}
		
		// Children are visited even when this job is not stoppable, so a finished parent with a
		// running child still yields the child.
		if(!pb.isCanceled() && !pb.isError() && !pb.isFinished())
		{
			processUnitSet.add(pb);
		}
		
		ProcessJob[] children = ProcessDataManager.getSubProcessJob(pb);
		for (ProcessJob childProc : children)
		{
			getStopableProcessSet(processUnitSet, childProc);
		}
	}
}
