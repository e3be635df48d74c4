/*
 * Loads key/value text in java.util.Properties format from a locale-named file, a classpath
 * resource, a File or a URL. Every public constructor opens a stream and hands it to the private
 * constructor, which loads it. loadProperties adds a further file on top, replacing the values of
 * keys already present.
 */
package com.galvovex.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

/**
 * 属性的文件读取
 *
 */
public
class FileResourceBundle {

    private Properties props = new Properties();

    public FileResourceBundle(String dir, String name, Locale locale)
            throws IOException {
        // For example, dir "conf", name "msg" and Locale.US give conf/msg_en_US.properties.
        this(new File(dir + File.separator + name + "_" + locale.toString()
                + ".properties"));
    }

    public FileResourceBundle(String fileName) throws IOException {
        // Resolved relative to this class's package unless fileName starts with '/'.
        this(FileResourceBundle.class.getResourceAsStream(fileName));
    }

    public FileResourceBundle(File f) throws IOException {
        this(new FileInputStream(f));
    }

    public FileResourceBundle(URL url) throws IOException {
        this(url.openStream());
    }

    private FileResourceBundle(InputStream inStream) throws IOException {

        props.load(inStream);
    }

    public String getString(String key) {
        return props.getProperty(key);
    }

    public String getString(String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }

    /**
     * 向当前属性中加载属性文件内容
     *
     * @param propertiesFile
     *            String
     * @throws IOException
     */
    public void loadProperties(String propertiesFile) throws IOException {
        props.load(new FileInputStream(propertiesFile));
    }
}
