/*
 * Reads the JTP entries from an XML file once, on first request, into a static map keyed by
 * JtpType, and hands that same map to every caller afterwards. getJtpConfigTable creates the map
 * and calls loadConfig to fill it. loadConfig turns each JTP element into an instance that cannot
 * be changed after construction.
 */
package com.galvovex.elecroc.jtp;

import com.galvovex.elecroc.common.util.XMLUtil;

import java.io.FileInputStream;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
* 本类读取文件../conf/system/JtpConfig.xml，获取配置项生成JtpConfigInfo
* JtpConfigInfo对象包含五个属性
*     1.JTP参数设置类名称paramViewClassName 
*     2.JTP相关资源显示类名称resViewClassName
*     3.JTP稿件类型jtpType，即作业参数中JTP稿件的类型 
*     4.JTP稿件类型jtpType2，即稿件属性中JTP稿件的类型
*     5.属性字符串properties，用于动态变量处理
*/
public class JtpConfigInfo {
    private String paramViewClassName;
    private String resViewClassName;
    private String properties;

    private int jtpType;
    private int jtpType2;

    /**
     * Cache of entries keyed by jtpType; it stays null until the first getJtpConfigTable call.
     */
    private static HashMap<Integer, JtpConfigInfo> jtpClassInfoTable = null;

    public static synchronized HashMap<Integer, JtpConfigInfo> getJtpConfigTable() {
        if (jtpClassInfoTable == null) {
            // The map is assigned before loadConfig runs so that the loader can put entries into
            // it; if loading fails part way, this empty or partly filled map is kept and returned
            // on every later call, with no retry.
            jtpClassInfoTable = new HashMap<Integer, JtpConfigInfo>();
            loadConfig();
        }
        return jtpClassInfoTable;
    }

    private static void loadConfig() {
        try {
            // The path is relative, so it resolves against the process working directory, not the
            // class location.
            Document doc = XMLUtil.loadXMLDocument(new FileInputStream("../conf/system/JtpConfig.xml"));
            Element[] jtps = XMLUtil.selectElementList(doc.getDocumentElement(), "//JTP");

            for (Element e : jtps) {
                String paramViewClassName = e.getAttribute("ParamViewClassName");
                String resViewClassName = e.getAttribute("ResViewClassName");
                String jtpProperties = e.getAttribute("Properties");
                // A missing JtpType or JtpType2 attribute yields an empty string, and parseInt
                // then throws; that ends the loop, and entries added before it stay in the map.
                int jtpType = Integer.parseInt(e.getAttribute("JtpType"));
                int jtpType2 = Integer.parseInt(e.getAttribute("JtpType2"));
                JtpConfigInfo classInfo = new JtpConfigInfo(paramViewClassName, resViewClassName, jtpProperties, jtpType,
                                                            jtpType2);
                // Only jtpType is the key; a later element with the same JtpType replaces the
                // earlier one.
                jtpClassInfoTable.put(jtpType, classInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private JtpConfigInfo(String paramViewClassName, String resViewClassName, String properties, int jtpType, int jtpType2) {
        this.paramViewClassName = paramViewClassName;
        this.resViewClassName = resViewClassName;
        this.properties = properties;
        this.jtpType = jtpType;
        this.jtpType2 = jtpType2;
    }


    public int getJtpType() {
        return jtpType;
    }

    public int getJtpType2() {
        return jtpType2;
    }

    public String getProperties() {
        return properties;
    }

    public String getParamViewClassName() {
        return paramViewClassName;
    }

    public String getResViewClassName() {
        return resViewClassName;
    }
}
