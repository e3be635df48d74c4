/*
 * Supplies the process monitor table with seven localized column titles read from SystemParam
 * resources. Its rows come from a Vector of ProcessUnit objects, each of which answers cell values
 * by column index. Static helpers translate between status numbers 0 to 5 and their localized
 * names. Other helpers translate between submit modes or user names and their ids, using
 * ProcessMonitor's user table. All cells are read-only.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/*
 *    为进程监控表定义的数据模型，继承SortableTableModel可以实现排序
 */
public class ProcessMonitorTableModel extends SortableTableModel{
    
    public int getColumnCount() {
        return columnNames.length;
    }
    
    public int getRowCount() {
        return data.size();
    }

    public String getColumnName(int col) {
        // Indexes past the seven titles return null; a negative index throws
        // ArrayIndexOutOfBoundsException on the array access.
        if(col < columnNames.length)
            return columnNames[col];
        
        return null;
    }
    
    public Class getColumnClass(int col)
    {
        // Columns 0 and 4 hold the process id and priority, which ProcessUnit.getValue returns as
        // Integer, so they sort as numbers; every other column is treated as text.
        if(col==0||col==4)
            return Integer.class;
        else
            return String.class;
    }
    
    public boolean isCellEditable(int row,int col){
        return false;
    }
    
    /**
     * Replaces the row vector and reports the whole table as changed.
     */
    public void setData(Vector data){
        this.data=data;
        fireTableDataChanged();
    }
    
    public ProcessUnit getProcJob(int index){
        
        // The cast needs every row in the vector to be a ProcessUnit; any other element throws
        // ClassCastException.
        return (ProcessUnit)data.elementAt(index);
    }
    
    public Vector getData(){
        
        return data;
    }
    
    
    //解析进程状态编号到状态名称的映射
    public static String parseStatusName(int id){
        String strRet=null;
        
        // Codes outside 0 to 5 fall to the default, so for example 7 gives "N/A".
        switch(id){
            case 0:
                strRet=STATUS_WAITING;
                break;
            
            case 1:
                strRet=STATUS_RUNNING;
                break;
            
            case 2:
                strRet=STATUS_FINISHED;
                break;
            
            case 3:
                strRet=STATUS_CANCELLED;
                break;
            
            case 4:
                strRet=STATUS_ERROR;
                break;
            
            case 5:
                strRet=STATUS_TERMINAL;
                break;
            
            default:
                strRet="N/A";
        }
        
        return strRet;
    }
    
    //解析进程状态名到状态编号的映射
    public static int parseStatusID(String name){
        
        // Stays -1 when the name matches none of the six status labels; STATUS_FINISHED, for
        // example, gives 2. A null name throws NullPointerException at the first equals.
        int status=-1;
        
        if(name.equals(STATUS_WAITING))
            status=0;
        
        if(name.equals(STATUS_RUNNING))
            status=1;
        else if(name.equals(STATUS_FINISHED))
            status=2;
        else if(name.equals(STATUS_CANCELLED))
            status=3;
        else if(name.equals(STATUS_ERROR))
            status=4;
        else if(name.equals(STATUS_TERMINAL))
            status=5;
        
        return status;
    }
    
    public static int parseSubmitModeID(String str){
        // getInstance also reloads ProcessMonitor's type table as a side effect. The user table
        // maps ids to names, so the name is found by scanning values, and the matching key is
        // parsed as an int; with no match the result is -1.
        Hashtable table=ProcessMonitor.getInstance().getUserTable();
        
        Iterator it=table.keySet().iterator();
        while(it.hasNext()){
            Object key=it.next();
            Object value=table.get(key);
            
            if(value!=null && value.toString().equals(str))
                return Integer.parseInt(key.toString());            
        }
        
        return -1;
    }
    
    //解析提交方式编号到名称的映射
    public static String parseSubmitMode(int mode){
        String strRet=null;
        
        // Only mode 0 (nMODE_USER) has a label; nMODE_SYSTEM and every other value give a single
        // space.
        switch(mode){
            case nMODE_USER:
                strRet =MODE_USER;
                break;
            
            default:
                strRet = " ";
        }
        
        return strRet;
    }
    
    /////////////////private section//////////////////////////////////////////
    
    private String[] getColumnNames(){
        
        String[] names=null;
        String id=param.getResourceString("process.ProcessMonitor.ColumnTitle0");
        String jobName=param.getResourceString("process.ProcessMonitor.ColumnTitle1");
        String submitTime=param.getResourceString("process.ProcessMonitor.ColumnTitle2");
        String finishedTime=param.getResourceString("process.ProcessMonitor.ColumnTitle3");
        String priority=param.getResourceString("process.ProcessMonitor.ColumnTitle4");
        String status=param.getResourceString("process.ProcessMonitor.ColumnTitle5");
        String submitMode=param.getResourceString("process.ProcessMonitor.ColumnTitle6");
        
        
        // This order fixes the column order and must match the index order used in
        // ProcessUnit.getValue.
        String[] names_temp={id,jobName,submitTime,finishedTime,priority,status,submitMode};
        names=names_temp;
        
        return names;
    }
    
    /////////////////end////////////////////////////////////////////////////////
    
    //Data section
    private String columnNames[]=getColumnNames();
    
    /**
     * Must stay declared above the status and mode constants, since static initializers run in
     * source order and those constants call param; if moved below, param would still be null there
     * and class loading would throw NullPointerException.
     */
    static SystemParam param=SystemParam.getInstance();    
    
    //Group1: process status
    public static final String STATUS_WAITING=param.getResourceString("process.JTPStatus1");
    public static final String STATUS_RUNNING=param.getResourceString("process.ProcessMonitor.Status1");
    public static final String STATUS_FINISHED=param.getResourceString("process.ProcessMonitor.Status2");
    public static final String STATUS_CANCELLED=param.getResourceString("process.ProcessMonitor.Status3");
    public static final String STATUS_ERROR=param.getResourceString("process.ProcessMonitor.Status4");
    public static final String STATUS_TERMINAL=param.getResourceString("process.JTPStatus6");
    
    //Group2:process submit mode    
    public static final String MODE_USER=param.getResourceString("process.ProcessMonitor.SubmitMode2");
    public static final int nMODE_SYSTEM=1;
    public static final int nMODE_USER=0;
}
