/*
 * Keeps one shared ProcessMonitor and two static lookup tables: a process-step type table and a
 * user table. The type table maps numeric ids to display names and is filled from SystemParam's
 * JTP label list. The user table is filled by ProcessDataManager. getInstance and
 * createProcessInfoFrame both create the shared object lazily and refill the type table on every
 * call, so findJtpName reflects the latest list once either has run. createProcessInfoFrame builds
 * a ProcessInfoFrame from a job, its name and the stop flag.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.jtp.JTPLabel;

import java.util.Hashtable;
import java.util.List;

/*
 *   进程监控组件接口，单例模式
 */
public final class ProcessMonitor{
    
    private ProcessMonitor(){
    }
    
    public static ProcessMonitor getInstance(){
        
        // Created on the first call only; later calls return the same object but still reload the
        // type table below.
        if(pm==null)
            pm=new ProcessMonitor();
        
        initJtpTable();
        
        return pm;
    }
    
    /*
     *   创建进程监控实体
     *   @param procJob : 进程
     *   @param jobName : 进程任务名
     *   return 返回进程信息面板
     */
    public static ProcessInfoFrame createProcessInfoFrame(ProcessJob procJob,String jobName){
        return createProcessInfoFrame(procJob,jobName,false);
    }
    
    /*
     *   创建进程监控实体
     *   @param procJob : 进程
     *   @param jobName : 进程任务名
     *   @param stopEnabled : 暂停控制有效与否
     *   return 返回进程信息面板
     */
    public static ProcessInfoFrame createProcessInfoFrame(ProcessJob procJob,String jobName,boolean stopEnabled){
        
        if(pm==null)
            pm=new ProcessMonitor();
        
        ProcessInfoFrame pif=new ProcessInfoFrame();
        
        pif.setFrameTitle(jobName,procJob.getProcID());
        pif.setFlag(stopEnabled);
        pif.setProcJob(procJob);
        pif.setJobName(jobName);
        
        //每次创建进程信息面板时都重新初始化工序类型表
        initJtpTable(); 
        
        return pif;
    }
    
    /*
     *   通过工序类型编码获取工序类型名称
     *   @param id : 工序类型编码
     *   return 工序类型名称
     */
    public static String findJtpName(String id){
        try{
            // An id that is not an integer yields " ", while a valid integer with no entry in the
            // table yields null from Hashtable.get.
            return (String)jtpTable.get(new Integer(id));
        }catch(NumberFormatException nfe){
        }
        
        return " ";
    }
    
    //初始化jtpTable表值
    private static void initJtpTable(){
        
        List<Object> jtpList=SystemParam.getInstance().getJTPListData();
        
        // Entries are only added or overwritten, never removed, so an id dropped from the list
        // keeps its old name.
        for(int i=0,n=jtpList.size();i<n;i++){
            JTPLabel label=(JTPLabel)jtpList.get(i);
            Integer jtpid=new Integer(label.getJTP().getId());
            String jtpName=label.getName();
            
            //把数据添加到表
            jtpTable.put(jtpid,jtpName);
        }
    }
    
    public Hashtable getUserTable(){
        return userTable;
    }
    
    //重新更新用户表
    public void refreshUserTable(){
        
        // Cleared first so users that no longer exist do not remain after
        // ProcessDataManager.getUserTable refills the same table.
        userTable.clear();
        
        ProcessDataManager.getUserTable(userTable);
    }
    
    private static ProcessMonitor pm=null;
    private static Hashtable jtpTable=new Hashtable(); //工序类型表(id,工序类型名)
    private static Hashtable userTable=new Hashtable(); //用户表
    
}
