/*
 * Supplies pages from folders of JPEG files. It offers a fixed pair of documents, each one a
 * folder, and treats each .jpg file in a folder as a page, with a fixed 595×842 document size for
 * all of them.
 */
package com.galvovex.swing.bookviewer;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class DirDataAccesser implements IDataAccesser {

    private String name;

    public DirDataAccesser(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Dimension getDocuSize() {
        return new Dimension(595, 842);
    }

    @Override
    public List<Docu> getDocuList() {
        List<Docu> docs = new ArrayList<Docu>();
        // Each Docu pairs the folder path used to find its files with a display name, which also
        // decides the clipping region below.
        docs.add(new Docu("E:\\Out\\Book", "Book"));
        docs.add(new Docu("E:\\Out\\ImposBook", "ImposBook"));
        return docs;
    }

    @Override
    public List<Page> getPageList(Docu docu) {
        List<Page> pages = new ArrayList<Page>();
        File docFile = new File(docu.getName());
        if (docFile.exists() && docFile.isDirectory()) {
            // Accepts names ending in .jpg in any letter case. File.list does not define the order
            // of the names, so page order follows whatever the file system returns.
            String[] files = docFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return dir.exists() && name.toLowerCase().endsWith(".jpg");
                }
            });

            // Folders whose display name starts with "impos", in any case, keep a 595×842 region
            // that begins 595 pixels from each image's left edge. All other folders keep the
            // 414×593 region at the top-left corner.
            if (docu.getDisplayName().toLowerCase().startsWith("impos")) {
                for (String file : files) {
                    // The display name is the file name without its extension, so 001.jpg shows as
                    // 001; the filter guarantees that a dot exists.
                    pages.add(new Page(docu.getName() + "\\" + file,
                                    file.substring(0, file.lastIndexOf(".")),
                                    new Rectangle(595, 0, 595, 842)));
                }
            } else {
                for (String file : files) {
                    pages.add(new Page(docu.getName() + "\\" + file,
                                    file.substring(0, file.lastIndexOf(".")),
                                    new Rectangle(0, 0, 414, 593)));
                }
            }
        }
        return pages;
    }

}
