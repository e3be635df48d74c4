package com.galvovex.common.java6;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * An implementation of {@code FileFilter} that filters using a specified set of extensions.
 * Directories are always accepted; a file is accepted when its extension (the part after the
 * last '.') equals one of the given extensions, ignoring case.
 */
public final class FileNameExtensionFilter extends FileFilter {

    private final String description;

    private final String[] extensions;

    private final String[] lowerCaseExtensions;

    /**
     * @param description the description shown in the file chooser
     * @param extensions the accepted extensions, without the leading '.'
     */
    public FileNameExtensionFilter(String description, String... extensions) {
        if (extensions == null || extensions.length == 0) {
            throw new IllegalArgumentException("Extensions must be non-null and not empty");
        }
        this.description = description;
        this.extensions = extensions.clone();
        this.lowerCaseExtensions = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            lowerCaseExtensions[i] = extensions[i].toLowerCase(Locale.ENGLISH);
        }
    }

    public boolean accept(File f) {
        if (f == null) {
            return false;
        }
        if (f.isDirectory()) {
            return true;
        }
        String fileName = f.getName();
        int i = fileName.lastIndexOf('.');
        if (i > 0 && i < fileName.length() - 1) {
            String desiredExtension = fileName.substring(i + 1).toLowerCase(Locale.ENGLISH);
            for (String extension : lowerCaseExtensions) {
                if (desiredExtension.equals(extension)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return a copy of the extensions given to the constructor
     */
    public String[] getExtensions() {
        return extensions.clone();
    }
}
