/*
 * Serves the print processor's interface properties from one lazily created instance. The media
 * lists are delegated to the ColorPrintProperties instance, so this class and continuous printing
 * read and reload the same lists. getMediaListTpl(true) uses the processor id given to setJtpId.
 * reloadCurveList reads curve names from the server and stores the curve path that
 * getTuneCurvePath later returns.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.colorprint.ColorPrintProperties;

import java.util.Vector;

/**
 * 打印处理器的界面属性：纸张列表、模板纸张列表(与连续打印共用ColorPrintProperties中的同一份)
 * 以及按颜色模式从服务器取得的色版曲线列表。
 */
public class PrintProperties
{
    private static PrintProperties instance;

    /**
     * Processor whose template papers are reloaded. It stays 0 until setJtpId is called.
     */
    private int jtpId;

    /**
     * Becomes "" when a successful response has no Path key.
     */
    private String tuneCurvePath;

    public static PrintProperties getInstance()
    {
        if (instance == null)
        {
            instance = new PrintProperties();
        }
        return instance;
    }

    private PrintProperties()
    {
    }

    public Vector<MediaDimension> getMediaList()
    {
        return ColorPrintProperties.getInstance().getMediaList();
    }

    /**
     * With isLoad true the template papers of the processor set by setJtpId are fetched again;
     * otherwise the list from the last load is returned.
     */
    public Vector<MediaDimension> getMediaListTpl(boolean isLoad)
    {
        ColorPrintProperties properties = ColorPrintProperties.getInstance();
        if (isLoad)
        {
            // Passes the id to the shared ColorPrintProperties before it reloads, because the
            // reload there runs with the id it holds.
            properties.setJtpId(jtpId);
        }
        return properties.getMediaListTpl(isLoad);
    }

    public void setJtpId(int jtpId)
    {
        this.jtpId = jtpId;
    }

    /**
     * 取得设备在某颜色模式下的色版曲线名。服务器在Tone段中返回Count以及Curve1..CurveN，
     * 每项为以':'分隔的四个字段，第一个字段是曲线名；Path是曲线所在的路径。
     * 出错或没有Count时返回null。
     */
    public Vector<String> reloadCurveList(int deviceID, String colorMode)
    {
        try
        {
            String aspx = "/elecroc/jtpproperty.aspx?act=reloadCurveList&jtpID=" + deviceID + "&colorMode=" + colorMode;
            INIFileAccessor iniFile = new INIFileAccessor();
            iniFile.reload(SystemParam.getInstance().getURL(aspx).openStream());
            // Without Count the result is null, while Count=0 gives an empty list.
            if (iniFile.get("Tone", "Count") == null)
            {
                return null;
            }
            Vector<String> curveList = new Vector<String>();
            int count = Integer.parseInt(iniFile.get("Tone", "Count"));
            // Entries are numbered from 1, so Count=2 reads Curve1 and Curve2. "A:b:c:d" adds "A",
            // and an entry with three fields is skipped. A missing CurveN makes get return null,
            // so split throws, the exception is caught and null is returned.
            for (int i = 1; i <= count; i++)
            {
                String[] sa = iniFile.get("Tone", "Curve" + i).split(":");
                if (sa.length == 4)
                {
                    curveList.add(sa[0]);
                }
            }
            // The path is stored only after every entry has been read, so a failed load keeps the
            // previous path.
            tuneCurvePath = iniFile.get("Tone", "Path", "");
            return curveList;
        }
        catch (Exception exp)
        {
            // Network, parse and number errors are printed here, and the method then returns null.
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * 最近一次取得的曲线路径，未取得过时为null
     */
    public String getTuneCurvePath()
    {
        return tuneCurvePath;
    }
}
