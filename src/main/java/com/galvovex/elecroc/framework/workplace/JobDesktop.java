/*
 * Keeps one shared JobDesktop and one JobWorkplace panel, both held in static fields, and switches
 * which job that panel shows. The first createJobDesktop call builds the pair, registers the panel
 * with MainFrame, and starts the EventWorker with the job event monitor as an observer. Every call
 * then records the job name and ID in the desktop and in SystemParam, resets the monitor's JobID
 * filter, and loads or clears the workplace data. The static queries read the open-job list from
 * the workplace's combo box. Before the first createJobDesktop call they return null, false or an
 * empty array.
 */
package com.galvovex.elecroc.framework.workplace;

import com.galvovex.ecc.work.EventWorker;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.module.monitor.JobEventMonitorFrame;

import java.util.prefs.Preferences;

import javax.swing.JComboBox;

/**
 * 该类的实例管理当前所有的JobWorkplace对象
 */
public class JobDesktop 
{
	/**
	 * 单列模式中唯一的JobDesktop实例
	 */	
	private static JobDesktop desktop;
	
	/**
	 * Assigned only inside the first createJobDesktop call, together with desktop, so it is the
	 * single workplace that every getJobWorkplace call returns.
	 */
	private static JobWorkplace jwp = null;
    
	/**
	 * 现在操作的作业名
	 */
	private String curJobName = null;
	
	/**
	 * 现在操作的作业ID
	 */
	private int curJobID = -1;

	/**
	 * 工厂方法，不允许直接创建
	 */
	private JobDesktop()
	{
	}
	
	/**
	 * 根据szJobName, iJobID作为现在的job创建桌面,isOpen参数判断是否已打开，如已打开加载job数据，否则清除数据
	 * @param szJobName 当前操作的作业名
	 * @param iJobID 当前操作的作业id
	 * @param isOpen 作业是否已打开
	 * @param isShow 是否跳转到作业视图
	 * @return 唯一的JobDesktop实例
	 */
    public static JobDesktop createJobDesktop(String szJobName,int iJobID,boolean isOpen,boolean isShow)
    {
    	SystemParam sysParam = SystemParam.getInstance();
    	
        // Only the first call builds the workplace and starts the event worker. Later calls ignore
        // isShow, so callers such as JobWorkplace.openJobChanged show the workplace themselves.
        if (desktop == null) 
        {
        	//单列模式的构造方法在这里调用
        	desktop = new JobDesktop();
            
        	//·单列模式创建推迟了the construction of jwp
            jwp = new JobWorkplace();            
            // The panel is handed to MainFrame before showJobWorkplace, so the frame has something
            // to display.
            MainFrame.getInstance().setJobWorkplace(jwp);
            
            if (isShow) {
            	MainFrame.getInstance().showJobWorkplace();
            }
                    	
    		// EventWorker is started in the application's default thread group with the host name
    		// and locale from SystemParam. It must be started before EventWorker.getInstance is
    		// used to attach the monitor.
    		ThreadGroup threadGrp = Elecroc.getInstance(null).getDefaultThreadGroup();
    		EventWorker.startUp(sysParam.getHostName(), sysParam.getLocale(), threadGrp);
    		JobEventMonitorFrame console = JobEventMonitorFrame.getInstance();
            EventWorker.getInstance().addEventObserver(console);
            
            UIUtil.setCenterLocation(MainFrame.getInstance(), console);
        }
                        
        desktop.curJobName = szJobName;
        desktop.curJobID = iJobID;
        
        // The current job is also copied into SystemParam, so code outside this class can read it
        // there.
        sysParam.setCurrentJobID(iJobID);
        sysParam.setCurrentJobName(szJobName);
        
        // Read on every call, so a changed preference takes effect at the next job switch; a
        // missing key defaults to true.
        Preferences pref = Preferences.userNodeForPackage(MainFrame.class).node("simplifyname");
        boolean b = pref.getBoolean("simplify", true);
        sysParam.setSimplifyDisplay(b);
        
        // The monitor is reset first, then its JobID filter is set to the new job ID.
        JobEventMonitorFrame.getInstance().reset();
        JobEventMonitorFrame.getInstance().getFilter().put("JobID", new Integer(iJobID));
        
        //作业已打开则加载作业数据，否则清除数据
        if (isOpen) 
        {
        	// setData reads the job ID and name back through getJobDesktop, so the fields assigned
        	// above must be set before this branch.
        	jwp.setData();
        } 
        else
        {
        	jwp.clearData();
        }
        
        return desktop;
    }

    public static JobDesktop getJobDesktop()
    {
    	if (desktop != null)
    	{
    		return desktop;
    	}
    	else 
    	{
    		return null;
		}
    }

    public static boolean hasJobOpended()
    {
    	boolean bRet = false;
    	
    	if ((desktop != null) && (desktop.getJobWorkplace()!= null))
    	{
    		// A job counts as open only when the workplace combo box holds at least one item.
    		bRet = desktop.getJobWorkplace().jobListBox.getItemCount() > 0;
    	}
    	
    	return bRet;
    }
    
    public static BaseJob[] getJobsOpened()
    {    	
    	
    	// Each combo item is cast to BaseJob; the result has one entry per open job, in list
    	// order.
    	if ((desktop != null) && (desktop.getJobWorkplace()!= null))
    	{
    		JComboBox jobListBox = desktop.getJobWorkplace().jobListBox;
	    	int itemCount = jobListBox.getItemCount();
	    	BaseJob[] jobs = new BaseJob[itemCount];
	    	for (int i = 0; i < itemCount; i++)
	    	{
	    		jobs[i] = (BaseJob)jobListBox.getItemAt(i); 
	    	}
	    	return jobs;
    	}
    	else 
    	{
        	return new BaseJob[0];
		}
    }
    
    /**
     * @return 返回作业工作区
     */
    public JobWorkplace getJobWorkplace() 
    {
    	return jwp;
    }
    
    /**
     * 返回现在操作的作业名
     * @return 作业名
     */
    public String getCurJobName() 
    {
        return curJobName;
    }

    /**
     * 返回现在操作的作业id
     * @return 作业id
     */
    public int getCurJobID() 
    {
        return curJobID;
    }

    public boolean isLocalView() 
    {
        return jwp.isLocalView();
    }

}
