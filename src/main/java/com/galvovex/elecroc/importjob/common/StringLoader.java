/*
 * Lazily created singleton holding one properties bundle; one of the initStringTable overloads
 * must run before getResourceString, which otherwise has no bundle to read.
 */
package com.galvovex.elecroc.importjob.common;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

public class StringLoader {

    private static StringLoader loader = null;

    private FileResourceBundle resourceBundle = null;

    private StringLoader() {
    }

    public static synchronized StringLoader getInstance() {
        if (loader == null) {
            loader = new StringLoader();
        }
        return loader;
    }

    public void initStringTable(URL url) {
        // On an IOException the error is printed and any bundle loaded earlier stays in place.
        try {
            resourceBundle = new FileResourceBundle(url);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void initStringTable(String resPath,String resName,Locale locale){
        try {
            resourceBundle = new FileResourceBundle(resPath,resName,locale);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public String getResourceString(String key) {
        // Returns null for a key that the bundle does not contain.
        return resourceBundle.getString(key);
    }
}
