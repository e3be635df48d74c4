/*
 * Keeps one shared holder of color-print media sizes: a fixed list of named standard sizes plus a
 * custom entry, built once when getInstance first creates the instance, and a template list
 * reloaded from a per-JTP INI file downloaded through a RemoteFS.aspx URL. Callers set the JTP id
 * with setJtpId before getMediaListTpl(true), since the file and section names are derived from
 * it.
 */
package com.galvovex.elecroc.jtp.colorprint;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * 设置连续打印纸张信息
 */
public class ColorPrintProperties
{
    /**
     * Created lazily by getInstance and initialised right after construction, so init runs only
     * once.
     */
    private static ColorPrintProperties instance;
    //连续打印纸张
    private Vector<MediaDimension> mediaList = new Vector<MediaDimension>();
    //模板纸张
    private Vector<MediaDimension> mediaListTpl =new Vector<MediaDimension>();
    private int jtpId;
    public static ColorPrintProperties getInstance() 
    {
        if (instance == null) 
        {
            instance = new ColorPrintProperties();
            instance.init();
        }
        return instance;
    }
    
    private ColorPrintProperties() 
    {
    
    }
    
    /**
     * Entries are appended in order, so indexes are fixed: A1 at 0 through B5 at 7, and the
     * localised custom entry with zero sizes last at 8.
     */
    private void init() 
    {
        mediaList.addElement(new MediaDimension("A1", "1683.7795", "2381.1023"));
        mediaList.addElement(new MediaDimension("A2", "1190.5511", "1683.7795"));
        mediaList.addElement(new MediaDimension("A3", "841.8898", "1190.5511"));
        mediaList.addElement(new MediaDimension("A4", "595.2756", "841.8898"));
        
        mediaList.addElement(new MediaDimension("A5", "422.3622", "595.2756"));
        mediaList.addElement(new MediaDimension("B3", "1031.811", "1457.00787"));
        mediaList.addElement(new MediaDimension("B4", "728.50397", "1031.811"));
        mediaList.addElement(new MediaDimension("B5", "515.9055", "728.50397"));
        mediaList.addElement(new MediaDimension(SystemParam.getInstance().getResourceString("word.custom"), "0", "0"));
    }
    
    /**
     * Position of source in the fixed list via Vector.indexOf, which relies on
     * MediaDimension.equals; -1 when absent.
     */
    public int getIndexOf (MediaDimension source)
    {
        return mediaList.indexOf(source);
    }

    public void updateData(){}  
    
     /**
      * With isLoad false the last loaded list is returned as is. With isLoad true the file is
      * downloaded and parsed; if the download fails the wrapped exception is caught below and the
      * previous list is kept, since clear has not run yet.
      */
     public Vector<MediaDimension> getMediaListTpl(boolean isLoad)
     {
         if(isLoad)
         {


             // For jtpId 3 the node is JTP_3 and the file Sysdata/JTP_3.ini; the same name is the
             // INI section that holds PaperNum.
             String nodeName="JTP_"+this.jtpId;
             nodeName = nodeName.replace(" ", "_");
             nodeName=nodeName.replace("\\\\", "");

             nodeName=nodeName.replace("\\", "_");

             String path = "Sysdata/"+nodeName+".ini";
             String filePath = Coder.encodeUTF8(path);

             StringBuilder buf = new StringBuilder();

             buf.append("/elecroc/RemoteFS.aspx");

             buf.append("?act=").append("download");
             buf.append("&path=").append(filePath);

             try {
                     INIFileAccessor iniFile = new INIFileAccessor();

                     try
                     {
                          BufferedReader in = new BufferedReader(new InputStreamReader(SystemParam.getInstance().getURL(buf.toString()).openStream()));
                          iniFile.load(in);
                     }
                     catch (Throwable t)
                     {
                           throw new IllegalStateException(t.toString());
                     }
                     
                     // Cleared only after a successful download; a parse failure inside the loop
                     // is caught below and leaves the papers read so far.
                     mediaListTpl.clear();

                      // A missing or empty PaperNum yields an empty list; each paper i is read
                      // from section Paper<i>, its four sizes divided by ten before the unit
                      // conversion.
                      if(iniFile.get(nodeName, "PaperNum")!=null && !iniFile.get(nodeName, "PaperNum").equals(""))
                     {
                        int paperNum = new Integer(iniFile.get(nodeName, "PaperNum")).intValue();

                         for(int i=0; i<paperNum; i++)
                         {
                              double sizeX = new Double(iniFile.get("Paper" + i, "SizeX")).doubleValue() / 10;
                              double sizeY = new Double(iniFile.get("Paper" + i, "SizeY")).doubleValue() / 10;
                              double realSizeX = new Double(iniFile.get("Paper" + i, "RealSizeX")).doubleValue() / 10;
                              double realSizeY = new Double(iniFile.get("Paper" + i, "RealSizeY")).doubleValue() / 10;

                             // the original template information unit is mm.
                             sizeX = Unit.parseToSaveData(0,sizeX);
                             sizeY = Unit.parseToSaveData(0,sizeY);
                             realSizeX = Unit.parseToSaveData(0,realSizeX);
                            realSizeY = Unit.parseToSaveData(0,realSizeY);

                            mediaListTpl.add(new MediaDimension(iniFile.get("Paper" + i, "Tag"),
                                                               sizeX,
                                                               sizeY,
                                                               realSizeX,
                                                               realSizeY) );

                         }
                    }
                } catch (Exception e) {
                  e.printStackTrace();
                }
     }
     return mediaListTpl; 
    }
    public Vector<MediaDimension> getMediaList()
    {
        return mediaList;
    }
    public void setJtpId(int jtpId)
    {
        this.jtpId=jtpId;
    }

}
