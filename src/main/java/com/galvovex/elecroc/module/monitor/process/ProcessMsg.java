/*
 * Holds one message line for a process frame, parsed from a four-element string array: a JTP id, a
 * report time, a quality level and the text. The quality level picks both a localized label and a
 * display color. getValue wraps each of the four fields with that color so a renderer can tint the
 * whole row. Instances are read-only.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.ColorValue;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.awt.Color;
import java.util.Date;

/*
 *   消息指示类
 */
public class ProcessMsg implements Indexable{
    public ProcessMsg(String[] args){
        // An id of "0" uses the localized default name; any other id goes through
        // ProcessMonitor.findJtpName, which yields " " for a non-numeric id.
        if(args[0].equals("0"))
            jtpName=defaultJtpName;
        else
            jtpName=ProcessMonitor.findJtpName(args[0]);
        
        reportTime=DateUtil.parseDate(args[1]);
        
        // The level must be 0 to 3 because it indexes both qualitys and messageColors; 2 gives the
        // third label in red, 4 throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException.
        int qualityIndex=Integer.parseInt(args[2]);
        quality=qualitys[qualityIndex];
        
        color=messageColors[qualityIndex];
        
        info=args[3];
    }
    
    public Object getValue(int index){
        Object obj=null;
        
        // Column indexes other than 0 to 3 leave obj null.
        switch(index){
            case 0 :
                obj=new ColorValue(color,jtpName);
                break;
                
            case 1:
                obj=new ColorValue(color,reportTime);
                break;
                
            case 2:
                obj=new ColorValue(color,quality);
                break;
                
            case 3:
                obj=new ColorValue(color,info);
                break;
        }
        
        return obj;
    }
    
    public void setValue(Object obj,int index){
        // Always throws, since messages are only displayed, never edited.
        throw new RuntimeException("Unsupported Operation: Can not set this infomation;");
    }
    
    ////////////////////////////////////////////////////
    static private String defaultJtpName=SystemParam.getInstance().getResourceString("process.ProcessFrame.JTPNameDefault");
    /**
     * Sized to the four quality levels; the static block below fills it, and messageColors keeps
     * the same length so one index serves both.
     */
    static private String[] qualitys=new String[4];
    
   
    static {
        qualitys[0]=SystemParam.getInstance().getResourceString("process.ProcessFrame.Quality0");
        qualitys[1]=SystemParam.getInstance().getResourceString("process.ProcessFrame.Quality1");
        qualitys[2]=SystemParam.getInstance().getResourceString("process.ProcessFrame.Quality2");
        qualitys[3]=SystemParam.getInstance().getResourceString("process.ProcessFrame.Quality3");
    }
    
    ////////////////////////////////////////////////////
    
    private String jtpName;
    private Date reportTime;
    private String quality;
    private String info;
    private Color color;
    
    private static Color[] messageColors={Color.black,Color.magenta,Color.red,new Color(30,30,30)};
    /**
     * These digit strings are the same values 0 to 3 that the constructor parses from args[2].
     */
    public static final String Process_Quality_NORMAL="0"; //正常处理信息
    public static final String Process_Quality_WARNING="1";//警告信息
    public static final String Process_Quality_ERROR="2";//错误信息
    public static final String Process_Quality_IMPORTANT="3";//重要信息
    
    //进程运行信息代码
    public static final String Process_Finished="01";
    public static final String Process_Cancel_ing="10";
    public static final String Process_Cancel_ed="11";
}
