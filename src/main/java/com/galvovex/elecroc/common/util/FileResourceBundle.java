/*
 * Re-exports the inherited properties-file bundle in this package; the constructor passes
 * directory, base name and locale unchanged and propagates its IOException.
 */
package com.galvovex.elecroc.common.util;

import java.io.IOException;
import java.util.Locale;

/**
 * 属性文件的读取; 与 {@link com.galvovex.common.util.FileResourceBundle} 相同.
 */
public class FileResourceBundle extends com.galvovex.common.util.FileResourceBundle {

    /**
     * 读取文件 "dir/name_locale.properties"
     */
    public FileResourceBundle(String dir, String name, Locale locale)
            throws IOException {
        super(dir, name, locale);
    }
}
