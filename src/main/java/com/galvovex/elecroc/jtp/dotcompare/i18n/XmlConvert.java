/*
 * Reads every .res file in an i18n directory as an XML document and writes it back out beside the
 * original as a UTF-8 .xml file.
 */
package com.galvovex.elecroc.jtp.dotcompare.i18n;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.control.ResTools;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;

/**
 * 
 * XML转化工具类，用于将res类型文件转化为xml文件.
 */
public class XmlConvert {
    public static void main(String[] args){
            String srcPath;
            try {
                    srcPath=ResTools.getI18nDir(XmlConvert.class ,"src");
                    // Drops the last four characters of the returned path, so "a/i18n/src" would
                    // become "a/i18n".
                    String i18nPath = srcPath.substring(0,srcPath.length()-4);
                    
                    File i18nDir= new File(i18nPath);
                    // Only direct children are scanned. listFiles returns null for a missing
                    // directory, which throws here and lands in the catch below.
                    for(File resFile: i18nDir.listFiles() ){
                            if(resFile.getName().endsWith(".res")){
                                    Document doc=XMLUtil.loadXMLDocument(new FileInputStream(resFile));
                                    String path=resFile.getParent();
                                    File xmlFile=new File(path+File.separator+FileUtil.getShortName(resFile)+".xml");
                                    XMLUtil.saveXml(doc, xmlFile,"UTF-8");
                            }
                    }

                    System.out.println("OK!");
            } catch (Exception e) {
                    // One failing file ends the whole run, leaving files converted so far in
                    // place.
                    e.printStackTrace();
            }

    }

}
