package com.galvovex.elecroc.importjob.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

/**
 * <p>
 * ResourceBundle impl.
 * </p>
 */

public class FileResourceBundle {

    private Properties props;

    /**
     * the first constructor.
     * @param url 文件URL
     * @throws IOException
     */
    public FileResourceBundle(URL url) throws IOException {
        // The stream from the URL is handed straight to Properties.load.
        props = new Properties();
        props.load(url.openStream());
    }

    /**
     * the second constructor.
     * @param f 文件
     * @throws IOException
     */
    public FileResourceBundle(File f) throws IOException {
        props = new Properties();
        props.load(new FileInputStream(f));
    }

    /**
     * the third constructor.
     * @param dir 绝对路径
     * @param name 文件名
     * @param locale 语种
     * @throws IOException
     */
    public FileResourceBundle(String dir, String name, Locale locale) throws IOException {
        // For example dir "/res", name "msg" and locale zh_CN give "/res/msg_zh_CN.properties".
        String fileName = dir + File.separator + name + "_" + locale.toString() + ".properties";
        props = new Properties();
        props.load(new FileInputStream(new File(fileName)));
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return props.getProperty(key);
    }
}
